/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheet of l2fprod-common-sheet (not
 * served by Maven Central or Debian): the two ways a sheet lists its properties.
 */
package com.l2fprod.common.propertysheet;

public interface PropertySheet {

    /** One list in the order the properties were given. */
    int VIEW_AS_FLAT_LIST = 0;

    /** Grouped under a heading row per category. */
    int VIEW_AS_CATEGORIES = 1;
}
