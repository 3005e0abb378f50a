/*
 * Mediation component with a start and stop lifecycle on top of its id.
 */
package com.caldazo.sm.mediation.spi;

public interface Generator extends MediationComponent {
    public void start();
    public void stop();
}
