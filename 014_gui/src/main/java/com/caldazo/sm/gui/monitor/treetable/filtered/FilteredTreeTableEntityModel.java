package com.caldazo.sm.gui.monitor.treetable.filtered;

import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterModel;
import com.caldazo.sm.gui.monitor.treetable.TreeTableEntityModel;

import java.util.ArrayList;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * TreeTableEntityModel that keeps all nodes as unfiltered children and shows only the nodes accepted by the
 * ClauseFilterModel.
 */
public class FilteredTreeTableEntityModel extends TreeTableEntityModel {
	private Integer lastSortedColumn;
	private boolean lastSortedAscending;
	// Created lazily in filterTree()
	private ClauseFilterModel lastClauseFilterModel = null;
	private ClauseFilterModel clauseFilterModel;

	protected TreeTableExpansionHandler handler = null;

	/**
	 * Constructor for this FilteredTreeTableEntityModel. Root must be of type FilteredTableEntityNode.
	 */
	public FilteredTreeTableEntityModel(final Object root, final String[] names) {
		super(root, names);
	}

	public void setTreeTableExpansionHandler(TreeTableExpansionHandler handler) {
		this.handler = handler;
	}

	/**
	 * Return the ClauseFilterModel used to apply filtered values to the nodes.
	 * 
	 * @return ClauseFilterModel the ClauseFilterModel used to apply filtered values to the nodes
	 */
	public ClauseFilterModel getClauseFilterModel() {
		return clauseFilterModel;
	}

	/**
	 * Set the ClauseFilterModel used to apply filtered values to the nodes.
	 * 
	 * @param clauseFilterModel
	 *            the ClauseFilterModel used to apply filtered values to the nodes
	 */
	public void setClauseFilterModel(final ClauseFilterModel clauseFilterModel) {
		this.clauseFilterModel = clauseFilterModel;
	}

	/**
	 * Apply the filter on all nodes of the tree.
	 */
	public void filterTree() {
		// Apply filter on all descendants
		getDescendants(getRoot(), getRoot());
		if (null != lastClauseFilterModel) {
			final ClauseFilterModel cfm = getClauseFilterModel();
			// The sort is only redone when the filter has changed since the last pass; the copy
			// then becomes the new reference point.
			if ((null != cfm) && !cfm.equals(lastClauseFilterModel)) {
				refreshSortColumn();
				// A clone is kept because the live filter model can be changed in place, which
				// would otherwise make the equals check always pass.
				lastClauseFilterModel = (ClauseFilterModel) getClauseFilterModel().clone();
			}
		} else {
			// first filtering: remember a copy of the current filter
			ClauseFilterModel cfm = getClauseFilterModel();
			if (cfm != null) {
				// The first pass records a copy but does not re-sort.
				lastClauseFilterModel = (ClauseFilterModel) cfm.clone();
			}
		}
	}

	/**
	 * Sort the {@link TreeTableEntityModel} by the given column.
	 * 
	 * @param column
	 *            the int column to sort by
	 */
	@Override
	public void sortColumn(final int column, final boolean ascending) {
		super.sortColumn(column, ascending);
		// The column and direction are remembered so refreshSortColumn can repeat the same sort
		// after the shown rows change.
		this.lastSortedColumn = new Integer(column);
		this.lastSortedAscending = ascending;
	}

	/**
	 * Sort again using the last sort called.
	 */
	protected void refreshSortColumn() {
		if (lastSortedColumn != null) {
			sortColumn(lastSortedColumn.intValue(), lastSortedAscending);
		}
	}

	/**
	 * Inserts the unfiltered child, newChild, into parent at the specified index.
	 * 
	 * @param newChild
	 *            the {@link MutableTreeNode} representing the child to be inserted
	 * @param parent
	 *            the {@link MutableTreeNode} representing the parent to insert the child into
	 * @param index
	 *            the int location to insert the child at
	 */
	@Override
	public void insertNodeInto(final MutableTreeNode newChild, final MutableTreeNode parent, final int index) {
		final FilteredTableEntityNode fteParentNode = (FilteredTableEntityNode) parent;
		// Insertion through the model only touches the unfiltered list and fires no event; the
		// node becomes visible on the next filterTree.
		fteParentNode.insertUnFiltered(index, newChild);
	}

	/**
	 * Inserts the filtered child, newChild, into parent near the end of its filtered children.
	 * 
	 * @param newChild
	 *            the {@link MutableTreeNode} representing the child to be inserted
	 * @param parent
	 *            the {@link MutableTreeNode} representing the parent to insert the child into
	 */
	public void insertFilteredNodeInto(final MutableTreeNode newChild, final MutableTreeNode parent) {
		final FilteredTableEntityNode c = (FilteredTableEntityNode) newChild;
		final FilteredTableEntityNode p = (FilteredTableEntityNode) parent;

		final boolean shouldContinue = beforeInsertFilteredNode(c);
		if (!shouldContinue) {
			return;
		}

		final int oldIndex = p.getIndex(c);
		// A node already shown under this parent keeps its position and triggers no event or
		// hooks.
		if (-1 != oldIndex) {
			return; // already inserted
		}
		int[] newIndexs = new int[1];
		// The new node goes before the current last shown child, not after it: with 3 shown
		// children it lands at index 2; with none it goes to 0.
		int index = parent.getChildCount() - 1;
		if (index < 0) {
			index = 0;
		}
		// The node is detached from any previous shown parent first, so moving a node between
		// ancestors fires a removal before the insertion.
		removeFilteredNodeFromParent(c); // the node may still be under another parent
		((FilteredTableEntityNode) p).insertFiltered(c, index);
		newIndexs[0] = index;
		nodesWereInserted(p, newIndexs);
		afterInsertFilteredNode(c);
	}

	/**
	 * A method invoked before the node is inserted. Subclasses can override this to implement custom behavior. It this
	 * method returns false, the node insertion is not proceeded.
	 *
	 * @param nodeToBeInserted
	 * @return <code>true</code> if inserting is to be proceeded, otherwise return <code>false</code>.
	 */
	protected boolean beforeInsertFilteredNode(final FilteredTableEntityNode nodeToBeInserted) {
		return true;
	}

	/**
	 * A method invoked after a node has been inserted. Subclasses can override this to implement custom behavior.
	 *
	 * @param insertedNode
	 */
	protected void afterInsertFilteredNode(final FilteredTableEntityNode insertedNode) {
	}

	/**
	 * Re-insert "newChild" into the filtered children of parent, keeping its position if it is already there.
	 *
	 * @param newChild
	 *            the {@link MutableTreeNode} representing the child to be inserted
	 * @param parent
	 *            the {@link MutableTreeNode} representing the parent to insert the child into
	 */
	public void replaceFilteredNode(final MutableTreeNode newChild, final MutableTreeNode parent) {
		int nodePosition = parent.getIndex(newChild);
		int index = 0;
		// A node already shown keeps its index; otherwise it takes the same slot before the last
		// child as a normal filtered insert.
		if (nodePosition > -1) {
			index = nodePosition;
		} else if (parent.getChildCount() > 0) {
			index = parent.getChildCount() - 1;
		}
		// Removing and re-inserting fires both removal and insertion events, which lets views
		// redraw a row whose content changed.
		removeFilteredNodeFromParent(newChild);
		((FilteredTableEntityNode) parent).insertFiltered(newChild, index);
		int[] newIndexs = new int[1];
		newIndexs[0] = index;
		nodesWereInserted(parent, newIndexs);
	}

	/**
	 * Remove all filtered, and non-filtered nodes.
	 */
	@Override
	public void removeAll() {
		FilteredTableEntityNode rootNode = (FilteredTableEntityNode) root;
		rootNode.removeAll();
		fireTreeTableStructureChanged();
	}

	/**
	 * Removes node from parent. Sends nodesWereRemoved() to all listeners.
	 * 
	 * @param node
	 *            - the MutableTreeNode to remove from all places
	 * @exception IllegalArgumentException
	 *                - if node does not have a parent
	 */
	@Override
	public void removeNodeFromParent(final MutableTreeNode node) {
		FilteredTableEntityNode parent = (FilteredTableEntityNode) node.getParent();
		// Only nodes with a parent can be removed; a detached node raises
		// IllegalArgumentException.
		if (parent == null) {
			throw new IllegalArgumentException("node does not have a parent.");
		}
		// The unfiltered entry goes first; the node's parent link is still set, so the filtered
		// removal below can find its parent and fire the event.
		parent.removeUnFiltered(node);
		removeFilteredNodeFromParent(node);
	}

	/**
	 * Removes the node from the filtered children of its parent and sends nodesWereRemoved() to all listeners. Does
	 * nothing if the node has no parent.
	 * 
	 * @param node
	 *            - the MutableTreeNode to remove from filtered collections.
	 * @see #nodesWereRemoved
	 */
	public void removeFilteredNodeFromParent(final MutableTreeNode node) {
		FilteredTableEntityNode n = (FilteredTableEntityNode) node;
		FilteredTableEntityNode parent = (FilteredTableEntityNode) node.getParent();
		// A node without a parent is skipped, which makes repeated removal harmless.
		if (parent == null) {
			// the node has been removed already
			return;
		}

		final boolean shouldContinue = beforeRemoveFilteredNode(n);
		if (!shouldContinue) {
			return;
		}

		int pos = n.getPosition();
		// A negative position means the node is not currently shown, so no removal event is fired
		// and the after hook is not called.
		if (pos >= 0) {
			parent.removeFiltered(n);
			nodesWereRemoved(parent, new int[] { pos }, new FilteredTableEntityNode[] { n });
			afterRemoveFilteredNode(n);
		}
	}

	/**
	 * A method invoked before the node is removed. Subclasses can override this to implement custom behavior. It this
	 * method returns false, the node removal is not proceeded.
	 *
	 * @param nodeToBeInserted
	 *            the node to be removed
	 * @return <code>true</code> if removing is to be proceeded, otherwise return <code>false</code>.
	 */
	protected boolean beforeRemoveFilteredNode(final FilteredTableEntityNode nodeToBeInserted) {
		return true;
	}

	/**
	 * A method invoked after a node has been removed. Subclasses can override this to implement custom behavior.
	 *
	 * @param insertedNode
	 *            the removed node
	 */
	protected void afterRemoveFilteredNode(final FilteredTableEntityNode insertedNode) {
	}

	/**
	 * Removes all the children from the last element in the path array.
	 * 
	 * @param path
	 *            the TreePath representing all the elements in the tree
	 */
	@Override
	public void removeAllChildren(final TreePath path) {
		if (path != null) {
			final FilteredTableEntityNode node = (FilteredTableEntityNode) path.getLastPathComponent();
			if (node != null) {
				node.removeAll();
				nodeStructureChanged(node);
			}
		}
	}

	/**
	 * Iterate through the descendants to filter on them.
	 * 
	 * @param thisNode
	 *            the Object for this node
	 * @param validAncestor
	 *            the first parent that is valid to be shown
	 */
	protected void getDescendants(final Object thisNode, Object validAncestor) {
		if (null == thisNode) {
			return;
		} else {
			final FilteredTableEntityNode filteredParent = (FilteredTableEntityNode) thisNode;
			// The children are copied because inserting and removing filtered nodes during the
			// loop may alter the parent's live list.
			ArrayList<FilteredTableEntityNode> unfilteredChildren = new ArrayList<FilteredTableEntityNode>(
					filteredParent.getUnfilteredChildren());

			final int realCount = unfilteredChildren.size();
			Object tmpAncestor;
			for (int i = 0; i < realCount; i++) {
				// Each child starts from the ancestor passed in, so a rejected sibling never
				// becomes the ancestor of later siblings.
				tmpAncestor = validAncestor;
				final FilteredTableEntityNode currUnfilteredChildOfParent = unfilteredChildren.get(i);

				if (currUnfilteredChildOfParent.accept(getClauseFilterModel())) {
					insertFilteredNodeInto(currUnfilteredChildOfParent, (MutableTreeNode) validAncestor);
					// An accepted child becomes the attach point for its own descendants; under a
					// rejected child, accepted descendants go to the nearest accepted ancestor
					// instead.
					tmpAncestor = currUnfilteredChildOfParent;
				} else {
					removeFilteredNodeFromParent(currUnfilteredChildOfParent);
				}
				if (!currUnfilteredChildOfParent.isUnfilteredLeaf()) {
					// Descendants are visited even when their parent is rejected, so a matching
					// grandchild can still be shown.
					getDescendants(currUnfilteredChildOfParent, tmpAncestor);
				}
			}
		}
	}

	protected void checkExpansion(FilteredTableEntityNode node) {
		if (handler != null) {
			handler.inserted(this.getPathToRoot(node));
		}
	}

}
