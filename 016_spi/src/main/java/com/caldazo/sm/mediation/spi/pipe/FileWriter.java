package com.caldazo.sm.mediation.spi.pipe;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

import java.io.File;

/**
 * Objects implementing this interface are writers that write to files
 */
public interface FileWriter extends Pipe {

    /**
     * Opens this writer.
     */
    void open();

    /**
     * Set relation definition.
     * @param def Relation definition for the files to be written.
     */
    void setRelation(RelationDefinition def);

    /**
     * Set a header associated with the files to be written.  If set to true, the relation identifier and headers are written
     * as the first line of the file.
     * @param header whether to set a header for this pipe
     */
    void setHeader(boolean header);


    /**
     * Set the filename of the file to bew written.
     * @param filename The name (without path) of the file.
     */

    void setFilename(String filename);

    /**
     * Set the filename of the file to bew written.
     * @param filename The name (without path) of the file.
     * @param timeInterval The time interval associated with this file.
     */
    void setFilename(String filename, TimeInterval timeInterval);

    /**
     * Get the file that is being written.
     * @return the file
     */

    File getFile();

    /**
     * Close the file.
     */
    void closeFile();

    /**
     * Is the file closed?
     * @return true if closed
     */
    boolean isFileClosed();

    /**
     * ReOpen the file.
     */
    void reOpenFile();
}
