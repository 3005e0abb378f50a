package com.caldazo.slm.alarm.active.persist;

import com.caldazo.sen.param.AdditionalInformation;

/**
 * Additional information entry implementation.
 * 
 */
public class AdditionalInfoRow extends AdditionalInformation.EntryFactory {

  /**
   * Kept fixed so serialized rows stay readable.
   */
  private static final long serialVersionUID = -4816438011883282263L;

  /**
   * A value of -1 means the parent id is not yet assigned.
   */
  private long parentId = -1;
  private long id = -1;

  public AdditionalInfoRow() {
    super();
  }

  /**
   * Copies key and value only; both ids stay at -1.
   */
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
    // An id can be set once; setting it again to the same value is allowed.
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
    // Same set-once rule as for the id.
    if (this.parentId != parentId && this.parentId != -1) {
      throw new IllegalStateException("Illegal to reset parent id from "
          + this.parentId + " to " + parentId);
    }
    this.parentId = parentId;
  }

  /**
   * Returns the class name of the value, stored beside the value's text.
   * 
   * @return class name, or null for a null value
   */
  public final String getValueType() {
    // Stored so that setValueType can rebuild the original class from its text.
    return getValue() == null ? null : getValue().getClass().getName();
  }

  /**
   * Gives the value read back as text the class it was stored with.
   * 
   * @param valueType
   *          class name of the value
   */
  public final void setValueType(String valueType) {
    // Call only after the value has been set to its text, because it is cast to String here.
    setValue(toValue(valueType, (String) getValue()));
  }

  /**
   * Returns the value of a class from its text, made by the class's constructor from a String
   * (Float, Double, Integer, String...).
   * 
   * @param valueType
   *          class name, or null to keep the text
   * @param text
   *          text of the value, or null
   * @return value
   */
  public static Object toValue(String valueType, String text) {
    // A null type or null text returns the text unchanged.
    if (valueType == null || text == null) {
      return text;
    }
    try {
      // For example, ("java.lang.Integer", "42") gives Integer 42. A class without a String
      // constructor, or text it cannot parse, gives IllegalArgumentException.
      return Class.forName(valueType).getConstructor(new Class[] { String.class })
          .newInstance(new Object[] { text });
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot read a " + valueType + " from " + text + ": " + e);
    }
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
