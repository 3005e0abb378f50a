package com.caldazo.gui.application.domain.spi;

import com.caldazo.gui.application.spi.CTApplicationService;
import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.util.CTUIException;

import java.util.List;

/**
 * Domain Entity Service: get the list of
 * {@link com.caldazo.gui.control.table.entity.CTTableEntity} for a {@link com.caldazo.gui.application.domain.view.CTDomainList}.
 */
public interface CTDomainEntityService extends CTApplicationService {
  /**
   * Get the list of {@link com.caldazo.gui.control.table.entity.CTTableEntity}
   * @param info CTDetailViewInfo
   * @return A list of objects which are instances of
   * {@link com.caldazo.gui.control.table.entity.CTTableEntity} instances.
   * @throws CTUIException If any error occurs
   */
  public List getDomainEntities(CTDetailViewInfo info) throws CTUIException;
}
