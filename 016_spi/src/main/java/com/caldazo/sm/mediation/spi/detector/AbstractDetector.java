package com.caldazo.sm.mediation.spi.detector;

import com.caldazo.sm.mediation.spi.raw.AbstractRawDataGenerator;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerator;

/**
 * Abstract implementation of a {@linkplain Detector}.
 * This class implements the addition of a {@linkplain TriggerGenerator}
 * and also registers itself with the given {@linkplain TriggerGenerator}
 * in order to get triggered.
 */
public abstract class AbstractDetector extends AbstractRawDataGenerator implements Detector {

  /**
   * Leaves the generator unset. setTriggerGenerator must be called before this detector can be
   * triggered.
   */
  protected AbstractDetector() {
  }

  /**
   * Delegates to setTriggerGenerator, so a null argument fails here with IllegalArgumentException.
   */
  protected AbstractDetector(TriggerGenerator triggerGenerator) {
    setTriggerGenerator(triggerGenerator);
  }

  /**
   * {@inheritDoc}
   * <p/>
   * Sets the given trigger generator as this detector's generator and
   * registers this detector with it in order to get triggered.
   *
   * @param triggerGenerator A non-null {@link TriggerGenerator}.
   *
   * @throws IllegalArgumentException If triggerGenerator is null.
   */
  public void setTriggerGenerator(TriggerGenerator triggerGenerator) {

    if (triggerGenerator == null) {

      throw new IllegalArgumentException("triggerGenerator is null");
    }

    // Set as data generator first, then register as triggerable, so both links point to the same
    // generator.
    super.setGenerator(triggerGenerator);
    triggerGenerator.setTriggerable(this);
  }
}
