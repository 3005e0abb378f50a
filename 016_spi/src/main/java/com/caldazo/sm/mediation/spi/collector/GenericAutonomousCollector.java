/*
 * Adapts a detector and a preprocessor into one autonomous collector. Trigger handling goes to the
 * detector, while listener, resume time, start and stop go to the preprocessor. Each constructor
 * wires the preprocessor to read its input from the detector side.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.detector.Detector;
import com.caldazo.sm.mediation.spi.raw.RawDataListener;
import com.caldazo.sm.mediation.spi.raw.RawDataPreprocessor;
import com.caldazo.sm.mediation.spi.trigger.Trigger;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerator;

import java.util.Date;

public class GenericAutonomousCollector
	implements AutonomousCollector {

	private final Detector detector;
	private final RawDataPreprocessor preprocessor;
	
	/**
	 * The wrapped collector acts as the detector and feeds the given preprocessor.
	 */
	public GenericAutonomousCollector(
		AutonomousCollector collector, 
		RawDataPreprocessor preprocessor) {
		
		this.detector = collector;
		this.preprocessor = preprocessor;
		this.preprocessor.setInputRawDataGenerator(collector);
	}
	
	/**
	 * The synchronous collector becomes the preprocessor and reads raw data from the separate
	 * detector.
	 */
	public GenericAutonomousCollector(Detector detector, SynchronousCollector collector) {
		this.detector = detector;
		this.preprocessor = collector;
		preprocessor.setInputRawDataGenerator(detector);		
	}

	public void setTriggerGenerator(TriggerGenerator triggerGenerator) {
		detector.setTriggerGenerator(triggerGenerator);
	}

	/**
	 * The wrapper has no id of its own and returns null.
	 */
	public String getId() {
		return null;
	}

	public void setListener(RawDataListener listener) {
		preprocessor.setListener(listener);
	}

	public void setResumeTime(Date resumeTime) {
		preprocessor.setResumeTime(resumeTime);
	}

	public void trigger(Trigger trigger) {
		detector.trigger(trigger);
	}

	public void start() {
		preprocessor.start();
	}

	public void stop() {
		preprocessor.stop();
	}
}
