/*
 * Turns KQI model definitions, fetched for each data source type, into indicator classes and
 * registers them. loadModels fetches the models of each type and hands each set to a
 * ModelProcessor, such as this class. processModels indexes the set by model name in dataMap and
 * runs two passes over it. The first pass, from parseEntries, builds each promoted or persisted
 * top-level model and, recursively, its input models, recording progress in each Data's Status.
 * The second pass, instantiateEntries, registers the built classes, subordinates first. Models
 * with an SQL rollup are collected across calls and become queries only when
 * processSqlRollupModels is called afterwards.
 */
package com.caldazo.sm.sqm.model;

import com.caldazo.component.ComponentManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.provision.simple.processor.util.PersistenceInfoReader;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.InstantiationMethod;
import com.caldazo.sm.kqims.om.kqimodel.support.PersistenceInfo;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceTypeLookup;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.kpi.KPIClass;
import com.caldazo.sm.shared.interfaces.kqi.KQIClass;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.data.PublisherContextAnalyzer;
import com.caldazo.sm.sqm.model.dom.exception.DomClientException;
import com.caldazo.sm.sqm.model.dom.kqimodel.DomKqiModelClient;
import com.caldazo.sm.sqm.persist.RPKQIPersistenceManager;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.rollup.ComputationEngine;
import com.caldazo.sm.sqm.rollup.ComputationKQIClass;
import com.caldazo.sm.sqm.rollup.ComputationParameter;
import com.caldazo.sm.sqm.rollup.RollupEngine;
import com.caldazo.sm.sqm.shared.component.LookupBroker;
import com.caldazo.sm.sqm.shared.exceptions.cache.ObjectNotFoundException;
import com.caldazo.util.FastTokenizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * State kept between calls: the snapshot table names, the SQL rollup list and the last data source
 * type outlive a processModels call, while dataMap exists only during one.
 */
public final class IndicatorModelCreator implements ModelProcessor
{
   /**
    * Index of the current model set by model name. It is built at the start of processModels and
    * set to null at its end, so the private build and instantiate methods work only while a
    * processModels call is running.
    */
   private HashMap<String, Data> dataMap;

   /**
    * Progress of a model moves forward only: NONE until visited, then PASS1 when built, then PASS2
    * when registered, or FAILED from NONE or PASS1.
    */
   enum Status
   {
      NONE, FAILED, PASS1, PASS2
   }

   /**
    * Bookkeeping for one model: the source value, the indicator class built from it (null until
    * the first pass reaches it) and its progress.
    */
   final class Data
   {
      final String name;
      final SimpleKqiModelValue model;
      IndicatorClassImpl ic = null;
      Status status = Status.NONE;

      Data(SimpleKqiModelValue entity)
      {
         this.name = entity.getModelName();
         this.model = entity;
      
      }
   }

   /**
    * Maps each snapshot table name to the first String instance seen for it, so persisted classes
    * naming the same table share one String object.
    */
   private final HashMap<String, String> tables = new HashMap<String, String>();
   private static final CTLogger trace = LoggingManager.getLogger(IndicatorModelCreator.class);
   /**
    * Splits a model's input list on '|'; shared by every getDependencies call of this instance.
    */
   private final FastTokenizer tokenizer = new FastTokenizer("|");
   /**
    * Data source type of the current or most recent processModels call; parseCommon and
    * parseComputation stamp it on each class, and processSqlRollupModels passes it to the query
    * generator.
    */
   private DataSourceType dataSourceType;
   private final ResourceManagerFacade resourceLookup;
   private final IndicatorClassRegistration register;
   private final PublisherContextAnalyzer ca;
   private final IndicatorClassManager icManager = new IndicatorClassManager();
   /**
    * Count of classes handed to registration; reset before the second pass, so the logged total
    * reflects that pass.
    */
   private int instantiated;
   /**
    * Models whose rollup formula is of SQL type, gathered by both build paths across all
    * processModels calls and read by processSqlRollupModels; nothing here clears it.
    */
   private ArrayList<Data> sqlRollupModels = new ArrayList<Data>();

   public IndicatorModelCreator(PublisherContextAnalyzer ca)
   {
      // The registration component and resource facade are looked up once; ca is kept to validate
      // the context names of Custom models.
      ComponentManager componentManager = ComponentManager.getInstance();
      register = (IndicatorClassRegistration) componentManager
            .getImplementation(IndicatorClassRegistration.class);
      resourceLookup = ResourceManagerFacade.getInstance();
      this.ca = ca;
      if (trace.isDebug1On())
         trace.debug1("IndicatorClassManager created:" + icManager);

   }

   /**
    * description: Loads a set of model using the passed implementation of modelProcessor.
    * <p>
    * 
    * @param modelProcessor
    * @see com.caldazo.sm.sqm.model.ModelProcessor
    * @throws ModelProvisioningException
    */
   public void loadModels(ModelProcessor modelProcessor) throws ModelProvisioningException
   {
      try
      {
         // A new client and session are created for each load; the session is connected before any
         // getAllDomKqis call.
         DomKqiModelClient kqiModelClient = new DomKqiModelClient();
         kqiModelClient.connectToDomSession();
         ComponentManager componentManager = ComponentManager.getInstance();

         LookupBroker lookupBroker = (LookupBroker) componentManager.getImplementation(LookupBroker.class);
         DataSourceTypeLookup dataSourceTypeLookup = lookupBroker.getDataSourceTypeLookup();
         Set<DataSourceType> dataSourceTypeSet = dataSourceTypeLookup.getDataSourceTypes();
         // Each data source type is fetched and processed on its own, so the processor sees one
         // type's models per processModels call.
         for (DataSourceType dataSourceType : dataSourceTypeSet)
         {
            long now = System.currentTimeMillis();
            Set<SimpleKqiModelValue> kqiModels = kqiModelClient.getAllDomKqis(dataSourceType);
            if (kqiModels.size() == 0)
            {
               Object[] params = { dataSourceType };
               trace.warn(7, params);
               continue;
            }
            // Elapsed time is logged in whole seconds by integer division, e.g. 2500 ms is logged
            // as 2.
            Object[] param = { new Integer(kqiModels.size()), new Long((System.currentTimeMillis() - now) / 1000) };
            trace.trace(13, param);
            modelProcessor.processModels(dataSourceType, kqiModels);
         }
      }
      catch (DomClientException dcException)
      {
         // Only DomClientException is converted here; runtime exceptions from the processor
         // propagate unchanged.
         trace.error(dcException);
         throw new ModelProvisioningException(dcException);
      }
   }

   /**
    * This processModels builds the Indicator Class starting with the AttributeList provided by the Kqim, then
    * building all the dependency defined in the Kqi in a recursive fashion. Finally it registers the top level
    * model objects.This method can be called several times with different Kqi models to build.
    * 
    * @param kqiModels
    *           set all kqi models to build
    * @throws ModelProvisioningException
    */
   public void processModels(DataSourceType dataSourceType, Set kqiModels) throws ModelProvisioningException
   {
      try
      {
         // Stored before building because parseCommon and parseComputation read this field for
         // every class.
         this.dataSourceType = dataSourceType;
         // Replaces any earlier map; every entry starts at NONE.
         dataMap = buildDataMap(kqiModels);
         KQIClassBuilder builder = new KQIClassBuilder(dataSourceType);
         // First pass: builds classes for every top-level model and, recursively, the models they
         // use.
         parseEntries(builder);
         // Reset after the first pass, so the KPI copies registered by instantiateAdapterRollupKpi
         // during building are not in the count reported below.
         instantiated = 0;
         // Second pass: registers built classes, each subordinate before its parent.
         instantiateEntries();
         if (instantiated > 0)
         {
            Object[] param =
            { new Integer(dataMap.size()), new Integer(instantiated) };
            int mesgId = 16;
            // Exactly one registered class selects the next message id up, e.g. 1 gives 17 while 3
            // gives 16.
            if (instantiated < 2)
               mesgId++;
            trace.trace(mesgId, param);
         }
         else
         {
            {
               Object[] param =
               { new Integer(dataMap.size()) };
               trace.warn(18, param);
            }
         }
         // Reports every model that did not reach PASS2: FAILED ones with one message, and models
         // never built or built but not registered with another.
         for (Data data : dataMap.values())
         {
            switch (data.status)
            {
               case PASS2:
                  break;
               case FAILED:
               {
                  Object[] params =
                  { data.name };
                  trace.warn(21, params);
                  break;
               }
               default:
               {
                  Object[] params =
                  { data.name };
                  trace.warn(22, params);
                  break;
               }
            }
         }
         dataMap.clear(); // help GC
         dataMap = null; // help GC
      }
      catch (OMIllegalStateException ex)
      {
         // Only OMIllegalStateException is wrapped; an IllegalStateException from the second pass,
         // for example from register, leaves this method unchanged.
         trace.error(ex);
         throw new ModelProvisioningException(ex);
      }
   }

   /***************************************************************************
    * private HashMap buildDataMap(Set kqiModels) <p/>
    * 
    * Maps each kqi model by its model name.
    * 
    * @param kqiModels
    * @return HashMap
    **************************************************************************/
   private HashMap<String, Data> buildDataMap(Set kqiModels)
   {
      // Keyed by model name; when two models share a name, the one iterated later replaces the
      // earlier.
      HashMap<String, Data> map = new HashMap<String, Data>();
      Iterator it = kqiModels.iterator();
      // Bounded by the set size and advancing the iterator once per step, so each model is visited
      // once.
      for (int i = 0; i < kqiModels.size(); i++)
      {
         Data data = new Data((SimpleKqiModelValue) it.next());
         map.put(data.name, data);
      }

      return map;
   }

   /***************************************************************************
    * private void parseEntries(KQIClassBuilder builder) <p>
    * 
    * @param builder
    * 
    * @throws OMIllegalStateException
    **************************************************************************/
   private void parseEntries(KQIClassBuilder builder) throws OMIllegalStateException
   {

      // Recursion below changes only statuses, never the map structure, so this iteration stays
      // valid.
      for (Data data : dataMap.values())
      {
         // Models already reached as inputs of an earlier top-level model are PASS1 or FAILED and
         // are not rebuilt.
         if (data.status != Status.NONE)
            continue;
         // A model is top-level when isPromoted is not FALSE or its persistence info says it is
         // persisted; other models are built only as inputs.
         if (! (data.model.isPromoted().equals(Boolean.FALSE)) || data.model.extractPersistenceInfo().getIsPersisted())
         {
            if (trace.isDebug4On())
               trace.debug4("Processing top level model: " + data.name);
            try
            {
               // Top-level builds start with no cache request, no historical type and no parent to
               // check against.
               buildIndicatorClass(data, builder, 0, 0, null);
            }
            catch (ModelProvisioningException ex)
            {
               Object[] param =
               { data.name };
               trace.error(15, param, ex);
               // Marks only this top-level model; inputs already built during this call keep
               // PASS1.
               data.status = Status.FAILED;
            }
            catch (Exception ex)
            {
               Object[] param =
               { data.name };
               trace.error(15, param, ex);
               // Runtime errors, such as the IllegalStateException thrown throughout the build,
               // are handled the same way, so one bad model does not stop the others.
               data.status = Status.FAILED;
            }
         }
      }
   }

   /***************************************************************************
    * private int getHistoricalStorageType(Data data) <p>
    * 
    * @param data
    * @return
    * @throws OMIllegalStateException
    **************************************************************************/
   private int getHistoricalStorageType(Data data) throws OMIllegalStateException
   {
      // Maps the textual historical type to a code: null or empty gives 0, 'float' 1, 'count' 2,
      // 'weight' 4, and anything else throws. checkCacheRequest only raises a class's code, so a
      // request for 'weight' outranks one for 'count'.
      String hmdlType = data.model.extractPersistenceInfo().getHmdlType();
      if (hmdlType == null || hmdlType.length() == 0)
         return 0;
      else if ("float".equals(hmdlType))
         return 1;
      else if ("count".equals(hmdlType))
         return 2;
      else if ("weight".equals(hmdlType))
         return 4;
      throw new IllegalStateException("Model " + data.name + " has invalid historical type " + hmdlType);
   }

   /**
    * Registers one promotion KPI copy of orig for each distinct rollup level id in the formula,
    * each tied to that level and marked as a rollup KPI. Example: ids {2, 5} against levels with
    * ids 1, 2 and 3 register one copy for level 2 and log error 28 for 5. The original class is
    * not registered here; that is left to the second pass.
    */
   private Status instantiateAdapterRollupKpi(Data data, KPIClassImpl orig, RollupFormula rollupFormula)
   {
      String valueFormula = rollupFormula.getValueFormula();
      String weightFormula = rollupFormula.getWeightFormula();
      int[] ids = rollupFormula.getDistinctRollupLevelIds();
      // data.ic is orig here; its resource type was set by parseCommon.
      RollupLevel[] levels = data.ic.getResourceType().getRollupLevels();
      for (int i = 0; i < ids.length; i++)
      {
         RollupLevel level = null;
         // Linear search for the level with this id; an id missing from the resource type is
         // logged and skipped rather than failing the model.
         for (int j = 0; j < levels.length; j++)
         {
            if (ids[i] == levels[j].getId())
            {
               level = levels[j];
               break;
            }
         }
         if (level == null)
         {
            trace.error(28, new Object[]
                  { data.ic.getName(), new Integer(ids[i]) });
            continue;
         }
         KPIClassImpl kpiClass = new PromotionKPIClassImpl();
         kpiClass.setName(orig.getName());
         kpiClass.setResourceType(orig.getResourceType());
         kpiClass.setAttributeList(orig.getAttributeList());
         // A null or empty value or weight formula in the rollup falls back to the original's
         // context column name or weight formula.
         kpiClass.setContextColumnName(valueFormula != null && valueFormula.length() != 0 ? valueFormula : orig
               .getContextColumnName());
         kpiClass.setWeightFormula(weightFormula != null && weightFormula.length() != 0 ? weightFormula : orig
               .getWeightFormula());
         kpiClass.setContextName(orig.getContextName());
         kpiClass.setDataSourceType(orig.getDataSourceType());
         kpiClass.setDefaultIndicatorValue(orig.getDefaultIndicatorValue());
         kpiClass.setHmdlTypeCode(orig.getHmdlTypeCode());
         kpiClass.setInstantiationMethod(orig.getInstantiationMethod());
         kpiClass.setModelPKUID(orig.getModelPKUID());
         kpiClass.setPersisted(orig.isPersisted());
         kpiClass.setPromoted(orig.isPromoted());
         kpiClass.setRollupKpi(true);
         kpiClass.setRollupLevel(level);
         // Tags are cleared on the copy rather than taken from orig.
         kpiClass.setTags((String) null);
         try
         {
            // Each copy is registered at once, during the first pass, and counted in instantiated,
            // though processModels resets that count after this pass.
            register.registerKPIClass(kpiClass);
            instantiated++;
         }
         catch (RegistrationException ex)
         {
            trace.error(ex);
            // Aborts the build; parseEntries catches it and marks the top-level model being built
            // FAILED.
            throw new IllegalStateException(ex.getMessage());
         }
      }
      // PASS1 in every case, since skipped level ids do not fail the model.
      return Status.PASS1;
   }

   /**
    * Some notes on the Status. FAILED : either models a wrong, such as missing inputs,wrong dependencies, we can't
    * process these NONE : when a model is in this, we haven't processed it. This should only happen on top models, or
    * models which are not used as inputs. PASS1 : its indicator class (and sub classes) have been built, we can't use
    * the class yet since some the sub objects might not have been built. This state is can be also done by
    * adapterRollupKpi. But containing only rollup level information, it can not be used to persist data. It needs to be
    * adapted. PASS2 : the model is ready to be used.
    * 
    * @param data
    * @param builder
    * @param cacheRequest
    * @param hmdlTypeCode
    * @param top
    * @return
    * @throws OMIllegalStateException
    * @throws ModelProvisioningException
    */
   private Status buildIndicatorClass(Data data, KQIClassBuilder builder, int cacheRequest, int hmdlTypeCode, Data top)
         throws OMIllegalStateException, ModelProvisioningException
   {
      // A model already built is not rebuilt; a later visit as the input of another parent only
      // checks it against that parent.
      switch (data.status)
      {
         case FAILED:
            return Status.FAILED;
         case NONE:
         {
            String formula = data.model.getFormulaName();
            // Custom models become KPI classes filled directly from the model: attribute list,
            // weight expression and context; no input models are resolved for them.
            if ("Custom".equals(formula))
            {
               // A promoted Custom model (isPromoted TRUE) gets the promotion subclass.
               KPIClassImpl kpiClass = data.model.isPromoted().equals(Boolean.TRUE) ? new PromotionKPIClassImpl()
                     : new KPIClassImpl();
               kpiClass.setAttributeList(data.model.getResolvedAliases());
               PersistenceInfoReader reader = new PersistenceInfoReader();
               String weight = reader.extractWeightExpression(data.model.getResolvedAliases());
               kpiClass.setWeightFormula(weight);
               String cn = data.model.extractPersistenceInfo().getContextName();
               // A Custom model needs a context; the name is upper-cased before ca validates it,
               // so 'cell' and 'CELL' give the same context name.
               if (cn == null)
                  throw new IllegalStateException("No context defined for "+data.name);
               cn = cn.toUpperCase();
               if (!ca.checkContext(cn))
               {
                  throw new IllegalStateException("Invalid context for " + data.name + " "+cn);
               }
               kpiClass.setContextName(cn);
               kpiClass.setContextColumnName(data.model.extractPersistenceInfo().getContextColumnName());
               // data.ic must be set before parseCommon, which fills the common fields on it.
               data.ic = kpiClass;
               parseCommon(data, cacheRequest, hmdlTypeCode, top);
               // Set before the rollup step; instantiateAdapterRollupKpi also returns PASS1, so
               // this branch ends at PASS1 unless an exception escapes.
               data.status = Status.PASS1;
               RollupFormula rollupFormula = data.model.extractRollupComputation();
               if (rollupFormula == null)
               {
                  // This break leaves the status switch, so the method returns PASS1.
                  break;
               }
               switch (rollupFormula.getType())
               {
                  // ADAPTER registers per-level copies now, COMBINER hands the class to the rollup
                  // engine, SQL defers the model to processSqlRollupModels, and any other type is
                  // logged with error 27 while the model still counts as built.
                  case ADAPTER:
                     data.status = instantiateAdapterRollupKpi(data, kpiClass, rollupFormula);
                     break;
                  case COMBINER:
                     RollupEngine.getInstance().add(data.ic, data.model, rollupFormula);
                     break;
                  case SQL:
                     sqlRollupModels.add(data);
                     break;
                  default:
                     trace.error(27, new Object[]
                           { data.ic.getName() });
                     break;
               }
               break;
            }
            // Expression models are built by parseComputation, which returns its own status and
            // bypasses the builder path below.
            if ("Expression".equals(formula))
            {
               return parseComputation(data, builder);
            }
            // Builder-based models take their inputs as 'name=model' pairs, e.g. 'a=M1|b=M2' gives
            // parameters a and b.
            HashMap<String, ComputationParameter> inputs = getDependencies(data, false);
            Integer tOffset = data.model.getTimeSliceOffSet();
            // A missing time slice offset defaults to 1 and a missing window size to -1.
            int timesliceOffset = tOffset == null ? 1 : tOffset.intValue();
            Integer nPeriods = data.model.getWindowSize();
            int noOfPeriods = nPeriods == null ? -1 : nPeriods.intValue();
            // The incoming hmdlTypeCode is replaced by this model's own type before building,
            // while cacheRequest keeps the parent's request for parseCommon.
            hmdlTypeCode = getHistoricalStorageType(data);
            data.ic = builder.build(data.name, formula, inputs, timesliceOffset, noOfPeriods, hmdlTypeCode);
            parseCommon(data, cacheRequest, hmdlTypeCode, top);
            // After parseCommon both values are replaced by what the builder derived for this
            // model; these are what its inputs are asked to cache and store.
            cacheRequest = builder.getCacheRequest();
            hmdlTypeCode = builder.getHmdlTypeCode();
            // Collects the built input classes, which become this class's subordinates once every
            // input is built.
            HashSet<IndicatorClass> branches = new HashSet<IndicatorClass>();
            for (ComputationParameter p : inputs.values())
            {
               String modelName = p.getModelName();
               Data input = dataMap.get(modelName);
               // An input name absent from the current model set fails the whole build.
               if (input == null)
               {
                  throw new IllegalStateException("Model " + data.name + " has unknown submodel " + modelName);
               }
               // An input that already failed, for example under another top-level model, makes
               // this model throw instead of returning FAILED.
               if (input.status == Status.FAILED)
               {
                  throw new IllegalStateException(trace.error(8, new Object[]
                  { data.model, modelName }));

               }
               // The input is built with this model as its parent, so its compatibility and cache
               // request are checked against this model.
               switch (buildIndicatorClass(input, builder, cacheRequest, hmdlTypeCode, data))
               {
                  // A failing input marks this model FAILED and stops at once; inputs already
                  // built keep their status.
                  case FAILED:
                     if (trace.isDebug1On())
                        trace.debug1("Can't process model " + data.name + " submodel fails to parse: " + modelName);
                     data.status = Status.FAILED;
                     return data.status;
                  // No model is PASS2 during the first pass, so NONE or any other result can only
                  // mean an inconsistent state.
                  case NONE:
                     throw new IllegalStateException("Impossible state while building " + modelName);
                  case PASS1:
                     branches.add(input.ic);
                     // A combined class also needs each parameter name bound to the input class it
                     // reads.
                     if (data.ic instanceof CombinedKQIClassImpl)
                     {
                        CombinedKQIClassImpl comb = (CombinedKQIClassImpl) data.ic;
                        comb.mapParameter(p.getName(), input.ic);
                     }
                     break;
                  default:
                     throw new IllegalStateException("Impossible state while building " + modelName);
               }
            }
            // PASS1 is recorded only after every input is built, so this model stays NONE while
            // its inputs are being built.
            data.ic.setSubordinateClasses(branches);
            data.status = Status.PASS1;
            break;
         }
         // Reached only through recursion, so top is never null here; the shared model must match
         // the new parent's resource type and may have its cache and historical type raised.
         case PASS1:
            checkCompatibility(data, top);
            checkCacheRequest(data, cacheRequest, hmdlTypeCode);
            return Status.PASS1;
         default :

            // A PASS2 model cannot be met during the first pass.
            throw new IllegalStateException("Invalid state for model" + data.name);
      }
      return data.status;
   }

   /**
    * Raises the periods to cache and the hmdl type code to at least the requested values.
    * 
    * @param data
    * @param cacheRequest
    * @param hmdlTypeCode
    */
   private void checkCacheRequest(Data data, int cacheRequest, int hmdlTypeCode)
   {
      // Raises but never lowers: existing 3 with request 5 becomes 5, while request 2 leaves 3;
      // the historical type code is raised the same way.
      int existingCache = data.ic.getNumPeriodsToCache();
      if (cacheRequest > existingCache)
         data.ic.setNumPeriodsToCache(cacheRequest);
      if (hmdlTypeCode > data.ic.getHmdlTypeCode())
         data.ic.setHmdlTypeCode(hmdlTypeCode);
   }

   private void checkCompatibility(Data data, Data top)
   {
      // The inputs of an Expression model may differ in resource type, so the check is skipped
      // when the parent is one.
      if ("Expression".equals(top.model.getFormulaName()))
         return;
      ResourceType type = top.ic.getResourceType();
      // Resource types are compared by reference, not with equals.
      if (type != data.ic.getResourceType())
         throw new IllegalStateException("Models have different resource type: " + data.name + " and " + top.name);
   }

   /**
    * Builds an Expression model as a ComputationKQIClass and adds it to the ComputationEngine. It
    * sets the same descriptive fields as parseCommon, but no snapshot table and no cache request.
    * Its inputs, given as 'name;model;aggregation', must be Custom models and are built here with
    * this model as parent.
    */
   private Status parseComputation(Data data, KQIClassBuilder builder) throws OMIllegalStateException,
         ModelProvisioningException
   {
      data.ic = new ComputationKQIClass();
      data.ic.setName(data.model.getModelName());
      data.ic.setDataSourceType(dataSourceType);
      List<String> theModelTags = data.model.extractInstantiationTags();
      if (theModelTags == null)
         theModelTags = new ArrayList<String>();
      data.ic.setTags(theModelTags);
      data.ic.setPromoted(data.model.isPromoted());
      data.ic.setPersisted(data.model.extractPersistenceInfo().getIsPersisted());
      data.ic.setUnit(data.model.getUnit());
      data.ic.setModelPKUID(data.model.getEntityKey().getPrimaryKey());
      setInstantiationMethod(data);
      ResourceType type = null;
      try
      {
         // An unknown resource type key fails the model.
         type = resourceLookup.getResourceType(data.model.extractResourceTypeKey());
      }
      catch (ObjectNotFoundException ex)
      {
         throw new IllegalStateException("Invalid resource type for model: " + data.name);
      }
      data.ic.setResourceType(type);
      // The model's rollup id must name one of the levels of its resource type.
      RollupLevel rl = data.ic.getResourceType().findRollupLevelById(data.model.getRollupId());
      if (rl == null)
         throw new IllegalStateException("Could not find rollup id " + data.model.getRollupId()
               + " for resource type: " + data.ic.getResourceType().getName());
      data.ic.setRollupLevel(rl);
      HashSet<IndicatorClass> branches = new HashSet<IndicatorClass>();
      HashMap<String, ComputationParameter> params = getDependencies(data, true);
      for (ComputationParameter p : params.values())
      {
         String modelName = p.getModelName();
         Data input = dataMap.get(modelName);
         if (input == null)
         {
            throw new IllegalStateException(trace.error(32, new Object[]
            { data.model.getModelName(), modelName }));
         }
         // Only Custom inputs pass; Expression inputs and builder-based models throw with error
         // 31.
         if (!"Custom".equals(input.model.getFormulaName()) || "Expression".equals(input.model.getFormulaName()))
         {
            throw new IllegalStateException(trace.error(31, new Object[]
            { data.model.getModelName(), modelName }));
         }
         // Inputs start with no cache request or historical type; since this model is their
         // parent, checkCompatibility returns early for them.
         switch (buildIndicatorClass(input, builder, 0, 0, data))
         {
            case FAILED:
               if (trace.isDebug1On())
                  trace.debug1("Can't process model " + data.name + " submodel fails to parse: " + modelName);
               data.status = Status.FAILED;
               return data.status;
            case NONE:
               throw new IllegalStateException("Impossible state while building " + modelName);
            case PASS1:
               branches.add(input.ic);
               if ("Expression".equals(input.model.getFormulaName()))
                  ComputationEngine.instance().registerDependency(input.model.getModelName());
               // The parameter keeps a reference to the input's class for the computation engine.
               p.setIndicatorClass(input.ic);
               break;
            default:
               throw new IllegalStateException("Impossible state while building " + modelName);
         }
      }
      RollupFormula rf = data.model.extractRollupComputation();
      boolean hasRollup = false;
      if (rf != null)
      {
         // ADAPTER rollups are rejected for Expression models, COMBINER goes to the rollup engine
         // and is flagged to the computation engine, SQL is deferred as for Custom models, and
         // other types are ignored.
         switch (rf.getType())
         {
            case ADAPTER:
               throw new IllegalStateException(trace.error(33, new Object[]
               { data.model.getModelName() }));
            case COMBINER:
               RollupEngine.getInstance().add(data.ic, data.model, rf);
               hasRollup = true;
               break;
            case SQL:
               sqlRollupModels.add(data);
               break;
            default:
               break;
         }
      }
      PersistenceInfo info = data.model.extractPersistenceInfo();
      String formula = info.getContextColumnName();
      String weightFormula = info.getHmdlType();
      // The context column name is passed as the formula and the historical type text as the
      // weight formula.
      boolean rc = ComputationEngine.instance().add(data.ic, formula, weightFormula,
            params.values().toArray(new ComputationParameter[params.size()]), hasRollup);
      // A refusal by the engine marks the model FAILED without an exception, so the caller sees
      // FAILED as the return value.
      if (!rc)
      {
         data.status = Status.FAILED;
         return data.status;
      }
      data.ic.setSubordinateClasses(branches);
      data.status = Status.PASS1;
      return data.status;
   }

   private void parseCommon(Data data, int cacheRequest, int hmdlTypeCode, Data top) throws OMIllegalStateException
   {
      // Name and data source type are set first; later steps and error messages read the name from
      // the class.
      data.ic.setName(data.model.getModelName());
      data.ic.setDataSourceType(dataSourceType);
      String template = data.model.getTemplateModelName();
      if (template == null || template.length() == 0)
         template = data.ic.getName();
      List<String> theModelTags = data.model.extractInstantiationTags();
      if (theModelTags == null)
         theModelTags = new ArrayList<String>();
      data.ic.setTags(theModelTags);
      data.ic.setPromoted(data.model.isPromoted());
      data.ic.setPersisted(data.model.extractPersistenceInfo().getIsPersisted());
      data.ic.setUnit(data.model.getUnit());
      data.ic.setModelPKUID(data.model.getEntityKey().getPrimaryKey());
      setInstantiationMethod(data);
      // Only persisted classes get a snapshot table, its name shared through tables.
      if (data.ic.isPersisted())
      {
         String snapshotTable = data.model.extractPersistenceInfo().getTableName();
         String r = (String) tables.get(snapshotTable);
         if (r == null)
         {
            r = snapshotTable;
            tables.put(r, r);
         }
         data.ic.setSnapshotTable(r);
      }
      // Applies the parent's cache request and historical type; for a top-level model both are 0.
      checkCacheRequest(data, cacheRequest, hmdlTypeCode);
      ResourceType type = null;
      try
      {
         type = resourceLookup.getResourceType(data.model.extractResourceTypeKey());
      }
      catch (ObjectNotFoundException ex)
      {
         throw new IllegalStateException("Invalid resource type for model: " + data.name);
      }
      data.ic.setResourceType(type);
      RollupLevel rl = data.ic.getResourceType().findRollupLevelById(data.model.getRollupId());
      if (rl == null)
         throw new IllegalStateException("Could not find rollup id " + data.model.getRollupId()
               + " for resource type: " + data.ic.getResourceType().getName());
      data.ic.setRollupLevel(rl);
      // Top-level models have no parent and skip the check.
      if (top != null)
         checkCompatibility(data, top);
   }

   private void setInstantiationMethod(Data data)
   {
      InstantiationMethod instMethod = data.model.extractInstantiationMethod();
      // A missing method, or a value that maps to None in the shared enum, fails the model.
      if (instMethod == null)
         throw new IllegalStateException("Instantiation method is null: " + data.name);
      int instValue = instMethod.getInstantiationValue();
      com.caldazo.sm.shared.enums.InstantiationMethod adapterInstMethod = com.caldazo.sm.shared.enums.InstantiationMethod
            .getInstantiationMethod(instValue);

      if (adapterInstMethod == com.caldazo.sm.shared.enums.InstantiationMethod.None)
         throw new IllegalStateException("Invalid instantiation method");
      data.ic.setInstantiationMethod(adapterInstMethod);
   }

   /***************************************************************************
    * private Status instantiateEntry(Data data, Set<IndicatorClass> modelSet) <p>
    * 
    * @param data
    * @param modelSet
    * @return
    **************************************************************************/
   private Status instantiateEntry(Data data, Set<IndicatorClass> modelSet)
   {
      // Second-pass step for a subordinate: adds its class to the parent's new subordinate set and
      // registers it after its own subordinates. Example: A uses B and B uses C; C is registered,
      // then B, and A last in instantiateEntries.
      switch (data.status)
      {
         case PASS2:
            // Already registered, e.g. as a subordinate under an earlier parent; it is only added
            // to the set.
            modelSet.add(data.ic);
            return data.status;
         case FAILED:
            return data.status;
         case PASS1:
            modelSet.add(data.ic); // add it as subordinate and continue building the subordinates, then register it
            Set mSet = data.ic.getSubordinateClasses();
            // A class without subordinates is registered directly.
            if (mSet.size() == 0)
            {
               data.status = Status.PASS2;
               register(data);
               return data.status;
            }
            else
            {
               Iterator itp = mSet.iterator();
               HashSet<IndicatorClass> newModelSet = new HashSet<IndicatorClass>(mSet.size());
               while (itp.hasNext())
               {
                  IndicatorClass ic = (IndicatorClass) itp.next();
                  // Subordinates are found through dataMap by class name.
                  Data input = dataMap.get(ic.getName());
                  switch (instantiateEntry(input, newModelSet))
                  {
                     case PASS2:
                        continue;
                     // One failed subordinate fails this model; its class is already in the
                     // caller's set, but the caller then fails too.
                     case FAILED:
                        data.status = Status.FAILED;
                        if (trace.isDebug1On())
                           trace.debug1("Instantiation of the model failed" + data.name);
                        return Status.FAILED;
                     // For a PASS1 or PASS2 entry, the recursion returns only PASS2 or FAILED, so
                     // any other result means an inconsistent state.
                     default:
                        throw new IllegalStateException("Illegal state when building a model " + input.name);
                  }
               }
               // The subordinate set is replaced by the classes gathered from the data map
               // entries, then the class is registered.
               data.ic.setSubordinateClasses(newModelSet);
               register(data);
               data.status = Status.PASS2;
            }
            return data.status;
         default:
            throw new IllegalStateException("Model is in illegal state: " + data.name);
      } // end switch status
   } // end private Status instantiateEntry

   /***************************************************************************
    * private void instantiateEntries() <p>
    * 
    **************************************************************************/
   private void instantiateEntries()
   {
      // Walks every model and registers the top-level PASS1 models with their subordinates.
      Iterator<Data> it = dataMap.values().iterator();
      loop: for (int i = 0; i < dataMap.size(); i++)
      {
         Data data = (Data) it.next();
         // Called for every model, whatever its status.
         KQIModelMap.set(data.model);
         // FAILED and NONE models are skipped, as are PASS2 ones already registered as
         // subordinates of an earlier top-level model.
         if (data.status != Status.PASS1)
            continue;
         if (!data.ic.isPersisted() && !data.ic.isPromoted()) // this is a sub model, it should have been instantiated
            // under the top level models
            continue;
         Set oldModelSet = data.ic.getSubordinateClasses();
         // build the model set correctly
         if (oldModelSet.size() == 0)
         {
            data.status = Status.PASS2;
            register(data);
            continue;
         } // end if
         else
         {
            Iterator itp = oldModelSet.iterator();
            HashSet<IndicatorClass> modelSet = new HashSet<IndicatorClass>(oldModelSet.size());
            while (itp.hasNext())
            {
               IndicatorClass ic = (IndicatorClass) itp.next();
               Data input = dataMap.get(ic.getName());
               // Each subordinate is registered before this model.
               switch (instantiateEntry(input, modelSet))
               {
                  case PASS2:
                     continue;
                  case FAILED:
                     data.status = Status.FAILED;
                     if (trace.isDebug1On())
                        trace.debug1("Instantiation of the model failed" + data.name);
                     // Leaves this model FAILED and unregistered and moves on to the next entry.
                     continue loop;
                  default:
                     throw new IllegalStateException("Illegal state when building a model " + input.name);
               } // end switch
            } // end while
            // A subordinate that reaches PASS2 is always added, so the set is non-empty whenever
            // no subordinate failed.
            if (modelSet.size() > 0)
               data.ic.setSubordinateClasses(modelSet);
         } // end else
         data.status = Status.PASS2;
         register(data);
      }
   }

   private void register(Data data)
   {
      // Counted before the registration attempt, so a failed registration is counted too.
      instantiated++;
      try
      {
         // A KPIClass goes to registerKPIClass; any other class is cast to KQIClass.
         if (data.ic instanceof KPIClass)
            register.registerKPIClass((KPIClass) data.ic);
         else
            register.registerKQIClass((KQIClass) data.ic);
      }
      catch (RegistrationException ex)
      {
         trace.error(ex);
         // Becomes an IllegalStateException, which processModels does not catch.
         throw new IllegalStateException(ex.getMessage());
      }
   }

   /**
    * 
    * @param data
    * @param isExpressionSyntax
    *           true for Expression models, false for models built by the KQIClassBuilder
    * @return
    * @throws ModelProvisioningException
    * @throws OMIllegalStateException
    */
   private HashMap<String, ComputationParameter> getDependencies(Data data, boolean isExpressionSyntax)
         throws ModelProvisioningException, OMIllegalStateException
   {

      // Parses the inputs into parameters keyed by parameter name; a repeated name keeps the last
      // token. In Expression syntax each '|' token is 'name;model;aggregation', e.g. 'x;M1;' gives
      // parameter x on M1 with no aggregation. Otherwise tokens are 'name=model', split at the
      // first '='.
      String inputs = data.model.getInputs();
      // A model without inputs fails with ModelProvisioningException, which parseEntries catches.
      if (inputs == null)
         throw new ModelProvisioningException("No inputs provided for the model: " + data.name);
      HashMap<String, ComputationParameter> subs = new HashMap<String, ComputationParameter>();
      ArrayList<String> tokens = tokenizer.parse(inputs);
      if (isExpressionSyntax)
      {
         for (String token : tokens)
         {
            FastTokenizer st = new FastTokenizer(";");
            // All three fields are read, so the third must be present even when empty.
            ArrayList<String> s = st.parse(token);
            ComputationParameter p = new ComputationParameter();
            p.setModelName(s.get(1));
            p.setName(s.get(0));
            // A non-empty aggregation is accepted only when the lookup returns an algorithm whose
            // text matches it ignoring case; anything else is rejected with error 30.
            if (s.get(2).length() > 0)
            {
               AggregationAlgorithm aggr = AggregationAlgorithm.getAggregationAlgorithm(s.get(2));
               if (!aggr.toString().equalsIgnoreCase(s.get(2)))
                  throw new ModelProvisioningException(trace.error(30, new Object[]
                  { data.name, p.getName(), s.get(2) }));
               p.setAggr(aggr);
            }
            subs.put(p.getName(), p);
         }
         return subs;
      }
      // E.g. 'M1' gives parameter M1 on model M1, and 'a=M1' gives parameter a on M1.
      if (tokens.size() == 1)
      {
         // a single input may omit the explicit name mapping
         String token = tokens.get(0);
         int ndx = token.indexOf('=');
         ComputationParameter p = new ComputationParameter();
         if (ndx < 0)
         {
            p.setName(token);
            p.setModelName(token);
         }
         else
         {
            p.setName(token.substring(0, ndx));
            p.setModelName(token.substring(ndx + 1));
         }
         subs.put(p.getName(), p);
         return subs;
      }
      for (int i = 0; i < tokens.size(); i++)
      {
         String token = tokens.get(i);
         int ndx = token.indexOf('=');
         // With two or more tokens, each one needs '=', so 'a=M1|M2' fails.
         if (ndx < 0)
            throw new ModelProvisioningException("Model has invalid inputs: " + data.name);
         ComputationParameter p = new ComputationParameter();
         p.setName(token.substring(0, ndx));
         p.setModelName(token.substring(ndx + 1));
         subs.put(p.getName(), p);
      }

      return subs;
   }

   /**
    * Turns the collected SQL rollup models into rollup queries for persistence and does nothing
    * when none were collected. It uses the data source type of the most recent processModels call.
    */
   public void processSqlRollupModels(RPKQIPersistenceManager persistence)
   {
      if (sqlRollupModels.size() == 0)
         return;
      SimpleKqiModelValue[] models = new SimpleKqiModelValue[sqlRollupModels.size()];
      ResourceType[] types = new ResourceType[sqlRollupModels.size()];
      // Parallel arrays: index i holds a model and the resource type its class resolved, so the
      // generator can pair them.
      for (int i = 0; i < sqlRollupModels.size(); i++)
      {
         Data data = sqlRollupModels.get(i);
         models[i] = data.model;
         types[i] = data.ic.getResourceType();
      }
      RollupSQLQueryGenerator generator = new RollupSQLQueryGenerator(models, types, dataSourceType);
      generator.generate();
      @SuppressWarnings("unchecked")
      ArrayList<String> queries = generator.getSqlQueries();
      // The queries and the generator's SQL classes are handed over together to the persistence
      // manager.
      persistence.setRollupQueries(queries, generator.getSqlClasses());
   }

}
