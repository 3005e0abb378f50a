package com.caldazo.sm.gui.monitor.treetable;

import com.caldazo.sm.gui.monitor.table.EntityComparator;
import com.caldazo.sm.gui.monitor.table.TableEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node wrapping a TableEntity
 */
public class TableEntityNode implements TableEntity,MutableTreeNode {
	
	/** the childrens */
	protected ArrayList<TableEntityNode> children=new ArrayList<TableEntityNode>();
    protected MutableTreeNode parentNode=null;
    protected TableEntity entity=null;
    protected boolean allowsChildren=true;
    /**
     * Index of this node in its parent's children list, or -1 when detached; getIndex relies on it
     * instead of searching.
     */
    private int position=-1;
    
    public TableEntityNode(TableEntity e)
    {
    	entity=e;
    }
    
    public TableEntityNode()
    {
    }
    
    /* ---------------------------------------------------------------------- */
    /* TEST INTERFACE *********************************************************/
    /* ---------------------------------------------------------------------- */
    
    /**
     * Sets the newValue to allow children.
     * 
     * @param newValue added children
     */
    public void setAllowsChildren(boolean newValue)
    {
		allowsChildren=newValue;
    }
    
    /**
     * Returns true if the node is allowed to have children.
     * 
     * @return true if allowed to have children
     */
    public boolean getAllowsChildren()
    {
		return allowsChildren;
    }
    
    /* ---------------------------------------------------------------------- */
    /* QUERY INTERFACE ********************************************************/
    /* ---------------------------------------------------------------------- */
    
    /**
     * Returns the child TreeNode at index childIndex.
     * 
     * @param childIndex
     * @return return the node
     */
    public TreeNode getChildAt(int childIndex)
    {
		return children.get(childIndex);
    }
    
    /**
     * Returns the number of children nodes
     * 
     * @return total number of children
     */
    public int getChildCount()
    {
		return children.size();
    }
    
    /**
     * Returns the position stored in node, -1 if it is not attached. 
     * 
     * @param node
     * @return position of node
     */
    public int getIndex(TreeNode node)
    {
		// Reads the cached position of the argument rather than searching this node's children, so
		// it is only correct while positions are kept current.
		return ((TableEntityNode)node).getPosition();
    }
    
    /**
     * Returns true if the receiver is a leaf.
     * 
     * @return true if the receiver is a leaf
     */
    public boolean isLeaf()
    {
		return children.size()==0;
    }
    
    /**
     * Sets the parent of the receiver.
     * 
     * @param newParent
     */
    public void setParent(MutableTreeNode newParent)
    {
		parentNode=newParent;
    }
    
    /* ---------------------------------------------------------------------- */
    /* GETTERS INTERFACE ******************************************************/
    /* ---------------------------------------------------------------------- */
    /**
     * Returns the parent TreeNode of the receiver.
     * 
     * @return return the parent node
     */
    public TreeNode getParent()
    {
		return parentNode;
    }
    
    /**
     * Returns the entity of this node followed by those of all its descendants.
     */
    public ArrayList<TableEntity> getTableEntities()  {
		// Pre-order: this node's entity first, then each child subtree in list order; a null
		// entity is included too.
		ArrayList<TableEntity> result = new ArrayList<TableEntity>();
		result.add(entity);
		for (int i = 0; i < children.size(); i++) {
	    	result.addAll(children.get(i).getTableEntities());
		}
	
		return result;
    }
    
    /**
     * Returns the associated TableEntity node Or null it has
     * no value
     * 
     * @return the associated entity
     */
    public TableEntity getTableEntity()
    {
		return entity;
    }
    
    /* ---------------------------------------------------------------------- */
    /* SETTERS INTERFACE ******************************************************/
    /* ---------------------------------------------------------------------- */
    /**
     * Sets the user object of the receiver
     * 
     * @param object
     */
    public void setUserObject(Object object)
    {
    	if(object instanceof TableEntity)
    	{
    		this.entity=(TableEntity)object;
	    }
    	else 
	    {
			throw new IllegalArgumentException("Only TableEntity can be used.");
		}
    }
    
	public Object getValueAt(int column) {
		if (entity != null)
			return entity.getValueAt(column);
		else
			return null;
	}


	/* ---------------------------------------------------------------------- */
    /* TRAVERSAL INTERFACE ****************************************************/
    /* ---------------------------------------------------------------------- */
    
 
	public Enumeration children() {
		// Enumerates over a copy, so changes made during traversal do not disturb it.
		Vector tmp = new Vector(children);
		return tmp.elements();
	}


	public void setChildren(ArrayList<TableEntityNode> children) {
		// Positions of the supplied nodes are not updated, so getIndex and remove may be wrong
		// until sort or insert renumbers them.
		this.children = children;
	}


	public List<TableEntityNode> getChildren() {
		return children;
	}

	/* ---------------------------------------------------------------------- */
    /* EDITING INTERFACE ****************************************************/
    /* ---------------------------------------------------------------------- */

	public void insert(MutableTreeNode child, int index) {
		TableEntityNode c=(TableEntityNode) child;
		children.add(index, c);
		
		int sz=children.size();
			// Appending at the end only needs the new child's position; an insert in the middle
			// shifts every later child by one.
			if(index==sz-1)
			{
				c.setPosition(index);
			}
			else
			{
				for(int i=index;i<sz;i++)
					children.get(i).setPosition(i);
	    }
		// Parent is set even if the add fails with an out of range index, which throws before
		// reaching here.
		child.setParent(this);
	}


	/**
	 * Removes the child of the receiver and returns the removed child
	 * 
	 * @param index
	 */
	public TableEntityNode removeChild(int index)
	{
		if(index<children.size() && index>=0) {
			TableEntityNode ret=children.remove(index);
			// Later children shift down by one, so their stored positions are renumbered from the
			// removal point.
			for(int i=index;i<children.size();i++)
			{
				children.get(i).setPosition(i);
	    }
		// Marks the removed node as detached so a later remove of it is ignored.
		ret.setPosition(-1);
		return ret;
		}
		else {
			throw new IllegalArgumentException("out of bound exception:"+index+" "+children.size());
		}
	}

	public void remove(int index) {
		removeChild(index);
	}

	public void removeAll() {
		// Detaches every child without clearing their parent references.
		for(int i=0;i<children.size();i++) {
			children.get(i).setPosition(-1);
		}
		children=new ArrayList<TableEntityNode>();
	}
	
	/** 
	 * Removes node if it is attached.
	 * 
	 * @param node
	 **/
	public void remove(MutableTreeNode node) {
		int pos = ((TableEntityNode)node).getPosition();
		
		// ne marche que si trouve.
		if (pos >= 0)
			remove(pos);
	}

	public void removeFromParent() {
		// Throws NullPointerException on a root node, which has no parent.
		parentNode.remove(this);
	}

	
	/**
	 * Sorts the children recursively.
	 * 
	 * @param columnIndex
	 * @param ascendant
	 */
	public  void sort(int columnIndex,boolean ascendant) { 

		// Positions are stale after sorting until the loop below renumbers them.
		Collections.sort(children,new EntityComparator(columnIndex,ascendant));
		
		for(int i=0;i<children.size();i++) {
			TableEntityNode c=children.get(i);
			c.setPosition(i);
			c.sort(columnIndex,ascendant);
		}
	} 
	
	public String toString()
	{
		if(entity!=null)
		{
			// Column 0 is used as the label; a null value there throws.
			return entity.getValueAt(0).toString();
		}
		else
		{
			return super.toString();
		}
	}

	public void validate()
	{
		// Throws on a node with no entity.
		entity.validate();
		int total=children.size();
		for(int index=0;index<total;index++)
		{
			children.get(index).validate();
		}
	}

	public Icon getIcon()
	{
		return null;
	}

	public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		this.position = position;
	}




}
