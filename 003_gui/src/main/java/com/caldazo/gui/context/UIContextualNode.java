package com.caldazo.gui.context;

/**
 * Nodo de la interfaz gr&aacute;fica implicado en los cambios de contexto
 * notificados por el <CODE>UIContextChangeManager</CODE>.
 *
 * @see UIContextChangeManager#fireUIContextChange(UIContextualNode[])
 * @see UIContextChangeManager#fireUIContextChange(UIContextualNode[], Object)
 */
public interface UIContextualNode {

    /**
     * Devuelve el objeto encapsulado por el nodo.
     *
     * @return Objeto encapsulado en el nodo.
     * @see #getContext()
     */
    public Object getData();


    /**
     * Devuelve el c&oacute;digo de contexto.
     *
     * @return C&oacute;digo de contexto.
     * @see #getContext()
     */
    public int getContextCode();

    /**
     * The meaning of code is not documented. Implementations decide how it relates to
     * getContextCode.
     */
    public boolean isEnabled(int code);

    /**
     * Indica si el objeto pasado como par&aacute;metro es igual al actual.
     *
     * @param anObject Otro objeto.
     * @return true si el objeto pasado como par&aacute;metro es igual al actual.
     */
    public boolean equals(UIContextualNode anObject);


    /**
     * Devuelve el contexto asociado al objeto, en forma de cadena de caracteres.
     *
     * @return Contexto asociado al objeto.
     * @see #getContextCode()
     */
    public String getContext();
}
