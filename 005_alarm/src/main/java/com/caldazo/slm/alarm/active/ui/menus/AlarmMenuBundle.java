/*
 * Holds one eagerly created bundle for the alarm menu resource path and hands it out through
 * getUILocalResource, so every caller shares the same instance.
 */
package com.caldazo.slm.alarm.active.ui.menus;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.slm.ui.util.CTGenericUIBundle;

public class AlarmMenuBundle
  extends CTGenericUIBundle
{
  private static AlarmMenuBundle bundle = new AlarmMenuBundle();

  public static final String RESOURCE_BUNDLE = "sm/slm/monitor/alarm/ui/menus/AlarmMenus";

  private AlarmMenuBundle()
  {
    super(RESOURCE_BUNDLE);
  }

  public static CTUILocalResource getUILocalResource()
  {
    return bundle;
  }

}
