/*
 * Holds one contract's row for the monitor table: the contract itself plus three cells that
 * summarize the states of its clause elements. validate recomputes the aggregate cell from clause
 * element group 0, then the individual cell from group 1, then the alarm cell from the counts
 * those two now hold, so the order matters. getValueAt hands these same cell objects to the table,
 * so a later validate changes what is shown without any new object being returned. Every validate
 * step reads the contract, so it must not be null when validate is called.
 */
package com.caldazo.sm.gui.monitor.contract.cache;

import com.caldazo.sm.gui.cache.monitor.ClauseElementList;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.gui.monitor.table.TableEntity;

import java.util.Iterator;
import java.util.Map;

public final class ContractTableEntity implements TableEntity {

	 /**
	  * Column indexes accepted by getValueAt; any other index yields null.
	  */
	 public static final int CONTRACT_COLUMN=0;
	 public static final int AGGREGATE_COLUMN =1 ;
	 public static final int INDIVIDUAL_COLUMN=2;
	 public static final int ALARM_COLUMN=3;

	private SlaVersion contract = null;
	/**
	 * The cells are created once here and never replaced, so the getters and getValueAt always
	 * return the live objects that validate updates.
	 */
	private ServiceQualityCell aggregate = new ServiceQualityCell();
	private ServiceQualityCell individual = new ServiceQualityCell();
	private SeverityCell alarms = new SeverityCell("0",5);

  public ContractTableEntity(SlaVersion contract){
		this.contract = contract;
	 }

	/* (non-Javadoc)
	 * @see com.caldazo.sm.gui.monitor.table.TableEntity#getValueAt(int)
	 */
	public Object getValueAt(int columnindex) {
		// A null contract makes every column null rather than throwing.
		if(contract != null)
		{
			switch(columnindex)
			{
				case CONTRACT_COLUMN:
				return contract.getSlaName();
				case AGGREGATE_COLUMN:
				return aggregate;
				case INDIVIDUAL_COLUMN:
				return individual;
				case ALARM_COLUMN:
				return alarms;
			}
		}
		return null;
	}



	public ServiceQualityCell getAggregate() {
	   return aggregate;
	}

	public SeverityCell getSeverityCell() {
		return alarms;
     }

	public SlaVersion getContract() {
		return contract;
	}

	public ServiceQualityCell getIndividual() {
		return individual;
	}

	public String toStringDebug()
	{
		StringBuffer buffer = new StringBuffer(5000);
		buffer.append("\n\t\tAggregateCell=");
		if(aggregate!=null)
		 buffer.append(aggregate.toStringDebug());
		else
		 buffer.append(aggregate);
		buffer.append("\n\t\tIndividualCell=");
		if(individual!=null)
		 buffer.append(individual.toStringDebug());
		else
		 buffer.append(individual);

		buffer.append("\n\t\t Alarms=");
		if(alarms!=null){
		 buffer.append(alarms.toStringDebug());
		}
		else
		 buffer.append(alarms);
		buffer.append("\n\n");
		return buffer.toString();
	}

        /**
         * Alarm validation runs last because it reads the violation, warning and severity values
         * that the two steps before it have just stored.
         */
        public void validate() {
	 validateAggregateCell();
	 validateIndividualCell();
	 validateAlarmCell();
        }

	 private void validateAggregateCell() {

		ClauseElementList detail = contract.getClauseElementList();
		// 0 selects the aggregate clause elements
		Map<Long, SlaClauseElement> container = detail.getClauseElements(0);

		// Keeps the lowest state seen; it stays at 6 when the group is empty or no state is below
		// 6.
		int severityhighest = 6;

		int violation = 0;
		int warning = 0;
		int ok = 0;
		int indeterminate = 0;


		Iterator<SlaClauseElement> kqiValueList = container.values().iterator();
		SlaClauseElement kqi = null;
		int kqiSeverity=-1;

		while(kqiValueList.hasNext())
		{
			kqi = kqiValueList.next();
			kqiSeverity = kqi.getState();
			if(kqiSeverity < severityhighest)
				severityhighest = kqiSeverity;

			// States 1, 4 and 5 count as violation, warning and ok; any other value, such as 2, 3
			// or 6, counts as indeterminate. For states 1, 4, 5 and 3, each count ends at 1 and
			// severityhighest ends at 1.
			switch(kqiSeverity)
                        {
                               case 1 :
								violation++;
                               break;
                               case 5 :
								ok++;
                               break;
                               case 4:
								warning++;
                               break;
                               default :
								indeterminate++;
                        }
		}


		// Counts are stored before the cell's validate because that call builds the displayed text
		// from them; the sort criterion is violation plus warning, 2 in the example above.
		aggregate.setValues(violation,warning, indeterminate, ok);
		aggregate.setSeverity(severityhighest);
		aggregate.setSortCriterion(warning+violation);
		aggregate.validate();
	 }

	 /**
	  * Adds the violations and warnings of both cells, so 2 aggregate violations and 1 individual
	  * warning give the value "3". Severity is 1 if either cell has severity 1, else 4 if either
	  * has 4, else 6, and it is always 6 when the count is 0.
	  */
	 private void validateAlarmCell() {
		int count = 0;
		count+=individual.getViolation();
		count+=individual.getWarning();

		count+=aggregate.getViolation();
		count+=aggregate.getWarning();

		int severityAggregate = aggregate.getSeverity();
		int severityIndividual = individual.getSeverity();

		alarms.setValue(""+count);
		alarms.setSortCriterion(count);

		if(count==0)
			alarms.setSeverity(6);
		else if((severityAggregate == 1) || (severityIndividual == 1))
			alarms.setSeverity(1);
		else if((severityAggregate == 4) || (severityIndividual ==  4))
			alarms.setSeverity(4);
		else
			alarms.setSeverity(6);
	 }

	 /**
	  * Same counting as the aggregate cell, applied to clause element group 1 through a raw Map,
	  * hence the cast on each element.
	  */
	 private void validateIndividualCell() {

		ClauseElementList detail = contract.getClauseElementList();
		// 1 selects the individual clause elements
		Map container = detail.getClauseElements(1);

		int severityhighest = 6;

		int violation = 0;
		int warning = 0;
		int ok = 0;
		int indeterminate = 0;


		SlaClauseElement kqi = null;
		Iterator kqiValueList = container.values().iterator();
		int kqiSeverity=-1;

		while(kqiValueList.hasNext())
		{
			kqi = (SlaClauseElement)kqiValueList.next();
			kqiSeverity = kqi.getState();
			if(kqiSeverity < severityhighest)
				severityhighest = kqiSeverity;

			switch(kqiSeverity)
                        {
                               case 1 :
								violation++;
                               break;
                               case 5 :
								ok++;
                               break;
                               case 4:
								warning++;
                               break;
                               default :
								indeterminate++;
                        }
		}


		individual.setValues(violation,warning, indeterminate, ok);
		individual.setSeverity(severityhighest);
		individual.setSortCriterion(warning+violation);
		individual.validate();
     }

}// end class
