package com.caldazo.sm.mediation.spi.detector;

import com.caldazo.sm.mediation.spi.raw.RawDataGenerator;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerator;
import com.caldazo.sm.mediation.spi.trigger.Triggerable;

/**
 * A Detector is a RawDataGenerator that supports being triggered.
 * Detectors are specialized generators that know perfectly well how
 * <em>and when</em> to generate new data, without worrying about the
 * context in which they do it.
 */
// A detector is a producer but also a triggerable
public interface Detector extends RawDataGenerator, Triggerable {
  // This brings a problem though: the setTriggerGenerator method
  // should return a Triggerable (the trigger generator) instead of void
  public void setTriggerGenerator(TriggerGenerator trigger);}
