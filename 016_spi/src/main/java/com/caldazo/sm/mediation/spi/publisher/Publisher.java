package com.caldazo.sm.mediation.spi.publisher;

import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

/**
 * <dl>
 * <dt><b>Responsibilities</b></dt>
 * <dd>
 * <ol type="1">
 * <li>Indicates that it is a pipe capable of writing out data to a specific
 * <code>Interface</code>
 * <li>Serves as a factory for <code>PublisherData<code/>objects.
 * </ol>
 * </p>
 * </dd>
 * <dt><b>Collaborators </b></dt>
 * <dd>
 * <ol type="1">
 * <li><code>PublisherData</code>, which instances it creates.
 * <li><code>Interface</code>, which publishes data to a target.
 * </ol>
 * <dt><b>Description</b></dt>
 * <dd>Objects implementing this interface are pipes
 * that receive <code>Object</code> record arrays from
 * the <code>Engine</code>, convert them into <code>PublisherData</code> objects and then
 * pass them to an <code>Interface</code> within 2 distinct steps:
 * <ol  type="1">
 *   <li> <code>allocate()</code>: provides a new data to be written. </br>
 *   All wrapped array elements ar initialised to <code>null</code>.
 *   </li>
 *   <li> <code>publish()</code>: sends a record to the <code>Interface</code>, </br>
 *   NB: element that have not been set are interpreted as <code>null</code> when publishing 
 *   the data.
 *   </li>
 *   </ol>
 *  </dd>
 *  </dl>
 * 
 */
public interface Publisher extends Pipe
{

    /**
     * Access the data.
     * @return The data.
     */
    public abstract PublisherData allocate();

    /**
     * returns the relation used by this publisher.
     */
    public abstract RelationDefinition getRelation();

    /**
     * Retrieves the Publisher state.
     * @return true if the output is ready to receive data.
     */
    public abstract boolean isActive();
}
