package com.caldazo.gui.application.domain.spi;

import com.caldazo.gui.application.spi.CTApplicationService;
import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.util.CTUIException;

/**
 * Domain Detail View Service
 */
public interface CTDomainDetailViewService extends CTApplicationService {
  /**
   * Get the Detail View Info from the domain and filter info 
   * @param info Application Filter Info
   * @param entity a Domain Entity
   * @return the infos
   * @throws CTUIException if any error occurs
   */
  public CTDetailViewInfo getDetailViewInfo(CTDetailViewInfo info,CTDomainEntity entity) throws CTUIException;
}
