package com.caldazo.gui.context;

import java.util.EventListener;

/**
 * Clases que implementan esta interfaz podr&aacute;n ser avisadas cuando se vaya
 * a producir un cambio en el contexto de la interfaz gr&aacute;fica.
 */
public interface UIContextChangeListener extends EventListener {

    /**
     * Evento generado cuando se va a producir un cambio en el contexto de la interfaz gr&aacute;fica.
     *
     * @param evt Evento con informaci&oacute;n adicional relativa al cambio.
     */
    public void contextChange(UIContextChangeEvent evt);
}
