package com.caldazo.gui.control.tree.async;

import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.control.tree.async.util.CTTreeSwingWorker;
import com.caldazo.gui.control.tree.node.CTDefaultMutableTreeNode;
import com.caldazo.gui.plaf.basic.CTTreeTableUI;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * This class implement a tree that can generate it's children asynchronously
 * with a worker thread.
 *
 * <p>
 * To fill your tree, you must extend the class and override the abstract
 * method {@link #createRoot createRoot()}. The children are created by a
 * {@link CTTreeNodeFactory CTTreeNodeFactory}.
 *
 * <p>
 * The class provide the following features:
 * <ul>
 *   <li>Only expanded branches are generated;</li>
 *   <li>The generation of a branch is done asynchronuously;</li>
 *   <li>You can choose to keep or delete (to release some resources) children
 *       folders when the user collapses a branch;</li>
 *   <li>You can be notified to be able to change display during the expanding
 *       process (to display an hour-glass for example).</li>
 * </ul>
 */
public abstract class CTAsyncTree extends CTTree
    implements TreeExpansionListener, TreeSelectionListener
{
  /**
   * List of the listeners that are interested in asynchronous generation
   * progression. You must add yourself to this list if you want to go through
   * this information. Typically, you would like to have an hour-glass displayed
   * by the tree when waiting for the end of the node generation
   */
  protected List listeners = new ArrayList();

  /**
   * The factory that will be used by the tree to create the node asynchronously
   */
  protected CTTreeNodeFactory factory = null;

  /**
   * The current asynchronous worker thread; we keep this information to be able
   * to interrupt it when a collapse event is ahead
   */
  protected CTTreeSwingWorker worker = null;

  private CTDefaultMutableTreeNode workerNode = null;

  /**
   * The TreeUI used for this tree
   */
  protected CTTreeTableUI treeUI = new CTTreeTableUI();

  /**
   * Whether to order the branches to be removed when a branch is collapsed;
   * you can be interested to set this to <code>false</code> in a folder
   * navigator tree...
   */
  protected boolean removeOnCollapse = true;

  /**
   * Class constructor
   */
  public CTAsyncTree()
  {
    // Initialize the component
    initComponent();
  }

  /**
   * Initialize the component
   */
  protected void initComponent()
  {
    // Add listener to implement the asynchronous node expanding
    addTreeExpansionListener(this);

    // Listen to selection changes
    addTreeSelectionListener(this);

    // Set root to have handle
    setShowsRootHandles(true);

    // No number of clicks toggles a node
    setToggleClickCount(0);

    // Use the specific tree UI
    setUI(treeUI);

    // We set the source to generate the root - Can be <code>null</code>
    // if you generate a root too
    setSource(null);
  }

  /**
   * This method is invoked when a <code>TreePath</code> has been
   * collapsed.
   *
   * <p>
   * This method also remove all children of the branch. This process is to
   * release some resources. In the case you need to keep the children created
   * for whatever reason, just override it. Notice that you can have a different
   * behaviour for different branches of your tree. For example, keep all
   * children of a "folder#1" branch and delete the one of "folder#2".
   *
   * @param		evt The event being notified
   */
  public void treeCollapsed(TreeExpansionEvent evt)
  {
    // Clearing children on collapse forces them to be generated again by the factory on the next
    // expansion.
    if (removeOnCollapse == true)
    {
      CTDefaultMutableTreeNode node = (CTDefaultMutableTreeNode) evt.getPath().
          getLastPathComponent();

      // We must first stop the worker of this branch if it has not finished its job...
      if (workerNode != null && workerNode.isNodeAncestor(node))
        stopWorker();

      // We remove all children of the node that is becoming collapsed; this is
      // to liberate some resources / memory
      DefaultTreeModel md = (DefaultTreeModel) getModel();
      // Asks-allows-children is off during the refresh so the emptied node is treated as a leaf,
      // then switched back on so nodes can show expand handles again.
      md.setAsksAllowsChildren(false);
      node.removeAllChildren();
      md.nodeStructureChanged(node);
      md.setAsksAllowsChildren(true);
    }
  }

  /**
   * This method is invoked when a <code>TreePath</code> has been
   * expanded.
   *
   * <P>
   * The children of the node are generated asynchronously by the factory:
   *
   * <ul>
   *   <li>Listeners are notified when the generation starts;
   *   </li>
   *   <li>Listeners are notified of the end of an asynchronous expanding;
   *   </li>
   *   <li>Listeners are warned through a notification if an exception was
   *       throwed during expanding.
   *   </li>
   * </ul>
   *
   * @param       evt The event being notified
   */
  public void treeExpanded(TreeExpansionEvent evt)
  {
    CTDefaultMutableTreeNode node = (CTDefaultMutableTreeNode) evt.getPath().
        getLastPathComponent();
    if (node == null) // Protection for NULL nodes
    {
      return;
    }

    // Children are regenerated on every expansion when removeOnCollapse is set. Otherwise they are
    // generated only for a node that allows children and has none yet.
    if(removeOnCollapse || (node.getChildCount() == 0 && node.getAllowsChildren()) == true)
    {
      // Only one worker runs at a time, so a new expansion stops any earlier one first.
      stopWorker();
      if (factory != null)
      {
        startWorker(factory, node);
      }
    }
  }

  /**
   * Return the flag whether
   *
   * @return    Returns the remove children on folder collapse flag
   */
  public boolean getRemoveOnCollapse()
  {
    return (removeOnCollapse);
  }

  /**
   * Set the flag whether to remove the children on backbone folder collapsion
   *
   * @param   value The new value to set
   */
  public void setRemoveOnCollapse(boolean value)
  {
    removeOnCollapse = value;
  }

  /**
   * This method is invoked when a tree node is selected; it does nothing.
   *
   * @param       evt The event being notified
   */
  public void valueChanged(TreeSelectionEvent evt)
  {
  }

  /**
   * Register a listener that want to be informed of the state of the
   * nodes generation
   *
   * @param       listener The listener to add
   */
  public void register(CTAsyncTreeListener listener)
  {
    if (listener == null)
    {
      throw new IllegalArgumentException("Null listener not accepted");
    }

    // Add the listener
    if (listeners.contains(listener) == false)
    {
      listeners.add(listener);
    }
  }

  /**
   * Unregister the specified listener
   *
   * @param       listener The listener to remove
   */
  public void unregister(CTAsyncTreeListener listener)
  {
    if (listener == null)
    {
      throw new IllegalArgumentException("Null listener not accepted");
    }

    // Remove the listener
    listeners.remove(listener);
  }

  /**
   * This method notify the node is expanding.
   *
   * @param   node The node that will be expanded
   */
  protected void notifyTreeNodeExpanding(CTDefaultMutableTreeNode node)
  {
    for (Iterator values = listeners.iterator(); values.hasNext(); )
    {
      ((CTAsyncTreeListener) values.next()).treeNodeExpanding(node);
    }
  }

  /**
   * This method notify the node is expanded (ie: the children have been
   * added).
   *
   * @param   node The expanded node
   */
  protected void notifyTreeNodeExpanded(CTDefaultMutableTreeNode node)
  {
    for (Iterator values = listeners.iterator(); values.hasNext(); )
    {
      ((CTAsyncTreeListener) values.next()).treeNodeExpanded(node);
    }
  }

  /**
   * This method notify an exception occurred in the creation process.
   *
   * @param   exception The exception catched to notify
   * @param   node The node that thrown the exception
   */
  protected void notifyTreeNodeException(Throwable exception,
                                         MutableTreeNode node)
  {
    for (Iterator values = listeners.iterator(); values.hasNext(); )
    {
      ((CTAsyncTreeListener) values.next()).expandingException(exception, node);
    }
  }

  /**
   * <p>
   * This method creates a dedicated worker that will create the children nodes
   * of the node specified as parameter. The children nodes are simply created
   * using the specified factory and added as children of the parent node.
   * </p>
   *
   * <p>
   * You can override this method for specific behaviour, but you have to know a
   * bit about concurrent development.
   * </p>
   *
   * @param       fac The factory to use to create the children
   * @param       node The parent node to use as argument of the factory
   */
  protected void startWorker(final CTTreeNodeFactory fac,
                             final CTDefaultMutableTreeNode node)
  {
    workerNode = node;
    final Object userObject = node.getUserObject();
    // The worker field holds only the latest worker; finished() clears it only if it still points
    // to this one, so a newer worker is not forgotten.
    worker = new CTTreeSwingWorker()
    {
      public long getTimeout()
      {
        // Timeout in milliseconds given to the worker.
        return (2500);
      }

      public Object construct() throws Exception
      {
        return (fac.createChildren(userObject));
      }

      public void finished()
      {
        if (worker == this)
        {
          worker = null;
        }

        try
        {
          // The factory must return a non-null array; null throws NullPointerException here, on
          // the thread that runs finished().
          MutableTreeNode[] children = (MutableTreeNode[]) get();
          for (int i = 0; i < children.length; i++)
          {
            // Children are inserted at indices 0..n-1, so they sit before any children the node
            // already has.
            node.insert(children[i], i);
          }
          DefaultTreeModel model = (DefaultTreeModel) getModel();
          model.nodeStructureChanged(node);

          // Notify it is over
          notifyTreeNodeExpanded(node);
        }
        catch(InvocationTargetException ex)
        {
          Throwable err = ex.getTargetException();
          notifyTreeNodeException(err, node);
        }
        catch(InterruptedException ex)
        {
          // Restores the interrupt flag; listeners get no expanded or exception notice in this
          // case.
          Thread.currentThread().interrupt();
        }
      }
    };

    // Notify corresponding methods of each listenner
    notifyTreeNodeExpanding(node);

    worker.start();
  }

  /**
   * This method set the source to create the tree root. Notice that you can
   * synchronously create your children nodes, but most of the time you will
   * prefer not to...
   *
   * <p>
   * You can specify <code>null</code> as parameter and this case generate the
   * root node on your own.
   *
   * @param       source The source to use to create the root;
   */
  public void setSource(Object source)
  {
    // Stops any running worker so it cannot insert into the old tree after the root is replaced.
    stopWorker();

    // createRoot is called with null while the constructor runs, before any subclass fields are
    // set.
    MutableTreeNode root = createRoot(source);

    // Set the new root to the tree model
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    model.setRoot(root);
    model.setAsksAllowsChildren(true);
  }

  /**
   * Allow to create the tree root from the specified source.
   *
   * @param   source The object to use to generate the schema
   * @return  the TreeNode of this schema
   */
  protected abstract MutableTreeNode createRoot(Object source);

  protected void stopWorker()
  {
    if (worker != null)
    {
      worker.interrupt();
    }
  }

  /**
   * Override the method to keep the specific tree UI
   */
  public void updateUI()
  {
    super.updateUI();

    // Puts back the specific UI that super.updateUI() replaced with the look-and-feel default.
    setUI(treeUI);
  }
}
