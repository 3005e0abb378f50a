/*
 * Detail panel in an internal frame that shows a KQI drilldown as a tree table rooted at the KQI
 * value in its Context. The constructor keeps a context derived from the given one and records
 * itself in it under "containingpanel"; initialize() must then be called to build the root node,
 * table, listeners, filter header and status bar. A DrilldownTreeDiscoverer, registered with this
 * panel as its async listener, fills nodes as they expand and reports progress through
 * treeNodeExpanding, treeNodeExpanded and expandingException. Those callbacks drive the cursor,
 * the progress circle and the status bar. Calling initialize() again keeps the table, refreshing
 * only the root's calculation time when the snapshot id is unchanged and otherwise replacing the
 * root.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTProgressCircle;
import com.caldazo.gui.control.CTStatus;
import com.caldazo.gui.control.CTToolBar;
import com.caldazo.gui.control.tree.async.CTAsyncTreeListener;
import com.caldazo.gui.control.tree.async.util.CTTimeoutException;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTDateFormat;
import com.caldazo.gui.desktop.timezone.control.CTTZStatusLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.connection.DrillDownService;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownListener;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownSortTableManager;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownTreeTable;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownTreeTableModel;
import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterModel;
import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterPanel;
import com.caldazo.sm.gui.monitor.preference.ContractPreference;
import com.caldazo.sm.gui.monitor.sqm.bundle.SQMBundle;
import com.caldazo.sm.gui.monitor.treetable.filtered.TreeTableExpansionHandler;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public final class DrilldownPanel extends DetailPanel implements CTAsyncTreeListener {
		
	//Indication that search is complete
	private static final String COMPLETE = DrilldownBundle.getString("indication.complete");

	/**
	 * Status text shown when discovery fails for any reason other than a timeout.
	 */
	private static final String ERROR_SERVICE = DrilldownBundle.getString("error.service");
	
	/**
	 * Context of this panel
	 */
	protected Context context = null;
	
	/**
	 * Context tree table
	 */
	private DrilldownTreeTable table = null;
	
	/**
	 * Status bar
	 */
	private CTStatus statusBar = new CTStatus();
	
	/**
	 * Circular progress bar
	 */
	private CTProgressCircle circle = new CTProgressCircle(Color.blue);	
	
	/**
	 * Refresh button
	 */
	private CTButton refresh = new CTButton(CTIcon.getIcon("icon.refresh"));
	
	/**
	 * Drilldown tree discoverer
	 */
	private DrilldownTreeDiscoverer discoverer = null;

	/**
	 * Icon
	 */
    private static Icon icon = SQMBundle.getIcon("sqm.application.smallicon");
    
    private CTDateFormat dateFormat = null;
	
	/**
	 * Constructs an object of type DrilldownPanel
	 * @param container container
	 * @param identifier identifier
	 * @param context context
	 */
	public DrilldownPanel(JInternalFrame container, Object identifier, Object context) {
		// Type 8 matches the value DrilldownMenuItem passes to DetailDialogFactory for this panel.
		super(container, identifier, 8);
		initializeContext(context);
		initComponents();
		container.setFrameIcon(icon);
	}
	
	/**
	 * Cleanup
	 */
	public void cleanup(){
		super.cleanup();
		if (Trace.isDebug1On()) {
			Trace.debug1("Cleaning up snapshot detail table...");
		}
		if(table != null){
			table.cleanup();
		}
	}
	
    /**
     * {@inheritDoc}
     */
	public void initComponents(){    	
        super.initComponents();
    }
	
	/**
	 * Initialize the context with the context.
	 * @param context the context, not null
	 */
	public void initializeContext(Object context) {
		// The argument must be a Context or the cast fails; the panel keeps the context built from
		// it rather than the caller's object.
		this.context = Context.buildContext((Context)context);
		// Listeners created later with this context, such as DrilldownListener, can reach this
		// panel through the "containingpanel" entry.
		this.context.setContext("containingpanel", this);
	}	

	/**
	 * Initialize the dialog
	 */
	public void initialize(){

		// With no context nothing is built, and the panel stays empty.
		if (context != null) {
			
			// Generate title
			if(container != null) {
				generateTitle();
			}
			
			// Init table
			if(table == null) {
				// kqiValue must be present because it is unboxed below; the other entries may be
				// absent.
				String[] resNames = (String[]) (String[]) context.getContext("resourceNames");
				Number value = (Number)context.getContext("kqiValue");
				String snapshot = (String)context.getContext("snapshotId");
				Number tmp = (Number)context.getContext("kqiAccuracy");
				Date startTime = (Date)context.getContext("kqiStartTime");
				Date endTime = (Date)context.getContext("kqiEndTime");
				Double weightd = (Double)context.getContext("weightValue");
				Integer timeZone = (Integer)context.getContext("timeZoneId");
				// Missing entries fall back to an accuracy of 0 and a weight of NaN.
				float accuracy = 0;
				double weightvalue = Double.NaN;
				if(weightd != null) {
					weightvalue = weightd.doubleValue();
				}
				if(tmp != null) {
					accuracy = tmp.floatValue();
				}
				
				DrilldownNode root = new DrilldownNode(
						context.getKQIModel(),
	                	context.getResourceType(),
	                	resNames,
	                	context.getRollupLevel(),
	                	value.doubleValue(),
	                	snapshot,
	                	0,
	                	new Float(accuracy));
				// The root has no parent, so its own weight is also used as its parent weight.
				root.setWeight(weightvalue);
				root.setParentWeight(weightvalue);
				root.setStartTime(startTime);
				root.setEndTime(endTime);
				root.setTimeZone(timeZone);
				root.setFromDb(false);
				DrilldownTreeTableModel model = null;
				
				String ckqi = DrilldownBundle.getString("table.column.kqi");
	            String cres1 = DrilldownBundle.getString("table.column.resource");
	            String cvalue = DrilldownBundle.getString("table.column.value");
	            String unit = DrilldownBundle.getString("table.column.unit");
	            String acc = DrilldownBundle.getString("table.column.accuracy");
	            String start = DrilldownBundle.getString("table.column.starttime");
	            String end = DrilldownBundle.getString("table.column.endtime");
	            String lag = DrilldownBundle.getString("table.column.lagtime");
	            String weight = DrilldownBundle.getString("table.column.weight");
	            String weightunit = DrilldownBundle.getString("table.column.weightunit");

	            // When the system property DEBUG_DRILLDOWN is "true", the table gets 11 columns,
	            // adding lag time and snapshot; otherwise it has 9.
	            if(Boolean.getBoolean("DEBUG_DRILLDOWN")) {
		            String[] names = new String[] { 
		                	ckqi, 
		                	cres1, 
		                	cvalue, 
		                	weight, 
		                	unit,
		                	weightunit,
		                	acc,
		                	start,
		                	end,
		                	lag,
		                	"Snapshot",
		                };
					model = new DrilldownTreeTableModel(root, names);
	            } else {
		            String[] names = new String[] { 
		                	ckqi, 
		                	cres1, 
		                	cvalue, 
		                	weight, 
		                	unit,
		                	weightunit,
		                	acc,
		                	start,
		                	end,
		                };
					model = new DrilldownTreeTableModel(root, names);
	            }
				
	            // parentFrame must be a CTApplicationFrame; its application class configures both
	            // the table and the time zone status label.
	            CTUIApplication uiApplication = ((CTApplicationFrame) context.getContext("parentFrame")).getApplication();
				table = new DrilldownTreeTable(model, uiApplication.getClass());
				table.addKeyListener(this);
				Object id = context.getContext("slaId");
				// The same listener handles clicks and motion on the table and gets the SLA id and
				// this panel's context.
				DrilldownListener drilldownListener = new DrilldownListener(table, id, context); 
				table.addMouseListener(drilldownListener);
				table.addMouseMotionListener(drilldownListener);
				new DrilldownSortTableManager(table, model);
				
				// Expansion
			    discoverer = new DrilldownTreeDiscoverer(table);
			    // The discoverer reports its progress back to this panel through the
			    // CTAsyncTreeListener callbacks below.
			    discoverer.register(this);
			    // Expanding a node in the tree triggers discovery of its children.
			    table.getTree().addTreeExpansionListener(discoverer);
			    table.getTree().setShowsRootHandles(true);
			    // A count of 0 keeps clicks on a row from toggling expansion, leaving that to the
			    // handles shown by setShowsRootHandles.
			    table.getTree().setToggleClickCount(0);
				// Whether a node is a leaf is taken from whether it allows children, so nodes not
				// yet discovered can still show as expandable.
				model.setAsksAllowsChildren(true);
				
				// Only one level below the root is discovered at first.
				discoverer.expand(new TreePath((Object)table.getTree().getModel().getRoot()), root, 1);
				
				// Binding
				CTPanel tmpPanel = new CTPanel(new BorderLayout(2,2));
				CTTitlePanel title = new CTTitlePanel(DrilldownBundle.getString("drilldown.title"));
				title.setSelected(false);
				CTTableScrollPane scroll = new CTTableScrollPane(table);
				scroll.setBorder(BorderFactory.createEmptyBorder());
				mainPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
				title.setContent(scroll);
				tmpPanel.add(title, BorderLayout.CENTER);
				tmpPanel.add(statusBar, BorderLayout.SOUTH);
				
				statusBar.addComponent(new CTTZStatusLabel(uiApplication.getClass()));
				statusBar.addComponent(circle);
				mainPanel.add(tmpPanel, BorderLayout.CENTER);
				
				DrilldownTaskPane headerPanel = new DrilldownTaskPane();
				ClauseFilterPanel clausePanel = new ClauseFilterPanel();
				
				ClauseFilterModel clauseFilterModel = new ClauseFilterModel();
				clausePanel.initialize(clauseFilterModel);
				clausePanel.preferenceChanged();
			
				// The model holds the filter state and, through the handler added next, is told
				// when the clause panel changes it.
				model.setClauseFilterModel(clauseFilterModel);
				
				clausePanel.addClauseFilterHandler(model);
				headerPanel.add(clausePanel);
				
				// Initialise la gestion du focus sur les noeuds de l'arbre
				model.setTreeTableExpansionHandler(new TreeTableExpansionHandler(table.getTree()));
				
				// The header is added in a later event-dispatch task, after the rest of the layout
				// is in place.
				SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	mainPanel.add(headerPanel, BorderLayout.NORTH);
                    }
                });
				
                CTTableScrollPane.addHideShowCorner(scroll,table);
				
				// Sets columns default size
				table.getColumnModel().getColumn(0).setPreferredWidth(250);
				table.getColumnModel().getColumn(1).setPreferredWidth(30);
				table.getColumnModel().getColumn(2).setPreferredWidth(50);
				table.getColumnModel().getColumn(3).setPreferredWidth(25);
				
				// Refresh
				refresh.addActionListener(this);
			    CTToolBar tool = new CTToolBar();
			    tool.add(refresh);
			    tool.add(Box.createHorizontalStrut(3));
			    refresh.activateRollover();
			    title.setToolBar(tool);

			// Table already initialized
			} else {
				DrilldownTreeTableModel model = (DrilldownTreeTableModel)table.getTreeTableEntityModel();
				DrilldownNode node = (DrilldownNode)model.getRoot();
				// Same snapshot: the existing tree is kept and only the root's calculation time is
				// updated. A different snapshot: a new root is built from the context and expanded
				// one level.
				if(node.getSnapshot().equals(context.getContext("snapshotId"))) {
					if (Trace.isDebug1On()) {
						Trace.debug1("Drilldown table already initialized");
					}
					node.setCalculationTime(new Date());
				} else {
					if (Trace.isDebug1On()) {
						Trace.debug1("Reinitialize drilldown table");
					}
					String[] resNames = (String[]) (String[]) context.getContext("resourceNames");
					Number value = (Number)context.getContext("kqiValue");
					String snapshot = (String)context.getContext("snapshotId");
					Number tmp = (Number)context.getContext("kqiAccuracy");
					Double weightd = (Double)context.getContext("weightValue");
					Integer timeZone = (Integer)context.getContext("timeZoneId");
					float accuracy = 0;
					if(tmp != null) {
						accuracy = tmp.floatValue();
					}
					double weightvalue = Double.NaN;
					if(weightd != null) {
						weightvalue = weightd.doubleValue();
					}
					DrilldownNode root = new DrilldownNode(
							context.getKQIModel(), 
			            	context.getResourceType(),
			            	resNames,
			            	context.getRollupLevel(),
			            	value.doubleValue(),
			            	snapshot,
			            	0,
			            	new Float(accuracy));
					Date startTime = (Date)context.getContext("kqiStartTime");
					Date endTime = (Date)context.getContext("kqiEndTime");
					root.setStartTime(startTime);
					root.setEndTime(endTime);
					root.setWeight(weightvalue);
					root.setParentWeight(weightvalue);
					root.setTimeZone(timeZone);
					// Replacing the root clears the old tree, while the columns, listeners and
					// discoverer stay in place.
					model.setRoot(root);
					discoverer.expand(new TreePath((Object)table.getTree().getModel().getRoot()), root, 1);
				}
			}
		}

	}
	
	/**
	 * Generate the title
	 */
	public void generateTitle(){
		setTitle(super.generateTitle(context, "Drilldown", true));
	}
	
	/**
	 * Sets the title
	 */
	public void setTitle(String title){
		this.title = title;
		container.setTitle(title);
	}
    
    /**
     * {@inheritDoc}
     */
	public void actionPerformed(ActionEvent event) {
		// The superclass handles its own event sources first; the refresh handling below only
		// reacts when the refresh button is the source.
		super.actionPerformed(event);
		
		/**
		 * Start the drilldown discoverer
		 */
		if(event.getSource().equals(refresh)) {
			TreePath selected = table.getTree().getSelectionPath();
			if(selected != null) {
				Object tmp = selected.getLastPathComponent();
				if(tmp != null && tmp instanceof DrilldownNode) {
					DrilldownNode node = (DrilldownNode)tmp;
					// Refresh collapses the selected node and drops its children before asking the
					// discoverer to fetch them again.
					table.getTree().collapsePath(selected);
		            table.getTreeTableEntityModel().removeAllChildren(selected);
		            int maxAutoExpandLevel = ContractPreference.get().getInteger("GENERATION_AUTO_EXPANSION_LEVEL");
		            // The root is rediscovered one level deep. Any other node uses
		            // GENERATION_AUTO_EXPANSION_LEVEL, so with a preference of 3 a selected child
		            // is rebuilt three levels down.
		            if(null == node.getParent()) {
						discoverer.expand(selected, node, 1);
		            } else {
		            	discoverer.expand(selected, node, maxAutoExpandLevel);
		            }
				}
			}
		}
	}
	
    /**
     * {@inheritDoc}
     */
	public void treeNodeExpanding(MutableTreeNode node) {
	    // Shows busy state while the discoverer fetches children; treeNodeExpanded or
	    // expandingException undoes it.
	    table.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    circle.start();
	    statusBar.setText(DrilldownBundle.getString("status.discovering"), CTIcon.getIcon("icon.clock"));
	}

    /**
     * {@inheritDoc}
     */
	public void treeNodeExpanded(MutableTreeNode node) {
	    table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    circle.stop();
	    statusBar.setStatus(COMPLETE, 2);
	    table.setEnabled(true);
	}

    /**
     * {@inheritDoc}
     */
	public void expandingException(Throwable failure, MutableTreeNode node) {
	    
		// Setup the content relative to the exception raised
	    table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    circle.stop();
	    
	    if (failure != null) {
	    	// Adapt the content displayed to the type of the exception
	        if (failure instanceof CTTimeoutException) {
	            // A timeout only updates the status; the drilldown service is left as it is.
	            statusBar.setStatus(DrilldownBundle.getString("status.timeout"), 0);
	        } else {
	        	// Any other failure resets the drilldown service, if one is registered, before the
	        	// service error is reported.
	        	ServiceManager manager = ServiceManager.getServiceManager();
	        	DrillDownService service = (DrillDownService)manager.lookupService(DrillDownService.class);
	        	if (service != null) {
	        		service.reset();
	        	}
	        	statusBar.setStatus(ERROR_SERVICE, 0);
	        }
	    } else {
	    	// With no failure object the status text is just cleared.
	    	statusBar.setText("");
	    }
	    // The table is enabled again whatever the outcome.
	    table.setEnabled(true);
	}
	
    /**
     * @return Returns the icon.
     */
    public Icon getIcon() {
        // The same shared icon is set on the frame in the constructor.
        return icon;
    }
    
}
