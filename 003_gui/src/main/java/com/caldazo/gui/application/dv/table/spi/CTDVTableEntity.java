package com.caldazo.gui.application.dv.table.spi;

import com.caldazo.gui.control.table.entity.CTTableEntity;

/**
 * Base table Entity.
 */
public abstract class CTDVTableEntity implements CTTableEntity {
}
