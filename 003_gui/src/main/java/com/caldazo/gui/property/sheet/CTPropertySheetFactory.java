package com.caldazo.gui.property.sheet;

/**
 * Factory that creates CTPropertySheet based on the list of property pages.
 */
public class CTPropertySheetFactory
{
	/** Creates the property sheet.
	 * Would use the list of property pages
	 * 
	 * @param pages - list of property pages to display on the page.
	 */
	public CTPropertySheet makePropertySheet(CTPropertyPage[] pages)
	{
		// Always builds the sheet with a command panel; a null array throws.
		CTPropertySheet propertySheet = new CTPropertySheet(pages);

		return propertySheet;
	}
}
