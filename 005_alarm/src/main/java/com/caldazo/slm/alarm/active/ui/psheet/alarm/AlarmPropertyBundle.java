package com.caldazo.slm.alarm.active.ui.psheet.alarm;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.slm.ui.util.CTGenericUIBundle;

/**
 * Resource bundle for strings used on the alarm properties sheet.
 */
public class AlarmPropertyBundle extends CTGenericUIBundle
{
    /**
     * One shared instance is created when the class loads and returned to every caller.
     */
    private static AlarmPropertyBundle bundle = new AlarmPropertyBundle();

    public static final String RESOURCE_BUNDLE = "sm/slm/monitor/alarm/ui/psheet/AlarmProperty";

    /**
     * Private constructor to disallow instantiation.
     */
    private AlarmPropertyBundle()
    {
        super(RESOURCE_BUNDLE);
    }

    /**
     * Retrieve the bundle for caller to use.
     *
     * @return CTUILocalResource
     */
    public static CTUILocalResource getUILocalResource()
    {
        // Callers receive the bundle as a CTUILocalResource and load strings from it by key.
        return bundle;
    }
}
