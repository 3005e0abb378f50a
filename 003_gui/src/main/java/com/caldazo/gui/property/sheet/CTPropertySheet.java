package com.caldazo.gui.property.sheet;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.form.CTCommandGroupPanel;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.property.CTPropertyUIBundle;
import com.caldazo.gui.property.sheet.event.CTPropertySheetEvent;
import com.caldazo.gui.property.sheet.event.CTPropertySheetListener;
import com.caldazo.gui.property.sheet.event.CTPropertySheetSupport;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/** Advanced property sheet providing:
 * 1. Data support for using data model.
 * 2. Tabs to group properties.
 * 
 */
public class CTPropertySheet extends CTPanel implements ActionListener
{
	/** See CTPropertySheetSupport for more details.
	 */
	protected CTPropertySheetSupport propertySheetSupport = null;
	
	/** Hosts tabbed pages.
	 */
	protected JTabbedPane tabbedPane = null;
	
	/** CommandPanel (to manage OK, CANCEL and APPLY buttons).
	 */
	protected CTSheetCommandPanel commandPanel = null;
	
   
	
   /** Constructor.
    * 
    * Would build a property sheet from the list of tab containing
    * properties panel, with a command panel.
    * 
    * @param propertyPages - a set of property pages 
    */
   public CTPropertySheet(CTPropertyPage[] propertyPages)
   {
   	// The command panel is on by default.
   	initialise(propertyPages, true);
   }
   
   /** Complete constructor.
    * Would build a full property sheet having the list of tab containing
    * properties panel.
    * Without command panel, the user should manage commands by itself
    * (sync data model and load list of errors).
    * See also CTPropertyDialog class.
    * 
    * @param propertyPages - a set of property pages
    * @param hasCommandPanel - does the property sheet contain command panel or not
    */
   public CTPropertySheet(CTPropertyPage[] propertyPages, boolean hasCommandPanel)
   {
      initialise(propertyPages, hasCommandPanel);
   }
   
   /** Initialize
    */
   private void initialise(CTPropertyPage[] propertyPages, boolean hasCommandPanel)
   {
   	// Check on parameters
      if (propertyPages == null)
      	throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(22));
      
   	// Null pages are refused before any layout work, so no half-built sheet is left behind.
   	setBorder(new EmptyBorder(7, 7, 7, 7));
      setLayout(new BorderLayout());
      
      // Created before any page is added, because addPropertyPage uses it.
      propertySheetSupport = new CTPropertySheetSupport();
		tabbedPane = new JTabbedPane();

      // The command panel must exist before pages are added so that it listens to their data models
      if (hasCommandPanel)
      	commandPanel = new CTSheetCommandPanel(this);

      // Pages become tabs in array order, so index i is tab i.
      for(int i=0; i<propertyPages.length; i++)
      	addPropertyPage(propertyPages[i]);
			
      // The tabs fill the centre; the optional command panel sits below them.
      add("Center",     tabbedPane);
      if (hasCommandPanel)
      {
      	// Added after the tabs; without a command panel the caller must sync and validate the
      	// models.
      	add("South", commandPanel);
      }
   }
   
   
   /** Adds a property pane to as tab panel.
    *
    * @param propertyPage - a property pane
    */
   public void addPropertyPage(CTPropertyPage propertyPage)
   {
   	// Check on parameters
      if (propertyPage == null)
      	throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(23));

      // The page's model is never null, because setDataModel refuses null.
      CTPropertyDataModel dataModel = propertyPage.getDataModel();
      
      /* TODO Would be better to have a special data model support that provide
       *      APPLY_ENABLED handling
       */
      dataModel.addPropertyChangeListener(commandPanel);
      // The tab title is the key that removePropertyPage(String) matches on.
      tabbedPane.addTab(propertyPage.getPageTitle(), propertyPage);
   }
   
   
   /** Remove a property page.
    * 
    * @param title - title of the page
    */
   public void removePropertyPage(String title)
   {
   	/*
		 * Both title and component list are necessary to be removed at the same time
		 */
		for(int i = 0; i < tabbedPane.getTabCount(); i++) 
		{
			// After a removal the indexes shift down but i still advances, so the tab that moves
			// into slot i is not checked.
			if (tabbedPane.getTitleAt(i).equals(title))
			{
				// Detach the command panel from the page's data model
				CTPropertyPage propertyPage = (CTPropertyPage)tabbedPane.getComponent(i);
				// The listener is detached before the tab is removed, so the removed page's model
				// no longer drives the apply button.
				CTPropertyDataModel dataModel = propertyPage.getDataModel();
				// commandPanel is null when the sheet has no command panel.
				dataModel.removePropertyChangeListener(commandPanel);
				tabbedPane.remove(i);
			}
		}
   }
   
   
   /** Removes a tabpanel at a given tab index.
	 *
	 * @param pageIndex the index to remove
	 */
	public void removePropertyPage(int pageIndex)
	{
		// The cast assumes every tab holds a CTPropertyPage, which is true for tabs added by
		// addPropertyPage.
		CTPropertyPage propertyPage = (CTPropertyPage)tabbedPane.getComponent(pageIndex);
		CTPropertyDataModel dataModel = propertyPage.getDataModel();
		dataModel.removePropertyChangeListener(commandPanel);
		// The listener is detached first, then the tab is removed.
		tabbedPane.remove(pageIndex);
	}
	
	
	/** Update a page title.
	 * 
	 * @param pageIndex - index of the page
	 * @param title - new title
	 */
	public void updatePageTitle(int pageIndex, String title)
	{
		// This changes the title removePropertyPage(String) later matches on.
		tabbedPane.setTitleAt(pageIndex, title);
	}
	
	
	/** Adds a CTPropertySheetListener.
    * @param listener to add
    */
   public void addPropertySheetListener(CTPropertySheetListener listener) 
   { 
   	// Null listeners are refused here.
   	if (listener == null)
   		throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(24));
         	
      propertySheetSupport.addPropertySheetListener(listener); 
   }

	/** Removes a CTPropertySheetListener.
    * @param listener to remove
    */
   public void removePropertySheetListener(CTPropertySheetListener listener) 
   { 
      // This calls removePropertySheetListener on the support.
      propertySheetSupport.removePropertySheetListener(listener);
   }
   
   
   //=========================================================================================
   // Implements ActionListener
   //=========================================================================================
   /** Handles the OK, Cancel and Apply commands.
    *
    * OK and Apply sync and validate the data models before notifying
    * the property sheet listeners; Cancel notifies them directly.
    *
    * @param evt - the event
    */
 	public void actionPerformed(ActionEvent evt)
   {
		// All three commands report this sheet as the event source.
		CTPropertySheetEvent eventSource = new CTPropertySheetEvent(this);
		
 		// Commands other than the three below are ignored.
 		String command = evt.getActionCommand();
 		
 		
 		// Event code 0 is OK, 1 is Cancel and 2 is Apply.
 		if (command.equals(CTSheetCommandPanel.OK_COMMAND))
 		{
 			// Typed but uncommitted edits are synced into the models before validation, so
 			// validation sees them.
 			syncDataModels();
 			if (validateData())
 				propertySheetSupport.firePropertySheetEvent(0, eventSource);
 		}
 		else if (command.equals(CTSheetCommandPanel.CANCEL_COMMAND))
 		{
 			// Cancel skips both sync and validation.
 			propertySheetSupport.firePropertySheetEvent(1, eventSource);
 		}
 		else if (command.equals(CTSheetCommandPanel.APPLY_COMMAND))
 		{
 			// Apply follows the same order as OK, so listeners are notified only when validation
 			// succeeds.
 			syncDataModels();
 			if (validateData())
 				propertySheetSupport.firePropertySheetEvent(2, eventSource);
 		}
 	}
   
   
 	/** Sync data model for each page.
 	 */
 	protected void syncDataModels()
 	{
 		// Components that are not property pages are skipped.
 		int compNumber = tabbedPane.getComponentCount();
 		
 		for (int i=0; i<compNumber; i++)
 		{
 			// The count is read once before the loop, so changing tabs during sync is not
 			// accounted for.
 			Component comp = tabbedPane.getComponent(i);
 			if (comp instanceof CTPropertyPage)
 				((CTPropertyPage)comp).syncDataModel();
 		}
 	}
 	
 	
 	/** Validates data.
 	 *
 	 * Collects the errors of every page and displays them if any.
 	 */
 	protected boolean validateData()
 	{
 		int compNumber = tabbedPane.getComponentCount();
 		// One shared list; every page adds its messages to it in tab order.
 		ArrayList errList = new ArrayList();
 		
 		/* Load the errors of each page
 		 */
 		for (int i=0; i<compNumber; i++)
 		{
 			Component comp = tabbedPane.getComponent(i);
 			if (comp instanceof CTPropertyPage)
 				((CTPropertyPage)comp).validateData(errList);
 		}
 		
 		// Success means no page added an error. With no pages the list stays empty, so validation
 		// succeeds.
 		boolean success = errList.size() == 0;
 		
 		// Display any error if any
 		if (!success)
 		{
 			// The dialog is built only when there is at least one error.
 			CTUILocalResource bundle = CTPropertyUIBundle.getLocalUIBundle();
 			
 	      	// A modal dialog, so the OK or Apply handling waits until the user closes it before
 	      	// returning false.
 	      	CTMessageDialog dialog = CTMessageDialog.createInstance(this, true);
 	      	String title = bundle.loadString("property.sheet.error.title");

 	      	// All errors from all pages are shown together in one dialog.
 	      	dialog.showErrorMessage(title, errList);
 		}
 		
 		// False stops OK and Apply from notifying the listeners.
 		return success;
 	}
 	
 	
	/** To reset the state of the component.
	 */
	public void reset()
	{
		// Only the apply button is reset; the data models' dirty flags are untouched.
		if (commandPanel != null)
			commandPanel.setApplyEnabled(false);
	}
	
   
  //=========================================================================================
  // private - CTPropertyCommandPanel 
  //=========================================================================================
  private class CTSheetCommandPanel extends CTCommandPanel implements PropertyChangeListener
  {
  	/** Command to ok.
     */
    public static final String OK_COMMAND  = "OK";

    /** Command to cancel.
     */
    public static final String CANCEL_COMMAND = "Cancel";

    /** Command to apply.
     */
    public static final String APPLY_COMMAND = "Apply";
    
    
    /** Reference on custom apply button.
     */
    private CTButton applyButton = null;
    
    
    /** Constructor.
     */
    public CTSheetCommandPanel(ActionListener actionListener)
    {
   	 	// Right-aligned with no gaps; the top border spaces the buttons from the tabs.
   	 	super.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
   	 	super.setBorder(new EmptyBorder(7, 0, 0, 0));
   	 	
   	 	CTCommandGroupPanel groupPanel = new CTCommandGroupPanel();
   	 	CTButton commandButton = null;
   	 	
		
		// Create OK button
		commandButton = CTButtonHelper.createButton("ok");
		commandButton.setActionCommand(OK_COMMAND);
		commandButton.addActionListener(actionListener);
		groupPanel.addItem(commandButton);
		
		groupPanel.addSeparator();

	
		// Create Cancel button
		commandButton = CTButtonHelper.createButton("cancel");
		commandButton.setActionCommand(CANCEL_COMMAND);
		commandButton.addActionListener(actionListener);
		groupPanel.addItem(commandButton);
		
		groupPanel.addSeparator();
		
		
		// Create Apply button
		applyButton = new CTButton();
		applyButton.loadResources(CTPropertyUIBundle.RESOURCE_BUNDLE, 
				                                   "property.sheet.apply");
		// Apply starts disabled and is enabled only by an APPLY_ENABLED event or setApplyEnabled.
		applyButton.setEnabled(false);
		applyButton.setActionCommand(APPLY_COMMAND);
		applyButton.addActionListener(actionListener);
		groupPanel.addItem(applyButton);
		
		// Same size for the three buttons (items 1 and 3 are separators)
	    groupPanel.makeSameSize(new int[]{0, 2, 4});
    
		super.add(groupPanel);
    }
    
    
    //-----------------------------------------------------------------------------------------
    // Implements PropertyChangeListener
    //-----------------------------------------------------------------------------------------
    /**  listens to data model focused on APPLY button
     *
     *  Field 'propertyName' that could take following values:
     *  - APPLY_ENABLED: indicates a need to enable the apply button 
     *                   if the property change event is true.
     *
     * @param event  The PropertyChangeEvent object
     */
    public void propertyChange(PropertyChangeEvent event)
    {
       String propertyName = event.getPropertyName();
       
       // Other property names are ignored.
       if (CTPropertyDataModel.APPLY_ENABLED.equals(propertyName))
       {
          // The new value must be a Boolean; any other type throws ClassCastException, and null
          // throws NullPointerException.
          Boolean value = (Boolean)event.getNewValue();
          applyButton.setEnabled(value.booleanValue());
       }
    }
    
    
    /**
    * Set the enabled state of the apply button.
    */
    public void setApplyEnabled(boolean enabled)
    {
	 	applyButton.setEnabled(enabled);	
    }
  } // End of UI panel for property dialog
}
