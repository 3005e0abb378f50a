/*
 * Stand-in for com.l2fprod.common.propertysheet.DefaultProperty of l2fprod-common-sheet (not
 * served by Maven Central or Debian): a property holding its value.
 */
package com.l2fprod.common.propertysheet;

public class DefaultProperty implements Property {

    private String name;

    private String displayName;

    private String category;

    private Object value;

    private boolean editable = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the display name, the name when none is set
     */
    public String getDisplayName() {
        return displayName == null ? name : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String toString() {
        return getDisplayName() + "=" + value;
    }
}
