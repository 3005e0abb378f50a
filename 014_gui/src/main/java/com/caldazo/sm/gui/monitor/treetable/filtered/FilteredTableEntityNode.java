package com.caldazo.sm.gui.monitor.treetable.filtered;

import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterModel;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.MutableTreeNode;

/**
 * Extends the TableEntityNode to keep a list of unfiltered children next to the filtered (shown) children.
 */
abstract public class FilteredTableEntityNode extends TableEntityNode {
	/**
	 * Every child ever inserted is kept here; the filtered (shown) children are held by the
	 * superclass and are always a subset chosen by the filter.
	 */
	protected List<FilteredTableEntityNode> unfilteredChildren = new ArrayList<FilteredTableEntityNode>();
	private boolean expanded = false;

	/**
	 * Default constructor.
	 */
	public FilteredTableEntityNode() {
		super();
	}

	/**
	 * Constructor with a pre-defined tableEntity.
	 * 
	 * @param tableEntity
	 *            - {@link TableEntity} any valid entity.
	 */
	public FilteredTableEntityNode(final TableEntity tableEntity) {
		super(tableEntity);
	}

	/**
	 * Return the number of non-filtered children for the node.
	 * 
	 * @return the int number of non-filtered children for the node
	 */
	public int getUnfilteredChildCount() {
		return unfilteredChildren.size();
	}

	/**
	 * Apply the value passed to the node. Implemented by concrete subclasses.
	 */
	public abstract boolean applyFilterTest(Object filterValue);

	/**
	 * This method will return true if the node passes the filtering test of the given ClauseFilterModel.
	 */
	public boolean accept(final ClauseFilterModel clauseFilterModel) {
		// if there are no active filters, return true
		if (!clauseFilterModel.getKqiGroupFilter().hasActiveFilters()) {
			return true;
		}
		return clauseFilterModel.getKqiGroupFilter().doFilter(this);
	}

	/**
	 * Always allow children so that they can be added to the tree.
	 */
	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * Return true if the receiver is the unfiltered leaf.
	 */
	public boolean isUnfilteredLeaf() {
		return getUnfilteredChildren().size() == 0;
	}

	/**
	 * Return the List that holds the nodes.
	 * 
	 * @return the unfiltered List
	 */
	public List<FilteredTableEntityNode> getUnfilteredChildren() {
		return unfilteredChildren;
	}

	/**
	 * Ensures all the Entities in all nodes are valid.
	 */
	@Override
	public void validate() {
		// The node's own entity is validated first, then every unfiltered child, so hidden nodes
		// stay valid and can be shown again without extra work.
		entity.validate();
		final int realCount = getUnfilteredChildren().size();
		for (int i = 0; i < realCount; i++) {
			final TableEntityNode currUnfilteredChildOfParent = getUnfilteredChildren().get(i);
			currUnfilteredChildOfParent.validate();
		}
		// The superclass pass then covers the shown children, so a node that is both unfiltered
		// and shown is validated twice.
		super.validate();
	}

	/**
	 * Insert the child into the non-filtered children at the given location.
	 * 
	 * @param newChild
	 * @param index
	 */
	@Override
	public void insert(final MutableTreeNode newChild, final int index) {
		// The standard tree insert is routed to the unfiltered list, so callers using the plain
		// MutableTreeNode API add hidden data and nothing appears until filtering places the node.
		insertUnFiltered(index, newChild);
	}

	/**
	 * Insert a filtered node.
	 * 
	 * @param newChild
	 * @param index
	 */
	public void insertFiltered(final MutableTreeNode newChild, final int index) {
		// The contains check makes a repeated insert of the same node a no-op, so filtering twice
		// never shows a child twice.
		if (!getChildren().contains(newChild)) {
			super.insert(newChild, index);
			newChild.setParent(this);
		}
	}

	/**
	 * Inserts the unfiltered child at the specified index.
	 * 
	 * @param index
	 *            the int location to insert the child at
	 * @param newChild
	 *            the child to be inserted
	 */
	public void insertUnFiltered(final int index, final MutableTreeNode newChild) {
		// Only FilteredTableEntityNode children are accepted; any other MutableTreeNode fails with
		// ClassCastException. The index must be within 0 and the current size or the list throws.
		getUnfilteredChildren().add(index, (FilteredTableEntityNode) newChild);
		newChild.setParent(this);
	}

	/**
	 * Remove the node from all structures.
	 * 
	 * @param nodeToRemove
	 *            the {@link MutableTreeNode} representing the node to be removed
	 */
	@Override
	public void remove(final MutableTreeNode nodeToRemove) {
		// The filtered removal runs first, while the node still has this parent; the unfiltered
		// list is then emptied of it whether or not it was shown.
		removeFiltered(nodeToRemove);
		removeUnFiltered(nodeToRemove);
	}

	/**
	 * Remove the node from the filtered structures.
	 * 
	 * @param nodeToRemove
	 *            the {@link MutableTreeNode} representing the node to be removed
	 */
	public boolean removeFiltered(final MutableTreeNode nodeToRemove) {
		// remove the node and return true.
		super.remove(nodeToRemove);
		// The result is always true, even when the node was not a shown child.
		return true;
	}

	/**
	 * Remove the node from the unfiltered structures.
	 * 
	 * @param nodeToRemove
	 *            the {@link MutableTreeNode} representing the node to be removed
	 */
	public boolean removeUnFiltered(final MutableTreeNode nodeToRemove) {
		return getUnfilteredChildren().remove(nodeToRemove);
	}

	/**
	 * Remove all from unfiltered and filtered collections.
	 */
	@Override
	public void removeAll() {
		removeAllFiltered();
		removeAllUnfiltered();
	}

	/**
	 * Remove all filtered children from the node.
	 */
	private void removeAllFiltered() {
		super.removeAll();
	}

	/**
	 * Remove all unfiltered children from the node.
	 */
	private void removeAllUnfiltered() {
		// A new list is assigned rather than the old one cleared, so a list obtained earlier from
		// getUnfilteredChildren keeps its old content.
		unfilteredChildren = new ArrayList<FilteredTableEntityNode>();
	}

	/**
	 * Return true if the node has descendants that pass in the filter.
	 * 
	 * @param thisNode
	 *            the Object representing the node to check descendants for.
	 * @param clauseFilterModel
	 *            the ClauseFilterModel to check
	 * @return true if the node has descendants that pass in the filter
	 */
	public boolean hasDescendants(final Object thisNode, final ClauseFilterModel clauseFilterModel) {
		boolean isValid = false;
		// A null node is treated as having no matching descendant.
		if (null == thisNode) {
			return false;
		} else {
			final FilteredTableEntityNode filteredParent = (FilteredTableEntityNode) thisNode;
			final int realCount = filteredParent.getUnfilteredChildren().size();
			for (int i = 0; i < realCount; i++) {
				final FilteredTableEntityNode currUnfilteredChildOfParent = (FilteredTableEntityNode) filteredParent
						.getUnfilteredChildren().get(i);
				// Inner nodes are searched recursively and only unfiltered leaves are tested
				// against the filter, so an inner node's own accept result never counts here.
				if (!currUnfilteredChildOfParent.isUnfilteredLeaf()) {
					// Check for decendants.
					isValid = hasDescendants(currUnfilteredChildOfParent, clauseFilterModel);
					if (isValid) {
						// The search stops at the first accepted leaf; with no unfiltered children
						// the result is false.
						return isValid;
					}
				} else {
					// Check accept test.
					isValid = currUnfilteredChildOfParent.accept(clauseFilterModel);
					if (isValid) {
						return isValid;
					}
				}
			}
		}
		return isValid;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

}
