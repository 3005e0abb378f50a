package com.caldazo.sen;

import java.util.ArrayList;

import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENListener;

/**
 * Listener that collects the SENs of a package and hands them over in one batch at its end. Each
 * delivering thread has its own package, so one listener may serve several connections. SENs
 * arrive only between start and shutdown.
 */
public abstract class AbstractSENListener implements SENListener {

	/**
	 * One pending list per delivering thread; null outside a package.
	 */
	private final ThreadLocal packages = new ThreadLocal();

	private volatile boolean started = false;

	protected abstract void flush(SEN[] batch);

	public void start() {
		started = true;
	}

	public void shutdown() {
		started = false;
	}

	public void startPackage() {
		packages.set(new ArrayList());
	}

	public void onSEN(SEN sen) {
		ArrayList pending = (ArrayList) packages.get();
		if (pending != null) {
			pending.add(sen);
		} else if (started) {
			flush(new SEN[] { sen });
		}
	}

	public void endPackage() {
		ArrayList pending = (ArrayList) packages.get();
		// Cleared before flush, so the thread holds no list afterwards even when flush throws or
		// the listener has stopped.
		packages.remove();
		// After shutdown a package's SENs are dropped; an empty package is never flushed.
		if (started && pending != null && !pending.isEmpty()) {
			flush((SEN[]) pending.toArray(new SEN[pending.size()]));
		}
	}
}
