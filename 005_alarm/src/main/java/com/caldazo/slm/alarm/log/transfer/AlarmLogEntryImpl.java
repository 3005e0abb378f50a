/*
 * Records an active alarm event in an alarm log. The constructor copies the alarm's value and id
 * and keeps the event's type, the log id and the entry id. The ids can be set once after creation,
 * and readExternal and writeExternal carry them after the alarm's own fields.
 */
package com.caldazo.slm.alarm.log.transfer;

import com.caldazo.slm.alarm.active.spi.event.ActiveAlarmEvent;
import com.caldazo.slm.alarm.active.transfer.ActiveAlarmImpl;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLogEntry;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AlarmLogEntryImpl
    extends ActiveAlarmImpl
    implements AlarmLogEntry
{
    static final long   serialVersionUID = -4535425385700758309L;
    /**
     * -1 means not yet assigned; setId and setLogId only accept a new value while the field still
     * holds -1.
     */
    private long id                      = -1;
    private long logId                   = -1;
    private int type                     =  0;

    public AlarmLogEntryImpl() 
    {
	type = 0;
    }

    public AlarmLogEntryImpl(ActiveAlarmEvent event,
			     long logId, 
			     long id) 
    {
	super (event.getActiveAlarmValue());
	setAlarmId(event.getActiveAlarmValue().getAlarmId());
	this.type = event.getEventType();
	this.logId = logId;
	this.id = id;
    }

    public long getId()
    {
	return id;
    }

    public long getLogId()
    {
	return logId;
    }

    public int getType()
    {
	return type;
    }

    public String toString()
    {
	StringBuffer buffer = new StringBuffer();
	buffer.append("id=").append(id);
	buffer.append("logId=").append(logId);
	buffer.append(super.toString());
	return buffer.toString();
    }

    public void setId(long id)
    {
	// An id can change only from -1: with id 5, setId(5) passes but setId(7) throws.
	if (this.id != id && this.id != -1)
	{
	    throw new IllegalStateException("Illegal to reset id from " +
					     this.id + " to " + id);
	}
	this.id = id;
    }

    public void setLogId(long logId)
    {
	if (this.logId != logId && this.logId != -1)
	{
	    throw new IllegalStateException("Illegal to reset log id from " +
					    this.logId + " to " + logId);
	}
	this.logId = logId;
    }

    public void setType(int type)
    {
	this.type = type;
    }

    /**
     * The entry's own fields follow the alarm's, so an entry keeps its id, log id and type when it
     * is sent to a client.
     */
    public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
    {
	super.readExternal(in);
	id = in.readLong();
	logId = in.readLong();
	type = in.readInt();
    }

    /**
     * Must write in the same order readExternal reads: superclass fields, id, log id, type.
     */
    public void writeExternal(ObjectOutput out)
	throws IOException
    {
	super.writeExternal(out);
	out.writeLong(id);
	out.writeLong(logId);
	out.writeInt(type);
    }
}
