package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

/**
 * Records that fail a criteria go to the trash pipe set through Filter.
 */
public interface SimpleFilter extends Filter {

	/**
	 * Decides for one field value whether the record may continue.
	 */
	public interface Criteria {
		/**
		 * Returns true if the criteria has been satisfied and the data record can be passed
		 * on.
		 * 
		 * @param criteriaObject to be assessed against the criteria
		 * @return true if successfully satisfy a criteria
		 */
		boolean allow(Object criteriaObject);

	};

	/**
	 * Set the relation defining the fields in the data records.
	 * 
	 * @param relation defining data records.
	 */
	void setRelation(RelationDefinition relation);

	/**
	 * Add filtering criteria for the field given by columnName.
	 * 
	 * @param criteria to use in filtering relation data
	 * @param columnName of the column to filter on
	 */
	void addFilterCriteria(Criteria criteria, String columnName);

	/**
	 * Add filtering criteria for the field given by columnIndex.
	 * 
	 * @param criteria to use in filtering relation data
	 * @param columnIndex of the column to filter on
	 */
	void addFilterCriteria(Criteria criteria, int columnIndex);

	/**
	 * Remove all filter criteria.
	 */
	void clearAllFilterCriteria();

	/**
	 * Set a filter of type <code>TimeInterval</code>
	 * 
	 * @param columnName name of the column to filter on
	 * @param interval to use as the filter
	 */
	void setTimeInterval(String columnName, TimeInterval interval);
}
