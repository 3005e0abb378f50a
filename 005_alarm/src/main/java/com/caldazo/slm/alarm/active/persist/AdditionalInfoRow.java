package com.caldazo.slm.alarm.active.persist;

import com.caldazo.sen.param.AdditionalInformation;

/**
 * Additional information entry implementation.
 * 
 */
public class AdditionalInfoRow extends AdditionalInformation.EntryFactory {

  private static final long serialVersionUID = -4816438011883282263L;

  private long parentId = -1;
  private long id = -1;

  public AdditionalInfoRow() {
    super();
  }

  public AdditionalInfoRow(AdditionalInformation.Entry entry) {
    super();
    setKey(entry.getKey());
    setValue(entry.getValue());
  }

  /**
   * Sets id.
   * 
   * @param id
   *          id
   */
  public final void setId(long id) {
    if (this.id != id && this.id != -1) {
      throw new IllegalStateException("Illegal to reset id from " + this.id
          + " to " + id);
    }
    this.id = id;
  }

  /**
   * Returns id.
   * 
   * @return id
   */
  public final long getId() {
    return id;
  }

  /**
   * Returns parent id.
   * 
   * @return parent id
   */
  public final long getParentId() {
    return parentId;
  }

  /**
   * Sets parent id.
   * 
   * @param parentId
   *          parent id
   */
  public final void setParentId(long parentId) {
    if (this.parentId != parentId && this.parentId != -1) {
      throw new IllegalStateException("Illegal to reset parent id from "
          + this.parentId + " to " + parentId);
    }
    this.parentId = parentId;
  }

  /**
   * {@inheritDoc}
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(32);
    sb.append("id=").append(id);
    sb.append(", parentId=").append(parentId);
    sb.append(", key=").append(getKey());
    sb.append(", value=").append((Object) getValue());
    return sb.toString();
  }
}
