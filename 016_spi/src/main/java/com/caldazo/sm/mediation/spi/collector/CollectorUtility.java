/*
 * Contract for running a set of named queries, one after another or all at once. Each Query
 * exposes its parameters by name and can send output to a file or a parser. In parallel mode,
 * failures come back as an array instead of being thrown.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.parser.Parser;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

import java.io.File;
import java.util.Map;

public interface CollectorUtility {
	/**
	 * QueryCollector looks up a parameter by name here, sets its value and activates the query
	 * against a file.
	 */
	public interface Query {
		public String getName();
		public Map getParameters();
		public void activate(File file);
		public void activate(Parser parser);
		public Parser getParser(RelationDefinition relation);
	}
	
	public interface QueryParameter {
		public String getName();
		public Object getValue();
		public void setValue(Object o);
	}
	
	/**
	 * Returns a map of the available queries
	 */
	public Map getQueries();
	
	/**
	 * Processes all queries sequentially. 
	 */
	public void processSequential() throws CollectionException;
		

	/**
	 * Processes all queries in parallel. 
	 */
	public CollectionException[] processParallel();
}
