package com.caldazo.slm.alarm.util.full;

import com.caldazo.util.AbstractExternalizable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class FullPolicyImpl extends AbstractExternalizable implements FullPolicy {

	private static final long serialVersionUID = 1L;
	private static final FullAction DEFAULT_ACTION = FullAction.BLOCK;
	private FullAction action = DEFAULT_ACTION;

	/**
	 * The maximum size without slack
	 */
	private int maxSize = FullPolicy.INFINITE_SIZE;
	private int slack = 0;

	/**
	 * Externalizable needs a public no-arg constructor. The defaults are BLOCK with no limit.
	 */
	public FullPolicyImpl() {
		this(DEFAULT_ACTION, FullPolicy.INFINITE_SIZE, 0);
	}

	/**
	 * public creator
	 * @param action
	 * @param maxSize
	 * @param slack
	 */
	public FullPolicyImpl(FullAction action, int maxSize, int slack) {
		if (action == null) {
			throw new IllegalArgumentException("The full action is null");
		}
		this.maxSize = maxSize;
		this.action = action;
		this.slack = slack;
	}

	/** 
	 * @see com.caldazo.slm.alarm.util.full.FullPolicy#getFullAction()
	 * @return the action
	 */
	public FullAction getFullAction() {
		return this.action;
	}

	/** 
	 * @see com.caldazo.slm.alarm.util.full.FullPolicy#getMaxSize()
	 * @return the max size
	 */
	public int getMaxSize() {
		// Includes the slack. The action triggers at maxSize + slack, while getNumberToDelete()
		// trims back to maxSize. With maxSize 100 and slack 10, WRAP triggers at 110 and deletes
		// 10.
		return this.maxSize + this.slack;
	}

	/** 
	 * @see com.caldazo.slm.alarm.util.full.FullPolicy#getSlack()
	 * @return the slack
	 */
	public int getSlack() {
		return this.slack;
	}

	/** 
	 * @see com.caldazo.slm.alarm.util.full.FullPolicy#getNumberToDelete(int)
	 */
	public int getNumberToDelete(int currentSize) {
		return this.action.getNumberToDelete(this.maxSize, currentSize);
	}

	/**
	* Method readExternal.
	* @param in the input to read the object from
	* @throws IOException the IO exception
	* @throws ClassNotFoundException class not found
	* @see java.io.Externalizable#readExternal(ObjectInput)
	*/
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Reads the fields in the order writeExternal() writes them: action ordinal, max size,
		// slack. An unknown ordinal makes getEnumeration throw.
		this.setFullAction((FullAction) FullAction.getEnumeration(in.readInt()));
		this.setMaxSize(in.readInt());
		this.setSlack(in.readInt());
	}

	public void setFullAction(FullAction action) {
		this.action = action;
	}

	public void setMaxSize(int size) {
		this.maxSize = size;
	}

	public void setSlack(int slack) {
		this.slack = slack;
	}

	public boolean shouldApply(int currentNumber) {
		// No limit means the action never applies, whatever the slack.
		if (this.maxSize == FullPolicy.INFINITE_SIZE) {
			return false;
		} else {
			return currentNumber >= this.getMaxSize();
		}
	}

	public boolean isBlocked(int currentNumber) {
		return this.shouldApply(currentNumber)
				&& this.action.equals(FullAction.BLOCK);
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer(64);
		buffer.append("full action=").append(this.action);
		buffer.append(", maxSize=").append(this.maxSize);
		// Slack is shown only when it is positive.
		if (this.slack > 0) {
			buffer.append(", slack=").append(this.slack);
		}
		return buffer.toString();
	}

	/**
	 * Method writeExternal.
	 * @param out ObjectOutput
	 * @throws IOException the IO exception
	 * @see java.io.Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The action is stored by ordinal, so the FullAction ordinals are part of the serialized
		// form.
		out.writeInt(this.action.getOrdinal());
		out.writeInt(this.maxSize);
		out.writeInt(this.slack);
	}
}
