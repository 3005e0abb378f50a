package com.caldazo.gui.util;

import com.caldazo.gui.CTToolkit;
import com.caldazo.log.spi.CTLogger;

import javax.swing.SwingUtilities;

/**
 * An abstract class that you subclass to perform GUI-related work in a
 * dedicated thread.
 * 
 * You must invoke start() on the SwingWorker after creating it.
 */
public abstract class CTSwingWorker {
	/**
	 * Guarded by this object's monitor through getValue and setValue, since it is written by the
	 * worker thread and read by others.
	 */
	private Object value; // see getValue(), setValue()

	private ThreadVar threadVar;

	protected CTLogger logger = CTToolkit.getLogger();

	/**
	 * Class to maintain reference to current worker thread under separate
	 * synchronization control.
	 */
	private static class ThreadVar {
		private Thread thread;

		ThreadVar(Thread t) {
			thread = t;
		}

		synchronized Thread get() {
			return thread;
		}

		synchronized void clear() {
			thread = null;
		}
	}

	/**
	 * Get the value produced by the worker thread, or null if it hasn't been
	 * constructed yet.
	 */
	protected synchronized Object getValue() {
		if (logger.isDebug4On()) {
			logger.debug4("SwingWorker: getValue=" + value);
		}
		return value;
	}

	/**
	 * Set the value produced by worker thread
	 */
	private synchronized void setValue(Object x) {
		if (logger.isDebug4On()) {
			logger.debug4("SwingWorker: setValue=" + x);
		}

		value = x;
	}

	/**
	 * @return the constructed Object
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatching thread (not on the worker thread) after
	 * the construct method has returned.
	 */
	public void finished() {
	}

	/**
	 * Interrupts the worker thread. Call this method to force the worker to
	 * abort what it's doing.
	 */
	public void interrupt() {
		Thread t = threadVar.get();
		if (t != null) {
			if (logger.isDebug4On()) {
				logger.debug4("SwingWorker: interrupt");
			}
			t.interrupt();
		}
		// The thread is cleared even if it was not running, so a later start() does nothing and
		// get() returns at once.
		threadVar.clear();
	}

	/**
	 * Return the value created by the construct method. Returns null if either
	 * the constructing thread or the current thread was interrupted before a
	 * value was produced.
	 * 
	 * @return the value created by the construct method
	 */
	public Object get() {
		// Keeps waiting until the worker clears the thread; if the waiting thread is interrupted,
		// its interrupt flag is restored and null is returned.
		while (true) {
			Thread t = threadVar.get();
			if (t == null) {
				return getValue();
			}
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				// propagate
				return null;
			}
		}
	}

	/**
	 * Start a thread that will call the construct method and then exit.
	 */
	public void start() {
		if (logger.isDebug4On()) {
			logger.debug4("SwingWorker: starting...");
		}

		// The thread is created in the constructor, so each worker can start only once; after an
		// interrupt or a finished run, start() only logs.
		Thread t = threadVar.get();
		if (t != null) {
			t.start();
		} else if (logger.isDebug4On()) {
			logger.debug4("SwingWorker: cannot retrieve ThreadVar thread");
		}
	}

	/**
	 * join the calling thread.
	 */
	public void join() {
		Thread t = threadVar.get();
		// the thread reference is cleared once the work is done
		if (t == null) {
			return;
		}

		try {
			t.join();
		} catch (InterruptedException e) {
			if (logger.isDebug2On()) {
				logger.debug2("SwingWorker: join has been interrupted.");
			}
		}
	}

	/**
	 * Constructor
	 */
	public CTSwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				if (logger.isDebug4On()) {
					logger.debug4("SwingWorker: invoking finished()");
				}
				finished();
			}
		};

		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					if (logger.isDebug4On()) {
						logger.debug4("SwingWorker: invoking construct()");
					}

					setValue(construct());

					if (logger.isDebug4On()) {
						logger.debug4("SwingWorker: construct invoked()");
					}
				} finally {
					if (logger.isDebug4On()) {
						logger.debug4("SwingWorker: clearing threadVar");
					}

					threadVar.clear();
				}
				// finished() runs later on the event dispatch thread, after the value has been
				// set.
				SwingUtilities.invokeLater(doFinished);
			}
		};

		if (logger.isDebug4On()) {
			logger.debug4("SwingWorker: building doConstruct thread");
		}

		Thread t = new Thread(doConstruct);
		t.setPriority(Thread.NORM_PRIORITY);

		if (logger.isDebug4On()) {
			logger.debug4("SwingWorker: building new ThreadVar");
		}

		threadVar = new ThreadVar(t);
	}

}
