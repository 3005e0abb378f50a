package com.caldazo.gui.psheet.spi;

/**
 * Interface the view of the PropertySheet displaying the pages (descriptors)
 **/
public interface CTPropertySheetView {
	/**
	 * Pages can be removed by title or by position; updatePageTitle addresses a page by position.
	 */
	public void addPropertyPage(CTPropertyPagePanel ppd);
	public void removePropertyPage(String pagetitle);
	public void removePropertyPage(int index);
	
	public void updatePageTitle(int index, String title);
}
