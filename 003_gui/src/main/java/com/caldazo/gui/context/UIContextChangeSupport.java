package com.caldazo.gui.context;

import com.caldazo.gui.CTToolkit;

import java.util.ArrayList;

/**
 * Clase que facilita el registrar listeners a cambios en el contexto y el
 * envio de eventos derivados de usar listeners.
 *
 * @see UIContextChangeManager
 * @see UIContextChangeEvent
 * @see UIContextChangeListener
 */
public class UIContextChangeSupport {

    /**
     * Listeners are kept in registration order and are notified in that order. The same listener
     * can be registered twice and is then notified twice.
     */
    protected ArrayList listeners = null;

    /**
     * Crea un nuevo soporte.
     */
    public UIContextChangeSupport()
    {
        this.listeners = new ArrayList();
    }

    /**
     * Devuelve el n&uacute;mero de listeners registrados.
     *
     * @return N&uacute;mero de listeners registrados con este soporte.
     */
    public int getListenerCount()
    {
        return this.listeners.size();
    }

    /**
     * A&ntilde;ade un <CODE>UIContextChangeListener</CODE> al <CODE>UIContextChangeSupport</CODE>.
     * Cuando se produzcan cambios en el objeto utilizado por este soporte, se
     * notificar&aacute; el evento a los objetos registrados como listeners.
     *
     * @param l Listener a a&ntilde;adir.
     */
    public synchronized void addUIContextChangeListener(UIContextChangeListener l)
    {
        // A null listener throws IllegalArgumentException so that fireUIContextChange never has to
        // handle null entries.
        if(l == null)
            throw new IllegalArgumentException();

        this.listeners.add(l);
    }

    /**
     * Elimina un listener del objeto.
     *
     * @param l Listener a eliminar.
     */
    public synchronized void removeUIContextChangeListener(UIContextChangeListener l)
    {
        // Removes only the first matching registration. Removing an unregistered or null listener
        // does nothing.
        this.listeners.remove(l);
    }

    /**
     * Notifica los eventos de cambio en el contexto.
     * Es el objeto actual el que es el origen de los eventos.
     *
     * @param contextualNodes Nodos que se ven afectados por el cambio de contexto.
     * @see #fireUIContextChange(UIContextualNode[], Object)
     */
    public void fireUIContextChange(UIContextualNode[] contextualNodes)
    {
        this.fireUIContextChange(contextualNodes, this);
    }

    /**
     * Notifica los eventos de cambio en el objeto.
     * El origen del cambio se indica por par&aacute;metro; este origen
     * ser&aacute; el utilizado para lanzar los eventos, en lugar de ser
     * el propio objeto monitorizado por el soporte.
     *
     * @param contextualNodes Nodos que se ven afectados por el cambio de contexto.
     * @param source Objeto origen del evento.
     */
    public void fireUIContextChange(UIContextualNode[] contextualNodes, Object source)
    {
        // A null node list returns silently here, while the event constructor would throw for it.
        if(contextualNodes == null)
            return;
        ArrayList targets = null;
        // The listener list is copied under the lock, so listeners may add or remove listeners
        // during notification without disturbing this loop. Such changes take effect on the next
        // fire.
        synchronized(this)
        {
            if(this.listeners != null)
                targets = (ArrayList)this.listeners.clone();
        }
        UIContextChangeEvent evt = new UIContextChangeEvent(source, contextualNodes);
        if(targets == null)
            return;
        for(int i = 0; i<targets.size(); i++)
        {
            UIContextChangeListener target = (UIContextChangeListener)targets.get(i);
            // Any Throwable from one listener is logged and swallowed, so the remaining listeners
            // are still notified.
            try
            {
                target.contextChange(evt);
            }
            catch(Throwable ex)
            {
                CTToolkit.getLogger().error(ex);
            }
        }
    }
}
