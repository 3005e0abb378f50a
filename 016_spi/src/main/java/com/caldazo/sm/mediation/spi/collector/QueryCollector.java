/*
 * Synchronous collector that turns each incoming raw data item into a collection of query results.
 * The item's local time interval is converted to data-source time and written into a named
 * parameter of every query that declares it, and then all queries run in parallel. Each query
 * writes to a fixed .raw file in the download directory. That file is renamed to a name built from
 * the interval and query name, and wrapped as local file data. setCollectorUtility must be called
 * before any data arrives.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.TimeConverter;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.raw.AbstractRawDataPreprocessor;
import com.caldazo.sm.mediation.spi.raw.LocalFileData;
import com.caldazo.sm.mediation.spi.raw.RawData;
import com.caldazo.sm.mediation.spi.raw.RawDataCollection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class QueryCollector 
	extends AbstractRawDataPreprocessor implements SynchronousCollector {
	private final Logger logger;
	private final String parameter;
	private final File downloadDir;

	private final Map writers = new HashMap();
	/**
	 * One Helper per query that declares the parameter, filled by setCollectorUtility.
	 */
	private final List helpers = new ArrayList();
	private CollectorUtility collector;
	private TimeConverter timeConverter;
	
	public QueryCollector(MediationComponents components) {
		this(components, null);
	}
	
	/**
	 * A null parameter falls back to TIMEINTERVAL, the parameter name looked up in each query.
	 */
	public QueryCollector(MediationComponents components, String parameter) {
		if (parameter == null) {
			this.parameter = "TIMEINTERVAL";
		} else {
			this.parameter = parameter;
		}
		
		logger = components.getLogger("QueryCollector");
		
		CollectorConfiguration config = components.getConfigurationItems()
			.getCollectorConfigurationItems().getCollectorConfig();

		downloadDir = new File(config.getDownload());
		
		timeConverter = components.getTimeConverter();
	}
	
	public void setCollectorUtility(CollectorUtility collector) {
		if (collector == null) {
			throw new IllegalArgumentException("collector is null");
		}
		
		this.collector = collector;
		
		// Queries without the parameter are skipped, and if none remain the call throws, so a
		// successful call leaves at least one helper.
		Iterator iter = collector.getQueries().values().iterator();
		while (iter.hasNext()) {
			CollectorUtility.Query query = (CollectorUtility.Query)iter.next();
			Map parameters = query.getParameters();
			if (!parameters.containsKey(parameter)) continue;
			
			helpers.add(new Helper(query));
		}
		
		if (helpers.size() == 0) {
			throw new IllegalStateException("No queries define \"" 
				+ parameter + "\" parameter");
		}
	}
	
	public String getId() {
		return null;
	}

	protected RawData preprocess(RawData rawData) {
		TimeInterval timeInterval = 
			timeConverter.getDataSourceTime(rawData.getLocalTimeInterval());
		
		Iterator iter = helpers.iterator();
		while (iter.hasNext()) {
			Helper helper = (Helper) iter.next();
			helper.update(timeInterval);
		}
		
		// One failed query does not stop the run; it only drops that query's item below.
		CollectionException[] exceptions = collector.processParallel();
		
		String id = timeInterval.toString();
		
		RawDataCollection collection = new RawDataCollection(id);
		collection.setLocalTimeInterval(rawData.getLocalTimeInterval());
		
		iter = helpers.iterator();
		int count = 0;
		while (iter.hasNext()) {
			Helper helper = (Helper) iter.next();
			
			RawData queryData = helper.process(rawData, exceptions);
			
			if (queryData == null) continue;
			
			++count;
			collection.addItem(queryData);
		}
		
		
		// An empty count means every query failed or could not be renamed.
		if (count==0) {
			logger.debug("No queries succeeded. No RawData will be created");
			return null;
		}
		
		logger.debug("Added " + count + " items to collection");
		
		return collection;
	}
	
	/**
	 * With a start of 10:00 and an end of 10:15 and unique Q1, this gives B, the start date as
	 * yyyyMMdd, then .1000-1015_Q1. The end keeps only hours and minutes, and both use the default
	 * time zone.
	 */
	public static String get3GPPFilename(TimeInterval timeInterval, String unique) {
		SimpleDateFormat start = new SimpleDateFormat();
		start.applyPattern("yyyyMMdd.HHmm");
		
		SimpleDateFormat end = new SimpleDateFormat();
		end.applyPattern("HHmm");
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("B");
		buffer.append(start.format(timeInterval.getStart()));
		buffer.append("-");
		buffer.append(end.format(timeInterval.getEnd()));
		buffer.append("_");
		buffer.append(unique);
		
		return buffer.toString();
	}
	
	private class Helper {
		private final CollectorUtility.Query query;
		private final CollectorUtility.QueryParameter parameter;
		private final File file;
		
		private File newFile;
		
		/**
		 * Activating the query against one fixed file means every run writes to the same path, so
		 * process must move the result away before the next run.
		 */
		public Helper(CollectorUtility.Query query) {
			this.query = query;
			
			Map parameters = query.getParameters();
			parameter = (CollectorUtility.QueryParameter) parameters.get(QueryCollector.this.parameter);
			
			file = new File(downloadDir, query.getName() + ".raw");
			this.query.activate(file);
		}
		
		/**
		 * Must run before processParallel so the query sees the new interval and the target name
		 * matches it.
		 */
		void update(TimeInterval timeInterval) {
			String filename = get3GPPFilename(timeInterval, query.getName());
			newFile = new File(downloadDir, filename + ".raw");
			parameter.setValue(timeInterval);
		}
		
		RawData process(RawData rawData, CollectionException[] exceptions) {
			
			for (int i=0; i<exceptions.length; i++) {
				// A failed query is logged and skipped without touching its file.
				if (exceptions[i].getQuery().equals(query)) {
					logger.error(exceptions[i]);
					return null;
				}
			}
			
			
			// A successful query must have produced the file; a missing file throws and aborts the
			// whole preprocess call.
			if (!file.exists()) {
				throw new IllegalStateException(file 
					+ " doesn't exist");
			}
			
			// An older result for the same interval and query is replaced.
			if (newFile.exists()) {
				logger.debug("Deleting previous query result " + newFile);
				newFile.delete();
			}
			
			// On a rename failure only this query's item is dropped; the others still go into the
			// collection.
			if (!file.renameTo(newFile)) {
				logger.error("Cannot rename " + file + " to " + newFile);
				return null;
			}
			
			
			LocalFileData queryData = new LocalFileData(rawData, newFile);
			// Each item in the collection is identified by its query name.
			queryData.setId(query.getName());
			
			return queryData;
		}
	}
}
