/*
 * Tracks who acknowledged or terminated an alarm and whether that acknowledgement still holds.
 * acknowledge() records the user, sets the status to Acknowledged and resets an update counter to
 * 0. Each later update() increments that counter, so isOperatorAcknowledged() is true only until
 * the next update arrives. terminate() acts only for an OPERATOR cause. The state is serialized
 * field by field, with the status stored as its one-letter string.
 */
package com.caldazo.slm.alarm.active.transfer;

import com.caldazo.sen.param.TerminationCause;
import com.caldazo.slm.alarm.active.spi.transfer.AlarmAcknowledgementStatus;
import com.caldazo.util.AbstractExternalizable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AlarmAcknowledgementStatusImpl extends AbstractExternalizable implements AlarmAcknowledgementStatus
{

	private static final String USER_UNSPECIFIED = "Unspecified";

	private String userIdentity;

	private AlarmAcknowledgementStatus.AcknowledgementStatus status;

	private boolean isAcknowledged;
	private boolean isTerminated;

	/**
	 * -1 means never acknowledged, and update() leaves -1 unchanged, so counting starts only after
	 * acknowledge(). Example: acknowledge followed by two updates gives 2, and
	 * isOperatorAcknowledged() becomes false.
	 */
	private long numUpdatesReceivedSinceAcknowledged = -1;

	public AlarmAcknowledgementStatusImpl() {
		this.userIdentity = USER_UNSPECIFIED;
		this.status = AcknowledgementStatus.NotAcknowledged;
		this.isAcknowledged = false;
		this.isTerminated = false;
		numUpdatesReceivedSinceAcknowledged = -1;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("AlarmAcknowledgementStatus: ");
		buf.append("User Identity = ");
		buf.append(userIdentity);
		buf.append("Status = ");
		buf.append(status.toString());
		return buf.toString();
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		this.userIdentity = readString(in);
		// Fields must be read in the same order writeExternal writes them. The status is rebuilt
		// from its one-letter form, for example "A" becomes Acknowledged, and any other text
		// throws IllegalArgumentException.
		this.status = AcknowledgementStatus.fromString(readString(in));
		this.isAcknowledged = in.readBoolean();
		this.isTerminated = in.readBoolean();
		this.numUpdatesReceivedSinceAcknowledged = in.readLong();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		writeString(out,getUserIdentity());
		writeString(out,getStatus().toString());
		out.writeBoolean(isAcknowledged);
		out.writeBoolean(isTerminated);
		out.writeLong(numUpdatesReceivedSinceAcknowledged);
	}

	public String getUserIdentity()
	{
		return userIdentity;
	}

	public AcknowledgementStatus getStatus()
	{
		return status;
	}

	public boolean isOperatorAcknowledged()
	{
		return isAcknowledged  && numUpdatesReceivedSinceAcknowledged == 0;
	}

	public boolean isAcknowledged()
	{
		return isAcknowledged;
	}

	public boolean isOperatorTerminated()
	{
		return isTerminated();
	}

	public boolean isTerminated()
	{
		return isTerminated;
	}

	public void acknowledge(String userIdentity)
	{
		this.userIdentity = userIdentity;
		this.status = AcknowledgementStatus.Acknowledged;
		this.isAcknowledged = true;
		numUpdatesReceivedSinceAcknowledged = 0;
	}


	public void terminate(TerminationCause tc, String userIdentity)
	{
		// Any other cause leaves the user, flag and status untouched, and a null cause throws
		// NullPointerException.
		if (tc.equals(TerminationCause.OPERATOR))
		{
			this.userIdentity = userIdentity;
			isTerminated = true;
			status = AcknowledgementStatus.Terminated;
		}

	}

	public void update()
	{
		if (numUpdatesReceivedSinceAcknowledged >-1)
			numUpdatesReceivedSinceAcknowledged += 1;


	}

}
