package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.sm.gui.cache.monitor.KQI;
import com.caldazo.sm.gui.monitor.table.TableEntity;

/**
 * A row of a KQI table: one KQI, with the description, unit and category of its model.
 */
public abstract class KQITableEntity implements TableEntity {

    protected KQI kqi = null;

    protected String description = null;

    protected String unit = null;

    protected String category = null;

    /**
     * Only subclasses build rows; the fields stay null until a subclass sets them.
     */
    protected KQITableEntity() {
    }

    public KQI getKQI() {
        return kqi;
    }

    public String getCategory() {
        return category;
    }
}
