package com.caldazo.gui.property.sheet;

import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.log.manager.LoggingManager;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheet;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.swing.LookAndFeelTweaks;

import java.util.List;

import javax.swing.border.EmptyBorder;

/** Base class for all property pane contained in a property sheet.
 * This class is used to customize a particular page.
 * Content of the page is built by buildContent and populateContent.
 *
 */
public class CTPropertyPage extends CTPanel
{
	/** Property panel to display.
	 */
	protected PropertySheetPanel propertyPanel = null;
	
	/** Property data model for the property sheet.
	 */
	protected CTPropertyDataModel  dataModel       	= null;
	
	/** Title displayed on the tab of the page.
	 */
	protected String pageTitle    	= "";
	
	
	/** To display a message to the user.
	 * Case of modal properties pages.
	 */
	protected CTTextArea	messageArea = null;
   
	
   /** Constructor.
    * Constructs propertyPane with data model and title
    *
	 * @param dataModel - a data model
	 * @param tabTitle - the title of the tab
    */
   public CTPropertyPage(CTPropertyDataModel dataModel, String tabTitle)
   {
   	// Both constructors follow the same order: the data model and title are checked before any
   	// content is built.
   	super.setBorder(new EmptyBorder(7, 7, 7, 7));
		setDataModel(dataModel);
		setPageTitle(tabTitle);
		
   	/* Setup and initialize the message area
   	 */
   	messageArea = new CTTextArea();
		// With no message text this area stays hidden but is still added by buildContent, so a
		// message can be shown later.
		messageArea.setEditable(false);
		messageArea.setVisible(false);

		
		/* Finish creation (call overridable methods to create the content
		 * of the property panel)
		 */
		buildContent();
		// buildContent and populateContent are overridable and run while the constructor runs, so
		// subclass fields set in the subclass constructor are not yet assigned when they run.
		populateContent();
   }
   
   
   /** Constructor.
    * Constructs propertyPane with data model, title and message
    *
    * @param dataModel - a data model
    * @param tabTitle - the title of the tab
    * @param messageText - the message to display a the top of the pane
    */
   public CTPropertyPage(CTPropertyDataModel dataModel, String tabTitle, String messageText)
   {
   	super.setBorder(new EmptyBorder(7, 7, 7, 7));
		setDataModel(dataModel);
		setPageTitle(tabTitle);
		
   	/* Setup and initialize the message area
   	 */
		messageArea = new CTTextArea();
		// Here the area stays visible and its text is set before buildContent adds it to the page.
		messageArea.setEditable(false);
		setMessageText(messageText);
   	
		
		/* Finish creation (call overridable methods to create the content
		 * of the property panel)
		 */
		buildContent();
		populateContent();
   }
   
   
   //****************************************************************************
	// PUBLIC 
	//****************************************************************************
	/** Gets the message area.
	 */
	public CTTextArea getMessageArea() { return messageArea; }
	
	
   /** Gets the property panel.
    */
   public PropertySheetPanel getPropertyPanel()
	{
		// Null until buildContent has run, or when a subclass overrides buildContent without
		// creating the panel.
		return propertyPanel;
	}
	
	
	/** Gets the properties contained in the page.
	 */
	public Property[] getProperties()
	{
		// Returns null, not an empty array, when there is no panel.
		if (!hasPropertyPanel())
			return null;
		return propertyPanel.getProperties();
	}
	
	/** Sets properties to display on the property pane.
    * Properties must be not null.
    *
    * @param properties - list of properties to display
    */
	public void setProperties(Property[] properties)
	{
		// Null is refused before the panel check, so it throws even on a page with no panel.
		if (properties == null)
			throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(19));
		
		if (!hasPropertyPanel())
			return;
		
		propertyPanel.setProperties(properties);
	}
	
	
	/** Set the message area.
	 */
	public void setMessageText(String messageText)
	{
		// This method can run before the area exists, when a subclass calls it from buildContent
		// or populateContent, so the null check returns early.
		if (messageArea == null)
			return;
		
		messageArea.setText(messageText);
		// Applied after the text is set so the area renders as a multi-line label.
		LookAndFeelTweaks.makeMultilineLabel(messageArea);
	}


   /** Get instance of data model.
    *
    * @return instance of CTPropertyDataModel
    */
   public CTPropertyDataModel getDataModel()
   {
   	return dataModel;
   }
   
   /** Sets the data model.
    * Property sheet need a valid instance of a data model
    * to run.
    * Must not be null.
    *
    * @param dataModel - datamodel instance
    */   
   public void setDataModel(CTPropertyDataModel dataModel)
   {
   	// A null model is refused because buildContent registers the model as a listener on the panel.
   	if (dataModel == null)
   		throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(20));
		
		this.dataModel = dataModel;
   }
   
   
   /**  Gets name displayed on the page title.
    *
    * @return tab name (like "General", "Custom", etc.)
    */
   public String getPageTitle()
   {
   	return pageTitle;
   }
   
   /**  Sets name displayed on the page title.
    *
    * @param pageTitle - tab name (like "General", "Custom", etc.)
    */
   public void setPageTitle(String pageTitle)
   {
   	// Null and empty titles are refused because the title names the tab and is the key used by
   	// removePropertyPage(String).
   	if ((pageTitle == null) || (pageTitle.length() == 0))
   		throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(21));
   	
		this.pageTitle = pageTitle;
   }
   
   //****************************************************************************
 	// PROTECTED 
 	//****************************************************************************
 	
 	/** Builds the content of the page.
 	 * Must be called by any derivated classes.
 	 */
 	protected void buildContent()
 	{
 		// Layout manager is based on percentage for dialog that contains tbs
		super.setLayout(LookAndFeelTweaks.createVerticalPercentLayout());
		
		// First add the message area
		super.add(messageArea);
		
		// Then add the property panel
		propertyPanel = new PropertySheetPanel();
		// Properties are shown as one flat list without categories.
		propertyPanel.setMode(PropertySheet.VIEW_AS_FLAT_LIST);
		// The data model receives the panel's change events through its propertyChange method.
		propertyPanel.addPropertySheetChangeListener(dataModel);
		// The "*" constraint lets the panel take the remaining height below the message area.
		super.add(propertyPanel, "*");
 	}

 	
 	/** Populate the content.
 	 * Should be implemented by derivated class, in order to
 	 * set the properties that should be contained in the page.
 	 */
 	protected void populateContent()
 	{
 		// Just do nothing there, but it should be implemented by a derivated class
 		return;
 	}
 	
 	
 	/** Commit changes.
 	 * Commit changes that was typed but not yet synchronized with the data
 	 * model
 	 */
 	public void syncDataModel()
 	{
 		// Does nothing on a page without a property panel.
 		if (!hasPropertyPanel())
 			return;
 		
 		PropertySheetTable propertyTable = propertyPanel.getTable();
		
		// Temporary hack to commit typed in table
 		int row = propertyTable.getSelectedRow();
 		// -1 means no selected row, so there is no edit to commit.
 		if (row == -1)
 			return;
 		// Editing column 0 of the selected row moves the editor away from a cell being typed in,
 		// which commits the typed value.
 		propertyTable.editCellAt(row, 0);
 	}
 	
 	
 	/** Validates data modified by the property pane.
 	 * Implement this method in a derived class to have
 	 * a custom and specific behaviour.
 	 *
 	 * @param errorMessageList - a list of error message (should be an empty list on input)
 	 */
 	public void validateData(List errorMessageList)
 	{
 		// Do nothing here
 		return;
 	}
   
   
 	/** Check if the object contains a PropertyPanel or not.
 	 */
   protected boolean hasPropertyPanel()
   {
   	// A page counts as having a panel only after buildContent has created it.
   	return propertyPanel != null;
   }
}
