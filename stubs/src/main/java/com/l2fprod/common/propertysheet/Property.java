/*
 * Stand-in for com.l2fprod.common.propertysheet.Property of l2fprod-common-sheet (not served by
 * Maven Central or Debian): one named value shown and edited in a property sheet.
 */
package com.l2fprod.common.propertysheet;

public interface Property {

    String getName();

    String getDisplayName();

    String getCategory();

    Object getValue();

    void setValue(Object value);

    boolean isEditable();
}
