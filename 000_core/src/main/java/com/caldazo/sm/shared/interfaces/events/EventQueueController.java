package com.caldazo.sm.shared.interfaces.events;

/**
 * Controls the queue of the events a process receives from the servers it caches data of.
 */
public interface EventQueueController {
}
