package com.caldazo.slm.sla.eval.publisher;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.eval.config.PublisherSettings;
import com.caldazo.slm.sla.eval.publisher.veto.PublisherVeto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Class PublisherManager dispatches TriggerData to the registered publishers,
 * skipping those vetoed by the registered PublisherVetoes.
 */
public final class PublisherManager {

	/**
	 * Shared singleton; the publisher array and veto list are used without locking, so
	 * registration should finish before publishing begins.
	 */
	private final CTLogger logger = LoggingManager.getLogger(getClass());

	private Publisher[] publishers = new Publisher[] {};

	private final static PublisherManager instance = new PublisherManager();

	private List <PublisherVeto> publisherVetoes = new ArrayList<PublisherVeto> ();

	private boolean vetoPublishers = true;

	/**
	 * Private constructor
	 */
	private PublisherManager() {
	}

	/**
	 * @return the single PublisherManager instance
	 */
	public static PublisherManager instance() {
		return instance;
	}

	/**
	 * @param publisher
	 *            Publisher to add
	 */
	public void addPublisher(final Publisher publisher) {
		// Copy-on-write: a publish loop still iterating the old array never sees a partly filled
		// one.
		final Publisher[] p = new Publisher[this.publishers.length + 1];
		System.arraycopy(this.publishers, 0, p, 0, this.publishers.length);
		p[this.publishers.length] = publisher;
		this.publishers = p;
	}
	
	/**
	 * Add the PublisherVeto to the internal PublisherVeto list
	 * @param veto
	 */
	public void addPublisherVeto(PublisherVeto veto) {
		logger.debug4("Adding Veto" + veto.getClass());
		publisherVetoes.add(veto);
	}

	/**
	 * Remove the PublisherVeto from the list
	 * @param veto
	 * @return the removed veto, or null if it was not in the list
	 */
	public PublisherVeto removePublisherVeto(PublisherVeto veto) {
		// Removes only the first equal entry.
		if (publisherVetoes.remove(veto))  return veto;
		else return null;
	}

	/**
	 * Register all publishers
	 */
	public void start() {
		// Publishers from the configuration are appended after any added earlier, and each one in
		// the array is started, including earlier ones.
		final PublisherSettings properties = PublisherSettings
				.getPublisherSettings();
		final List pubsLst = properties.getPublisherNames();
		if (pubsLst != null) {
			registerPublishers(pubsLst);
			// With no publishers at all, vetoes are never loaded.
			if (publishers.length == 0) {
				logger.trace(17);
				return;
			}
		} else {
			// A missing name list still starts any publishers added earlier.
			logger.trace(17);
		}

		for (int index = 0; index < publishers.length; index++) {
			publishers[index].start();
		}
		
		final List pubsVetoLst = properties.getPublisherVetoNames();
		if (pubsVetoLst != null) {
			logger.debug4("registering vetos ");
			registerPublisherVetos(pubsVetoLst);
		} else {
			logger.debug4("Empty Veto list");
		}
	}

	/**
	 * Stop all publishers
	 */
	public void stop() {
		for (int index = 0; index < publishers.length; index++) {
			if (logger.isDebug4On()) {
				logger.debug4("PublisherManager: shutting down "
						+ publishers[index]);
			}
			publishers[index].stop();
		}
		// After stop, publishers added directly are also forgotten; a restart loads only the
		// configured ones.
		publishers = new Publisher[] {};
	}

	/**
	 * Method to dispatch an object to all Publishers
	 * 
	 * @param triggerData
	 */
	public void publish(final TriggerData triggerData) {
		// Vetoes are collected once per message, before any publisher receives it.
		HashSet vetoed = getVetoedPublishers(triggerData); 
		for (int indx = 0; indx < publishers.length; indx++) {
			if (! vetoed .contains (publishers[indx])) {
				publishers[indx].publish(triggerData);
			}
		}
	}
	
	/**
	 * Aks all vetos for the list of vetoed publishers
	 * @param triggerData
	 * @return the set of vetoed publishers
	 */
	private HashSet getVetoedPublishers(TriggerData triggerData) {
		HashSet <Publisher> vetoed = new HashSet<Publisher>();
		// Once vetoing is switched off it stays off for the life of the manager; every publisher
		// then receives all data.
		if ((publisherVetoes == null) || (!vetoPublishers)) {
			return vetoed;
		}
		
		Iterator it = publisherVetoes.iterator();
		try {
			while (it.hasNext()) {
				PublisherVeto veto = (PublisherVeto) it.next();
				veto.selectVetoed(triggerData, publishers, vetoed);
			}
		} catch (Exception e) {
			logger.error(38, e);
			// Any veto failure disables vetoing for good and clears the partial set, so no message
			// is wrongly withheld.
			vetoPublishers = false;
			vetoed.clear();
		}
		
		return vetoed;
	}

	/**
	 * Routine to register the publishers specified in the configuration file
	 */
	private void registerPublishers(final List publisherNames) {
		// The array is sized for every name up front, because the first failure throws and leaves
		// the old array in place.
		final Publisher[] p = new Publisher[publisherNames.size()
				+ this.publishers.length];
		System.arraycopy(this.publishers, 0, p, 0, this.publishers.length);
		int ndx = this.publishers.length;
		final Iterator iter = publisherNames.iterator();
		while (iter.hasNext()) {
			String classname = null;
			Publisher publisher = null;
			try {
				classname = (String) iter.next();
				final Class c = Class.forName(classname);
				// Each configured class needs a public no-arg constructor.
				publisher = (Publisher) c.newInstance();
				p[ndx++] = publisher;
			} catch (final Exception e) {
				logger.error(e);
				throw new RuntimeException(e);
			}
		}
		this.publishers = p;
	}
	
	/**
	 * Registers the PublisherVetoes specified in the configuration file.
	 * @param publisherVetoNames
	 */
	private void registerPublisherVetos(final List publisherVetoNames) {
		logger.debug1("registering vetos ");

		final Iterator iter = publisherVetoNames.iterator();
		while (iter.hasNext()) {
			String classname = null;
			PublisherVeto veto = null;
			try {
				classname = (String) iter.next();
				logger.debug1("Adding publisher veto " + classname);
				final Class c = Class.forName(classname);
				veto = (PublisherVeto) c.newInstance();
				addPublisherVeto(veto);
			} catch (final Exception e) {
				// A failed veto class does not abort startup, but it turns vetoing off, including
				// for vetoes already loaded.
				logger.error(37, e);
				vetoPublishers = false;
			}
		}
	}

}
