/*
 * Builds the SLO evaluation runtime for one data source type and serves as a batch commit actor
 * that forwards saved batches to it. init first checks the adapter's data source configuration and
 * returns null when SLO processing is off. getMap loads the SLOs for the data source type through
 * a lookup session and groups them into Buckets keyed by KQI model name and rollup level. Each
 * rule's warning and violation conditions are compiled into a formula that returns state 3, 2 or
 * 1. The runtime then gets alarm and db configurations, an alarm publisher and spooled
 * persistence, and is registered with the component manager.
 */
package com.ibm.sa.sloeval.eng;

import com.caldazo.acompiler.ArrayVariableBuilder;
import com.caldazo.acompiler.Formula;
import com.caldazo.acompiler.VisitException;
import com.caldazo.component.ComponentManager;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.logger.AdapterLogger;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.WeightUnit;
import com.caldazo.sm.mediation.spi.ConfigurationItem;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.framework.AdapterFramework;
import com.caldazo.sm.sqm.model.KQIModelMap;
import com.caldazo.sm.sqm.persist.RPKQIPersistenceManager;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchCommitActor;
import com.caldazo.sm.sqm.util.TagReference;
import com.caldazo.util.FastTokenizer;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.SloRule;
import com.ibm.sa.sqm.slo.service.spi.session.SloSessionManagement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class to hook and initialise the SLO evaluation in SQM framework component
 * 
 */
public class SLOBootstrap implements BatchCommitActor {

    private static final AdapterLogger trace = LoggingManager.getAdapterLogger(SLOBootstrap.class, "SLO");

    /**
     * Data source type for SLO.
     */
    private String dataSourceType;

    /**
     * Stays null until init builds a runtime; saveBatch does nothing while it is null.
     */
    private SLORuntime runtime;

    private ResourceManagerFacade facade = ResourceManagerFacade.getInstance();

    /**
     * Cache location for SLO info
     */
    private String getCachePath() {
        // Reads caldazo.env.SAVARDIR from the default environment configuration and appends
        // "/cache/slo/". Any failure is logged as fatal and rethrown as a RuntimeException, which
        // aborts init.
        try {
            ConfigurationManager m = ConfigurationManagerFactory.getInstance();
            String varDir = ((URLPropertiesConfiguration) m.lookup("environment", "default")).getProperties()
                    .getProperty("caldazo.env.SAVARDIR");
            return varDir + "/cache/slo/";
        } catch (Exception ex) {
            trace.fatal(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Builds the SLO evaluation runtime for the given data source type
     * 
     * @param ds
     *            data source type
     * @return the registered runtime, or null when SLO processing is disabled
     */
    public SLORuntime init(DataSourceType ds) {

        // determine whether we have an adapter session and whether we want to
        // process SLOs
        ComponentManager mgr = ComponentManager.getInstance();
        // When no AdapterFramework is registered, the slo.processing check is skipped and the
        // runtime is always built.
        AdapterFramework af = (AdapterFramework) mgr.tryGetImplementation(AdapterFramework.class);
        if (af != null) {
            ConfigurationItem dsCfg = af.getDataSourceConfig();
            boolean isBackfill = dsCfg.getBoolean("backfill", false);
            // slo.processing defaults to the opposite of backfill: a backfill source without an
            // explicit slo.processing setting returns null here.
            boolean doSloProcessing = dsCfg.getBoolean("slo.processing", !isBackfill);
            if (!doSloProcessing)
                return null;
        }

        // A null ds leaves dataSourceType at its earlier value, which getMap passes to getSLO.
        if (ds != null)
            dataSourceType = ds.getName();
        // getMap returns null when there are no SLOs, and that null is passed to SLORuntime as it
        // is.
        HashMap<KQIModelKey, ArrayList<Bucket>> map = getMap();
        runtime = new SLORuntime(map, getCachePath());
        runtime.setAlarmConfig(SloEvaluationConfig.init("alarm"));
        runtime.setPersistenceConfig(SloEvaluationConfig.init("db"));
        runtime.setAlarmPublisher(new SLOAlarmPublisher());
        runtime.setPersistence(new SLOPersistence(RPKQIPersistenceManager.getInstance().getSpooler()));
        runtime.setBootstrap(this);
        runtime.setDataSourceType(dataSourceType);
        // Registers the runtime with the component manager under the SLORuntime class.
        mgr.reRegister(SLORuntime.class, runtime);
        return runtime;
    }

    /**
     * Builds runtime model and SLO information for the SLOs of the data source
     * type
     * 
     * @return the Buckets for runtime per KQI model key, or null when there are
     *         no SLOs
     */
    public HashMap<KQIModelKey, ArrayList<Bucket>> getMap() {
        Slo[] slo;
        try {
            SessionLocator locator = SessionLocatorImpl.getSessionLocator();
            // A failed session lookup or SLO query is logged as fatal and rethrown, so no partial
            // map is returned.
            SloSessionManagement sloSession = (SloSessionManagement) locator.lookupSession("sqmslo", "LookupSession",
                    "DEFAULT");
            slo = sloSession.getSLO(dataSourceType);
        } catch (Exception ex) {
            trace.fatal(ex);
            throw new RuntimeException(ex);
        }

        // No SLOs yields null rather than an empty map.
        if (slo == null || slo.length == 0)
            return null;
        HashMap<KQIModelKey, ArrayList<Bucket>> map = new HashMap<KQIModelKey, ArrayList<Bucket>>();

        for (int i = 0; i < slo.length; i++) {
            // SLOs that share a model name and a rollup level share one key and one bucket list.
            KQIModelKey key = new KQIModelKey(slo[i].getModelname(), slo[i].getRollupLevel());
            ResourceType rt = facade.getResourceType(slo[i].getResourceTypeName());
            // An SLO whose resource type or rollup level cannot be resolved is logged with error
            // code 1 or 2 and skipped before any bucket is created.
            if (rt == null) {
                trace.error(1, new Object[] { slo[i].getName(), slo[i].getResourceTypeName() });
                continue;
            }
            RollupLevel level = rt.findRollupLevelById(slo[i].getRollupLevel());
            if (level == null) {
                trace.error(2, new Object[] { slo[i].getName(), slo[i].getResourceTypeName(), slo[i].getRollupLevel() });
                continue;
            }
            ArrayList<Bucket> buckets = map.get(key);
            if (buckets == null) {
                buckets = new ArrayList<Bucket>();
                map.put(key, buckets);
            }
            // The bucket is already in the map at this point, so a missing KQI model at the next
            // check leaves it listed without a handle holder or rules.
            Bucket b = new Bucket();
            buckets.add(b);
            b.setSlo(slo[i]);
            b.setResourceType(rt);
            b.setLevel(level);
            b.setKey(key);
            HandleHolder h = new HandleHolder();
            KqiModelValue kqiModelValue = KQIModelMap.get(slo[i].getModelname());
            if (kqiModelValue == null) {
                trace.error(10, new Object[] { slo[i].getName(), slo[i].getModelname() });
                continue;
            }
            // Exceptions while reading the threshold or units are ignored: whatever was set before
            // the failure stays and rule building continues.
            try {
                b.setViolationThreshold(kqiModelValue.getViolationThreshold());
                h.setPercentUnit(KqiUnitTypes.PERCENT.toInteger().equals(kqiModelValue.getUnit()));
                h.setPercentWeightUnit(KqiUnitTypes.PERCENT.toInteger().equals(kqiModelValue.getWeightUnit()));
                // A positive weight unit id is looked up by name; zero or negative gives "n/a".
                if (kqiModelValue.getWeightUnit().intValue() > 0) {
                    b.setKqiWeightUnit(WeightUnit.getInstance().getUnitName(kqiModelValue.getWeightUnit()));
                } else {
                    WeightUnit.getInstance();
                    b.setKqiWeightUnit("n/a");
                }
            } catch (Exception ex) {
            }
            // Each array in this list holds one group of consecutive rules that share a priority,
            // in SLO order.
            ArrayList<EvaluationRule[]> rules = new ArrayList<EvaluationRule[]>();
            ArrayList<EvaluationRule> currentRules = new ArrayList<EvaluationRule>();
            int currentPriority = -1;
            b.setHandleHolder(h);
            ArrayVariableBuilder kqiBuilder = new ArrayVariableBuilder();
            ArrayVariableBuilder aggrBuilder = new ArrayVariableBuilder();

            // Formula variables come from the holder's handles, so both builders must be filled
            // before any rule is compiled.
            for (NamedHandle handle : h.getHandles()) {
                kqiBuilder.addVariable(handle.getName(), handle);
            }
            b.setNonaggregatedContext(kqiBuilder.getContext());
            // Only composite resource types get an aggregated context, and later an aggregation
            // formula.
            if (b.getResourceType().isCompositeType()) {
                for (NamedHandle handle : h.getAggregateHandles()) {
                    aggrBuilder.addVariable(handle.getName(), handle);
                }
                b.setAggregatedContext(aggrBuilder.getContext());
            }

            // group consecutive SLO rules of equal priority
            for (int j = 0; j < slo[i].getRules().length; j++) {
                SloRule rule = slo[i].getRules()[j];
                // Starting from -1, the first rule always opens a group. Example: priorities 1, 1,
                // 2, 1 give groups [r0, r1], [r2], [r3], because only adjacent equal priorities
                // merge.
                if (rule.getPriority() != currentPriority) {
                    if (currentRules.size() > 0)
                        rules.add(currentRules.toArray(new EvaluationRule[currentRules.size()]));
                    currentRules.clear();
                    currentPriority = rule.getPriority();
                }
                EvaluationRule r = new EvaluationRule();
                currentRules.add(r);
                r.setSloRule(rule);
                // compile may return null; the rule is still kept in its group with that null
                // formula.
                r.setFormula(compile(b, r, kqiBuilder, r.getSloRule().getWarning(), r.getSloRule().getViolation()));
                if (b.getResourceType().isCompositeType()) {
                    r.setAggregationFormula(compile(b, r, aggrBuilder, r.getSloRule().getAggregateWarning(), r
                            .getSloRule().getAggregateViolation()));
                }
                String tag = rule.getTag();
                // A null tag or "*" leaves the rule without tags; otherwise "a|b" is split into
                // ["a", "b"] and turned into tag references.
                if (tag != null && !"*".equals(tag)) {
                    ArrayList<String> tags = new FastTokenizer("|").parse(tag);
                    r.setTag(TagReference.getDefault().createTags(tags));
                }
            }
            // Adds the last open group, which the loop itself never closes.
            if (currentRules.size() > 0)
                rules.add(currentRules.toArray(new EvaluationRule[currentRules.size()]));
            b.setRules(rules.toArray(new EvaluationRule[rules.size()][]));
        }
        return map;
    }

    /**
     * Utility method to compile rule state formula using supplied builder
     * 
     * @param bucket
     *            group
     * @param rule
     *            evaluation rule
     * @param builder
     *            compilation builder (either KQI value based or agrregated
     *            value based)
     * @param warningWhere
     *            warning formula rule
     * @param violationWhere
     *            violation formula rule
     * 
     * @return compiled formula
     */
    private Formula compile(Bucket bucket, EvaluationRule rule, ArrayVariableBuilder builder, String warningWhere,
            String violationWhere) {
        // Example: violation "x > 5" and warning "x > 3" build "case x > 5 then 3 case x > 3 then
        // 2 else 1". If one condition is null its case is left out. If both are null, error 8 is
        // logged and null is returned.
        if (warningWhere == null && violationWhere == null) {
            trace.error(8, new Object[] { bucket.getSlo().getName(), rule.getName() });
            return null;
        }
        StringBuilder sf = new StringBuilder();
        if (violationWhere != null) {
            sf.append("case ");
            sf.append(violationWhere);
            sf.append(" then ");
            sf.append(3);
            sf.append(' ');
        }
        if (warningWhere != null) {
            sf.append("case ");
            sf.append(warningWhere);
            sf.append(" then ");
            sf.append(2);
            sf.append(' ');
        }
        sf.append("else ");
        sf.append(1);
        String stateFormulaString = sf.toString();
        try {
            Formula f = builder.compileFormula(stateFormulaString);
            return f;
        } catch (VisitException ex) {
            // A compilation error is traced with the formula text and the method returns null.
            builder.traceCompilationError(trace, stateFormulaString, ex);
        }
        return null;
    }

    /**
     * Forwards the batch only when init has built a runtime.
     */
    public void saveBatch(BatchData batch) {
        if (runtime != null)
            runtime.saveBatch(batch);

    }

    public void undoBatch(BatchData batch) {
        // no need to do anything really
    }

}
