/*
 * Keeps per-model lists of SLO evaluation buckets, keyed by model name and rollup id, feeds
 * incoming KQI snapshots to them, and carries each bucket's per-resource previous values across
 * restarts in a cache file. The constructor creates the backup directory, restores the cache into
 * the given map through load, and opens an SLO change receiver. Batch callbacks drive the cycle:
 * start drains pending SLO change events, possibly swapping in a new map from the bootstrap and
 * reloading the cache, then hands the batch to every bucket. A flushing endOfBatch flushes
 * buckets, rewrites the cache, flushes alarms and resets the counters that incrementCounters
 * raises.
 */
package com.ibm.sa.sloeval.eng;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchCommitActor;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchInitActor;
import com.ibm.sa.sqm.slo.service.spi.event.SLOChangeEvent;
import com.ibm.sa.sqm.slo.service.spi.event.SLOChangeReceiver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SLORuntime implements BatchCommitActor, BatchInitActor {
	/**
	 * A null map means no SLO evaluation is set up: processSnapshot then does nothing and load
	 * deletes the cache file.
	 */
	private HashMap<KQIModelKey, ArrayList<Bucket>> map;
	private BatchData batch;
	private static final CTLogger trace = LoggingManager.getLogger(SLORuntime.class);
	private String path;
	private SloEvaluationConfig persistenceConfig;
	private SloEvaluationConfig alarmConfig;
	private SLOPersistence persistence;
	private SLOAlarmPublisher alarmPublisher;
	/**
	 * These four counters are logged and reset to zero at every endOfBatch.
	 */
	private int processed;
	private int evaluated;
	private int alarmsSent;
	private int dbRows;
	private SLOChangeReceiver sloChangeReceiver;
	private String dataSourceType;
	private SLOBootstrap bootstrap;

	public SLORuntime(HashMap<KQIModelKey, ArrayList<Bucket>> map, String backupDirectory) {
		this.map = map;
		File dir = new File(backupDirectory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The cache file name depends on the application.name system property, so processes with
		// different names keep separate caches in the same directory.
		this.path = backupDirectory + "/" + System.getProperty("application.name") + ".slocache";
		load();
		try {
			this.sloChangeReceiver = new SLOChangeReceiver();
		} catch(Exception ex) {
			trace.error(ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Reads the cache in the exact order persist writes it: the entry count, then per model key
	 * the bucket count, and per bucket the SLO id, the aggregated flag, the resource count and the
	 * resource entries. An entry whose bucket, resource or rule is no longer present is still read
	 * in full and then dropped, which keeps the stream aligned for the entries after it.
	 */
	private void load() {
		// With no map there is nothing to restore into, so the stale cache is removed instead.
		if (map == null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			return;
		}
		if (!new File(path).exists()) {
			return;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(path)));
			int sz = in.readInt();
			for (int i = 0; i < sz; i++) {
				KQIModelKey key = new KQIModelKey(in.readUTF(), in.readInt());
				ArrayList<Bucket> buckets = map.get(key);
				int keysz = in.readInt();
				for (int j = 0; j < keysz; j++) {
					int sloId = in.readInt();
					boolean aggregated = in.readBoolean();
					int resSz = in.readInt();
					Bucket b = null;
					if (buckets != null) {
						for (int k = 0; k < buckets.size(); k++) {
							Bucket bb = buckets.get(k);
							if (bb.getSlo().getId() == sloId) {
								b = bb;
								break;
							}
						}
					}
					// Indexes the bucket's current rules by rule id so each cached entry can be
					// matched to its rule.
					HashMap<Integer, EvaluationRule> rules = new HashMap<Integer, EvaluationRule>();
					if (b != null) {
						for (int ii = 0; ii < b.getRules().length; ii++) {
							for (int jj = 0; jj < b.getRules()[ii].length; jj++) {
								rules.put(b.getRules()[ii][jj].getSloRule().getRuleId(), b.getRules()[ii][jj]);
							}
						}
					}
					l2:
					for (int k = 0; k < resSz; k++) {
						// Every field is read before any of the skip checks below, so a skipped
						// entry still consumes all of its bytes.
						ResourceBucket resourceBucket = new ResourceBucket();
						int resId = in.readInt();
						int ruleId = in.readInt();
						resourceBucket.setPrevValue(in.readDouble());
						resourceBucket.setPrevWeight(in.readDouble());
						resourceBucket.setPrevPublishedValue(in.readFloat());
						resourceBucket.setPrevPublishedValueDb(in.readFloat());
						resourceBucket.setPrevState(in.readInt());
						// The three counters are present only for aggregated SLOs, mirroring the
						// flag persist writes.
						if (aggregated) {
							resourceBucket.setPrevClears(in.readInt());
							resourceBucket.setPrevWarnings(in.readInt());
							resourceBucket.setPrevViolations(in.readInt());
						}
						if (b != null) {
							Resource res = ResourceManagerFacade.getInstance().getResource(b.getDimensionResourceType(), b.getResourceLevel(), Integer.valueOf(resId));
							if (res != null) {
								EvaluationRule currentRule = rules.get(ruleId);
								if (currentRule != null) {
									if (currentRule.getTag() == null || res.getTags().checkAnd(currentRule.getTag())) {
										// Skip the entry if a rule with higher priority applies to the resource
										for (int ii = 0; ii < b.getRules().length; ii++) {
											// Scanning stops at the first rule group whose lead
											// rule has a prio not below the cached rule's. For
											// example, with a cached rule of prio 3 and groups of
											// prio 1, 2 and 3, only groups 1 and 2 are checked,
											// and a tag match in either one drops the entry.
											if (b.getRules()[ii][0].getPrio() >= currentRule.getPrio()) {
												break;
											}
											for (int jj = 0; jj < b.getRules()[ii].length; jj++) {
												if (b.getRules()[ii][jj].getTag() == null || res.getTags().checkAnd(b.getRules()[ii][jj].getTag())) {
													if (trace.isDebug4On()) {
														trace.debug4("SLO cache load: Skip " + b.getSlo().getName() + ":" + res.getName() + " as rule " + b.getRules()[ii][jj].getTag() + " was found");
													}
													continue l2;
												}
											}
										}
										resourceBucket.setRule(currentRule);
										// The restored entry is keyed by both resource and rule
										// id, the same pair persist writes.
										ResourceMappingKey rmKey = new ResourceMappingKey(res, ruleId);
										b.set(rmKey, resourceBucket);
									} else if (trace.isDebug4On()) {
										trace.debug4("SLO cache load: Skip " + b.getSlo().getName() + ":" + res.getName() + " as rule " + currentRule.getTag() + " does not match the resource");
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any read or lookup failure, such as a truncated cache, is rethrown unchecked, so the
			// constructor or processUpdates fails.
			trace.fatal(ex);
			throw new RuntimeException(ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
				;
			}
		}
	}

	/**
	 * Writes the whole cache to a timestamped temporary file and only then renames it onto the
	 * cache path, so a failure while writing leaves the previous cache file untouched. A failed
	 * rename is raised as an error.
	 */
	private void persist() {
		ObjectOutputStream out = null;
		try {
			File temp = new File(path + '.' + System.currentTimeMillis());
			out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
			// Only called from endOfBatch when map is non-null.
			out.writeInt(map.size());

			for (Map.Entry<KQIModelKey, ArrayList<Bucket>> entry : map.entrySet()) {
				KQIModelKey key = entry.getKey();
				out.writeUTF(key.getModelName());
				out.writeInt(key.getRollupId());
				out.writeInt(entry.getValue().size());
				for (Bucket b : entry.getValue()) {
					out.writeInt(b.getSlo().getId());
					// An Aa ordinal other than 7 counts as aggregated. The flag is written first
					// so load knows whether three counter values follow.
					boolean aggregated = b.getSlo().getAa().getOrdinal() != 7;
					out.writeBoolean(aggregated);
					// This local map shadows the field and holds the bucket's per-resource
					// entries.
					HashMap<ResourceMappingKey, ResourceBucket> map = b.getBuckets();
					out.writeInt(map.size());
					for (Map.Entry<ResourceMappingKey, ResourceBucket> entry1 : map.entrySet()) {
						ResourceMappingKey reskey = entry1.getKey();

						// Resources are stored by their OM key, and load looks them up again
						// through ResourceManagerFacade.
						out.writeInt(reskey.getResource().getResourceOMKey());
						out.writeInt(reskey.getRuleId());
						ResourceBucket value = entry1.getValue();
						out.writeDouble(value.getPrevValue());
						out.writeDouble(value.getPrevWeight());
						out.writeFloat(value.getPrevPublishedValue());
						out.writeFloat(value.getPrevPublishedValueDb());
						out.writeInt(value.getPrevState());
						if (aggregated) {
							out.writeInt(value.getPrevClears());
							out.writeInt(value.getPrevWarnings());
							out.writeInt(value.getPrevViolations());
						}
					}
				}
			}
			// The stream is closed before the rename so buffered bytes reach the file. Setting out
			// to null stops the finally block from closing it twice.
			out.close();
			out = null;
			if (!temp.renameTo(new File(path))) {
				throw new RuntimeException(trace.error(3, new Object[]{temp.getAbsolutePath(), path}));
			}
		} catch (Exception ex) {
			trace.fatal(ex);
			throw new RuntimeException(ex);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex) {
				}
				;
			}
		}
	}

	/**
	 * processUpdates runs first, so a map just rebuilt from the bootstrap also gets the batch
	 * assigned to its buckets.
	 */
	public void start(BatchData batch) {
		this.batch = batch;
		processUpdates();
		if (map != null && batch != null) {
			for (ArrayList<Bucket> buckets : map.values()) {
				for (Bucket b : buckets) {
					b.setBatch(batch);
				}
			}
		}
	}

	@Override
	public void saveBatch(BatchData batch) {
		endOfBatch(batch, true);
	}

	@Override
	public void endOfBatch(BatchData batch, boolean flush) {
		// Without flush, or with no map, only the counters are logged and reset.
		if (flush && map != null) {
			for (ArrayList<Bucket> buckets : map.values()) {
				for (Bucket bucket : buckets) {
					// Each bucket flushes with this runtime, so the counts it reports through
					// incrementCounters are included in the trace below.
					bucket.flush(this);
				}
			}
			// The cache is rewritten after the buckets have flushed, so it holds their state from
			// that point.
			persist();
			if (alarmPublisher != null) {
				alarmPublisher.flush();
			}
		}
		trace.trace(9, new Object[]{Integer.valueOf(processed), Integer.valueOf(evaluated), Integer.valueOf(alarmsSent), Integer.valueOf(dbRows)});
		processed = 0;
		evaluated = 0;
		alarmsSent = 0;
		dbRows = 0;
	}

	/**
	 * Drains every queued change event but keeps only those for this runtime's data source type.
	 * Any kept event triggers a single rebuild of the whole map from the bootstrap, not per-event
	 * handling. If the rebuild throws, the error is logged and the old map stays in use.
	 */
	public void processUpdates() {
		SLOChangeEvent sloChange = sloChangeReceiver.getMessage();
		ArrayList<SLOChangeEvent> events = new ArrayList<SLOChangeEvent>();
		while (sloChange != null) {
			// A null dataSourceType matches only events whose own type is null.
			if (dataSourceType == null) {
				if (sloChange.getDataSourceType() == null) {
					events.add(sloChange);
				}
			} else if (dataSourceType.equals(sloChange.getDataSourceType())) {
				events.add(sloChange);
			}
			sloChange = sloChangeReceiver.getMessage();
		}
		if (events.size() == 0) {
			return;
		}
		trace.trace(4, new Object[]{Integer.valueOf(events.size())});
		try {
			@SuppressWarnings("unchecked")
			HashMap<KQIModelKey, ArrayList<Bucket>> newMap = bootstrap.getMap();
			if (newMap == null) {
				if (map != null) {
					trace.trace(5);
				}
			} else {
				if (map == null) {
					trace.trace(6);
				}
			}
			map = newMap;
		} catch (Exception ex) {
			trace.error(7, new Object[]{ex.getMessage()}, ex);
			return;
		}
		// Reloading restores the cached previous values into the newly built buckets.
		if (map != null) {
			load();
		}
		trace.trace(8);
	}

	/**
	 * An undo is handled exactly like a save: buckets are flushed and the cache is persisted.
	 */
	public void undoBatch(BatchData batch) {
		saveBatch(batch);
	}

	/**
	 * Routes each snapshot to the buckets for its model name and rollup id. processed counts the
	 * buckets that return true.
	 */
	public void processSnapshot(KQIValue snapshot) {
		if (map == null) {
			return;
		}
		KQIModelKey key = new KQIModelKey(snapshot.getModelName(), snapshot.getRollupId());
		ArrayList<Bucket> buckets = map.get(key);
		if (buckets == null) {
			return;
		}
		for (Bucket b : buckets) {
			processed += b.processSnapshot(this, snapshot) ? 1 : 0;
		}
	}

	public SloEvaluationConfig getPersistenceConfig() {
		return persistenceConfig;
	}

	public void setPersistenceConfig(SloEvaluationConfig persistenceConfig) {
		this.persistenceConfig = persistenceConfig;
	}

	public SloEvaluationConfig getAlarmConfig() {
		return alarmConfig;
	}

	public void setAlarmConfig(SloEvaluationConfig alarmConfig) {
		this.alarmConfig = alarmConfig;
	}

	public SLOPersistence getPersistence() {
		return persistence;
	}

	public void setPersistence(SLOPersistence persistence) {
		this.persistence = persistence;
	}

	public BatchData getBatch() {
		return batch;
	}

	public void setBatch(BatchData batch) {
		this.batch = batch;
	}

	public SLOAlarmPublisher getAlarmPublisher() {
		return alarmPublisher;
	}

	public void setAlarmPublisher(SLOAlarmPublisher alarmPublisher) {
		this.alarmPublisher = alarmPublisher;
	}

	public int getProcessed() {
		return processed;
	}

	public String getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(String dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	public void setBootstrap(SLOBootstrap bootstrap) {
		this.bootstrap = bootstrap;
	}

	public final int getEvaluated() {
		return evaluated;
	}

	/**
	 * These add to the per-batch totals, which accumulate until endOfBatch logs and resets them.
	 */
	public final void incrementCounters(int evaluated, int alarms, int dbRows) {
		this.evaluated += evaluated;
		this.alarmsSent += alarms;
		this.dbRows += dbRows;
	}
}
