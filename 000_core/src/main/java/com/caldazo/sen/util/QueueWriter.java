package com.caldazo.sen.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;

import com.caldazo.jms.JmsSupport;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.spi.SEN;

/**
 * Thread that publishes the batches handed to it on a JMS topic, one message a batch: the number
 * of SENs, then for each its length and its byte form (what its writeExternal writes). The
 * publisher fills one batch while the writer holds the other; {@link #swap} and
 * {@link #tryToSwap} exchange them. A batch that can't be sent is tried again after the default
 * sleep.
 */
public class QueueWriter extends Thread {

	private BatchQueue batch;

	private final int defaultSleep;

	private final String topic;

	private final CTLogger logger;

	private boolean running = true;

	private Connection connection;

	private Session session;

	private MessageProducer producer;

	/**
	 * @param batch the writer's first (empty) batch
	 * @param defaultSleep milliseconds the writer waits for a batch before it looks again
	 */
	public QueueWriter(BatchQueue batch, int defaultSleep, String topic, String description, CTLogger logger) {
		super(description);
		this.batch = batch;
		this.defaultSleep = Math.max(defaultSleep, 1);
		this.topic = topic;
		this.logger = logger;
	}

	/**
	 * Waits until the writer's batch is empty, then hands the full batch over.
	 *
	 * @return the writer's empty batch, to be filled next
	 */
	public synchronized BatchQueue swap(BatchQueue full) {
		// Keeps the publisher waiting until the writer has drained its batch, so no SEN waits in
		// two batches at once.
		while (running && batch.getCount() > 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				// The interrupt flag is kept for the caller, who gets its own batch back
				// unchanged.
				Thread.currentThread().interrupt();
				return full;
			}
		}
		return exchange(full);
	}

	/**
	 * Hands the batch over if the writer's batch is empty.
	 *
	 * @return the writer's empty batch, or the given one when the writer is busy
	 */
	public synchronized BatchQueue tryToSwap(BatchQueue full) {
		return batch.getCount() > 0 ? full : exchange(full);
	}

	/**
	 * Callers must hold this lock; notifyAll wakes run, which waits for a batch to fill.
	 */
	private BatchQueue exchange(BatchQueue full) {
		BatchQueue empty = batch;
		batch = full;
		notifyAll();
		return empty;
	}

	public void run() {
		SEN[] pending = null;
		while (true) {
			synchronized (this) {
				// Waits in steps of defaultSleep; a pending batch, a filled batch or shutdown ends
				// the wait.
				while (running && pending == null && batch.getCount() == 0) {
					try {
						wait(defaultSleep);
					} catch (InterruptedException e) {
						running = false;
					}
				}
				// A failed batch stays pending and is sent again before the next one is drained.
				if (pending == null && batch.getCount() > 0) {
					pending = batch.drain();
					// Wakes a publisher waiting in swap now that the batch is empty.
					notifyAll();
				}
				if (pending == null) {
					// Reached only when stopped with nothing pending and an empty batch.
					break;
				}
			}
			try {
				send(pending);
				pending = null;
			} catch (Exception e) {
				logger.error("Can't publish " + pending.length + " SENs on " + topic, e);
				// Dropping the connection makes the next send connect afresh.
				close();
				if (!isRunning()) {
					// After shutdown a failed batch is not tried again.
					break;
				}
				pause();
			}
		}
		close();
	}

	private synchronized boolean isRunning() {
		return running;
	}

	private synchronized void pause() {
		if (running) {
			try {
				wait(defaultSleep);
			} catch (InterruptedException e) {
				running = false;
			}
		}
	}

	private void send(SEN[] sens) throws JMSException, IOException {
		// Connects lazily: at the first send and after each close.
		if (producer == null) {
			connection = JmsSupport.createConnection();
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			producer = session.createProducer(session.createTopic(topic));
			producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
		}
		BytesMessage message = session.createBytesMessage();
		// Example: two SENs of 40 and 52 bytes give 4 + (4 + 40) + (4 + 52) = 104 bytes.
		message.writeInt(sens.length);
		for (int i = 0; i < sens.length; i++) {
			byte[] bytes = toBytes(sens[i]);
			message.writeInt(bytes.length);
			message.writeBytes(bytes);
		}
		producer.send(message);
		if (logger.isDebug3On()) {
			logger.debug3(sens.length + " SENs published on " + topic);
		}
	}

	/**
	 * The byte form of a SEN: what its writeExternal writes to an object stream.
	 */
	public static byte[] toBytes(SEN sen) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// ObjectOutputStream writes its stream header first, so the reader needs an
		// ObjectInputStream.
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		sen.writeExternal(out);
		// Closing flushes the buffered block data; toByteArray before it would miss bytes.
		out.close();
		return bytes.toByteArray();
	}

	private void close() {
		JmsSupport.close(connection);
		connection = null;
		session = null;
		producer = null;
	}

	/**
	 * Stops the writer once the batch it holds is published.
	 */
	public void shutdown() {
		synchronized (this) {
			// run still sends what it holds and what is in its batch before it ends.
			running = false;
			notifyAll();
		}
		try {
			// Waits at most 10 s; the writer may still be sending when this returns.
			join(10000);
		} catch (InterruptedException e) {
			// The caller's interrupt flag is kept.
			Thread.currentThread().interrupt();
		}
	}
}
