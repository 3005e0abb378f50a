/*
 * Connects the monitor GUI to the report manager for KQI reports. It lists reports, either all
 * reports or those tied to the context's KQI model, and it finds a model's default report. It also
 * opens a report. Opening branches on the "isGlobalreport" context flag: a global report needs
 * only a key and a name. A contextual report gets a parameter map built from context values. If
 * the context has no "gi" value yet, the report is opened from a background task that first fills
 * "gi" through the historical service. Errors while opening are shown on the Swing event thread by
 * showError.
 */
package com.caldazo.sm.gui.monitor.report.connection;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.dialog.async.AbstractAsyncShortTask;
import com.caldazo.gui.dialog.async.AsyncTaskSyncWorker;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.marshal.StringMarshallable;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.connection.HistoricalService;
import com.caldazo.sm.gui.monitor.report.bundle.ReportBundle;
import com.caldazo.sm.gui.monitor.report.entity.ReportDescriptor;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.report.client.reportclient.CTReportManager;
import com.caldazo.sm.report.client.reportclient.ReportConnectorException;
import com.caldazo.sm.report.om.ReportKey;
import com.caldazo.sm.report.om.ReportValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class ReportService {

    /**
     * Object type passed to the report manager for association and default-report lookups.
     */
    private static final String OBJECT_TYPE = "KQI";

    private static CTLogger log = LoggingManager.getLogger(ReportService.class);

    /**
     * Returns every report, sorted, for a global context. Otherwise it returns one non-default
     * descriptor per associated report, in map order, and an empty list when the model has no key.
     * An OMException is logged and the descriptors built so far are returned.
     */
    public static List getReports(Context context) {
        Boolean bool = (Boolean) context.getContext("isGlobalreport");
        if ((bool != null) && bool.booleanValue()) {
            return getAllReports();
        }
        EntityKey key = (EntityKey) context.getKQIModel().getModelKey();
        List result = new ArrayList();
        StringMarshallable marshaller = null;
        if (key != null) {
            try {
                Map tmpresult = null;
                tmpresult = CTReportManager.getReportManager().getAssocReport(null, OBJECT_TYPE, key);
                if (tmpresult != null) {
                    // Each map entry pairs a report's entity key with its display name.
                    for (Iterator values = tmpresult.keySet().iterator(); values.hasNext();) {
                        EntityKey entityKey = (EntityKey) values.next();
                        String name = (String) tmpresult.get(entityKey);
                        ReportKey reportKey = null;
                        // The key is converted to a ReportKey by marshalling it to a string and
                        // unmarshalling that string. A key that is not StringMarshallable yields a
                        // descriptor with a null report key.
                        if (entityKey instanceof StringMarshallable) {
                            marshaller = (StringMarshallable) entityKey;
                            reportKey = new ReportKey();
                            reportKey.unmarshal(marshaller.marshal());
                        }
                        ReportDescriptor desc = new ReportDescriptor();
                        desc.setReportKey(reportKey);
                        desc.setReportName(name);
                        desc.setDefault(false);
                        result.add(desc);
                    }
                }
            } catch (OMException ex) {
                Trace.error(ex);
            }
        }
        return result;
    }

    /**
     * Gives a list with at most one descriptor, marked as default. The list is empty for a global
     * context, for a model without a key, when no default exists, or when any exception is caught
     * and logged.
     */
    public static List getDefaultReports(Context context) {
        Boolean bool = (Boolean) context.getContext("isGlobalreport");
        if ((bool != null) && bool.booleanValue()) {
            return new ArrayList();
        }
        EntityKey key = (EntityKey) context.getKQIModel().getModelKey();
        List result = new ArrayList();
        StringMarshallable marshaller = null;
        if (key != null) {
            if (Trace.isDebug2On()) {
                Trace.debug2("report Service: Entity key:" + key.toString());
            }
            try {
                ReportValue value = CTReportManager.getReportManager().getDefaultReport(OBJECT_TYPE, key);
                if (value != null) {
                    if (Trace.isDebug1On()) {
                        Trace.debug1("Default report:" + value.toString());
                    }
                    EntityKey entityKey = value.getEntityKey();
                    ReportKey reportKey = null;
                    if (entityKey instanceof StringMarshallable) {
                        marshaller = (StringMarshallable) entityKey;
                        reportKey = new ReportKey();
                        reportKey.unmarshal(marshaller.marshal());
                    }
                    ReportDescriptor desc = new ReportDescriptor();
                    desc.setReportKey(reportKey);
                    desc.setReportName(value.getExtName());
                    desc.setDefault(true);
                    result.add(desc);
                } else {
                    if (Trace.isDebug1On()) {
                        Trace.debug1("Default report is null");
                    }
                }
            } catch (OMException ex) {
                Trace.error(ex);
            } catch (Exception ex) {
                Trace.error(ex);
            }
        }
        return result;
    }

    /**
     * On failure the map stays null, and formatReports turns that into an empty list.
     */
    private static List getAllReports() {
        Map tmp = null;
        try {
            tmp = CTReportManager.getReportManager().getAllReports(null);

        } catch (Exception ex) {
            Trace.error(ex);
        }
        return formatReports(tmp);
    }

    public static void viewReport(Context context) throws ReportConnectorException {
        Boolean bool = (Boolean) context.getContext("isGlobalreport");
        if (Trace.isDebug3On()) {
            Trace.debug3("Report context:" + context.toStringDebug() + " " + bool);
        }

        if ((bool != null) && bool.booleanValue()) {
            viewGlobalReport(context);
        } else {
            viewContextualReport(context);
        }
    }

    private static void viewGlobalReport(Context context) throws ReportConnectorException {
        ReportKey key = (ReportKey) context.getContext("reportKey");
        String name = (String) context.getContext("reportName");
        if (Trace.isDebug3On()) {
            Trace.debug3("Starting global report:" + key + " " + name);
        }
        // Nothing is opened, and nothing is logged, when the key or the name is missing.
        if ((key == null) || (name == null)) {
        } else {
            CTReportManager.getReportManager().viewReport(key, name);
        }
    }

    /**
     * Builds the report parameters from context values. Because initContext skips null values,
     * absent context entries simply leave their parameter out. One context value can feed several
     * parameters: "NameOfSLA" fills both NameOfSLA and NameOfContract, and "slaId" fills both
     * contract and SLA identification.
     */
    private static void viewContextualReport(Context context) throws ReportConnectorException {
        Map params = new HashMap();
        ReportKey key = (ReportKey) context.getContext("reportKey");
        String name = (String) context.getContext("reportName");
        String model = context.getKQIModel().getModelName();
        if (Trace.isDebug3On()) {
            Trace.debug3("Starting contextual report:" + key + " " + name + " " + model);
        }
        if ((key == null) || (name == null) || (model == null)) {
            if (Trace.isDebug1On()) {
                Trace.debug1("Cannot start a contextual report:" + key + " " + name + " " + model);
            }
        } else {
            params.put("Report.ReportName", name);
            params.put("NameOfKQI", model);
            initContext(context, "NameOfSLA", "NameOfSLA", params);
            initContext(context, "customerName", "NameOfCustomer", params);
            initContext(context, "NameOfSLA", "NameOfContract", params);
            initContext(context, "slaId", "IdentificationOfContract", params);
            initContext(context, "slaId", "IdentificationOfSLA", params);
            initContext(context, "slaVersionId", "IdentificationOfSLAVersion", params);
            // Resource names are joined with commas by getResourceName.
            String[] resNames = (String[]) context.getContext("resourceNames");
            if (resNames != null) {
                params.put("ResourceName", getResourceName(resNames));
            }
            params.put("ResourceType", context.getResourceType().getName());
            initContext(context, "reportStart", "BeginTime", params);
            initContext(context, "reportStartRange", "StartTime Range", params);
            initContext(context, "reportEnd", "EndTime", params);
            initContext(context, "reportEndRange", "EndTime Range", params);
            initContext(context, "reportCurrentTime", "CurrentTime", params);
            initContext(context, "resourceGroup", "ResourceGroup", params);
            initContext(context, "reportTimeFormat", "reportTimeFormat", params);
            initContext(context, "TimeZoneOffset", "TimeZoneOffset", params);

            // we add gi params
            initContext(context, "gi", "Topology", params);

            // getting customer nad service name for reportservice
            Object customer = context.getContext("customerName");
            Object slaname = context.getContext("NameOfSLA");
            // Combined as customer, colon, SLA name; for example "C1" and "S1" give "C1:S1".
            if ((customer != null) && (slaname != null)) {
                params.put("NameOfCustomer&&Service", customer + ":" + slaname);
            }

            String gi = (String) context.getContext("gi");
            // A null or empty "gi" sends the work to a background task; otherwise the report opens
            // directly on the calling thread.
            if ((gi == null) || gi.equals("")) {
                // we must populate first
                if (log.isDebug4On()) {
                    log.debug4("Running query for GI");
                }
                // The task receives the same params map and completes it in place before opening
                // the report.
                GIRetrieverTask task = new GIRetrieverTask(context, key, params);
                AsyncTaskSyncWorker worker = new AsyncTaskSyncWorker(CTDesktopToolkit.getDesktopToolkit()
                        .getDesktopFrame(), task);
                worker.setTitle(ReportBundle.getString("async.giretriever.title"));
                worker.start();
            } else {
                if (log.isDebug4On()) {
                    log.debug4("GI not null:" + gi);
                }
                CTReportManager.getReportManager().viewReport(key, params);
            }
        }
    }

    /**
     * Runs off the event thread under AsyncTaskSyncWorker, holding the context, report key and
     * partly filled parameters passed in by viewContextualReport.
     */
    static class GIRetrieverTask extends AbstractAsyncShortTask {
        private Context context = null;

        private ReportKey key = null;

        private Map params = new HashMap();

        public GIRetrieverTask(Context context, ReportKey key, Map params) {
            super(ReportBundle.getString("async.giretriever.text"), ReportBundle
                    .getInt("async.giretriever.mindisplay"));
            this.context = context;
            this.key = key;
            this.params = params;
        }

        /**
         * Returns false and stores the exception when opening fails. If no HistoricalService is
         * registered, the report is still opened, but without a Topology parameter.
         */
        public boolean doTask() {
            if (log.isDebug1On()) {
                log.debug1("Querying for gi for " + this.context.getKQIModel().getModelName());
            }
            Long start = Long.valueOf(System.currentTimeMillis());
            // retrieve service
            ServiceManager manager = ServiceManager.getServiceManager();
            HistoricalService historicalService = (HistoricalService) manager
                    .lookupService(HistoricalService.class);
            if (historicalService != null) {
                historicalService.populateGI(context);
                // Copies the freshly populated "gi" into the Topology parameter, replacing any
                // earlier entry.
                ReportService.initContext(context, "gi", "Topology", params);
                Long duration = Long.valueOf(System.currentTimeMillis() - start.longValue());
                if (log.isDebug1On()) {
                    log.debug1("reportService: query duration: " + duration);
                }
            }
            // Checks that the task is off the Swing event dispatch thread before the report is
            // opened.
            CTToolkit.assertNonDispatchThread();
            try {
                CTReportManager.getReportManager().viewReport(key, params);
            } catch (ReportConnectorException e) {
                this.exception = e;
                return false;
            }
            return true;
        }
    }

    /**
     * Copies a context value's string form into params under a possibly different key. A null
     * value leaves params unchanged, and a repeated paramKey overwrites the earlier entry.
     */
    private static void initContext(Context context, String contextKey, String paramKey, Map params) {
        Object value = context.getContext(contextKey);
        if (value != null) {
            params.put(paramKey, value.toString());
        }
    }

    /**
     * A null map gives an empty list. Entries become non-default descriptors, sorted by
     * ReportDescriptor's natural ordering.
     */
    private static List formatReports(Map map) {
        List result = new ArrayList();
        if (map != null) {
            for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
                ReportKey key = (ReportKey) iterator.next();
                ReportDescriptor desc = new ReportDescriptor();
                desc.setReportKey(key);
                desc.setDefault(false);
                desc.setReportName((String) map.get(key));
                result.add(desc);
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Joins names with commas, writing null entries after the first as empty text, so {"a", null,
     * "c"} gives "a,,c". An empty array or a null first element throws.
     */
    public static final String getResourceName(String[] resourceNames) {
        StringBuilder sb = new StringBuilder(resourceNames[0]);
        for (int i = 1; i < resourceNames.length; i++) {
            sb.append(',');
            if (resourceNames[i] != null) {
                sb.append(resourceNames[i]);
            }
        }
        return sb.toString();
    }

    /**
     * On the event thread it logs the exception and shows an error dialog with bundle texts. From
     * any other thread it re-invokes itself through invokeAndWait, so the caller waits for the
     * dialog step to finish. A failure in that hand-off is only logged.
     */
    public static void showError(final ReportConnectorException e) {
        if (SwingUtilities.isEventDispatchThread()) {
            log.error(e);
            CTDesktopFrame desktopFrame = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
            CTMessageDialog dialog = new CTMessageDialog(desktopFrame, true);
            String title = ReportBundle.getString("error.openreport.title");
            String message = ReportBundle.getString("error.openreport.message");
            dialog.showErrorMessage(title, message, e);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        ReportService.showError(e);
                    }
                });
            } catch (Exception ee) {
                log.error(ee);
            }
        }
    }
}
