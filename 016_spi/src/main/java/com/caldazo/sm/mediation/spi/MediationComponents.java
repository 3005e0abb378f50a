/*
 * Service registry handed to mediation parts. It gives access to the component factory groups
 * (collectors, detectors, parsers, transformers, pipes and others), the configuration, the time
 * converter, loggers and the audit utility. The batch processors here take everything they need
 * from it in their constructors. GenericBatchProcessor gets its logger, filter and time converter,
 * and SQLBatchProcessor gets its SQL collector and collector configuration.
 */
package com.caldazo.sm.mediation.spi;

import com.caldazo.sm.mediation.spi.batch.BatchProcessors;
import com.caldazo.sm.mediation.spi.bootstrap.DataSources;
import com.caldazo.sm.mediation.spi.collector.Collectors;
import com.caldazo.sm.mediation.spi.detector.Detectors;
import com.caldazo.sm.mediation.spi.parser.Parsers;
import com.caldazo.sm.mediation.spi.pipe.Pipes;
import com.caldazo.sm.mediation.spi.raw.RawDataGenerators;
import com.caldazo.sm.mediation.spi.raw.RawDataPreprocessors;
import com.caldazo.sm.mediation.spi.relation.Relations;
import com.caldazo.sm.mediation.spi.transformer.Transformers;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerators;

import org.apache.log4j.Logger;

public interface MediationComponents {
    Collectors getCollectors();
    Detectors getDetectors();
    RawDataGenerators getRawDataGenerators();
    RawDataPreprocessors getRawDataPreprocessors();
    TriggerGenerators getTriggerGenerators();
    ConfigurationItems getConfigurationItems();
    Relations getRelations();
    Parsers getParsers();
    DataSources getDataSources();
    BatchProcessors getBatchProcessors();
    Transformers getTransformers();
    Pipes getPipes();
    TimeConverter getTimeConverter();
    Logger getTraceAccess();
    /**
     * Returns a logger for a named context; GenericBatchProcessor passes its context name followed
     * by "_Processor".
     */
    Logger getLogger(String context);
    AuditUtility getAuditUtility();
}
