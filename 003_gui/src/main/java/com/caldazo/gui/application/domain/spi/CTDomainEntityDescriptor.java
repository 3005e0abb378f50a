/*
 * Plain bean naming, as strings, the detail-view service, the detail-view controller and the
 * context for a domain entity; each getter returns whatever was last set, or null until then.
 */
package com.caldazo.gui.application.domain.spi;

/**
 * Domain Entity Descriptor
 */
public class CTDomainEntityDescriptor {
  /**
   * Protected, so subclasses in any package can read and assign these fields directly.
   */
  protected String detailViewService=null;
  protected String detailViewController=null;
  protected String context=null;

  public String getDetailViewController() {
    return detailViewController;
  }

  public String getContext() {
    return this.context;
  }

  public void setContext(String context) {
       this.context=context;
  }

  public void setDetailViewController(String detailViewController) {
    this.detailViewController = detailViewController;
  }

    public String getDetailViewService() {
        return detailViewService;
    }

    public void setDetailViewService(String detailViewService) {
        this.detailViewService = detailViewService;
    }
}
