package com.caldazo.sm.mediation.spi.raw;

import com.caldazo.sm.mediation.spi.ConfigurationItem;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This interface defines the generic configuration methods for all preprocessors.</dd>
 * <dt><b>Description</b></dt>
 * <dd>This object returns all all configuration aspects that are specific for
 * the type of preprocessor given by the specific implementation of this interface.
 * </dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Providing the configuration for all types of preprocessors.
 * </ol>
 * </dd>
 * </dl>
 * 
 */
public interface PreprocessorConfigurationItems {

    /**
     * Return the ConfigurationItem for this preprocessor.
     * @return the ConfigurationItem for this preprocessor.
     */
    ConfigurationItem getGenericPreprocessorConfig();

}
