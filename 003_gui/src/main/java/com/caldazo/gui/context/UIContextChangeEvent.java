package com.caldazo.gui.context;

import java.util.EventObject;

/**
 * Evento de cambio en el contexto de la interfaz gr&aacute;fica.
 */
public class UIContextChangeEvent extends EventObject {

    /**
     * Never null once constructed, because the constructor routes through setUIContextualNodes,
     * which rejects null. An empty array is accepted.
     */
    protected UIContextualNode[] contextualNodes = null;
    
    /**
     * Crea un nuevo evento.
     *
     * @param source Objeto que ha generado el evento.
     * @param contextualNodes Objetos implicados en el cambio de contexto.
     * @see UIContextualNode
     */
    public UIContextChangeEvent(Object source, UIContextualNode[] contextualNodes)
    {
        super(source);

        this.setUIContextualNodes(contextualNodes);
    }

    /**
     * Devuelve los objetos implicados en el cambio de contexto.
     *
     * @return Lista de objetos implicados.
     * @see #setUIContextualNodes(UIContextualNode[])
     */
    public UIContextualNode[] getUIContextualNodes()
    {
        return this.contextualNodes;
    }

    /**
     * Establece la lista de objetos implicados en el cambio de contexto.
     *
     * @param contextualNodes Lista de objetos.
     * @see #getUIContextualNodes()
     */
    public void setUIContextualNodes(UIContextualNode[] contextualNodes)
    {
        // A null node list throws IllegalArgumentException, so an event always carries an array,
        // possibly empty. The array is stored as given, not copied.
        if(contextualNodes == null)
            throw new IllegalArgumentException();

        this.contextualNodes = contextualNodes;
    }
}
