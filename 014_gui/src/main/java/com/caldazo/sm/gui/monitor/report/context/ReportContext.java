/*
 * Fills a report Context with the settings a report run needs. The static initializer reads two
 * "slamonitor" configuration properties once, at class load: whether the KQI start time is kept,
 * and an offset in milliseconds. validate then reads "resourceNames", "kqiStartTime", "kqiEndTime"
 * and "parentFrame" from the context. It writes back a resource group pattern, start and end time
 * strings under several keys, the time pattern, and a timezone setting. Both settings are static
 * and shared by every call, so a change to the configuration takes effect only when the class is
 * loaded again.
 */
package com.caldazo.sm.gui.monitor.report.context;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;
import com.caldazo.lang.CTException;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.report.bundle.ReportBundle;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is responsable to prepare all context settings before running a report
 *
 */
public final class ReportContext
{
    // context
    private static final String TIME       = ReportBundle.getString("context.timeformat");

    /**
     * Put at both ends of the resource group string; SEPARATOR joins each end to the resource
     * column name.
     */
    private static final String WILDCARD   = ReportBundle.getString("context.wildcard");

    private static final String SEPARATOR  = ReportBundle.getString("context.separator");

    /**
     * Whether the KQI start and end times are used for the report range
     */
    private static boolean      isKpiPrompt          = false;

    /**
     * Offset in milliseconds subtracted from the end time to get the report start time
     */
    private static int          startTimeOffset      = 7200000;

    private ReportContext()
    {
    }

    // read the report settings from the configuration
    static
    {
        // If the lookup fails, isKpiPrompt keeps its field default of false. If the lookup works
        // but the property is absent, it becomes true. Boolean.valueOf gives true only for "true"
        // in any letter case.
        try
        {
            ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
            URLPropertiesConfiguration rca = (URLPropertiesConfiguration) manager.lookup(
                    "service/dom", "slamonitor");

            String prop = rca.getProperty("slamonitor.report.iskpiprompt", "true");
            isKpiPrompt = Boolean.valueOf(prop);

        }
        catch (CTException ex)
        {
            Trace.error(ex);
        }

        // This lookup is in its own try, so a failure to read the first property does not stop the
        // offset from being read.
        try
        {
            ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
            URLPropertiesConfiguration rca = (URLPropertiesConfiguration) manager.lookup(
                    "service/dom", "slamonitor");

            // The default of 7200000 ms is two hours.
            String prop = rca.getProperty("slamonitor.report.startpromptoffset", "7200000");
            // A value that is not a whole number throws NumberFormatException, which is traced
            // and leaves the offset at its default.
            startTimeOffset = Integer.parseInt(prop);

        }
        catch (CTException ex)
        {
            Trace.error(ex);
        }
        catch (NumberFormatException ex)
        {
            Trace.debug1("Report Context: invalid start time offset, " + ex.getMessage());
        }
    }

    /**
     * set the relevent information to the context
     * 
     * @param context
     *            ctx
     */
    public static void validate(Context context)
    {
        if (Trace.isDebug1On())
        {
            Trace.debug1("Report Context: is kpi prompt    =" + isKpiPrompt);
            Trace.debug1("Report Context: start time offset=" + startTimeOffset);
        }

        // change resourceNames (LIPIC, ...)
        // to resourceGroup (*_LIPIC_*, ...)
        String[] resNames = (String[]) (String[]) context.getContext("resourceNames");

        // Without "resourceNames", any "resourceGroup" already in the context stays as it is.
        if (resNames != null)
        {
            String resName = SlaVersionFactory.getResourceColumnName(resNames);
            StringBuffer resGroup = new StringBuffer();
            resGroup.append(WILDCARD);
            resGroup.append(SEPARATOR);
            resGroup.append(resName);
            resGroup.append(SEPARATOR);
            resGroup.append(WILDCARD);

            context.setContext("resourceGroup", resGroup.toString());
        }

        Date endTime = (Date) context.getContext("kqiEndTime");
        Date startTime = (Date) context.getContext("kqiStartTime");
        // If either KQI time is missing, both are replaced, even a time that is present. For
        // example, at 12:00 with the default offset, the range becomes 10:00 to 12:00.
        if ((endTime == null) || (startTime == null))
        {
            // change kqiEndTime to currentDate and
            // kqiStartTime to currentDate minus the start time offset
            endTime = new Date();
            long tmp = endTime.getTime();
            // The int offset is widened to long before the subtraction. A negative offset from the
            // configuration would put the start after the end.
            tmp -= startTimeOffset;
            startTime = new Date(tmp);

            if (Trace.isDebug2On())
            {
                Trace.debug2("ReportContext: use current date.");
            }

        }
        else
        {
            // Both KQI times are present here. When isKpiPrompt is false, the KQI start is dropped
            // and recomputed from the end. For example, an end of 18:00 with the default offset
            // gives a start of 16:00.
            if (isKpiPrompt)
            {
                // use the start & end time
                if (Trace.isDebug1On())
                {
                    Trace.debug1("Report context: use kqi start:" + startTime);
                    Trace.debug1("Report context: use kqi end  :" + endTime);
                }

            }
            else
            {
                // use the end time minus the start time offset
                startTime = new Date(endTime.getTime() - startTimeOffset);

                if (Trace.isDebug1On())
                {
                    Trace.debug1("Report context: use offset start:" + startTime);
                    Trace.debug1("Report context: use KQI end     :" + endTime);
                }
            }
        }

        // format the report time range
        SimpleDateFormat formatter = new SimpleDateFormat(TIME);
        // SimpleDateFormat formats in the JVM default time zone. The "Range" keys get the same
        // strings as the plain keys.
        String startTmp = formatter.format(startTime);
        String endTmp = formatter.format(endTime);

        // reportStart
        context.setContext("reportStart", startTmp);

        // reportStartRange
        context.setContext("reportStartRange", startTmp);

        // reportEnd
        context.setContext("reportEnd", endTmp);

        // reportEndRange
        context.setContext("reportEndRange", endTmp);

        // reportCurrentTime
        context.setContext("reportCurrentTime", endTmp);

        // reportTimeFormat
        context.setContext("reportTimeFormat", TIME);

        // timezone
        // get the parent frame

        CTApplicationFrame parentApplic = (CTApplicationFrame) context.getContext("parentFrame");

        // With no parent frame, "TimeZoneOffset" is not written and any earlier value stays.
        if (parentApplic != null)
        {

            CTTZDisplayPolicy disPolicy = parentApplic.getApplication().getTimeZoneManager()
                    .getCurrentPolicy();

            CTTZPolicy policy = disPolicy.getPolicy();
            CTTimeZoneManager tzMan = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();

            // If the policy is none of SERVER, NETWORK or CLIENT, "TimeZoneOffset" is not set.
            if (policy.equals(CTTZPolicy.SERVER))
            {
                context.setContext("TimeZoneOffset", Context.SERVER_TZ);
            }
            else if (policy.equals(CTTZPolicy.NETWORK))
            {
                context.setContext("TimeZoneOffset", Context.NETWORK_TZ);
            }
            else if (policy.equals(CTTZPolicy.CLIENT))
            {
                // For the client policy, the client zone's GMT offset is stored, boxed as a
                // Double, instead of a Context constant.
                context.setContext("TimeZoneOffset", new Double(tzMan.getClientTimeZone()
                        .getGMTOffset()));
            }
        }
    }
}
