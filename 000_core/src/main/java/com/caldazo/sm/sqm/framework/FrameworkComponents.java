/*
 * Serves every component lookup of the mediation from a single object. Each group getter returns
 * this object, so all calls come back to the methods below, and every configuration getter returns
 * the one DataSourceSettings. The constructor fixes the time converter and the logger once, from
 * datasource.timezone and the data source id. The SQL collector is created lazily and then shared,
 * while collectors, detectors, triggers, parsers and filters are new on each call. Audit entries
 * build up in insertion order until flush logs them and empties the map.
 */
package com.caldazo.sm.sqm.framework;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.caldazo.sm.mediation.spi.AuditUtility;
import com.caldazo.sm.mediation.spi.ConfigurationItem;
import com.caldazo.sm.mediation.spi.ConfigurationItems;
import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.TimeConverter;
import com.caldazo.sm.mediation.spi.batch.BatchProcessor;
import com.caldazo.sm.mediation.spi.batch.BatchProcessors;
import com.caldazo.sm.mediation.spi.batch.GenericBatchProcessor;
import com.caldazo.sm.mediation.spi.bootstrap.DataSourceTypeConfiguration;
import com.caldazo.sm.mediation.spi.bootstrap.DataSources;
import com.caldazo.sm.mediation.spi.collector.AutonomousCollector;
import com.caldazo.sm.mediation.spi.collector.CollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.CollectorConfigurationItems;
import com.caldazo.sm.mediation.spi.collector.CollectorUtility;
import com.caldazo.sm.mediation.spi.collector.Collectors;
import com.caldazo.sm.mediation.spi.collector.GenericAutonomousCollector;
import com.caldazo.sm.mediation.spi.collector.QueryCollector;
import com.caldazo.sm.mediation.spi.collector.QueryConfiguration;
import com.caldazo.sm.mediation.spi.collector.SynchronousCollector;
import com.caldazo.sm.mediation.spi.collector.agent.AgentConfigurationItems;
import com.caldazo.sm.mediation.spi.collector.cmdline.CmdLineCollector;
import com.caldazo.sm.mediation.spi.collector.cmdline.CmdLineCollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.ftp.FTPCollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.ftp.FTPMultiCollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.sql.SQLCollector;
import com.caldazo.sm.mediation.spi.collector.sql.SQLCollectorConfiguration;
import com.caldazo.sm.mediation.spi.detector.Detector;
import com.caldazo.sm.mediation.spi.detector.DetectorConfigurationItems;
import com.caldazo.sm.mediation.spi.detector.Detectors;
import com.caldazo.sm.mediation.spi.parser.Parser;
import com.caldazo.sm.mediation.spi.parser.Parsers;
import com.caldazo.sm.mediation.spi.pipe.FileWriter;
import com.caldazo.sm.mediation.spi.pipe.Pipes;
import com.caldazo.sm.mediation.spi.raw.PreprocessorConfigurationItems;
import com.caldazo.sm.mediation.spi.raw.RawDataGenerator;
import com.caldazo.sm.mediation.spi.raw.RawDataGenerators;
import com.caldazo.sm.mediation.spi.raw.RawDataPreprocessor;
import com.caldazo.sm.mediation.spi.raw.RawDataPreprocessors;
import com.caldazo.sm.mediation.spi.raw.RawDataTimeSlicer;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;
import com.caldazo.sm.mediation.spi.relation.Relations;
import com.caldazo.sm.mediation.spi.transformer.CountRecorder;
import com.caldazo.sm.mediation.spi.transformer.RelationTransformer;
import com.caldazo.sm.mediation.spi.transformer.RelationTransformerConfiguration;
import com.caldazo.sm.mediation.spi.transformer.SimpleFilter;
import com.caldazo.sm.mediation.spi.transformer.Splitter;
import com.caldazo.sm.mediation.spi.transformer.StatefullFilter;
import com.caldazo.sm.mediation.spi.transformer.TimeIntervalRecorder;
import com.caldazo.sm.mediation.spi.transformer.Transformers;
import com.caldazo.sm.mediation.spi.transformer.TransformerConfigurationItems;
import com.caldazo.sm.mediation.spi.transformer.Transposer;
import com.caldazo.sm.mediation.spi.trigger.TimerTriggerConfiguration;
import com.caldazo.sm.mediation.spi.trigger.TriggerConfigurationItems;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerator;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerators;

/**
 * The mediation components of a data source of the engines server, built on its settings: the
 * directory (FTP-diff) collector with the 3GPP id preprocessor, the SQL queries with the query
 * detector and query collector, the command line collector, timer triggers (fixed rate: collectors
 * and detectors), the CSV parser, the simple filter, the data source time converter and the
 * relations of its publisher contexts. Every configuration item is the data source's settings. The
 * components this engines server has no use for (JMS, CORBA and FTP detectors, FTP and agent
 * collectors, the command line proxy, time slicers, transformers other than the filter, CSV writer)
 * are null.
 */
public class FrameworkComponents implements MediationComponents, ConfigurationItems, CollectorConfigurationItems,
		TriggerConfigurationItems, DetectorConfigurationItems, PreprocessorConfigurationItems, Collectors, Detectors,
		RawDataGenerators, RawDataPreprocessors, TriggerGenerators, Relations, Parsers, DataSources, BatchProcessors,
		Transformers, Pipes, AuditUtility {

	private final DataSourceSettings settings;

	/**
	 * Looked up by getRelation with the name in upper case, so the keys must already be in upper
	 * case for a match.
	 */
	private final Map<String, ContextRelation> relations;

	/**
	 * One converter for the whole data source, shared with the 3GPP preprocessor.
	 */
	private final TimeConverter timeConverter;

	private final Logger logger;

	/**
	 * Keeps insertion order for the log. A repeated id replaces the earlier value but keeps its
	 * first position.
	 */
	private final LinkedHashMap<Object, Object> audit = new LinkedHashMap<Object, Object>();

	/**
	 * Created on first use by getSQLCollector and then handed to both the SQL collector and the
	 * SQL utility.
	 */
	private SqlQueries queries;

	/**
	 * @param relations the relations of the publisher contexts, by name in upper case
	 */
	public FrameworkComponents(DataSourceSettings settings, Map<String, ContextRelation> relations) {
		this.settings = settings;
		this.relations = relations;
		String zone = settings.getString("datasource.timezone", null);
		// With datasource.timezone unset or blank, this machine's zone is used, so no conversion
		// takes place. TimeZone.getTimeZone gives GMT for an id it doesn't know.
		this.timeConverter = new DataSourceTimeConverter(zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone));
		// For id "src" the logger is com.caldazo.sm.mediation.src; getLogger(context) gives
		// loggers below it, which inherit its log4j settings.
		this.logger = Logger.getLogger("com.caldazo.sm.mediation." + settings.getId());
	}

	/**
	 * Every group getter returns this object; the interface methods of that group are implemented
	 * further down.
	 */
	public Collectors getCollectors() {
		return this;
	}

	public Detectors getDetectors() {
		return this;
	}

	public RawDataGenerators getRawDataGenerators() {
		return this;
	}

	public RawDataPreprocessors getRawDataPreprocessors() {
		return this;
	}

	public TriggerGenerators getTriggerGenerators() {
		return this;
	}

	public ConfigurationItems getConfigurationItems() {
		return this;
	}

	public Relations getRelations() {
		return this;
	}

	public Parsers getParsers() {
		return this;
	}

	public DataSources getDataSources() {
		return this;
	}

	public BatchProcessors getBatchProcessors() {
		return this;
	}

	public Transformers getTransformers() {
		return this;
	}

	public Pipes getPipes() {
		return this;
	}

	public TimeConverter getTimeConverter() {
		return timeConverter;
	}

	/**
	 * The same logger that is used for the audit and that is given to parsers, the SQL queries and
	 * the command line collector.
	 */
	public Logger getTraceAccess() {
		return logger;
	}

	public Logger getLogger(String context) {
		return Logger.getLogger("com.caldazo.sm.mediation." + settings.getId() + "." + context);
	}

	public AuditUtility getAuditUtility() {
		return this;
	}

	// ---- audit: what is added during a batch is logged at its end

	public synchronized void add(Object id, Object data) {
		// Synchronized together with flush, so an add made during a flush waits until the map has
		// been cleared.
		audit.put(id, data);
	}

	public synchronized void flush() {
		// The map is cleared whether or not debug is on, so the entries of one batch never carry
		// over into the next.
		if (logger.isDebugEnabled()) {
			logger.debug("Audit " + audit);
		}
		audit.clear();
	}

	// ---- configuration items

	public DataSourceTypeConfiguration getDataSourceTypeConfiguration() {
		return settings;
	}

	public ConfigurationItem getDataSourceConfiguration() {
		return settings;
	}

	public TriggerConfigurationItems getTriggerConfigurationItems() {
		return this;
	}

	public DetectorConfigurationItems getDetectorConfigurationItems() {
		return this;
	}

	public CollectorConfigurationItems getCollectorConfigurationItems() {
		return this;
	}

	public PreprocessorConfigurationItems getPreprocessorConfigurationItems() {
		return this;
	}

	/**
	 * Callers of these two getters receive null, not an empty item.
	 */
	public AgentConfigurationItems getAgentConfigurationItems() {
		return null;
	}

	public TransformerConfigurationItems getTransformerConfigurationItems() {
		return null;
	}

	public TimerTriggerConfiguration getTimerTriggerConfig() {
		return settings;
	}

	public ConfigurationItem getGenericDetectorParameters() {
		return settings;
	}

	public ConfigurationItem getGenericPreprocessorConfig() {
		return settings;
	}

	public ConfigurationItem getGenericCollectorConfig() {
		return settings;
	}

	public CollectorConfiguration getCollectorConfig() {
		return settings;
	}

	public FTPCollectorConfiguration getFTPCollectorConfig() {
		return settings;
	}

	/**
	 * No multi-collector configuration is provided.
	 */
	public FTPMultiCollectorConfiguration getFTPMultiCollectorConfig() {
		return null;
	}

	public QueryConfiguration getQueryConfig() {
		return settings;
	}

	public SQLCollectorConfiguration getSQLCollectorConfig() {
		return settings;
	}

	public CmdLineCollectorConfiguration getCmdLineCollectorConfig() {
		return settings;
	}

	// ---- collectors, detectors, preprocessors, triggers

	public SynchronousCollector getFtpCollector() {
		return null;
	}

	public AutonomousCollector getFtpDiffCollector() {
		// A new collector is made on each call, with its own trigger generator and an empty map of
		// seen files, so a second instance hands on every file present again.
		return new DirectoryCollector(settings.getId(), settings, getFixedRateTimerTriggerGenerator());
	}

	public synchronized SQLCollector getSQLCollector() {
		// Synchronized, so two threads can't each create their own SqlQueries.
		if (queries == null) {
			queries = new SqlQueries(settings, logger);
		}
		return queries;
	}

	public CollectorUtility getSQLUtility() {
		// The shared SqlQueries is cast; if it isn't a CollectorUtility, this throws a
		// ClassCastException.
		return (CollectorUtility) getSQLCollector();
	}

	public AutonomousCollector getSQLQueryCollector() {
		// The query collector works from this components object and the shared SQL utility; a new
		// query detector, running on its own fixed-rate triggers, decides when it collects.
		QueryCollector collector = new QueryCollector(this);
		collector.setCollectorUtility(getSQLUtility());
		return new GenericAutonomousCollector(getQueryDetector(), collector);
	}

	public CmdLineCollector getCmdLineCollector() {
		// A new collector is made on each call, sharing the settings and the logger.
		return new CommandLineCollector(settings, logger);
	}

	public CmdLineCollector getCmdLineCollectorProxy() {
		return null;
	}

	public Detector getJMSDetector() {
		return null;
	}

	public Detector getCORBADetector() {
		return null;
	}

	public Detector getQueryDetector() {
		// The detector gets the data source id, the window size (900000 ms by default) and a new
		// fixed-rate trigger generator.
		return new QueryDetector(settings.getId(), settings.getWindowSize(), getFixedRateTimerTriggerGenerator());
	}

	public Detector getFtpDetector() {
		return null;
	}

	public RawDataGenerator getFTPRawDataGenerator() {
		return null;
	}

	public RawDataPreprocessor getIdPreprocessor() {
		return null;
	}

	public RawDataPreprocessor get3GPPIdPreprocessor() {
		// Uses the shared converter, so the times in file names are read in the data source zone.
		return new FileNamePreprocessor(timeConverter);
	}

	public RawDataPreprocessor getStartTimeIdPreprocessor() {
		return null;
	}

	public RawDataTimeSlicer getRawDataTimeSlicer() {
		return null;
	}

	public RawDataTimeSlicer getRawDataTimeSlicer(Parser parser) {
		return null;
	}

	public RawDataPreprocessor getDiffPreprocessor() {
		return null;
	}

	public TriggerGenerator getFixedRateTimerTriggerGenerator() {
		// The second argument is true in the fixed-rate methods and false in the fixed-delay ones;
		// both variants without an argument use the settings.
		return getFixedRateTimerTriggerGenerator(settings);
	}

	public TriggerGenerator getFixedRateTimerTriggerGenerator(TimerTriggerConfiguration config) {
		return new TimerTriggerGenerator(config, true);
	}

	public TriggerGenerator getFixedDelayTimerTriggerGenerator() {
		return getFixedDelayTimerTriggerGenerator(settings);
	}

	public TriggerGenerator getFixedDelayTimerTriggerGenerator(TimerTriggerConfiguration config) {
		return new TimerTriggerGenerator(config, false);
	}

	// ---- relations, parsers, batch processors, transformers, pipes

	public RelationDefinition getRelation(String name) {
		// Matching ignores case, for example "cells" finds "CELLS". An unknown name gives null,
		// and a null name throws a NullPointerException.
		return relations.get(name.toUpperCase());
	}

	public Parser getCSVParser() {
		// With no relation there is no header line, and rows are passed on as texts; with a
		// relation, the first line must name the columns.
		return new CsvParser(logger, null);
	}

	public Parser getCSVParser(RelationDefinition relation) {
		return new CsvParser(logger, relation);
	}

	public BatchProcessor getCSVBatchProcessor() {
		// The batch processor is built on this object, so it reaches the same components.
		return new GenericBatchProcessor(this);
	}

	public RelationTransformer getRelationTransformer() {
		return null;
	}

	public RelationTransformer getRelationTransformer(RelationTransformerConfiguration configuration) {
		return null;
	}

	public RelationTransformer getRelationTransformer(ConfigurationItem configuration) {
		return null;
	}

	public SimpleFilter getSimpleFilter() {
		// A new filter is made on each call.
		return new RowFilter();
	}

	public Splitter getSplitter() {
		return null;
	}

	public StatefullFilter getUniqueFieldFilter(boolean resetOnCommit) {
		return null;
	}

	public CountRecorder getCountRecorder() {
		return null;
	}

	public TimeIntervalRecorder getTimeIntervalRecorder() {
		return null;
	}

	public Transposer getTransposer() {
		return null;
	}

	public FileWriter getCSVWriter() {
		return null;
	}
}
