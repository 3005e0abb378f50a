package com.caldazo.sm.sqm.resource.mapping.rmom.cache;

import com.caldazo.sm.shared.interfaces.events.EventQueueController;

/**
 * The controller of the queue of resource manager events of the process; this resource cache
 * takes no events (it is loaded at start), so there is nothing to control.
 */
public class RmEventQueueController implements EventQueueController {
}
