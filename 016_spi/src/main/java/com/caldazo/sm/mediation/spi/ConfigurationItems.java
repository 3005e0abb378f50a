/*
 * Gathers the configuration for one data source: its type configuration, its own
 * ConfigurationItem, and a typed configuration group for each kind of component (trigger,
 * detector, collector, preprocessor, agent, transformer). The batch processors here take their own
 * id from the data source item. SQLBatchProcessor also takes its generic collector settings from
 * the collector group.
 */
package com.caldazo.sm.mediation.spi;

import com.caldazo.sm.mediation.spi.bootstrap.DataSourceTypeConfiguration;
import com.caldazo.sm.mediation.spi.collector.CollectorConfigurationItems;
import com.caldazo.sm.mediation.spi.collector.agent.AgentConfigurationItems;
import com.caldazo.sm.mediation.spi.detector.DetectorConfigurationItems;
import com.caldazo.sm.mediation.spi.raw.PreprocessorConfigurationItems;
import com.caldazo.sm.mediation.spi.transformer.TransformerConfigurationItems;
import com.caldazo.sm.mediation.spi.trigger.TriggerConfigurationItems;

public interface ConfigurationItems {
    DataSourceTypeConfiguration getDataSourceTypeConfiguration();
    ConfigurationItem getDataSourceConfiguration();
    TriggerConfigurationItems getTriggerConfigurationItems();
    DetectorConfigurationItems getDetectorConfigurationItems();
    CollectorConfigurationItems getCollectorConfigurationItems();
	PreprocessorConfigurationItems getPreprocessorConfigurationItems();
	AgentConfigurationItems getAgentConfigurationItems();
	TransformerConfigurationItems getTransformerConfigurationItems();
}
