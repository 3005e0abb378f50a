/*
 * Base contract for mediation parts, which identify themselves by a string id.
 */
package com.caldazo.sm.mediation.spi;

public interface MediationComponent {
    public String getId();
    }
