package com.caldazo.gui.context;

/**
 * La clase <code>UIContextChangeManager</code> propaga por toda la interfaz gr&aacute;fica
 * los cambios de contexto sobre objetos de la GUI que implementen la
 * interfaz {@link UIContextualNode}.
 * <p>
 * Esta clase no se debe instanciar directamente. En su lugar, se deber&aacute;
 * utilizar el metodo {@link #getUIContextChangeManager()} para obtener el contexto.
 * <p>
 * En el propio <CODE>UIContextChangeManager</CODE> se mantiene un registro de los
 * objetos listener asociados a cambios sobre si mismo.
 * Cualquier objeto que se desee registrar como interesado en ser notificado sobre
 * cambios sobre el <CODE>UIContextChangeManager</CODE> se deber&aacute; registrar como
 * listener con el m&eacute;todo {@link #addUIContextChangeListener}.
 */
public class UIContextChangeManager extends UIContextChangeSupport {

    /**
     * Single shared instance, created eagerly when the class loads. All callers of
     * getUIContextChangeManager see the same listener list.
     */
    private static UIContextChangeManager manager = new UIContextChangeManager();

    /**
     * The private constructor keeps the static field as the only instance.
     */
    private UIContextChangeManager() {}

    /**
     * Devuelve el contexto.
     *
     * @return Contexto.
     */
    public static UIContextChangeManager getUIContextChangeManager()
    {
        return UIContextChangeManager.manager;
    }
}
