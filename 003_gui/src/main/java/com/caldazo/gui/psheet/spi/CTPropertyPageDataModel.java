/*
 * Pairs an arbitrary user object with a dirty flag for a property page.
 */
package com.caldazo.gui.psheet.spi;

public interface CTPropertyPageDataModel {
	public boolean isDirty();
	public void setDirty(boolean dirty);
	public Object getUserObject();
	public void setUserObject(Object userObject);
}
