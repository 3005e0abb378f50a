/*
 * Singleton resource bundle for the trouble ticket wizard, created once at class load from the
 * ticket resource path and returned by getUILocalResource.
 */
package com.caldazo.slm.alarm.active.ui.wizards.ticket;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.slm.ui.util.CTGenericUIBundle;

public class TroubleTicketBundle
    extends CTGenericUIBundle {

  private static TroubleTicketBundle bundle = new TroubleTicketBundle();

  public static final String RESOURCE_BUNDLE
      = "sm/slm/monitor/alarm/ui/wizards/ticket/TroubleTicket";

  /**
   * Private, so the static instance is the only one.
   */
  private TroubleTicketBundle() {
    super(RESOURCE_BUNDLE);
  }

  public static CTUILocalResource getUILocalResource() {
    return bundle;
  }

}
