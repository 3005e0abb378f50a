/*
 * Describes one alarm log as a counted buffer: it holds the log's name, its full policy and the
 * current number of entries. add, decrement and getNumberToDelete move that count under the
 * policy's rules. Equality and hashing use the name alone, and the package-private setters reach
 * into the default FullPolicyImpl.
 */
package com.caldazo.slm.alarm.log.transfer;

import com.caldazo.service.transfer.GenericEntityValue;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;
import com.caldazo.slm.alarm.util.full.FullAction;
import com.caldazo.slm.alarm.util.full.FullPolicy;
import com.caldazo.slm.alarm.util.full.FullPolicyImpl;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AlarmLogImpl
extends GenericEntityValue
implements AlarmLog
{
	private static final long serialVersionUID = 3258125869133214008L;

	private FullPolicy       fullPolicy    = null;
	private String           name          = null;
	private long id = -1;
	private int size = 0;


	/**
	 * Starts with a default FullPolicyImpl so a policy is present from construction. The name
	 * stays null until setName or readExternal sets it, and isDefault, equals and hashCode need it
	 * set.
	 */
	public AlarmLogImpl()
	{
		this.fullPolicy = new FullPolicyImpl();
	}

	public AlarmLogImpl(String name) 
	{ 
		this();
		// A null name becomes the empty string, so isDefault, equals and hashCode can still call
		// methods on it.
		if ( name == null ) 
		{
			name = "";
		}
		this.name = name;
	}

	public boolean isDefault()
	{
		return name.equals(DEFAULT);
	}

	public void setFullPolicy(FullPolicy fullPolicy) 
	{
		if ( fullPolicy == null ) 
		{
			throw new IllegalArgumentException("The full policy is null");
		}

		this.fullPolicy = fullPolicy;
	}

	FullAction getFullAction() { return this.fullPolicy.getFullAction(); }
	int getMaxSize() { return this.fullPolicy.getMaxSize(); }
	int getSlack()   { return this.fullPolicy.getSlack(); }

	/**
	 * These setters cast to FullPolicyImpl and so throw ClassCastException if setFullPolicy
	 * installed another FullPolicy implementation.
	 */
	void setFullAction(FullAction action)
	{
		((FullPolicyImpl)this.fullPolicy).setFullAction(action);
	}

	void setMaxSize(int maxSize)
	{
		((FullPolicyImpl)this.fullPolicy).setMaxSize(maxSize);
	}

	void setSlack(int slack)
	{ 
		((FullPolicyImpl)this.fullPolicy).setSlack(slack);
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public long getId()
	{
		return id;
	}

	public boolean equals(Object obj)
	{
		// Any AlarmLog with the same name is equal, whatever its id, size or policy; hashCode uses
		// the name to match.
		if (!(obj instanceof AlarmLog)) return false;
		AlarmLog that = (AlarmLog)obj;
		return this.getName().equals(that.getName());
	}

	/**
	 * Gets the full policy
	 * @return The full policy
	 */
	public FullPolicy getFullPolicy()
	{
		return this.fullPolicy;
	}

	public String getName()
	{
		return name;
	}

	void setName(String name)
	{
		this.name = name;
	}

	public int size()
	{
		return this.size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public int hashCode()
	{
		return this.name.hashCode();
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer(128);
		buffer.append("log name=").append(this.getName());
		buffer.append(", id=").append(this.getId());
		buffer.append(", full policy [").append(this.getFullPolicy());
		buffer.append("], size=").append(this.size);
		return buffer.toString();
	}

	public void readExternal(ObjectInput in)
	throws IOException,
	ClassNotFoundException
	{
		super.readExternal(in);
		this.name = readString(in);
		this.size = in.readInt();
		this.fullPolicy = (FullPolicy)readObject(in);
	}

	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		super.writeExternal(out);
		writeString(out,this.name);
		out.writeInt(this.size);
		writeObject(out, this.fullPolicy);
	}

	public boolean isFull()
	{
		return this.fullPolicy.shouldApply(this.size);
	}

	/**
	 * Increments the counter of buffer as an entry was added,
	 * unless the full policy blocks it
	 */
	public boolean add()
	{
		// The policy decides from the current size whether a new entry is refused; when it is, the
		// count is left unchanged and false is returned.
		if ( this.fullPolicy.isBlocked(this.size) ) return false;
		this.size++;
		return true;
	}	

	/**
	 * Decrements the counter of buffer by a specified delta
	 */
	public void decrement(int delta)
	{
		this.size -= delta;
		// Clamps at zero: size 3 minus delta 5 gives 0 instead of -2.
		if ( this.size < 0 ) this.size = 0;
	}

	public int getNumberToDelete()
	{
		return this.fullPolicy.getNumberToDelete(this.size());
	}
}
