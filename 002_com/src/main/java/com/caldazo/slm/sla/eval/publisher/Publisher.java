/*
 * Contract that PublisherManager uses to start, feed TriggerData to, and stop each registered
 * publisher.
 */
package com.caldazo.slm.sla.eval.publisher;

public interface Publisher {

	public void start();

	public void stop();

	public void publish(TriggerData triggerData);

}
