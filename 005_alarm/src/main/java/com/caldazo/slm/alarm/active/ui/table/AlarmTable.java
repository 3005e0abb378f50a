package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.control.table.CTSortTableManager;
import com.caldazo.gui.control.table.renderer.CTDateRenderer;
import com.caldazo.gui.control.table.renderer.CTObjectRenderer;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy;
import com.caldazo.gui.desktop.timezone.CTTimeZoneListener;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;
import com.caldazo.gui.desktop.timezone.CTUIApplicationTZManager;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIApplication;
import com.caldazo.slm.alarm.active.ui.commands.AlarmPropertiesCommand;
import com.caldazo.slm.alarm.active.ui.menus.AlarmTableMenu;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.control.toolbar.ContextualToolbarFactory;
import com.caldazo.sm.slm.ui.menu.ContextualMenuFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

/**
 * Alarm table that wires renderers, the contextual popup menu, sorting and the double-click
 * properties command, and listens for time zone display changes of the alarm application.
 */
public final class AlarmTable extends CTTable implements CTTimeZoneListener
{ 
	
	private class PropertyListener extends MouseAdapter
	{
		/**
		 * listen for double left clicks. If found, then it retrieves the
		 * currently edited entry and triggers the AlarmPropertiesCommand.
		 * @see AlarmPropertiesCommand
		 * @param event: the inner mouse event.
		 */
        public void mouseClicked(MouseEvent event)
        {
            // Only a left-button double click opens the properties; the row is taken from the
            // selection, since a double click also selects the row under the pointer.
            if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event))
            {
            	// one double click. if the left button remaing ok.
            	int rows = AlarmTable.this.getRowCount();
            	if(rows > 0)
            	{
    				int row = AlarmTable.this.getSelectedRow();
    				if(row >= 0)
    				{
    					CTBasicTableModel tableModel = (CTBasicTableModel)AlarmTable.this.getModel();
    					// The row index is a view index passed straight to the model; this assumes
    					// the sort manager maps rows or that the view is unsorted.
    					UIActivationNode entry = (UIActivationNode) tableModel.getTableEntityAt(row);
    					if(entry != null)
    					{
    						AlarmPropertiesCommand cmd = new AlarmPropertiesCommand(entry);
    						cmd.execute();
    					}
    				}
    				
    			}
            }
        }

    }
	
	private CTDateRenderer dateRenderer = null;
	protected CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
			.getTimeZoneManager();

	/**
	 * builds an AlarmTable from an AlarmTableModel.
	 * @param model the AlarmTableModel.
	 */
	public AlarmTable(AlarmTableModel model)
	{
		super(model);
                
                setRowHeight(25);
		setDefaultRenderer(Severity.class, new SeverityColorRenderer());
		setDefaultRenderer(Long.class, new CTObjectRenderer());
		setDefaultRenderer(Object.class, new CTObjectRenderer(SwingConstants.LEFT));
		// This Date renderer is replaced below by the time-zone aware CTDateRenderer; the last
		// registration wins.
		setDefaultRenderer(Date.class, new CTObjectRenderer());
		setDefaultRenderer(Float.class, new CTObjectRenderer());

        // listen for time zone display changes of the alarm application.
       CTApplicationManager appManager = CTDesktopToolkit.getDesktopToolkit().getApplicationManager();
       // Assumes the AlarmUIApplication is already registered; if the lookup returns null, the
       // next line throws NullPointerException.
       CTUIApplication appl = (CTUIApplication) appManager.lookupApplication(AlarmUIApplication.class);
       CTUIApplicationTZManager appTZManager = appl.getTimeZoneManager();
       appTZManager.addTimeZoneListener(this);

       CTTZDisplayPolicy displayPolicy = appTZManager.getCurrentPolicy();
       displayPolicy.getPolicy();

       // register date renderer to use the table's time zone.
       this.dateRenderer = new CTDateRenderer(AlarmUIApplication.class);
       setDefaultRenderer(Date.class, dateRenderer);

		// add the popup-menu.
		addTablePopupMenu();
		// add sorting capabilities.
		new CTSortTableManager(this, model);
	}


	/**
	 * adds the popup menu to the current table.
	 */
	protected void addTablePopupMenu()
	{

		ContextualMenuFactory menuFactory = ContextualMenuFactory.getContextualMenuFactory();
		// The factory is asked again in cleanup() for the same menu so it can be unregistered;
		// that only works if the factory hands back one shared instance per class.
		AlarmTableMenu tableMenu =(AlarmTableMenu) menuFactory.makeContextualMenu(AlarmTableMenu.class);
		tableMenu.addTableRegistration(this);
		super.add(tableMenu);
		super.addMouseListener(tableMenu);
		ListSelectionModel sm = super.getSelectionModel();
		sm.addListSelectionListener(tableMenu);
                addMouseListener(new PropertyListener());
	}

	/**
	 * Unregisters the model from the broker singleton so a collected table stops receiving
	 * updates; errors are swallowed so super.finalize() still runs.
	 */
	protected void finalize() throws Throwable
	{
		// unregister the alarm model.
		try
		{
			AlarmTableBroker broker = AlarmTableBroker.getAlarmTableBroker();
			// unregister demands the Swing thread, and finalizers run on the finalizer thread, so
			// this call normally throws and is ignored; callers should unregister explicitly.
			broker.unregister((AlarmTableModel)super.getModel());
		}
		catch (Exception e)
		{
			//nothing to do here.
		}
		super.finalize();
	}

	/**
	 * Refer to <function>javax.swing.event.ListSelectionListener</function>
	 * @param event the inner event.
	 *
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		super.valueChanged(event);
		// update the contextual toolbars.
		// verify if the model is an AlarmTableModel
		TableModel model = super.getModel();
		if ((model != null) && model instanceof AlarmTableModel)
		{
			AlarmTableModel almodel = (AlarmTableModel)model;

			// the list selection model.
			ListSelectionModel smodel = (ListSelectionModel) event.getSource();
			// The lowest selected index drives the toolbars; -1 (nothing selected) passes a null
			// node, which resets the "ALARMUI" toolbars.
			int index = smodel.getMinSelectionIndex();
			UIActivationNode node = null;
			if(index != -1)
			{
				node = (UIActivationNode) almodel.getTableEntityAt(index);
			}
			ContextualToolbarFactory tFactory = ContextualToolbarFactory.getContextualToolbarFactory();
			tFactory.validateContextualToolbars(node, "ALARMUI");
		}
	}

	/**
	 * clean the current table. It should be called before the table destroy.
	 */
	public void cleanup()
	{
		ContextualMenuFactory menuFactory = ContextualMenuFactory.getContextualMenuFactory();
		AlarmTableMenu tableMenu =(AlarmTableMenu) menuFactory.makeContextualMenu(AlarmTableMenu.class);

		tableMenu.removeTableRegistration(this);

		ListSelectionModel sm = super.getSelectionModel();
		sm.removeListSelectionListener(tableMenu);
	}

	@Override
	public void displayPolicyChanged(boolean overridable,
			CTTZDisplayPolicy policy)
	{
      // nothing
	}	
  
}
