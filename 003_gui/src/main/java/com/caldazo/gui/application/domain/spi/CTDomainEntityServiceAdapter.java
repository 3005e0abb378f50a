package com.caldazo.gui.application.domain.spi;

/**
 * Base adapter for a {@link CTDomainEntityService} with no time-out.
 */
public abstract class CTDomainEntityServiceAdapter implements CTDomainEntityService {

  /**
   * Zero is the value this adapter reports as meaning no time-out; subclasses override to impose
   * one.
   */
  public long getTimeOut() {
    return 0;
  }
}
