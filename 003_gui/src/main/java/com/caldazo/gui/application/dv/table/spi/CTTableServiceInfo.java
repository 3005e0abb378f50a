package com.caldazo.gui.application.dv.table.spi;

import com.caldazo.gui.application.spi.CTDetailViewInfo;

/**
 * Generic table info.
 */
public class CTTableServiceInfo implements CTDetailViewInfo {
    private CTDVTableEntity[] entities = null;

    /**
     * Creates a new CTTableServiceInfo object.
     *
     * @param entities the table entities
     */
    public CTTableServiceInfo(CTDVTableEntity[] entities) {
        this.entities = entities;
    }

    /**
     * Returns the table entities.
     *
     * @return the table entities
     */
    public CTDVTableEntity[] getTableEntities() {
        return entities;
    }
}
