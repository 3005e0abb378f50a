package com.caldazo.sm.mediation.spi.raw;

import com.caldazo.sm.mediation.spi.parser.Parser;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

import java.util.Date;

/**
 * <dl>
 * <dt><b>Purpose</b></dt>
 * <dd>This object is capable to "slice" RawData objects spanning for
 * more than one time interval into smaller interval objects.</dd>
 * <dt><b>Description</b></dt>
 * <dd>This object will split data that spans for more than one
 * time interval into smaller (split) ranges. This provides a means
 * of ensuring proper processing of non-optimal data.</dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Inserting any producable RawData objects into the processing chain.
 * </ol>
 *  </dd>
 * <dt><b>Collaborators</b></dt>
 * <dd>
 * <ol type="1">
 * <li>RawData, which this interface stores.
 * <li>RawDataPreprocessor, which is the base interface of this interface.
 * <li>RawDataPreprocessors, which (typically) realises this interface.
 * <li>Parser, to support data parsing and timekey extraction.
 * </ol>
 *  </dd>
 * </dl>
 */
public interface RawDataTimeSlicer extends RawDataPreprocessor {

    /**
     * 
     * Sets the relation definition.
     * @param def relation definition.
     */
    void setRelation(RelationDefinition def);

    /**
     * Sets the parser to use.
     * @param parser the parser to use.
     */
    void setParser(Parser parser);

    /**
     * Sets the <code>DateConstructor</code> to use.
     * @param constructor the DateConstructor to use.
     */
    void setDateConstructor(RawDataTimeSlicer.DateConstructor constructor);

    /**
     * This interface defines an object that provides an instance of Date
     * reffering to the time parsed in the <code>Object[]</code> parsed from some machine
     * event such as a CDR.
     */
    interface DateConstructor {

        /**
         * Returns a Date instance corresponding to the parsed
         * time entity.
         * @param row the data row for which a date is to be calculated.
         * @return the Date instance representing a raw data object
         */
        Date getDate(Object[] row);
    }
}
