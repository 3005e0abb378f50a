package com.caldazo.sm.combiner.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.jms.JmsSupport;
import com.caldazo.om.server.GenericOMServer;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerParams;
import com.caldazo.sm.combiner.computation.ComputationEngine;
import com.caldazo.sm.combiner.computation.InstantComputationRegistrar;
import com.caldazo.sm.combiner.computation.InstantResourceComputation;
import com.caldazo.sm.combiner.computation.KQIComputation;
import com.caldazo.sm.combiner.persistence.CombinerPersistence;
import com.caldazo.sm.combiner.shared.exceptions.CombinerException;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.kqims.om.kqi.events.KQIEventManagerFactoryImpl;
import com.caldazo.sm.kqims.om.kqi.events.KQIEventManagerImpl;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;

/**
 * The combiner process: computes the combined KQI models of the KQI model server (read at start)
 * from the KQI values of their constituent models, received as Update events of the KQI channel
 * (JMS topic om.event.KQI). Each result is stored (config/db/combiner.sql) and published on the
 * same channel. Settings: service/dom/combiner.
 */
public final class CombinerServer extends GenericOMServer implements MessageListener {

	/**
	 * These are static so computations reach them through the static getters; init and start set
	 * them.
	 */
	private static boolean supportGhostKqis;

	private static int accuracyDecimals = 2;

	private static ComputationEngine computationEngine;

	private static CombinerPersistence persistence;

	private static KQIEventManagerImpl publisher;

	private boolean drillDown;

	private long flushSleep;

	private Spooler spooler;

	private Connection connection;

	public void init(ProcessController controller, String[] args) throws Exception {
		super.init(controller, args);
		URLPropertiesConfiguration conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
				.lookup("service/dom", "combiner");
		// Parsed as an integer, so a non-numeric setting fails init.
		KQIComputation.accuracyAlgorithm = Integer.parseInt(conf.getProperty("combiner.accuracy.algorithm", "2"));
		accuracyDecimals = Integer.parseInt(conf.getProperty("combiner.accuracy.decimals", "2"));
		supportGhostKqis = Boolean.valueOf(conf.getProperty("combiner.ghost.kqis", "false")).booleanValue();
		drillDown = Boolean.valueOf(conf.getProperty("combiner.drilldown", "true")).booleanValue();
		// The wait in milliseconds between spooler flushes; 1000 gives one second.
		flushSleep = Long.parseLong(conf.getProperty("combiner.persist.flush", "1000"));
	}

	/**
	 * Loads the resource types and the combined models, then listens to the KQI values.
	 */
	public void start() throws Exception {
		super.start();
		RTCache.init();
		// The engine, persistence and publisher are all set before any computation is built.
		// KQIComputation reads the engine in its constructor, and results use the other two.
		computationEngine = new ComputationEngine();
		computationEngine.start();
		spooler = new Spooler("combiner", new SpoolerConfig(flushSleep));
		spooler.start();
		persistence = new CombinerPersistence(spooler);
		publisher = (KQIEventManagerImpl) new KQIEventManagerFactoryImpl().getEventManager("KQI", true, false);

		KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession(KqiModelManagementSession.ENTITY_TYPE, "Management", "DEFAULT");
		KqiModelValue[] models = session.getKqiModels();
		// Every model, simple or combined, goes in this index, so addCollectors can resolve
		// constituents of either kind.
		HashMap<String, KqiModelValue> byName = new HashMap<String, KqiModelValue>();
		for (int i = 0; i < models.length; i++) {
			byName.put(models[i].getModelName(), models[i]);
		}
		int count = 0;
		for (int i = 0; i < models.length; i++) {
			if (models[i] instanceof CombinedKqiModelValue) {
				// A model that fails is logged and skipped, and the other models still start.
				try {
					WrapperCombinedKqiModel model = new WrapperCombinedKqiModel((CombinedKqiModelValue) models[i]);
					// Collectors come first, because KQIComputation fails for any constituent that
					// has no collector.
					addCollectors(model, byName);
					new InstantResourceComputation(model, drillDown);
					count++;
				} catch (CombinerException e) {
					logger.warn(2, new Object[] { models[i].getModelName(), e.getMessage() });
				}
			}
		}

		// Listening starts only after every computation is built, so no value arrives for a model
		// still being set up.
		connection = JmsSupport.createConnection();
		Session jms = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		jms.createConsumer(jms.createTopic("om.event.KQI")).setMessageListener(this);
		connection.start();
		logger.trace(1, Integer.valueOf(count));
		System.err.println("Combiner started: " + count + " combined KQI models");
	}

	/**
	 * Makes the collectors of the constituent models of the model.
	 *
	 * @throws CombinerException if a constituent model is unknown
	 */
	private static void addCollectors(WrapperCombinedKqiModel model, HashMap<String, KqiModelValue> models)
			throws CombinerException {
		ComputationParameter[] parameters = model.getComputation().getParameters();
		for (int i = 0; i < parameters.length; i++) {
			KqiModelValue constituent = models.get(parameters[i].getModelName());
			if (constituent instanceof SimpleKqiModelValue) {
				CollectorManager.getInstance().addCollector(new PartialIndicatorClass((SimpleKqiModelValue) constituent, 0));
			} else if (constituent instanceof CombinedKqiModelValue) {
				// A combined constituent is collected under its own wrapper.
				CollectorManager.getInstance().addCollector(new WrapperCombinedKqiModel((CombinedKqiModelValue) constituent));
			} else {
				throw new CombinerException("The constituent model " + parameters[i].getModelName() + " of "
						+ model.getModelName() + " is unknown");
			}
		}
	}

	/**
	 * A KQI value of a constituent model, at the model's rollup level, goes to its collector; the
	 * values of the models computed here are handed on when they are computed.
	 */
	public void onMessage(Message message) {
		try {
			KQIValue kqi = (KQIValue) ((EventImpl) ((ObjectMessage) message).getObject()).getEntityValue();
			SnapshotCollector collector = CollectorManager.getInstance().getCollector(kqi.getModelName());
			// Models computed in this process are skipped here; their values reach the collector
			// when they are computed, not again from the topic.
			if (collector == null || InstantComputationRegistrar.getInstance().isRegistered(kqi.getModelName())) {
				return;
			}
			IndicatorClass ic = collector.getIndicatorClass();
			// Only values at the collector's rollup level are taken; a null rollup id is dropped.
			if (kqi.getRollupId() == null || kqi.getRollupId().intValue() != ic.getRollupLevel().getId()) {
				return;
			}
			Resource[] resources = getResources(ic, kqi.getResourceId());
			if (resources == null) {
				logger.warn(3, new Object[] { kqi.getModelName(), kqi.getSnapshotKey() });
				return;
			}
			// A value with no accuracy counts as 100, used for both the value and the aged
			// accuracy.
			Float accuracy = kqi.getAccuracy() == null ? Float.valueOf(100) : kqi.getAccuracy();
			CollectorManager.getInstance().addSnapshot(new CombinerSnapshot(ic, new ResourceIdentifier(resources),
					kqi.getSnapshotKey(), kqi.getValue(), new TimeIntervalDetails(kqi.getStartTime(), kqi.getEndTime()),
					accuracy, accuracy, kqi.getWeight()));
		} catch (JMSException e) {
			logger.error("A KQI event can't be read", e);
		} catch (RuntimeException e) {
			logger.error("A KQI event can't be handled", e);
		}
	}

	/**
	 * @return the resources of the ids, one a dimension of the class's resource type, at its level;
	 *         null if one is unknown
	 */
	private static Resource[] getResources(IndicatorClass ic, Integer[] ids) {
		ResourceType[] types = ic.getResourceType().getBaseResourceTypes();
		RollupLevel level = ic.getRollupLevel();
		// There must be exactly one id for each base type; missing ids or a different count drops
		// the value.
		if (ids == null || ids.length != types.length) {
			return null;
		}
		Resource[] resources = new Resource[ids.length];
		for (int i = 0; i < ids.length; i++) {
			resources[i] = ResourceManagerFacade.getInstance().getResource(types[i],
					level.getBaseLevels() == null ? level : level.getBaseLevels()[i], ids[i]);
			if (resources[i] == null) {
				return null;
			}
		}
		return resources;
	}

	/**
	 * Stops listening, lets the queued computations finish and writes their rows.
	 */
	public void shutdown() {
		// The order matters: new values stop first, then the computations and the engine, and the
		// spooler closes last so queued rows are written.
		JmsSupport.close(connection);
		connection = null;
		InstantComputationRegistrar.getInstance().deactivateAll();
		CollectorManager.getInstance().clear();
		if (computationEngine != null) {
			computationEngine.stop();
		}
		if (spooler != null) {
			spooler.close();
		}
		super.shutdown();
	}

	/** Whether a parameter of weight 0 (a ghost constituent) disables its combined model. */
	public static boolean isSupportGhostKqis() {
		return supportGhostKqis;
	}

	/**
	 * @return the accuracy rounded half up to the decimals of the setting combiner.accuracy.decimals
	 */
	public static float roundAccuracy(float accuracy) {
		// new BigDecimal(float) takes the float's exact binary value. With 2 decimals, 99.125f is
		// exact and rounds to 99.13.
		return new BigDecimal(accuracy).setScale(accuracyDecimals, RoundingMode.HALF_UP).floatValue();
	}

	public static ComputationEngine getComputationEngine() {
		return computationEngine;
	}

	public static CombinerPersistence getPersistence() {
		return persistence;
	}

	public static KQIEventManagerImpl getPublisher() {
		return publisher;
	}

	/**
	 * The spooler of the results: the database of the session file (db/default), commits a second
	 * apart or as set.
	 */
	private static class SpoolerConfig extends SpoolerParams {

		SpoolerConfig(long flushSleep) {
			sessionFile = "resources/session/snapshot/session.xml";
			this.flushSleep = flushSleep;
		}
	}

	public static void main(String[] args) {
		DefaultProcessController.main(new CombinerServer(), args);
	}
}
