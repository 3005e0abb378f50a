package com.caldazo.sm.mediation.spi.raw;

import com.caldazo.sm.mediation.spi.parser.Parser;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This class provides access to all plugins of type <code>RawDataPreprocessor</code>
 * by the methods of its interface.</dd>
 * <dt><b>Description</b></dt>
 * <dd>This class defines the methods available to retrieve 
 * known RawDataPreprocessor objects.</dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>returning the named RawDataPreprocessor objects.
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawDataPreprocessor, which this interface defines access methods for.
 * </ol>
 *  </dd>
 * </dl>
 */
public interface RawDataPreprocessors {

    /**
     * Retrieve the <code>RawDataPreprocessor</code> that changes
     * the format of the Id of a <code>RawData</code> instance,
     * or handles validation of the id, as necessary.
     * @return the <code>RawDataPreprocessor</code> that changes
     * the format of the Id of a <code>RawData</code> instance.
     */
    RawDataPreprocessor getIdPreprocessor();

    /**
     * Retrieve the preprocessor that handles 3GPP style ids.
     * @return the <code>RawDataPreprocessor</code> for 3GPP ids.
     */
    RawDataPreprocessor get3GPPIdPreprocessor();

    /**
     * Retrieve the preprocessor that handles start time based ids.
     * @return the <code>RawDataPreprocessor</code> for start time based ids.
     */
    RawDataPreprocessor getStartTimeIdPreprocessor();

    /**
     * Retrieve the preprocessor that converts flat files spanning for more than one aggregation time interval between a start
     * and an end date to flat files that represent single time intervals between a start date.
     * @return the <code>RawDataTimeSlicer</code> that converts flat files spanning for more than one aggregation time interval between a start
     * and an end date to flat files that represent single time intervals between a start date.
     */
    RawDataTimeSlicer getRawDataTimeSlicer();

    /**
     * Retrieve the preprocessor that converts flat files spanning for more than one aggregation time interval between a start
     * and an end date to flat files that represent single time intervals between a start date.
     * The RawDataTimeSlicer instance will use the specified parser.
     * @param parser the parser to use for parsing.
     * @return the <code>RawDataTimeSlicer</code> that converts flat files spanning for more than one aggregation time interval between a start
     * and an end date to flat files that represent single time intervals between a start date.
     */
    RawDataTimeSlicer getRawDataTimeSlicer(Parser parser);

    /**
     * Retrieve the <code>RawDataPreprocessor</code> that checks
     * for availability of a <code>RawData</code> item
     * and changes the collection expiry, as necessary.
     * @return the <code>RawDataPreprocessor</code> that checks
     * for availability of a <code>RawData</code> item.
     */
    RawDataPreprocessor getDiffPreprocessor();
}
