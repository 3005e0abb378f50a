package com.caldazo.sm.sqm.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import com.caldazo.acompiler.ArrayVariableBuilder;
import com.caldazo.acompiler.ArrayVariableContext;
import com.caldazo.acompiler.DoubleVariableHandle;
import com.caldazo.acompiler.Formula;
import com.caldazo.acompiler.VisitException;
import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.component.ComponentManager;
import com.caldazo.concurrent.PoolableConsumer;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.server.GenericOMServer;
import com.caldazo.sm.mediation.spi.ConfigurationItem;
import com.caldazo.sm.mediation.spi.batch.BatchProcessor.BatchProcessingException;
import com.caldazo.sm.mediation.spi.bootstrap.AdapterInstantiationHelper;
import com.caldazo.sm.mediation.spi.bootstrap.DataSource;
import com.caldazo.sm.mediation.spi.bootstrap.GenericAdapterInstantiationHelper;
import com.caldazo.sm.mediation.spi.bootstrap.PullDataSourceBuilder;
import com.caldazo.sm.mediation.spi.bootstrap.PushDataSourceBuilder;
import com.caldazo.sm.mediation.spi.publisher.Publisher;
import com.caldazo.sm.mediation.spi.publisher.PublisherAccess;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceTypeLookup;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClassLookup;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.kpi.KPIClass;
import com.caldazo.sm.shared.interfaces.kqi.KQIClass;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.batch.BatchQueue;
import com.caldazo.sm.sqm.data.PublisherContextAnalyzer;
import com.caldazo.sm.sqm.indicmgmt.AdapterSnapshotProcessor;
import com.caldazo.sm.sqm.kpipublishing.KPIMessageProcessor;
import com.caldazo.sm.sqm.kpipublishing.KPIPublisherManager;
import com.caldazo.sm.sqm.kpipublishing.Message;
import com.caldazo.sm.sqm.model.IndicatorClassRegistration;
import com.caldazo.sm.sqm.model.IndicatorClassValidator;
import com.caldazo.sm.sqm.model.IndicatorModelCreator;
import com.caldazo.sm.sqm.model.KPIClassImpl;
import com.caldazo.sm.sqm.model.KQIClassValidator;
import com.caldazo.sm.sqm.model.RegistrationException;
import com.caldazo.sm.sqm.persist.RPKQIPersistenceManager;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.rollup.ComputationEngine;
import com.caldazo.sm.sqm.rollup.RollupEngine;
import com.caldazo.sm.sqm.shared.component.IndicatorReader;
import com.caldazo.sm.sqm.shared.component.KPISubscriber;
import com.caldazo.sm.sqm.shared.component.LookupBroker;
import com.caldazo.sm.sqm.shared.component.SubscriberRegistration;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchCommitActor;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchCommitRegistration;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchException;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchInitActor;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchInitRegistration;
import com.caldazo.sm.sqm.util.UidGenerator;

/**
 * The engines server (adapter framework): hosts one mediation data source, of the settings
 * engines/&lt;name&gt; (first argument, default cells), and the engines its KPIs feed. At start
 * it registers itself in the component manager as the registrations and lookups of the engines,
 * builds the indicator classes of the KQI models of its data source type (IndicatorModelCreator),
 * starts the publication of KQI values and the SLO evaluation (AdapterSnapshotProcessor), the
 * Expression KQIs (ComputationEngine) and the rollups (RollupEngine), then builds and starts the
 * data source (push, pull or a data source class). Each raw data item of the data source is a
 * batch: its rows, written to the publisher of a context, become the KPIs of the classes that read
 * the context (value: the class's column; weight: its weight expression over the row's fields;
 * resources: the row's values of the context's resource fields), handed to the KPI subscribers
 * and to the readers of promoted classes; at the end of the batch the engines compute, the batch
 * is saved and its raw data cleaned up (a file is renamed .processed).
 */
public class AdapterFramework extends GenericOMServer implements IndicatorClassRegistration, IndicatorClassLookup,
		LookupBroker, DataSourceTypeLookup, SubscriberRegistration, BatchCommitRegistration, BatchInitRegistration,
		PublisherContextAnalyzer, PublisherAccess, DataSourceType, com.caldazo.sm.shared.interfaces.datasource.DataSource {

	private static final CTLogger trace = LoggingManager.getLogger(AdapterFramework.class);

	private DataSourceSettings settings;

	/**
	 * Keyed by context name in upper case, in the order of the publishers setting; getPublishers
	 * returns these keys.
	 */
	private final LinkedHashMap<String, ContextRelation> relations = new LinkedHashMap<String, ContextRelation>();

	/**
	 * Same upper-case keys as relations; checkContext looks here.
	 */
	private final HashMap<String, ContextPublisher> publishers = new HashMap<String, ContextPublisher>();

	private final HashMap<String, String[]> resourceFields = new HashMap<String, String[]>();

	/**
	 * KPI classes per upper-case context name, in registration order; publish tries one KPI per
	 * entry for each row.
	 */
	private final HashMap<String, ArrayList<KPIClassImpl>> kpiClasses = new HashMap<String, ArrayList<KPIClassImpl>>();

	/**
	 * All registered KPI and KQI classes; a set, so a class registered twice is listed once.
	 */
	private final LinkedHashSet<IndicatorClass> classes = new LinkedHashSet<IndicatorClass>();

	/**
	 * One consumer per addReader call; every snapshot of the class goes to each of them.
	 */
	private final HashMap<IndicatorClass, ArrayList<SnapshotConsumer>> readers = new HashMap<IndicatorClass, ArrayList<SnapshotConsumer>>();

	private final ArrayList<BatchCommitActor> commitActors = new ArrayList<BatchCommitActor>();

	private final ArrayList<BatchInitActor> initActors = new ArrayList<BatchInitActor>();

	/**
	 * Weight per class, null when there is no formula or it failed to compile; the key stays
	 * either way, so compiling is tried only once.
	 */
	private final HashMap<KPIClassImpl, Formula> weights = new HashMap<KPIClassImpl, Formula>();

	private final HashMap<ContextRelation, ArrayVariableContext> rowContexts = new HashMap<ContextRelation, ArrayVariableContext>();

	private KPIPublisherManager kpiPublisher;

	private DataSource dataSource;

	/**
	 * The batch being processed; null outside process.
	 */
	private BatchQueue.RawDataBatch batch;

	/**
	 * The row being published; RowValue and getResources read it, so publish sets it before either
	 * runs.
	 */
	private Object[] row;

	/**
	 * KPIs made in the current batch; reset at its start and traced at its end.
	 */
	private int published;

	public void init(ProcessController controller, String[] args) throws Exception {
		super.init(controller, args);
		// The settings name comes from the first argument, cells when there is none.
		settings = DataSourceSettings.load(args.length > 0 ? args[0] : "cells");
		// the files the engines keep between runs are named after the application
		if (System.getProperty("application.name") == null) {
			System.setProperty("application.name", settings.getId());
		}
		// Comma-separated context names, each trimmed and keyed in upper case, so cells and CELLS
		// are the same context; the fields and resource settings are read under the name as
		// written.
		String[] contexts = settings.getString("publishers").split(",");
		for (int i = 0; i < contexts.length; i++) {
			String context = contexts[i].trim();
			ContextRelation relation = new ContextRelation(context, settings.getString("publisher." + context + ".fields"));
			relations.put(context.toUpperCase(), relation);
			publishers.put(context.toUpperCase(), new ContextPublisher(this, relation));
			// Resource field names are kept untrimmed; getResources trims them when it looks them
			// up.
			resourceFields.put(context.toUpperCase(), settings.getString("publisher." + context + ".resource").split(","));
		}
	}

	public void start() throws Exception {
		ComponentManager components = ComponentManager.getInstance();
		// Registrations come first, so everything below runs with the framework findable through
		// the component manager.
		components.register(AdapterFramework.class, this);
		components.register(IndicatorClassRegistration.class, this);
		components.register(IndicatorClassLookup.class, this);
		components.register(LookupBroker.class, this);
		components.register(SubscriberRegistration.class, this);
		components.register(BatchCommitRegistration.class, this);
		components.register(BatchInitRegistration.class, this);
		RPKQIPersistenceManager persistence = RPKQIPersistenceManager.getInstance();
		kpiPublisher = new KPIPublisherManager();

		IndicatorModelCreator creator = new IndicatorModelCreator(this);
		// Models load before the data source starts, so no batch runs before its classes exist.
		creator.loadModels(creator);
		creator.processSqlRollupModels(persistence);

		AdapterSnapshotProcessor snapshots = new AdapterSnapshotProcessor(this);
		snapshots.initSlo();
		persistence.setKqiSnapshotProcessor(snapshots);
		RollupEngine.getInstance().init();
		// Both engines get the KPI messages and are commit actors; computation is registered
		// before rollup, so it saves and undoes first.
		kpiPublisher.register(this, ComputationEngine.instance());
		kpiPublisher.register(this, RollupEngine.getInstance());
		registerEssential(ComputationEngine.instance());
		registerEssential(RollupEngine.getInstance());

		// Constructing the queue also makes it BatchQueue.getInstance().
		BatchQueue batches = new BatchQueue(this);
		dataSource = getInstantiationHelper().buildDataSource(new FrameworkComponents(settings, relations));
		// Publishers and listener are set before start, so the first data already finds them.
		dataSource.setPublisherAccess(this);
		dataSource.setListener(batches);
		dataSource.start();
		trace.trace(1, new Object[] { settings.getId(), getName(), Integer.valueOf(classes.size()),
				relations.keySet() });
	}

	public void shutdown() {
		// Null when start did not get as far as building the data source.
		if (dataSource != null) {
			dataSource.stop();
		}
		ResourceManagerFacade.getInstance().storeCacheSizes();
		super.shutdown();
	}

	/**
	 * The builder of the data source of datasource.builder: push (the default), pull or the class
	 * of a data source.
	 */
	private AdapterInstantiationHelper getInstantiationHelper() throws ClassNotFoundException {
		// Any value other than push or pull is taken as a class name; ClassNotFoundException
		// reaches start's caller.
		String builder = settings.getString("datasource.builder", "push");
		if ("push".equals(builder)) {
			PushDataSourceBuilder push = new PushDataSourceBuilder();
			push.setContext(settings.getString("push.context", null));
			push.setDateField(settings.getString("push.datefield", null));
			return new GenericAdapterInstantiationHelper(getName(), push);
		}
		if ("pull".equals(builder)) {
			return new GenericAdapterInstantiationHelper(getName(), new PullDataSourceBuilder(settings.getString(
					"pull.parameter", null)));
		}
		return new GenericAdapterInstantiationHelper(getName(), Class.forName(builder));
	}

	public ConfigurationItem getDataSourceConfig() {
		return settings;
	}

	/**
	 * Runs a batch of the data source; a batch that fails is undone and its raw data left as it is.
	 */
	public void process(BatchQueue.RawDataBatch next) {
		// batch and published are fields because publish, called back during dataSource.process,
		// uses them.
		batch = next;
		published = 0;
		try {
			// Init actors run in registration order, before any KPI message.
			for (int i = 0; i < initActors.size(); i++) {
				initActors.get(i).start(batch);
			}
			KPIMessageProcessor kpis = kpiPublisher.getKPIMessageProcessor(this);
			kpis.process(new KpiMessage(KpiMessage.START, batch, null));
			try {
				// Publishing happens inside this call: the data source writes rows to the context
				// publishers, which call publish.
				dataSource.process(batch);
			} catch (BatchProcessingException e) {
				trace.error(3, new Object[] { batch, e.getMessage() }, e);
				// Readers first finish the snapshots already handed to them, then the commit
				// actors undo the batch.
				waitReaders();
				for (int i = 0; i < commitActors.size(); i++) {
					commitActors.get(i).undoBatch(batch);
				}
				// Returns without an END message and without cleanup, so the raw data stays as it
				// was.
				return;
			}
			kpis.process(new KpiMessage(KpiMessage.END, batch, null));
			// A reader gets the end of the batch only after all its consumers are idle, and once
			// even when it reads several classes.
			for (Iterator<IndicatorReader> i = waitReaders().iterator(); i.hasNext();) {
				i.next().processEndOfBatch(batch);
			}
			for (int i = 0; i < commitActors.size(); i++) {
				commitActors.get(i).saveBatch(batch);
			}
			// The spooler is flushed after every actor has saved; the raw data is cleaned up last,
			// only for a saved batch.
			RPKQIPersistenceManager.getInstance().getSpooler().flush();
			batch.getRawData().cleanup();
			trace.trace(2, new Object[] { batch, Integer.valueOf(published) });
		} catch (BatchException e) {
			trace.error(3, new Object[] { batch, e.getMessage() }, e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the calling thread still sees it.
			Thread.currentThread().interrupt();
		} catch (RuntimeException e) {
			trace.error(3, new Object[] { batch, e.toString() }, e);
			undoCommits();
		} finally {
			// Cleared in every case, so nothing refers to a finished batch.
			batch = null;
		}
	}

	private void undoCommits() {
		// Runs inside process, before batch is cleared; an interrupt while waiting still lets the
		// undo run.
		try {
			waitReaders();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (int i = 0; i < commitActors.size(); i++) {
			// Each actor's undo is tried even when an earlier one fails.
			try {
				commitActors.get(i).undoBatch(batch);
			} catch (Exception e) {
				trace.error(3, new Object[] { batch, e.toString() }, e);
			}
		}
	}

	/**
	 * @return the readers of the snapshots of the batch, once each has taken them all
	 */
	private LinkedHashSet<IndicatorReader> waitReaders() throws InterruptedException {
		// A set, so a reader with consumers for several classes appears once.
		LinkedHashSet<IndicatorReader> ended = new LinkedHashSet<IndicatorReader>();
		for (Iterator<ArrayList<SnapshotConsumer>> i = readers.values().iterator(); i.hasNext();) {
			ArrayList<SnapshotConsumer> consumers = i.next();
			for (int j = 0; j < consumers.size(); j++) {
				// Blocks until this consumer has consumed everything put to it so far.
				consumers.get(j).waitIdle();
				ended.add(consumers.get(j).reader);
			}
		}
		return ended;
	}

	/**
	 * Makes the KPIs of a row of a context: one for each class that reads the context and finds its
	 * resources and a number in its column.
	 */
	void publish(ContextRelation relation, Object[] values) {
		// Upper case, matching the keys of kpiClasses and resourceFields.
		String context = relation.getName().toUpperCase();
		ArrayList<KPIClassImpl> list = kpiClasses.get(context);
		// A context that no class reads produces no KPIs.
		if (list == null) {
			return;
		}
		// Set before getResources and getWeight, which read the row through this field.
		row = values;
		KPIMessageProcessor kpis = kpiPublisher.getKPIMessageProcessor(this);
		for (int i = 0; i < list.size(); i++) {
			KPIClassImpl kpiClass = list.get(i);
			Resource[] resources = getResources(kpiClass, relation, resourceFields.get(context));
			int column = relation.lookupIndex(kpiClass.getContextColumnName());
			// The class is skipped, not failed, when a resource is missing, its column is not in
			// the relation or the value is not a number (null included).
			if (resources == null || column < 0 || !(values[column] instanceof Number)) {
				if (trace.isDebug2On()) {
					trace.debug2("No KPI " + kpiClass.getName() + " in the row of " + context);
				}
				continue;
			}
			KpiSnapshot snapshot = new KpiSnapshot(kpiClass, resources, UidGenerator.getInstance().generateKey(),
					(Number) values[column], getWeight(kpiClass, relation), batch);
			kpis.process(new KpiMessage(KpiMessage.KPI, batch, snapshot));
			// All readers of the class get the same snapshot object.
			ArrayList<SnapshotConsumer> consumers = readers.get(kpiClass);
			for (int j = 0; consumers != null && j < consumers.size(); j++) {
				consumers.get(j).put(snapshot);
			}
			published++;
		}
	}

	private Resource[] getResources(KPIClassImpl kpiClass, ContextRelation relation, String[] fields) {
		// A composite type needs one resource field per base type, matched by position. For
		// example, two base types and the setting cell,service use cell for the first and service
		// for the second; with only one field there is no KPI. Extra fields are ignored.
		ResourceType type = kpiClass.getResourceType();
		ResourceType[] types = type.isCompositeType() ? type.getBaseResourceTypes() : new ResourceType[] { type };
		RollupLevel[] levels = type.isCompositeType() ? kpiClass.getRollupLevel().getBaseLevels()
				: new RollupLevel[] { kpiClass.getRollupLevel() };
		if (fields.length < types.length) {
			return null;
		}
		Resource[] resources = new Resource[types.length];
		for (int i = 0; i < types.length; i++) {
			int field = relation.lookupIndex(fields[i].trim());
			// A field that is missing from the relation or null in the row means no KPI.
			if (field < 0 || row[field] == null) {
				return null;
			}
			// The row value, as text, names the resource.
			resources[i] = ResourceManagerFacade.getInstance().getServiceResource(types[i], levels[i], row[field].toString());
			if (resources[i] == null) {
				return null;
			}
		}
		return resources;
	}

	/**
	 * @return the weight expression of the class over the fields of the row, or null when it has
	 *         none (or it doesn't compile)
	 */
	private Double getWeight(KPIClassImpl kpiClass, ContextRelation relation) {
		// Compiled on the first call for the class, using the relation of that call; later calls
		// reuse the result.
		if (!weights.containsKey(kpiClass)) {
			Formula formula = null;
			String text = kpiClass.getWeightFormula();
			if (text != null && text.length() > 0) {
				ArrayVariableBuilder builder = new ArrayVariableBuilder();
				for (int i = 0; i < relation.size(); i++) {
					// Each field is a variable under its name, read from the row by position.
					builder.addVariable(relation.getFieldName(i), new RowValue(i));
				}
				try {
					formula = builder.compileFormula(text);
				} catch (VisitException e) {
					trace.error(4, new Object[] { kpiClass.getName(), text, builder.getMessage(e) });
				}
				rowContexts.put(relation, builder.getContext());
			}
			weights.put(kpiClass, formula);
		}
		Formula formula = weights.get(kpiClass);
		if (formula == null) {
			return null;
		}
		// A non-numeric field reads as NaN, so the weight can be NaN.
		return Double.valueOf(((Number) formula.calculate(rowContexts.get(relation))).doubleValue());
	}

	// ---- registrations

	public void registerKPIClass(KPIClass kpiClass) throws RegistrationException {
		// Validated before it is listed, so a RegistrationException leaves nothing registered.
		new IndicatorClassValidator().validate(kpiClass);
		// Only a KPIClassImpl is accepted; any other KPIClass fails this cast.
		String context = ((KPIClassImpl) kpiClass).getContextName().toUpperCase();
		ArrayList<KPIClassImpl> list = kpiClasses.get(context);
		if (list == null) {
			list = new ArrayList<KPIClassImpl>();
			kpiClasses.put(context, list);
		}
		list.add((KPIClassImpl) kpiClass);
		classes.add(kpiClass);
	}

	public void registerKQIClass(KQIClass kqiClass) throws RegistrationException {
		new KQIClassValidator().validate(kqiClass);
		classes.add(kqiClass);
	}

	public Set getPromotedClasses() {
		HashSet<IndicatorClass> promoted = new HashSet<IndicatorClass>();
		for (Iterator<IndicatorClass> i = classes.iterator(); i.hasNext();) {
			IndicatorClass c = i.next();
			if (c.isPromoted()) {
				promoted.add(c);
			}
		}
		return promoted;
	}

	/**
	 * Each call adds a consumer, even for a reader already added for the class, which then gets
	 * each snapshot once per call.
	 */
	public PoolableConsumer addReader(IndicatorClass indicatorClass, IndicatorReader reader) {
		ArrayList<SnapshotConsumer> list = readers.get(indicatorClass);
		if (list == null) {
			list = new ArrayList<SnapshotConsumer>();
			readers.put(indicatorClass, list);
		}
		SnapshotConsumer consumer = new SnapshotConsumer(reader);
		list.add(consumer);
		return consumer;
	}

	/**
	 * Commit actors save and undo in registration order.
	 */
	public void registerEssential(BatchCommitActor actor) {
		commitActors.add(actor);
	}

	public void registerInitial(BatchInitActor actor) {
		initActors.add(actor);
	}

	// ---- lookups: the data source type of the data source, its publisher contexts

	public DataSourceTypeLookup getDataSourceTypeLookup() {
		return this;
	}

	public Set<DataSourceType> getDataSourceTypes() {
		return Collections.singleton((DataSourceType) this);
	}

	public String getName() {
		// The data source type name; it also names the instantiation helper.
		return settings.getString("datasource.type");
	}

	public boolean checkContext(String context) {
		// Keys are upper case, so the context must already be in upper case; getPublisher
		// upper-cases its argument itself.
		return publishers.containsKey(context);
	}

	public Publisher getPublisher(String context) {
		return publishers.get(context.toUpperCase());
	}

	public String[] getPublishers() {
		// Upper-case names, in the order of the publishers setting.
		return relations.keySet().toArray(new String[relations.size()]);
	}

	public String toString() {
		return settings.getId();
	}

	public static void main(String[] args) {
		DefaultProcessController.main(new AdapterFramework(), args);
	}

	/**
	 * A field of the row being published, as a variable of a weight expression.
	 */
	private final class RowValue implements DoubleVariableHandle {

		private final int index;

		RowValue(int index) {
			this.index = index;
		}

		public Object getDouble() {
			return Double.valueOf(getDoubleValue());
		}

		public double getDoubleValue() {
			// A null or non-numeric field reads as NaN instead of failing the formula.
			return row[index] instanceof Number ? ((Number) row[index]).doubleValue() : Double.NaN;
		}

		public int getType() {
			return 2;
		}
	}

	/**
	 * Hands the snapshots of a class to a reader, on the threads of the reader's pool.
	 */
	private static final class SnapshotConsumer extends PoolableConsumer {

		private final IndicatorReader reader;

		SnapshotConsumer(IndicatorReader reader) {
			this.reader = reader;
		}

		protected void consume(Object snapshot) {
			// Runs on the threads of the consumer's pool, not on the batch thread.
			reader.processIndicator((IndicatorSnapshot) snapshot);
		}
	}

	/**
	 * The start of a batch, a KPI or the end of a batch, for the KPI subscribers of the data source.
	 */
	private static final class KpiMessage implements Message {

		static final int START = 0;
		static final int KPI = 1;
		static final int END = 2;

		private final int kind;

		private final BatchQueue.RawDataBatch batch;

		private final IndicatorSnapshot snapshot;

		KpiMessage(int kind, BatchQueue.RawDataBatch batch, IndicatorSnapshot snapshot) {
			this.kind = kind;
			this.batch = batch;
			this.snapshot = snapshot;
		}

		public void publish(KPISubscriber subscriber) {
			switch (kind) {
			case START:
				subscriber.processStartOfBatch(batch);
				break;
			case KPI:
				subscriber.processKPI(snapshot);
				break;
			// END and any other kind end the batch.
			default:
				subscriber.processEndOfBatch();
				break;
			}
		}

		public void postPublish() {
		}
	}
}
