/*
 * A map of named values passed between monitor tools, keyed by the String constants declared here.
 * buildContext(parent) starts a context holding the parent frame and whether that frame's
 * application is the monitor application. initialize(KQI, ...) adds the model, resource, unit,
 * threshold and drilldown entries. initialize(SlaClauseElement, ...) runs that first and then adds
 * clause, weight, time zone and rule entries, plus schedule, bounds and times when present.
 * buildContext(Context) copies the entries into a new map, so a caller can add values for one use
 * without changing the source.
 */
package com.caldazo.sm.gui.monitor.detail.context;

import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.transfer.AdaptiveRuleContext;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.sm.gui.cache.monitor.KQI;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.desktop.MonitorUIApplication;
import com.caldazo.sm.gui.monitor.util.SLOHelper;
import com.caldazo.sm.kqims.om.kqimodel.support.WeightUnit;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is a container to keep path for a context sensitive tool.
 */
public class Context {
    public static final String CONTEXT_ID = "contextIdentifier";

    // Clause attributes
    public static final String SLA_ID = "slaId";

    public static final String SLA_VERSION_ID = "slaVersionId";

    public static final String CUSTOMER_NAME = "customerName";

    public static final String SLA_NAME = "NameOfSLA";

    public static final String SLO_WARNING = "warning";

    public static final String SLO_VIOLATION = "violation";

    // KQI attributes
    public static final String KQI_ACCURACY = "kqiAccuracy";

    public static final String KQI_SNAPSHOT_ID = "snapshotId";

    public static final String KQI_RES_NAMES = "resourceNames";

    public static final String KQI_RT = "resourceType";

    public static final String KQI_RES_KEYS = "resourceKeys";

    public static final String KQI_ROLLUP_LEVEL = "rollupLevel";

    public static final String KQI_VALUE = "kqiValue";

    public static final String KQI_END_TIME = "kqiEndTime";

    public static final String KQI_START_TIME = "kqiStartTime";

    public static final String CONTRACTED_MODEL = "contractedModel";

    public static final String GI = "gi";

    public static final String TZ_ID = "timeZoneId";

    // model of the clause
    public static final String KQI_MDL = "model";

    public static final String HAS_DRILLDOWN = "hasDrilldown";

    // Unit of the clause that is defined in the Model
    public static final String MODEL_UNIT = "modelUnit";

    public static final String MODEL_UNIT_STR = "modelUnitString";

    // type of the operator
    public static final String MODEL_OPERATOR = "modelOperatorType";

    // Historical attributes
    public static final String HISTORICAL_START = "HistoricalStart";

    public static final String HISTORICAL_END = "HistoricalEnd";

    public static final String HISTORICAL_MIN_DATE = "histor_min_date";

    public static final String HISTORICAL_MAX_DATE = "histor_max_date";

    public static final String HISTORICAL_PERIOD = "HistoricalPeriod";

    // Report attributes
    public static final String REPORT_START = "reportStart";

    public static final String REPORT_START_RANGE = "reportStartRange";

    public static final String REPORT_END_RANGE = "reportEndRange";

    public static final String REPORT_CURRENT_TIME = "reportCurrentTime";

    public static final String REPORT_END = "reportEnd";

    public static final String REPORT_KEY = "reportKey";

    public static final String REPORT_TIME_FORMAT = "reportTimeFormat";

    public static final String REPORT_NAME = "reportName";

    // Resource Group
    public static final String RESOURCE_GROUP = "resourceGroup";

    public static final String GLOBAL_REPORT = "isGlobalreport";

    // ParentFrame
    public static final String PARENT_FRAME = "parentFrame";

    // Contexts Attributes
    public static final String ISSTARTEDFROMMONITOR = "isStartedFromMonitor";

    public static final String CLAUSE_ID = "clauseId";

    public static final String CLAUSEELEMENT_ID = "clauseElementId";

    public static final String SCHEDULE_ID = "scheduleId";

    /** the rules of the clause (com.caldazo.slm.sla.common.spi.transfer.Rule) */
    public static final String CLAUSE_RULES = "clauseRules";

    public static final String CONTAINING_PANEL = "containingpanel";

    public static final String WEIGHT_UNIT_STR = "weightUnitString";

    public static final String WEIGHT_VALUE = "weightValue";

    public static final String TIME_ZONE_OFFSET = "TimeZoneOffset";

    /**
     * These two are Integer values rather than String keys like the other constants.
     */
    public static final Integer SERVER_TZ = new Integer(999);

    public static final Integer NETWORK_TZ = new Integer(998);

    public static final String MAX_KQI_BOUNDS = "maxKqiValue";

    public static final String MIN_KQI_BOUNDS = "minKqiValue";

    // logger
    private static CTLogger logger = LoggingManager.getLogger(Context.class);

    /**
     * Raw, unsynchronized map; buildContext(Context) and subclasses read it directly instead of
     * going through getContext.
     */
    protected HashMap container = new HashMap();

    public CachedKQIModel getKQIModel() {
        return (CachedKQIModel) container.get(KQI_MDL);
    }

    public CachedResourceType getResourceType() {
        return (CachedResourceType) container.get(KQI_RT);
    }

    public RollupLevel getRollupLevel() {
        return (RollupLevel) container.get(KQI_ROLLUP_LEVEL);
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements also changes the
     * value held in this context.
     */
    public String[] getResourceNames() {
        return (String[]) ((String[]) container.get(KQI_RES_NAMES));
    }

    /**
     * Creates a new Context object.
     * 
     */
    private Context() {
    }

    /**
     * Build an empty context. Add in context the Application that called the getContext method.
     * 
     * @return the context with empty parameters.
     */
    public static Context buildContext(CTApplicationFrame parent) {
        // The warning is logged only when debug1 logging is enabled; a null parent still produces
        // a context.
        if ((parent == null) && logger.isDebug1On()) {
            logger.debug1("WARNING: Context Application is null ");// no need to
            // show a
            // dialog
        }
        Context ct = new Context();
        ct.setContext(PARENT_FRAME, parent);
        // With a null parent the context holds neither PARENT_FRAME nor ISSTARTEDFROMMONITOR,
        // because setContext drops null values.
        if (parent == null) {
            return ct;
        }
        // Exact class comparison: an application whose class is a subclass of MonitorUIApplication
        // gets FALSE.
        if (parent.getApplication().getClass().equals(MonitorUIApplication.class)) {
            ct.setContext(ISSTARTEDFROMMONITOR, Boolean.TRUE);
        } else {
            ct.setContext(ISSTARTEDFROMMONITOR, Boolean.FALSE);
        }
        return ct;
    }

    /**
     * add an object to the context.
     * 
     * @param key
     *            the key ( constant defined in this class )
     * @param value
     *            the corresponding value.
     */
    public void setContext(Object key, Object value) {
        // A null key or value is ignored, so passing null does not clear an existing entry;
        // removeContext does that.
        if ((key != null) && (value != null)) {
            container.put(key, value);
        }
    }

    /**
     * Retrieve the object of the context corresponding to the key.
     * 
     * @param key
     *            the key for what the value is asked.
     * @return the object with the corresponding key.
     */
    public Object getContext(Object key) {
        // A null key gives null, the same result as a key that was never set.
        if (key != null) {
            return container.get(key);
        }
        return null;
    }

    /**
     * remove the object corresponding to the key.
     * 
     * @return true if the entry has been successfully removed. ( IF the entry doesn't exist return false).
     */
    public boolean removeContext(Object key) {
        // Returns false both for a null key and for a key with no entry.
        if ((key != null) && container.containsKey(key)) {
            container.remove(key);
            return true;
        }
        return false;
    }

    /**
     * Modify the context to add kqi information.
     * 
     * @param kqi
     *            the kqi wich want to add in the context..
     */
    public static void initialize(KQI kqi, Context ctx) {
        // The KQI, its resources, its model and its rollup level are all used without null checks,
        // so each must be present.
        String[] names = kqi.getResources().getResources();
        String gi = kqi.getGI();
        CachedKQIModel info = kqi.getKQIModel();

        ctx.setContext(GI, gi);
        ctx.setContext(KQI_MDL, info);
        ctx.setContext(KQI_RT, kqi.getResourceType());
        ctx.setContext(KQI_RES_NAMES, names);
        ctx.setContext(KQI_ROLLUP_LEVEL, kqi.getRollupLevel());

        // CONTRACTED_MODEL is always reset to false here, replacing any earlier value.
        ctx.setContext(CONTRACTED_MODEL, new Boolean(false));// default

        int operator = info.getOperatorType();
        int unitType = info.getUnitType();
        String unitStr = UnitRenderer.getInstance().getUnitString(unitType);
        double violation = info.getViolation();
        // The violation threshold comes straight from the model, while the warning threshold is
        // derived from the model by SLOHelper.
        double warning = SLOHelper.getWarningThreshold(info);

        int wu = info.getWeightUnitType();
        String wutmp = WeightUnit.getInstance().getDisplayName(wu);

        // add boolean HAS_DRILLDOWN
        Boolean hasDrilldown = info.isHasDrilldown(kqi.getRollupLevel()
                .getId());
        // The flag depends on the KQI's rollup level, and the table listener reads it to decide
        // whether drilldown items appear; a null result leaves the key unset.
        ctx.setContext(HAS_DRILLDOWN, hasDrilldown);

        ctx.setContext(MODEL_UNIT, new Integer(unitType));
        ctx.setContext(MODEL_UNIT_STR, unitStr);
        ctx.setContext(MODEL_OPERATOR, new Integer(operator));
        ctx.setContext(SLO_WARNING, new Double(warning));
        ctx.setContext(SLO_VIOLATION, new Double(violation));
        ctx.setContext(WEIGHT_UNIT_STR, wutmp);

        // Example: model name M, resource names a and b, and resource type T give the id M:ab:T.
        // Names are joined without a separator, so names {ab} and {a, b} yield the same id.
        StringBuffer namesContext = new StringBuffer();
        for (String name : names) {
            namesContext.append(name);
        }
        ctx.setContext(CONTEXT_ID, info.getModelName() + ":" + namesContext
                + ":" + kqi.getResourceType().getName());
    }

    /**
     * Only the map is new: the values are shared with the source, but later puts or removes on the
     * copy leave the source's keys unchanged.
     */
    public static Context buildContext(Context context) {
        Context ctx = new Context();
        ctx.container.putAll(context.container);
        return ctx;
    }

    public static void initialize(SlaClauseElement clauseElmt, Context context) {
        // The KQI entries are written first, so the clause element's own resource names and
        // resource type below replace the ones taken from its KQI.
        initialize(clauseElmt.getKQI(), context);
        context.setContext(KQI_SNAPSHOT_ID, clauseElmt.getSnapshot());
        context.setContext(KQI_ACCURACY, new Float(clauseElmt.getAccuracy()));
        context.setContext(CLAUSE_ID, new Long(clauseElmt.getClauseId()));

        context.setContext(CLAUSEELEMENT_ID, new Long(clauseElmt
                .getClauseElementId()));
        context.setContext(WEIGHT_VALUE, new Double(clauseElmt
                .getWeight()));

        context.setContext(TZ_ID, new Integer(clauseElmt.getTimeZone()));
        context.setContext(KQI_RES_NAMES, clauseElmt.getResources()
                .getResources());
        context.setContext(KQI_RT, clauseElmt.getResourceType());
        context.setContext(CLAUSE_RULES, clauseElmt.getRules());

        // optional scheduleId
        RuleContext tmp = clauseElmt.getRuleContext();
        // The schedule and KQI bounds are stored only when a rule context exists, and the bounds
        // only for an adaptive rule context.
        if (tmp != null) {
            String schedule = tmp.getScheduleQualifier();
            if (schedule != null) {
                context.setContext(SCHEDULE_ID, schedule);
            }
            if (tmp instanceof AdaptiveRuleContext) {
                AdaptiveRuleContext atmp = (AdaptiveRuleContext) tmp;
                if (atmp.getLowerBound() != null) {
                    context.setContext(MIN_KQI_BOUNDS, atmp.getLowerBound());
                }
                if (atmp.getUpperBound() != null) {
                    context.setContext(MAX_KQI_BOUNDS, atmp.getUpperBound());
                }
            }
        }
        // optional Date : kqi
        if (clauseElmt.getEndTime() != 0) {
            // A time of zero counts as unset, so KQI_START_TIME and KQI_END_TIME may be absent and
            // readers must handle null.
            context.setContext(KQI_END_TIME, new Date(clauseElmt.getEndTime()));
        }
        if (clauseElmt.getStartTime() != 0) {
            context.setContext(KQI_START_TIME, new Date(clauseElmt
                    .getStartTime()));
        }

    }

    public boolean isStartedFromSlaMonitor() {
        // Requires ISSTARTEDFROMMONITOR to be set, as buildContext with a non-null parent does; if
        // it is absent, unboxing null throws NullPointerException.
        return ((Boolean) container.get(ISSTARTEDFROMMONITOR))
                .booleanValue();
    }

    public String toStringDebug() {
        StringBuffer tmp = new StringBuffer();
        // HashMap iteration order is unspecified, so entries print in no fixed order from one run
        // to the next.
        Iterator keys = container.keySet().iterator();
        tmp.append("Context:\n");
        while (keys.hasNext()) {
            Object key = keys.next();
            tmp.append(" key=");
            tmp.append(key);
            tmp.append(" value=");
            tmp.append(container.get(key));
            tmp.append('\n');

        }
        return tmp.toString();
    }
}
