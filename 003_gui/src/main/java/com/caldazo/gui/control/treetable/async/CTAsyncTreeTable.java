package com.caldazo.gui.control.treetable.async;

import com.caldazo.gui.control.tree.async.CTAsyncTreeListener;
import com.caldazo.gui.control.tree.async.CTTreeNodeFactory;
import com.caldazo.gui.control.tree.async.util.CTTreeSwingWorker;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.control.treetable.CTTableEntityWrapperNode;
import com.caldazo.gui.control.treetable.CTTreeTableEntityModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The <CODE>CTAsyncTreeTable</CODE> provides an abstract super class enhancement for the 
 * <CODE>CTTreeTableEntity</CODE> class.  It provides a simple framework for lazy loading data into 
 * tree or table tree structure only when the nodes are expanded.
 * 
 * <P>Whenever a tree or treetable node is expanded for the first time - or in the case where 
 * children are not removed when collapsed, any time a node is reexpanded, a <CODE>CTTreeSwingWorker</CODE>
 * is invoked to actually perform the lazy loading of children data.  In this case, the implementation 
 * will call back into the factory returning the child nodes and asserting them into the actual
 * tree.  Once populated, the implmentation informs registered listeners of completion using the
 * <CODE>CTAsyncTreeListener</CODE> class.</P>
 */
public abstract class CTAsyncTreeTable extends CTBasicTreeTable implements TreeExpansionListener 
{
	
	/**
	 * Listeners in registration order. register() keeps out duplicates, so each listener is
	 * notified once per event.
	 */
	protected List listeners = new ArrayList();
	
	protected CTTreeNodeFactory factory = null;
	
	protected CTTreeSwingWorker worker = null;
	
	private MutableTreeNode workerNode = null;
	
	/**
	 * True by default, so children are dropped on every collapse and fetched again on every
	 * expand.
	 */
	protected boolean removeOnCollapse = true;

	/**
	 * Creates a tree table for the given model.
	 */
	public CTAsyncTreeTable(CTTreeTableEntityModel treeTableModel) 
	{
		super(treeTableModel);
		initComponent(treeTableModel);
	}
	
	/**
	 * Initializes the base node in the tree table before any asynchronous connection is invoked.
	 * 
	 * @param model - a <CODE>CTTreeTableEntityModel</CODE>
	 */
	protected void initComponent(CTTreeTableEntityModel model)
	{
		// The table listens to its own tree so every expand and collapse can start or cancel a
		// lazy load.
		tree.addTreeExpansionListener (this);
		tree.setShowsRootHandles (true);
		// A toggle click count of 0 turns off expand and collapse by double click, so loading
		// starts only from the handle or from code.
		tree.setToggleClickCount (0);
		// The model judges leaf status by whether a node allows children, so a node that is not
		// loaded yet still shows an expand handle.
		model.setAsksAllowsChildren (true);
	}

	/**
	 * Implementation of the treeCollapsed event handler.  Will conditionally remove any children
	 * of the node and refresh the model.
	 * 
	 * @param evt - a <CODE>TreeExpansionEvent</CODE>
	 */
	public void treeCollapsed (TreeExpansionEvent evt)
	{
		if (removeOnCollapse)
		{
			// A pending load of this node or a node below it is cancelled first, so its finished()
			// does not insert children into a node that was just cleared.
			CTTableEntityWrapperNode node = (CTTableEntityWrapperNode)evt.getPath ().getLastPathComponent();
			if (isLoadingWithin (node))
				stopWorker (); 
			// Allows-children checks are off while the node is emptied and the model is told about
			// the change, then turned back on for the next expand.
			entityModel.setAsksAllowsChildren (false);
			node.removeAll ();
			entityModel.nodeStructureChanged (node);
			entityModel.setAsksAllowsChildren (true);
		}
	}

	/**
	 * Implementation of the treeExpanded event handler.  In the case where all children have been
	 * removed from parent nodes on collapse, this method will always invoke the worker to lazy load
	 * children.  In the alternative case where children are not automatically removed from parent
	 * nodes on collapse, this method will test to see if the node already has any children and if
	 * not will invoke a new worker to lazy load the children.
	 * 
	 * @param evt - a <CODE>TreeExpansionEvent</CODE>
	 */
	public void treeExpanded (TreeExpansionEvent evt)
	{
		MutableTreeNode node = (MutableTreeNode)evt.getPath ().getLastPathComponent();
		if (removeOnCollapse)
		{
			// Any earlier load is cancelled so only one worker fills nodes at a time.
			stopWorker (); 
			if (factory != null) 
				startWorker (factory,node); 
		}
		else
		{
			// Children are kept after a collapse, so a node loads only while it has no children.
			// One that loaded zero children will try again on each expand.
			if (node.getChildCount () == 0) 
			{
				stopWorker (); 
				if (factory != null) 
					startWorker (factory,node);
			}
		}	
	}
	
	/**
	 * Returns whether automatic removal of children is active on collapse.
	 * 
	 * @return a <CODE>boolean</CODE> where true indicates to remove all child nodes with no caching
	 */
	public boolean getRemoveOnCollapse ()
	{
		return removeOnCollapse;
	}
	
	/**
	 * Enables lazy loading of nodes by specifying whether to remove all children on mode collapse.  Setting
	 * this to true will cause the child nodes to be removed upon node collapse, and will force children
	 * to be loaded each time teh node is expanded.  Settign to false will simply load the children the 
	 * first time the node is expanded, and will preserve last know information upon subsequent expansion.
	 * 
	 * @param value - true to remove all child nodes on collapse; false otherwise.
	 */
	public void setRemoveOnCollapse (boolean value)
	{
		removeOnCollapse = value;
	}
	
	/**
	 * Registers the <CODE>CTAsyncTreeListener</CODE> for notification of factory events.  This is a
	 * standard private registry pattern where more than one object can listen for a specific factory event.
	 * If the specified listener is already registered, will quietly return.
	 * 
	 * @param listener - a <CODE>CTAsyncTreeListener</CODE>
	 */
	public void register (CTAsyncTreeListener listener)
	{
		if (listener == null)
			throw new IllegalArgumentException ("Null listener not accepted");
		if (!listeners.contains (listener))
			listeners.add (listener);
	}
	
	/**
	 * Unregisters a <CODE>CTAsyncTreeListener</CODE> from notifications received from the factory.
	 * If the listener has never been registered, will quietly return.
	 * 
	 * @param listener - a <CODE>CTAsyncTreeListener</CODE>
	 */
	public void unregister (CTAsyncTreeListener listener)
	{
		if (listener == null)
			throw new IllegalArgumentException ("Null listener not accepted");
		listeners.remove (listener);
	}
	
	/**
	 * Propagates notification to all registered listeners that the <CODE>CTTreeNodeFactory</CODE>
	 * implementation is about to begin expanding the selected node.  
	 * 
	 * @param node - the nodecurrently in expansion
	 */
	protected void notifyTreeNodeExpanding (MutableTreeNode node)
	{
		Iterator i = listeners.iterator ();
		while (i.hasNext())
			((CTAsyncTreeListener)i.next()).treeNodeExpanding (node);
	}
	
	/**
	 * Propagates notification to all registered listeners that the <CODE>CTTreeNodeFactory</CODE>
	 * implementation has completed expanding the selected node.  
	 * 
	 * @param node - the nodecurrently in expansion
	 */
	protected void notifyTreeNodeExpanded (MutableTreeNode node)
	{
		Iterator i = listeners.iterator ();
		while (i.hasNext())
			((CTAsyncTreeListener)i.next()).treeNodeExpanded (node);
	}
	
	/**
	 * Propagates notification that the <CODE>CTTreeNodeFactory</CODE> implementation has thrown
	 * an exception.   
	 * 
	 * @param throwable - the exception thrown by the factory
	 * @param node - the nodecurrently in expansion
	 */
	protected void notifyTreeNodeException (Throwable throwable, MutableTreeNode node)
	{
		Iterator i = listeners.iterator ();
		while (i.hasNext())
			((CTAsyncTreeListener)i.next()).expandingException (throwable,node);
	}
	
	/**
	 * Starts a new <CODE>CTTreeSwingWorker</CODE> which loads the children of the node
	 * through the factory.
	 * 
	 * @param fac - the <CODE>CTTreeNodeFactory</CODE> creating the children
	 * @param node - <CODE>MutableTreeNode</CODE> target node
	 */
	protected void startWorker (final CTTreeNodeFactory fac,final MutableTreeNode node)
	{
		// The field always holds the newest worker, and stopWorker() interrupts that one.
		workerNode = node;
		worker = new CTTreeSwingWorker ()
		{
			public long getTimeout ()
				{ return 2500; }

			public Object construct ()
				throws Exception { return fac.createChildren (node); }
			
			public void finished ()
			{ 
				// The field is cleared only if no newer worker has replaced this one.
				if (worker == this) 
					worker = null; 
		
				try 
				{ 
					MutableTreeNode children[] = (MutableTreeNode[])get(); 
					// Child i goes in at index i, so the factory's order becomes the display
					// order.
					for (int i=0; i<children.length; ++i)
						node.insert (children[i],i);
					
					CTTreeTableEntityModel model = (CTTreeTableEntityModel)CTAsyncTreeTable.this.entityModel;
					model.nodeStructureChanged (node);
					notifyTreeNodeExpanded (node); 
				}
				catch (InvocationTargetException e) 
				{ 
					Throwable err = e.getTargetException (); 
					notifyTreeNodeException (err,node); 
				} 
				catch (InterruptedException e) 
				{ 
					// An interrupted load sets the interrupt flag again and tells no listener, so
					// the node stays without children.
					Thread.currentThread().interrupt(); 
				}
			} 
		};
	
		// notify observers/listeners of node expansion and start construction of factory thread
		notifyTreeNodeExpanding (node);
		worker.start (); 
	}
	
	/**
	 * Stops pending worker thread if any.
	 */
	protected void stopWorker ()
		{ if (worker!=null) worker.interrupt(); }
	
	private boolean isLoadingWithin (TreeNode node)
	{
		for (TreeNode n = workerNode; n != null; n = n.getParent ())
			if (n == node)
				return true;
		return false;
	}
	
}
