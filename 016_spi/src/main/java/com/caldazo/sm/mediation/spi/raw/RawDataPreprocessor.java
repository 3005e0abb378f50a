package com.caldazo.sm.mediation.spi.raw;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This object indicates that a <code>Generator</code> object
 * may process the RawData provided by other <code>RawDataGenerator</code> objects.
 * This allows realising of filters, which procedure data before it is provided to
 * <code>RawDataConsumer</code> objects.</dd>
 * <dt><b>Description</b></dt>
 * <dd>This object realises the filter pattern for <code>RawDataGenerators</code>. The <code>RawDataPreprocessor</code> 
 * interface extends more than one interface.
 * The inherited interfaces serve to process the data before is passed on, and provide a means 
 * of specifying an event target for modified the data.</dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>See inherited interfaces.
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawData, which this interface processes.
 * <li>RawDataGenerator, which provides data to this interface.
 * <li>RawDataListener, which receives data from this interface.
 * </ol>
 *  </dd>
 * </dl>
 */
public interface RawDataPreprocessor extends RawDataGenerator,
        RawDataListener {

    /**
     * Sets the RawDataGenerator to listen to.
     * @param rawDataGenerator the RawDataGenerator that provides data to this preprocessor.
     */
    void setInputRawDataGenerator(RawDataGenerator rawDataGenerator);
}
