/*
 * Drives an explorer tree view. The constructor builds the tree and subscribes this controller to
 * its expansion, selection and mouse events. setParentController then starts root discovery.
 * Expanding a node that still needs children hands it to a CTTreeDiscoverer, whose availability
 * also enables or disables the tree. A selection change becomes an array of contextual nodes,
 * which is fired as UI context and sent to detail-view listeners. A right click builds a popup
 * from the actions registered for the selection's contexts. Node create, delete and modify events
 * go to a CTTreeNodeServiceListener.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.action.ServiceAction;
import com.caldazo.gui.action.SystemAction;
import com.caldazo.gui.application.controller.CTAbstractController;
import com.caldazo.gui.application.controller.CTContextHelper;
import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.explorer.tree.spi.CTAbstractNodeService;
import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.application.explorer.tree.spi.CTNodeCreateContext;
import com.caldazo.gui.application.explorer.tree.spi.CTNodeDeleteContext;
import com.caldazo.gui.application.explorer.tree.spi.CTNodeListener;
import com.caldazo.gui.application.explorer.tree.spi.CTNodeModifyContext;
import com.caldazo.gui.application.explorer.tree.spi.CTRootFactoryService;
import com.caldazo.gui.application.explorer.view.CTExplorerTree;
import com.caldazo.gui.application.spi.CTDetailViewListener;
import com.caldazo.gui.application.spi.CTServiceManager;
import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.context.UIContextualNode;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.control.menu.GenericMenu;
import com.caldazo.gui.control.menu.GenericMenuItem;
import com.caldazo.gui.control.toolbar.GenericToolbar;
import com.caldazo.gui.control.tree.async.CTAsyncTreeListener;
import com.caldazo.gui.control.tree.node.CTDefaultMutableTreeNode;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUIException;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class CTTreeController extends CTAbstractController implements 
		TreeExpansionListener, TreeSelectionListener, CTNodeListener, ActionListener {
	
	/**
	 * When true, collapsing a node drops its children. Every later expansion then rediscovers
	 * them, even for nodes already marked as discovered.
	 */
	private boolean removeOnCollapse = false;
	/**
	 * Async tree listeners. register keeps this list free of nulls and duplicates. They are told
	 * when a node is expanding, has been expanded, or failed to expand.
	 */
	private List listeners = new ArrayList();
	/**
	 * This single discoverer serves every expansion. Its availability decides both whether a new
	 * discovery starts and whether the tree is enabled.
	 */
	private CTTreeDiscoverer discoverer = new CTTreeDiscoverer(this);
	/**
	 * The most recent selection as contextual nodes. It is null until the first selection event,
	 * and is fired again on mouse release and on node modification.
	 */
	private UIContextualNode[] currentNodes = null;
	private List detailViewListeners = new ArrayList();
	/**
	 * Created in setParentController. The popup, the refresh key binding and cleanup all use it,
	 * so they depend on a parent controller having been set.
	 */
	private CTTreeRefreshAction refresh = null;
	/**
	 * Must be set before any method that reads it is called. These include setChildrenForNode,
	 * buildRootNode, getServiceActions and initializeControllerServiceActions.
	 */
	private CTExplorerMetaData metadata = null;
	private CTNodeListener nodeListener = null;

	public CTTreeController() {
		super();
		// The tree comes from the overridable buildExplorerTree. The casts below rely on its
		// CTExplorerTree return type.
		view = buildExplorerTree();
		((CTExplorerTree)view).addTreeExpansionListener(this);
		((CTExplorerTree)view).addTreeSelectionListener(this);
		((CTExplorerTree)view).addMouseListener(new CTTreeMouseListener(this));
		
		// Node create, delete and modify notifications that reach this controller are forwarded to
		// this listener.
		nodeListener = new CTTreeNodeServiceListener(this);
		
		// Registering with the shared Swing ToolTipManager lets the tree show per-node tooltips.
		ToolTipManager.sharedInstance().registerComponent(view);		
	}
	
	public void activateTooltip() {}

	public void deactivateTooltip() {}
	
	protected void setMetadata(CTExplorerMetaData data) {
		metadata = data;
	}
	
	protected CTExplorerMetaData getMetadata() {
		return metadata;
	}
	
	/**
	 * The order matters. refresh is created and subscribed to context changes before discovery
	 * starts, because setRootNode later binds refresh's key once the root arrives.
	 */
	public void setParentController(CTController parent) {
		super.setParentController(parent);
		refresh = getRefreshAction();
		getContextChangeSupport().addUIContextChangeListener(refresh);
		discoverRootNode();
	}

	/**
	 * Overridable factory, so subclasses can supply their own refresh action.
	 */
	protected CTTreeRefreshAction getRefreshAction() {
		return new CTTreeRefreshAction(this);
	}
	
	/**
	 * Each call starts a fresh worker. The tree's root is replaced when that worker finishes.
	 */
	protected void discoverRootNode() {
		CTRootDiscoverer rootDiscoverer = new CTRootDiscoverer(this);
		rootDiscoverer.start();
	}

	protected void registerDetailViewListener(CTDetailViewListener listener) {
		if(!detailViewListeners.contains(listener))
			detailViewListeners.add(listener);
	}
	
	protected void unregisterDetailViewListener(CTDetailViewListener listener) {
		detailViewListeners.remove(listener);
	}
	
	public CTExplorerTree buildExplorerTree() {
		CTExplorerTree tree = new CTExplorerTree();
		return tree;
	}

	public void treeCollapsed(TreeExpansionEvent evt) {
		CTExplorerNodeBase node = (CTExplorerNodeBase)evt.getPath().getLastPathComponent();
		// to prevent the discoverer to continue
		// the work in background
		discoverer.cancelDiscovery(node);
		// Children are dropped only in remove-on-collapse mode. The existing comment explains why
		// asksAllowsChildren is turned off during the change.
		if(removeOnCollapse) {
			CTExplorerTree tree = ((CTExplorerTree)view);
			DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
			// set to false otherwise the tree will expand
			// the collapsed node
			model.setAsksAllowsChildren(false);			
			node.removeAllChildren();
			model.nodeStructureChanged(node);
			// With asksAllowsChildren restored, the model decides leaf status from
			// getAllowsChildren again. The emptied node therefore still shows as expandable.
			model.setAsksAllowsChildren(true);
		}
	}
	
	public void treeExpanded(TreeExpansionEvent evt) {
		CTExplorerNodeBase node = (CTExplorerNodeBase)evt.getPath().getLastPathComponent();
		if(node == null)
			return;
		// Discovery runs on every expansion in remove-on-collapse mode. Otherwise it runs only for
		// a node that allows children and has not been discovered yet. If the discoverer is busy,
		// the node keeps its current children and no retry is queued.
		if(removeOnCollapse ||
				(!node.isDiscovered() && node.getAllowsChildren())) {
			if(discoverer.isDiscoveryAvailable()) {
				notifyTreeNodeExpanding(node);
				discoverer.discoverNode(node);
			}
		}
		// Runs after discovery may have started, so the enabled state and the cursor reflect any
		// pending query.
		checkTreeState();
	}

	/**
	 * The tree is enabled exactly when the discoverer can accept work. A wait cursor is shown
	 * while a query is pending.
	 */
	protected void checkTreeState() {
		// disable tree when discoverer is not available
		// to block all interaction with the tree
		view.setEnabled(discoverer.isDiscoveryAvailable());
		if(discoverer.hasPendingQuery()) {
			view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void setRemoveOnCollapse(boolean value) {
		removeOnCollapse = value;
	}
	
	/**
	 * Rebuilds the selection from every selected path, not just the paths this event changed.
	 * Matching nodes are packed from index 0. No selection gives a zero-length array. Previously
	 * bound popup accelerators are removed before the new context is fired.
	 */
	public void valueChanged(TreeSelectionEvent evt) {
	
		TreePath[] paths = ((CTTree)view).getSelectionPaths();
		
		UIContextualNode[] result = null;
		if(paths == null || paths.length == 0) {
			result = new UIContextualNode[0];			
		} else {
			result = new UIContextualNode[paths.length];
			Object tmp = null;
			int index = 0;
			for(int i=0;i<paths.length;i++) {
				tmp = paths[i].getLastPathComponent();
				if(tmp instanceof UIContextualNode) {
					result[index] = (UIContextualNode)tmp;
					index++;
				}
			}
		}
		
		currentNodes = result;
		
		unregisterkeyboardActions();
		// This is null when the selection is cleared. Detail-view listeners then receive a null
		// context.
		TreePath path = evt.getNewLeadSelectionPath();
		CTExplorerNodeBase ctx = null;
		
		fireUIContextChange(result);
		
		if(path != null && path.getLastPathComponent() != null) {
			Object newSel = path.getLastPathComponent();
			
			if(newSel != null && newSel instanceof CTExplorerNodeBase) {
				ctx = (CTExplorerNodeBase)newSel;
			}
		}

		fireDetailViewContextChange(ctx);
	}

	/**
	 * Called by delayUpdate when it fires. It sends the last node passed to
	 * fireDelayDetailViewContextUpdate.
	 */
	public void actionPerformed(ActionEvent event) {
		if(delayNode != null)
			fireDetailViewContextUpdate(delayNode);
	}
	
	/**
	 * A 2000 ms timer with this controller as its listener. It is set to non-repeating before each
	 * use.
	 */
	private Timer delayUpdate = new Timer(2000, this);
	
	private CTExplorerNodeBase delayNode;
	
	/**
	 * Debounces detail-view updates. Each call replaces the pending node and restarts the timer.
	 * Calls at 0 s and 1.5 s therefore give a single update at 3.5 s, carrying the second node.
	 */
	protected void fireDelayDetailViewContextUpdate(CTExplorerNodeBase context) {
		delayNode = context;
		delayUpdate.setRepeats(false);		
		if(delayUpdate.isRunning())
			delayUpdate.restart();
		else
			delayUpdate.start();
	}
	
	/**
	 * Sent on every selection change, with the new lead node or null.
	 */
	protected void fireDetailViewContextChange(CTExplorerNodeBase context) {
		
		if(log.isDebug4On()) {
			log.debug4(getFullContext());
			log.debug4("FMK: tree controller: fire context change:"+detailViewListeners.size());
		}
		
		Iterator list = detailViewListeners.iterator();
		while(list.hasNext()) {
			((CTDetailViewListener)list.next()).notifyDVContextChange(context);
		}
	}

	/**
	 * Sent only from the delay timer, so a burst of updates reaches each listener once.
	 */
	protected void fireDetailViewContextUpdate(CTExplorerNodeBase context) {
		
		if(log.isDebug4On()) {
			log.debug4(getFullContext());
			log.debug4("FMK: tree controller: fire context update:"+detailViewListeners.size());
		}
				
		Iterator list = detailViewListeners.iterator();
		while(list.hasNext()) {
			((CTDetailViewListener)list.next()).notifyDVContextUpdate(context);
		}
	}
	
	/**
	 * Looks the context up in the metadata, which must already be set.
	 */
	public String getServiceActionContext(String classname) {
		return metadata.getServiceActionContext(classname);
	}
	
	public void register(CTAsyncTreeListener listener) {
		if(listener == null) {
			throw new IllegalArgumentException("Null listener not accepted");
		}
		if(!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unregister(CTAsyncTreeListener listener) {
		if(listener == null) {
			throw new IllegalArgumentException("Null listener not accepted");
		}
		listeners.remove(listener);
	}
	
	/**
	 * checkTreeState runs before the listeners are called, so the tree's enabled state and cursor
	 * are current when they react.
	 */
	protected void notifyTreeNodeExpanding(CTDefaultMutableTreeNode node) {
		checkTreeState();
		Iterator values = listeners.iterator();
		while(values.hasNext()) {
			((CTAsyncTreeListener)values.next()).treeNodeExpanding(node);
		}
	}

	protected void notifyTreeNodeExpanded(CTDefaultMutableTreeNode node) {
		checkTreeState();
		Iterator values = listeners.iterator();
		while(values.hasNext()) {
			((CTAsyncTreeListener)values.next()).treeNodeExpanded(node);
		}
	}
	
	/**
	 * Metadata initializes the children before they are attached. Null entries are skipped, and
	 * insert keeps positions contiguous. For example, [b, null, a] with sorting becomes [a, b,
	 * null], and a goes in at 0 and b at 1. A null array clears the node but leaves it
	 * undiscovered, so the next expansion tries again.
	 */
	protected void setChildrenForNode(CTExplorerNodeBase node, CTExplorerNodeBase[] children) {
		DefaultTreeModel model = getTreeModel();
		
		metadata.initializeChildren(node, children);
		
		// check if it is the root
		if(model.getRoot() == node) {
			// remove all nodes in the root node
			int childCount = node.getChildCount();
			for(int i=0;i<childCount;i++) {
				// Index 0 is removed each time because the remaining children shift down.
				// childCount is read before the loop so the count does not change while removing.
				// Each removal goes through the model so it fires its own event.
				model.removeNodeFromParent((MutableTreeNode)node.getChildAt(0));
			}
			if(children != null) {
			int insert = 0;
			// Sorting needs children that are mutually Comparable; null entries are sorted last and
			// skipped on insert so positions stay contiguous.
			if(node.isSortSupported())
				Arrays.sort(children, Comparator.nullsLast(CTExplorerNodeBase::compareTo));
			// insert all children into the root node
			for(int i=0;i<children.length;i++) {
				if(children[i] != null) {
					model.insertNodeInto(children[i], node, insert);
					insert++;
				}
			}			
			node.setDiscovered(true);
			}
		} else {
			// For a node that is not the root, the node is changed directly, then one
			// nodeStructureChanged call refreshes the whole subtree.
			node.removeAllChildren();
			if(children != null) {
				int insert = 0;
				if(node.isSortSupported())
					Arrays.sort(children, Comparator.nullsLast(CTExplorerNodeBase::compareTo));
				for(int i=0;i<children.length;i++) {
					if(children[i] != null) {
						node.insert(children[i], insert);
						insert++;
					}
				}
				node.setDiscovered(true);
			}
			model.nodeStructureChanged(node);
		}

	}
	
	/**
	 * Restores the tree state first, then reports the failed node to each async listener.
	 */
	protected void notifyTreeNodeException(Throwable exception, MutableTreeNode node) {
		checkTreeState();
		Iterator values = listeners.iterator();
		while(values.hasNext()) {
			((CTAsyncTreeListener)values.next()).expandingException(exception, node);
		}
	}
	
	public boolean isRemoveOnCollapse() {
		return removeOnCollapse;
	}
	
	/**
	 * asksAllowsChildren is turned off while the root is swapped and turned back on afterwards.
	 * Expanding and then selecting the new root goes through this controller's own listeners. That
	 * can start discovery of the root's children and fire the initial context.
	 */
	public void setRootNode(MutableTreeNode root) {
		CTExplorerTree tree = ((CTExplorerTree)view);
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		model.setAsksAllowsChildren(false);
		model.setRoot(root);
		model.setAsksAllowsChildren(true);		
		
		// register default action
		//  add keyboard key for the refresh action
		registerRefreshAction();
		
		tree.expandPath(new TreePath(root));
		tree.setSelectionPath(new TreePath(root));
	}
	
	/**
	 * Compares identity, not equality, with the last component of JTree's getSelectionPath.
	 * Returns false for a null node or an empty selection.
	 */
	protected boolean isCurrentlySelected(Object node) {
		boolean result = false;
		if(node != null) {
			CTTree tree = (CTTree)view;
			TreePath lead = tree.getSelectionPath();
			if(lead != null) {
				Object last = lead.getLastPathComponent();
				result = (last == node);
			}
		}
		return result;
	}
	
	/**
	 * The UI context is fired again on every mouse release. The popup is built only for a right
	 * click with a non-empty selection. Actions are looked up in the inherited actions map by each
	 * context from getTreeActionContexts, and contexts with no action are dropped.
	 */
	protected void processMouseReleasedEvent(MouseEvent event) {
		
		// fire context change for the current nodes
		fireUIContextChange(currentNodes);
		
		if(!SwingUtilities.isRightMouseButton(event)) {
			// only handle right mouse button clik
			return;
		}
		
		if(currentNodes != null && currentNodes.length > 0) {
			
			// get the contexts of the selected nodes to display
			// the corresponding contextual menu
			List contexts = CTContextHelper.getContextList(currentNodes);
			
			contexts = getTreeActionContexts(contexts);
			if(contexts != null) {
				// find the correpsonding actions
						
				List tmp = new ArrayList();
				Object action = null;
				for(int i=0;i<contexts.size();i++) {
					action = actions.get(contexts.get(i));
					if(action != null)
						tmp.add(action);
				}
				
				displayActionPopup(tmp, event);
			}
		}
	}

	/**
	 * refresh is always the first item. For two service actions that each hold [a, null, b], the
	 * menu is: refresh, separator, a, separator, b, separator, a, separator, b. Accelerators bound
	 * here stay active until the next selection change or popup clears them.
	 */
	private void displayActionPopup(List actionLists, MouseEvent event) {
	
		unregisterkeyboardActions();
		
		JPopupMenu menu = new JPopupMenu();

		int added = 1;
		boolean actionAdded = false;
		
		// add refresh action
		menu.add(new CTMenuItem(refresh));
		
		if(actionLists.size() > 0)
			menu.addSeparator();
		
		for(int i=0;i<actionLists.size();i++) {
			ServiceAction serviceAction = (ServiceAction)actionLists.get(i);
			
			if(actionAdded
					&& actionLists.size() != 1)
				menu.addSeparator();
			
			if(serviceAction != null
					&& serviceAction.getSystemActions() != null) {
				SystemAction actions[] = serviceAction.getSystemActions();
				SystemAction action = null;
				for (int j = 0; j < actions.length; j++) {
					action = actions[j];
					if (action == null) {
						menu.addSeparator();
					} else {
						menu.add(getActionPopupItem(action));
						actionAdded = true;
					}

					added++;

				}
			}
		}
		
		menu.show(view, event.getX(), event.getY());
	}
	
	/**
	 * Returns up to two contexts. The selection's own context is included only when the list holds
	 * exactly one. The parent context is included only when the helper returns exactly one.
	 */
	private List getTreeActionContexts(List contextlist) {
		
		// get the parent contexts
		List parentlist = CTContextHelper.getParentContextList(contextlist);
		
		List tmp = new ArrayList();
		if(contextlist.size() == 1)
			tmp.add(contextlist.get(0));
		if(parentlist.size() == 1)
			tmp.add(parentlist.get(0));
		
		return tmp;
	}
	
	/**
	 * Keeps each inherited contextual toolbar whose context equals one of these contexts. Each
	 * toolbar is added at most once.
	 */
	public List getContextualToolbars(List ctxlist) {
		List result = new ArrayList();
		
		List tmp = getTreeActionContexts(ctxlist);
		
		// find the tool box that fits the context
		Iterator iterator = contextualToolbars.iterator();
		GenericToolbar tb = null;
		String context = null;
		while(iterator.hasNext()) {
			tb = (GenericToolbar)iterator.next();
			
			context = tb.getContext();
			
			if(tmp.contains(context)
					&& !result.contains(tb))
				result.add(tb);
		}

		return result;
	}
	
	/**
	 * Uses the same one-context and one-parent rule as getTreeActionContexts. Here, though, each
	 * menu is matched on the parent of its own context.
	 */
	public List getContextualMenus(List contextlist) {
	
		List result = new ArrayList();
		
		// get both context and parents
		
		List tmp = new ArrayList();
		Iterator iterator = contextualMenus.iterator();
		GenericMenu menu = null;
		String context = null;
		
		// get the parent contexts
		List parentlist = CTContextHelper.getParentContextList(contextlist);
		if(contextlist.size() == 1)
			tmp.add(contextlist.get(0));
		if(parentlist.size() == 1)
			tmp.add(parentlist.get(0));
			
		while(iterator.hasNext()) {
			menu = (GenericMenu)iterator.next();
			// need to remove local ids
			context = CTContextHelper.getParentContext(menu.getContext());
			
			if(tmp.contains(context)
					&& !result.contains(menu))
				result.add(menu);
		}
		
		return result;
	}

	/**
	 * Clears the key bindings of every registered action. refresh is bound again last, because
	 * clearing a keystroke that refresh shares would otherwise leave refresh unbound.
	 */
	private void unregisterkeyboardActions() {
		Iterator values = actions.values().iterator();
		Action action = null;
		while(values.hasNext()) {
			action = (Action)values.next();
			unregisterKeyboardAction(action);
		}
		// register default action
		//  add keyboard key for the refresh action
		registerRefreshAction();
	}

	/**
	 * Service actions are followed recursively into their system actions. Null actions are
	 * ignored. A plain action is unbound by its KeyStroke accelerator, if it has one.
	 */
	private void unregisterKeyboardAction(Action action) {
		if(action == null)
			return;
		
		if(action instanceof ServiceAction) {
			ServiceAction service = (ServiceAction)action;

			SystemAction[] values = service.getSystemActions();

			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					unregisterKeyboardAction(values[i]);
				}
			}
		} else {
			Object tmp = action.getValue(Action.ACCELERATOR_KEY);
			
			if (tmp != null && tmp instanceof KeyStroke) {
				getView().unregisterKeyboardAction((KeyStroke)tmp);
			}
		}
	}
	
	/**
	 * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the refresh key work whenever focus is anywhere
	 * inside the tree view.
	 */
	private void registerRefreshAction() {
		getView().registerKeyboardAction(refresh,				
				(KeyStroke)refresh.getValue(Action.ACCELERATOR_KEY), 
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	/**
	 * A service action becomes a submenu of its system actions. A plain action becomes a menu
	 * item, and its accelerator is bound on the view. Tooltips are cleared on both.
	 */
	private JComponent getActionPopupItem(SystemAction action) {
		JComponent result = null;

		if (action instanceof ServiceAction) {
			ServiceAction service = (ServiceAction) action;
			SystemAction[] actions = service.getSystemActions();
			GenericMenu menu = new GenericMenu(getContext(), false);
			menu.setAction(action);
			menu.setToolTipText(null);
			result = buildMenu(menu, actions);
		} else {
			
			if (action.getValue(Action.ACCELERATOR_KEY) instanceof KeyStroke) {
				KeyStroke keyStroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);

				if (keyStroke != null)
					getView().registerKeyboardAction(action, keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

			}
			GenericMenuItem menuItem = action.makeMenuItem();
			menuItem.setToolTipText(null);
			result = menuItem;
		}

		return result;
	}

	/**
	 * Nested service actions are built recursively through getActionPopupItem. Nulls become
	 * separators. Plain actions are added here without binding their accelerators.
	 */
	private JComponent buildMenu(GenericMenu menu, SystemAction[] actions) {
		for (int i = 0; i < actions.length; i++) {
			if (actions[i] instanceof ServiceAction)
				menu.add(getActionPopupItem(actions[i]));
			else if (actions[i] == null)
				menu.addSeparator();
			else {
				GenericMenuItem menuItem = actions[i].makeMenuItem();
				menuItem.setToolTipText(null);
				menu.add(menuItem);
			}
		}

		return menu;
	}
	
	/**
	 * After the inherited setup, this controller registers as node listener on each node service
	 * named in the metadata. A name that yields no service is only logged at debug4 level.
	 */
	protected void initializeControllerServiceActions() {
		super.initializeControllerServiceActions();
		
		Iterator nodeServices = metadata.getNodeServices();
		
		// initialize all services that provide actions 
		// on node
		if(nodeServices != null) {
			CTServiceManager manager = CTServiceManager.getInstance();
			// get service name
			String serviceName = null;
			CTAbstractNodeService service = null;

			while(nodeServices.hasNext()) {
				serviceName = (String)nodeServices.next();
				service = (CTAbstractNodeService)manager.getService(serviceName);
				if(service != null) {
					service.registerNodeListener(this);
				} else {
					if(log.isDebug4On()) {
						log.debug4("Couldn't create service:"+serviceName);
					}
				}
			}
		} else {
			if(log.isDebug4On()) {
				log.debug4(getFullContext());
				log.debug4("FMK: no node service");
			}			
		}
	}
	
	/**
	 * Called from CTRootDiscoverer.construct. A missing factory name, a missing factory or a null
	 * root each throws IllegalArgumentException, which ends up in notifyRootDiscoveryException.
	 * The root's local context is looked up by its class name. Its parent context is the one
	 * passed in.
	 */
	protected CTExplorerNodeBase buildRootNode(String parentContext) throws CTUIException {
		// need to get the root node name
		String service = metadata.getRootFactoryService();
		if(service == null)
			throw new IllegalArgumentException("Root factory service is null");
				
		CTServiceManager manager = CTServiceManager.getInstance();
		
		CTRootFactoryService fact = (CTRootFactoryService)manager.getService(service);
		if(fact == null) {
			throw new IllegalArgumentException("Root factory is null");
		}
		CTExplorerNodeBase base = fact.buildRootNode();
		if(base == null)
			throw new IllegalArgumentException("Root node is null");
		String ctx = metadata.getLocalContext(base.getClass().getName());
		base.setLocalContext(ctx);

		base.setParentContext(parentContext);
		
		return base;
	}
	
	public void notifyNodeCreated(Object source, CTNodeCreateContext context) {
		nodeListener.notifyNodeCreated(source, context);
	}

	/**
	 * The error dialog is always shown. The root is marked as failed only when the model still
	 * holds a CTDefaultRootNode; any other root is left as it is.
	 */
	protected void notifyRootDiscoveryException(Throwable exception) {
		String title = ApplicationBundle.getString("error.title.internal");
		String msg = ApplicationBundle.getString("explorer.root.error.discovery.unexpected");
        CTMessageDialog dialog = CTMessageDialog.createInstance(view, true);
        dialog.showErrorMessage(title, msg);
        
        // mark the default root node as failed
        DefaultTreeModel model = getTreeModel();
        CTExplorerNodeBase base = (CTExplorerNodeBase)model.getRoot();
        
        if(base instanceof CTDefaultRootNode) {
        	((CTDefaultRootNode)base).error();
        	model.nodeStructureChanged(base);
        }
	}
	
	public void notifyNodeDeleted(Object source, CTNodeDeleteContext context) {
		nodeListener.notifyNodeDeleted(source, context);
	}
	
	/**
	 * After delegating, the current selection's context is fired again so that listeners see the
	 * modified node.
	 */
	public void notifyNodeMofified(Object source, CTNodeModifyContext context) {
		nodeListener.notifyNodeMofified(source, context);
		// refresh the context of the current nodes
		fireUIContextChange(currentNodes);
	}
	
	/**
	 * Searches from the model's root, so it requires a root to be set.
	 */
	protected CTExplorerNodeBase getNode(Object key, String context) {
		DefaultTreeModel model = getTreeModel();
		CTExplorerNodeBase rt = (CTExplorerNodeBase)model.getRoot();
		return rt.search(key, context);
	}
	
	protected DefaultTreeModel getTreeModel() {
		CTTree tree = ((CTTree)view);
		return (DefaultTreeModel)tree.getModel();
	}
	
	/**
	 * Override
	 */
	public void cleanup() {
		super.cleanup();
		refresh.release();
	}
	
	/**
	 * Returns null when the metadata lists no actions. Otherwise the loaded classes are packed
	 * from index 0, and names that are null or fail to load leave null slots at the end. For
	 * example, names [X, null, Y] that both load give [X, Y, null].
	 */
	public Class[] getServiceActions() {
		Class[] result = null;
		
		List actions = metadata.getServiceActions();
		
		if(actions != null && actions.size() > 0) {
			result = new Class[actions.size()];
			int index = 0;
			String className = null;
			for(int i=0;i<actions.size();i++) {
				className = (String)actions.get(i);
				if(className != null) {
					try {
						result[index] = Class.forName(className);
						index++;
					} catch (ClassNotFoundException e) {
						log.error(e);
					}
				}
			}			
		}	
		
		return result;
	}	
}
