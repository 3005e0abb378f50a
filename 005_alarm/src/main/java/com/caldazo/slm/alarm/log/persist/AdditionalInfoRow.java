/*
 * Adds a write-once log id to the active alarm's additional information row, so that a row saved
 * for a log entry also records which log it belongs to.
 */
package com.caldazo.slm.alarm.log.persist;

import com.caldazo.sen.param.AdditionalInformation;

public final class AdditionalInfoRow extends com.caldazo.slm.alarm.active.persist.AdditionalInfoRow
{
  private static final long serialVersionUID = -8852030284101287133L;

  /**
   * -1 means unset. setLogId accepts a value once, or the same value again, and getLogId refuses
   * to return the unset value.
   */
  private long logId = -1;

  public AdditionalInfoRow()
  {
  }

  public AdditionalInfoRow(AdditionalInformation.Entry entry)
  {
    super(entry);
  }

  final void setLogId(long logId)
  {
    if (this.logId != logId && this.logId != -1)
    {
      throw new IllegalStateException("Illegal to reset log id from " +
        this.logId + " to " + logId);
    }
    this.logId = logId;
  }

  public final long getLogId()
  {
    if (logId == -1)
    {
      throw new IllegalStateException("logId is not set");
    }
    return logId;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer(32);
    buffer.append(super.toString());
    buffer.append(", logId=").append(logId);

    return buffer.toString();
  }
}
