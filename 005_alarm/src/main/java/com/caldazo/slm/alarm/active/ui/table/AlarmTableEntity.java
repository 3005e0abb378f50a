package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.gui.control.table.renderer.CTTimeZoneDate;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.data.DataAccessor;

/**
 * The AlarmTableEntity acts as an alarm data representation in a table row level.
 */
public final class AlarmTableEntity implements CTTableEntity, UIActivationNode
{
	/**
	 * The associated AlarmData entity.
	 */
	private AlarmData entity = null;

	/**
	 * The AlarmTableEntity associated severity cell.
	 */
        private SeverityCell  severity = null;

	/**
	 * this is the main constructor. It requires an AlarmData.
	 * @param alarmData an AlarmData entity.
	 */
	public AlarmTableEntity(AlarmData alarmData) 
	{
		// Refuses a null accessor and builds the severity cell once; the cell is not refreshed
		// unless setDataAccessor is called again.
		this.setDataAccessor(alarmData);
	}

	/**
	 * gets the value at the specified column. refer to AlarmColumnNames.
	 * @param column The column.
	 * @see AlarmColumnNames
	 * @return the inner value.
	 */
	public Object getValueAt(int column)
	{
		Object result = null;
		switch(column)
		{
			case 0: // severity
				result = this.severity;
				break;
			case 1: // count
				// Columns follow AlarmColumnNames order; case 10 has no column name and is
				// reachable only by direct call.
				result = this.entity.getAlarmCount();
				break;
			case 2: // EventSourceIdId ->
				result = this.entity.getEventSourceId();
				break;
			case 3: // SystemClass
				result = this.entity.getSystemIdClass();
				break;
			case 4: // SYSTEMID
				result = this.entity.getSystemId();
				break;
			case 5: // SUBSYSTEMID
				result =this.entity.getSubSystemId();
				break;
			case 6: // STATUS
				result = this.entity.getStatus();
				break;
			case 7: // ACCURACY
				result = this.entity.getAccuracy();
				break;				
			case 8: // GI
				result = this.entity.getGI();
				break;
			case 9: // LASTUPDATED
				// Throws NullPointerException if the alarm has no last-updated date.
				result = new CTTimeZoneDate(entity.getLastUpdated().getTime(),entity.getTimeZone());
				break;
			case 10: // ALARMID
				result = Long.toString(this.entity.getAlarmId());
				break;
			default:
				result = null;
				break;
		}
		return result;
	}

	/**
	 * for the moment, it is an empty method.
	 */
	public void validate()
	{
		// nothing to do.
	}

	/**
	 * gets the associated DataAccessor.
	 * @return the associated AlarmData.
	 */
	public DataAccessor getDataAccessor()
	{
		return this.entity;
	}

	/**
	 * sets the associated AlarmDat.
	 * @param accessor the AlarmData.
	 */
	public void setDataAccessor(DataAccessor accessor)
	{
		if(accessor == null)
		{
			CTLogger category = LoggingManager.getLogger(AlarmTableEntity.class);
			throw new IllegalArgumentException(category.error(32));
		}
		this.entity = (AlarmData) accessor;
		this.severity = new SeverityCell(this.entity.getSeverity());
	}

	public boolean equals( Object o )
	{
		if( !( o instanceof AlarmTableEntity ) )
			return false;
		
		// Equality and hash delegate to the AlarmData, so table lookups for update and delete
		// depend on AlarmData.equals identifying the same alarm.
		return entity.equals(((AlarmTableEntity)o).entity);
	}
	
	public int hashCode(){
		return entity.hashCode();
	}
	
	/**
	 * gets alarm activation
	 * @return int alarm activation
	 */
    public int getActivationCode() {
    	// 201 is the activation code this entity answers to in the three methods below.
    	return 201;
    }
    
    /**
     * equals activation
     * @param activationCode 
     * @return boolean true if equals
     */
    public boolean equals(int activationCode) {
    	return (activationCode == 201); 
    }
    
    /**
     * if is enabled
     * @param activationCode
     * @return boolean true if is enabled
     */
    public boolean isEnabled(int activationCode) {
    	return activationCode == 201;
    }
}
