/*
 * Handles mouse presses on a KQI tree table: a right-click shows a popup of report, model,
 * resource, rule, drilldown and historical actions for the selected KQI row (or a category popup
 * for other rows), and a left double-click runs a default action. mousePressed calls
 * initializeContext(index, event) before either branch, and that call rebuilds the menu item
 * fields from the row's context; performDefaultAction later clicks those fields, so it depends on
 * that earlier call. The two default-action codes come from ContractPreference at construction and
 * again each time preferenceChanged is called. Every path first requires exactly one selected row
 * and a press whose y falls inside that row's bounds.
 */
package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.contract.cache.ContractTableEntity;
import com.caldazo.sm.gui.monitor.contract.cache.MonitorContractCache;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseMenuItem;
import com.caldazo.sm.gui.monitor.detail.historical.menu.HistoricalMenu;
import com.caldazo.sm.gui.monitor.detail.kqi.KQIBundle;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelMenuItem;
import com.caldazo.sm.gui.monitor.detail.resource.ResourceMenuItem;
import com.caldazo.sm.gui.monitor.detail.rule.RuleMenuItem;
import com.caldazo.sm.gui.monitor.preference.ContractPreference;
import com.caldazo.sm.gui.monitor.preference.PreferenceListener;
import com.caldazo.sm.gui.monitor.report.config.ReportGUIMenuItem;
import com.caldazo.sm.gui.monitor.report.connection.ReportService;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.report.entity.ReportDescriptor;
import com.caldazo.sm.gui.monitor.report.spi.ReportMenu;
import com.caldazo.sm.gui.monitor.treetable.NodeMenuItem;
import com.caldazo.sm.gui.monitor.util.PopupHelper;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.report.client.reportclient.ReportConnectorException;
import com.caldazo.sm.report.om.ReportKey;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Listener for the KQI treetable
 * 
 */
final class KQITreeTableListener extends MouseAdapter implements PreferenceListener
{
    /** Reference to the table. */
	private KQITreeTable table = null;
    
    /** Title for the KQI popup. */
    private static final String KQI_TITLE = KQIBundle.getUILocalResource().loadString( "popup.header.kqi");
    /** Title for the category popup. */
    private static final String CATEGORY_TITLE = KQIBundle.getUILocalResource().loadString( "popup.header.category");
    
    /**
     * For drilldown report menu item.
     */
    private DrilldownMenuItem drilldownMenuItem = null;
    
    /**
     * Diagnose menu item.
     */
    private DiagnoseMenuItem diagnoseMenuItem = null;
    
    /**
     * Both are HistoricalMenu items built from the same context; the second is created with true
     * and is labelled as the clause variant in the snapshot menu.
     */
    private HistoricalMenu historicalMenuItem = null;
    private HistoricalMenu clauseHistoricalMenuItem = null;
    
    /**
     * The report menu item.
     */
    private ReportMenu reportMenuItem = null;
    /**
     * These item fields are replaced with new instances on each qualifying press, so they always
     * refer to the context of the last single-row press that landed on an evaluated KQI.
     */
    private ReportGUIMenuItem reportGUIMenuItem = null;
    private KQIModelMenuItem kqiModelMenuItem = null;
    private ResourceMenuItem resourceMenuItem = null;
    private RuleMenuItem ruleMenuItem = null;
    
    /**
     * Action codes loaded by preferenceChanged; -1 means not yet loaded. performDefaultAction
     * compares the combined code against 1, 4 and 2 and the simple code against 1, and any other
     * value falls back to the default report.
     */
    private int defaultCombinedAction = -1;
    private int defaultSimpleAction = -1;
    
	/**
	 * Constructor.
	 */
	public KQITreeTableListener(KQITreeTable table)
	{
		super();
		this.table = table;
        // Registering with the shared preference object lets later preference edits reach this
        // listener through preferenceChanged.
        ContractPreference p = ContractPreference.get();
        p.register( this);
        // Loads the codes at once so a double-click made before any preference change still sees
        // the configured values rather than -1.
        preferenceChanged();
	}
	
	@Override
	public void mousePressed(MouseEvent event)
	{
	    if (this.table != null)
        {
	        int index = table.getSelectedRow();
	        // getSelectedRow returns -1 when nothing is selected. The row comes from the
	        // selection, not the press point, which is why the helpers check the press y against
	        // that row's rectangle.
	        if (index >- 1)
            {
	            // Runs before both branches so the menu item fields are bound to this row's
	            // context before performDefaultAction calls doClick on them.
	            initializeContext( index, event);
	            
	            if ( SwingUtilities.isRightMouseButton( event))
	            {
	                handleRightClick( index, event);
	            }
	            else if ( SwingUtilities.isLeftMouseButton( event) && event.getClickCount() == 2) 
	            {
	                if ( Trace.isDebug1On()) Trace.debug1("trying to start default report");
	                // Runs only for a left-button press that reports a click count of exactly 2.
	                performDefaultAction( index, event);
	            }
                
            }
        }
	}
	
	/**
	 * Peform the default action.
	 * 
	 * @param index
	 * @param event
	 */
	private void performDefaultAction( int index, MouseEvent event)
	{
	    // Row bounds in table coordinates, compared with the event y below. For example, a row
	    // spanning y 40 to 56 accepts a press at 48 and rejects one at 60.
	    Rectangle rect = table.getCellRect(index, 0, true);
        
        double min = rect.getMinY();
        double max = rect.getMaxY();
        double current = event.getY();
        
        // check if we selected multiple rows, if so don't run the default action
        int rowCount = table.getSelectedRowCount();
        // A multi-row selection or an empty one gives no default action, because it is unclear
        // which row the double-click meant.
        if (rowCount != 1) 
        {
            return;
        }
        
        // make sure the user clicked on this row
        if (current >= min && current <= max)
        {
            // Converts model column 0 to its current view position, so the entity is still found
            // after the user has moved columns.
            int indexColumn = table.convertColumnIndexToView(0);
            Object cell = table.getValueAt(index, indexColumn);
            // The instanceof test is already false for null, so the null check adds nothing.
            if (cell instanceof KQITableEntity && cell != null)
            {
                KQITableEntity kqiEntity = (KQITableEntity) cell;
                
                Object contractId = table.getContractId();

                // The action only runs when the table's contract is present in the contract cache;
                // otherwise it is traced and ignored.
                ContractTableEntity contractEntity = MonitorContractCache.getInstance().getContractTableEntity( contractId);
                if ( contractEntity != null)
                {
                if( cell instanceof EvaluatedKQITableEntity)
                {
                    EvaluatedKQITableEntity tmp = (EvaluatedKQITableEntity)cell;
                    CachedKQIModel kqiModel = tmp.getKQIModelCell().getModel();
                    // Whether a drilldown exists is decided by the KQI model for this KQI's rollup
                    // level id, and that choice selects the combined or the simple preference
                    // below.
                    boolean hasDrilldown = kqiModel.isHasDrilldown( tmp.getContractedKQI().getKQI().getRollupLevel().getId()) ;

                    // Builds the same context as initializeContext and handleRightClick: KQI data,
                    // the KQI value boxed as a Double, then the SLA fields, then report
                    // validation.
                    Context ctx = Context.buildContext( Controller.getCtrl().getApplicationFrame());
                    Context.initialize( tmp.getContractedKQI(), ctx);
                    ctx.setContext( "kqiValue", new Double(tmp.getContractedKQI().getValue()));
                    initializeContext( ctx, contractId);
                    ReportContext.validate(ctx);
                    if ( Trace.isDebug4On()) Trace.debug4(ctx.toStringDebug());

                    // try to run the default action
                    try {
                    // Worked cases: with a drilldown, if testsForDisable returns true the default
                    // report is shown whatever the preference; otherwise code 1 clicks drilldown,
                    // 4 clicks diagnose, 2 clicks the KQI model item, and anything else shows the
                    // default report. Without a drilldown, code 1 clicks the model item and
                    // anything else shows the default report.
                    if (hasDrilldown)
                    {
                        // test for disabled
                        if ( drilldownMenuItem.testsForDisable( ctx))
                        {
                            displayDefaultReport(ctx);
                        }
                        else if ( defaultCombinedAction == 1) 
                        {
                            drilldownMenuItem.doClick();
                        }
                        else if ( defaultCombinedAction == 4)
                        {
                            diagnoseMenuItem.doClick();
                        }
                        else if ( defaultCombinedAction == 2)
                        {
                            kqiModelMenuItem.doClick();
                        }
                        else 
                        {
                            displayDefaultReport( ctx);
                        }
                    } // end if combined
                    else 
                    {
                        if ( defaultSimpleAction == 1)
                        {
                            kqiModelMenuItem.doClick();
                        }
                        else 
                        {
                            displayDefaultReport( ctx);
                        }
                    }
                    } catch (Exception e) { Trace.error( e);}
                    
                    if ( Trace.isDebug4On()) Trace.debug4(ctx.toStringDebug());
                }
                else
                {
                    if ( Trace.isDebug1On()) Trace.debug1("KQITreeTableList:not supported op for " + cell.getClass().getName());
                }
                }
                else
                {
                    if ( Trace.isDebug1On()) Trace.debug1("no contract entity found :" + contractId);
                }
            }
        }
	}
	
	/**
	 * Attempt to display a default report.
	 * 
	 * @param ctx
	 */
	private void displayDefaultReport( Context ctx)
	{
        // Only the first default report in the list is used; a null or empty list leads to the
        // message dialog below instead.
        List tmp = ReportService.getDefaultReports( ctx);
        if ( tmp != null && tmp.size() > 0)
        {
            ReportDescriptor desc = (ReportDescriptor) tmp.get(0);
            ReportKey key = desc.getReportKey();
            String name = desc.getReportName();
            // The report key and name are stored in the context because viewReport receives only
            // the context.
            ctx.setContext( "reportKey", key);
            ctx.setContext( "reportName", name);
            if ( Trace.isDebug1On())
            {
                Trace.debug1( "Viewing default report :" + ctx);
            }
            
            try
            {
                ReportService.viewReport( ctx);
            }
            catch ( ReportConnectorException e)
            {
                // Connector failures are shown to the user through ReportService instead of being
                // thrown from the mouse handler.
                ReportService.showError( e);
            }
        }
        else
        {
            CTDesktopFrame desktopFrame = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
            CTMessageDialog d = new CTMessageDialog(desktopFrame, false);
            // The message names the KQI model, so ctx must hold a KQI model when no default report
            // exists.
            d.showMessage( "Report", "No default report defined for model " + ctx.getKQIModel().getModelName());
            if ( Trace.isDebug1On()) Trace.debug1( "No default report for model:" + ctx.getKQIModel().getModelName());
        }                   

	}
	
	/**
	 * Adds the snapshot menu items.
	 * @param menu
	 * @param context
	 */
	private void addSnapshotMenuItem( JPopupMenu menu, Context context)
	{
	    // drilldown and diagnose items are only added when the context has a drilldown
        Boolean tmp = (Boolean)context.getContext( "hasDrilldown");
        // A missing hasDrilldown entry counts as false, so the drilldown and diagnose items with
        // their separator are skipped.
        if ( Trace.isDebug4On()) Trace.debug4( "AddSnapshotMenu:" + tmp);
        if ( tmp != null && tmp.booleanValue())
        {
            menu.addSeparator();

            drilldownMenuItem = new DrilldownMenuItem( context);
            diagnoseMenuItem = new DiagnoseMenuItem( context);
            menu.add( drilldownMenuItem);
            menu.add( diagnoseMenuItem);
        }
        // The two historical items are always added and replace the fields set earlier, so later
        // clicks act on this menu's instances.
        historicalMenuItem = new HistoricalMenu( context, false);
        clauseHistoricalMenuItem = new HistoricalMenu( context, true);
        clauseHistoricalMenuItem.setText( "Clause Historical");
        menu.add( historicalMenuItem);
        menu.add( clauseHistoricalMenuItem);
	}

    /**
     * Add the necessary info required for constructing the context.
     * @param context
     * @param contractId
     * @return
     */
    private Context initializeContext( Context context, Object contractId)
    {
        // Looks the contract up again by id; if it is absent, the context is returned without SLA
        // entries.
        ContractTableEntity entity = MonitorContractCache.getInstance().getContractTableEntity( contractId);
        if ( entity != null)
        {
            SlaVersion sla = entity.getContract();
            String contractName = sla.getSlaName();
            String companyName = sla.getCustomer().getName();

            context.setContext( "NameOfSLA", contractName);
            context.setContext( "customerName" , companyName);    
            context.setContext( "slaId", sla.getSlaIdentifier());
            // The version id is boxed as a Long because context values are stored as objects.
            context.setContext( "slaVersionId", new Long( sla.getVersionIdentifier()));
        }
        return context;
    }
    
    /**
     * Uses the same single-row and y-range checks as handleRightClick, but only refreshes the menu
     * item fields; nothing is shown from here.
     */
    private void initializeContext(int index, MouseEvent event)
    {
        Rectangle rect = table.getCellRect(index, 0, true);
        
        double min = rect.getMinY();
        double max = rect.getMaxY();
        double current = event.getY();
        
        // check if we selected multiple rows, if so don't build the menu items
        int rowCount = table.getSelectedRowCount();
        if (rowCount != 1) 
        {
            return;
        }
        
        // make sure the user clicked on this row
        if (current >= min && current <= max)
        {
            int indexColumn = table.convertColumnIndexToView(0);
            // The row's column 0 cell decides which kind of item is built; only evaluated KQI
            // entities produce the action fields.
            Object cell = table.getValueAt(index, indexColumn);
            if (cell instanceof KQITableEntity && cell != null)
            {
                KQITableEntity kqiEntity = (KQITableEntity) cell;
                
                Object contractId = table.getContractId();

                ContractTableEntity contractEntity = MonitorContractCache.getInstance().getContractTableEntity( contractId);
                if ( contractEntity != null)
                {
                    // construct a menu for a Kqi cell
                    JPopupMenu menu = new JPopupMenu();
                    PopupHelper.addTitleMenuItem( menu, KQI_TITLE);
                    
                    // let's examine what data we have in the cell
                    if( cell instanceof EvaluatedKQITableEntity)
                    {
                        EvaluatedKQITableEntity tmp = (EvaluatedKQITableEntity)cell;
                        Context ctx = Context.buildContext( Controller.getCtrl().getApplicationFrame());
                        Context.initialize( tmp.getContractedKQI(), ctx);
                        ctx.setContext( "kqiValue", new Double(tmp.getContractedKQI().getValue()));
                        initializeContext( ctx, contractId);
                        ReportContext.validate(ctx);
                        if ( Trace.isDebug4On()) Trace.debug4(ctx.toStringDebug());

                        reportMenuItem = new ReportMenu( ctx);
                        reportGUIMenuItem = new ReportGUIMenuItem( ctx.getKQIModel());
                        kqiModelMenuItem = new KQIModelMenuItem( ctx);
                        resourceMenuItem = new ResourceMenuItem( ctx);
                        ruleMenuItem = new RuleMenuItem( ctx);
                        // The drilldown and diagnose items are built here for every evaluated row,
                        // so performDefaultAction can click them even when no popup added them.
                        drilldownMenuItem = new DrilldownMenuItem( ctx);
                        historicalMenuItem = new HistoricalMenu( ctx, false);
                        clauseHistoricalMenuItem = new HistoricalMenu( ctx, true);
                        diagnoseMenuItem = new DiagnoseMenuItem( ctx);

                    }
                }
            }
        }
    }

    /**
     * Called once by the constructor and again through the PreferenceListener registration; both
     * codes are re-read in full each time.
     */
    public void preferenceChanged()
    {
        ContractPreference p = ContractPreference.get();
        defaultCombinedAction = p.getInteger( "Default Combined Model Action");
        defaultSimpleAction = p.getInteger( "Default Simple Model Action");
    }
    

    /**
     * Handle right mouse click
     * 
     * @param index
     * @param event
     */
    private void handleRightClick( int index, MouseEvent event)
    {
        Rectangle rect = table.getCellRect(index, 0, true);
		
        double min = rect.getMinY();
        double max = rect.getMaxY();
        double current = event.getY();
		
        // check if we selected multiple rows, if so don't display a popup menu
        int rowCount = table.getSelectedRowCount();
        // No popup is shown unless exactly one row is selected.
        if (rowCount != 1) 
        {
            return;
        }
		
        // make sure the user clicked on this row
        if (current >= min && current <= max)
        {
            int indexColumn = table.convertColumnIndexToView(0);
            Object cell = table.getValueAt(index, indexColumn);
            // A cell that is not a KQI entity takes the category branch at the end of this method.
            if (cell instanceof KQITableEntity && cell != null)
            {
                KQITableEntity kqiEntity = (KQITableEntity) cell;
                
                Object contractId = table.getContractId();

                ContractTableEntity contractEntity = MonitorContractCache.getInstance().getContractTableEntity( contractId);
                if ( contractEntity != null)
                {
                // construct a menu for a Kqi cell
                JPopupMenu menu = new JPopupMenu();
                PopupHelper.addTitleMenuItem( menu, KQI_TITLE);
                
                // let's examine what data we have in the cell
                if( cell instanceof EvaluatedKQITableEntity)
                {
                    EvaluatedKQITableEntity tmp = (EvaluatedKQITableEntity)cell;
                    Context ctx = Context.buildContext( Controller.getCtrl().getApplicationFrame());
                    Context.initialize( tmp.getContractedKQI(), ctx);
                    ctx.setContext( "kqiValue", new Double(tmp.getContractedKQI().getValue()));
                    initializeContext( ctx, contractId);
                    ReportContext.validate(ctx);
                    if ( Trace.isDebug4On()) Trace.debug4(ctx.toStringDebug());

                    // These replace the items that initializeContext built moments earlier for the
                    // same row, and they are the ones placed in the visible menu.
                    reportMenuItem = new ReportMenu( ctx);
                    reportGUIMenuItem = new ReportGUIMenuItem( ctx.getKQIModel());
                    kqiModelMenuItem = new KQIModelMenuItem( ctx);
                    resourceMenuItem = new ResourceMenuItem( ctx);
                    ruleMenuItem = new RuleMenuItem( ctx);

                    // Menu order: report, report GUI, separator, KQI model, then the resource item
                    // and a separator if present, then rule, then the snapshot items.
                    menu.add( reportMenuItem);
                    menu.add( reportGUIMenuItem);
                    menu.addSeparator();
                    menu.add( kqiModelMenuItem);
                    
                    // The resourceNames context entry controls both the resource item and, further
                    // down, the snapshot items; without it neither appears.
                    if ( ctx.getContext( "resourceNames") != null)
                    {
                        menu.add( resourceMenuItem);
                        menu.addSeparator();
                    }
                    menu.add( ruleMenuItem);
                    
                    if ( ctx.getContext( "resourceNames") != null)
                    {
                        addSnapshotMenuItem( menu, ctx);
                    }
                }
                else
                {
                    if ( Trace.isDebug1On()) Trace.debug1("KQITreeTableList:not supported op for " + cell.getClass().getName());
                }
                    // The menu is shown at the press point even for a KQI entity that is not
                    // evaluated, in which case it holds only the title.
                    menu.show(this.table, event.getX(), event.getY());
                }
                else
                {
                    // A missing contract means no popup at all, only a trace message.
                    if ( Trace.isDebug1On()) Trace.debug1( "KQI treetableListener: cannot find contract " + contractId);
                }
            }
            else
            {   
                // create a popup menu
                JPopupMenu menu = new JPopupMenu();
                // Rows that are not KQI entities get a category popup whose single item works on
                // the tree's current selection path.
                PopupHelper.addTitleMenuItem( menu, CATEGORY_TITLE);
                
                // create menu items
                TreePath path = table.getTree().getSelectionPath();
                menu.add( new NodeMenuItem( table, path, true));
                menu.show(this.table, event.getX(), event.getY());
            }
        }
    }
}
