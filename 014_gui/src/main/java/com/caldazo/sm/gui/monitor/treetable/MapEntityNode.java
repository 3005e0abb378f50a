package com.caldazo.sm.gui.monitor.treetable;

import com.caldazo.sm.gui.monitor.table.TableEntity;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;

public abstract class MapEntityNode extends TableEntityNode {
	
	/**
	 * Index from child key to child, kept in step with the children list by every insert and
	 * remove below.
	 */
	protected Map access=new HashMap();
	
	public MapEntityNode(TableEntity e)
	{
		super(e);
	}
	
	public MapEntityNode()
	{
		
	}
	
	/**
	 * A child whose key equals an existing one replaces that entry in the index while both stay in
	 * the list.
	 */
	public void insert(MutableTreeNode child, int index) {
		super.insert(child, index);
		access.put(getChildKey(child), child);
		child.setParent(this);
		
	}

	public void remove(int index) {
		// Indexes below zero reach removeChild, which throws the same exception.
		if(index<getChildCount()) {
			TableEntityNode node = super.removeChild(index);
			if (node!=null)
			{
				access.remove(getChildKey(node));
			}
		} else {
			throw new IllegalArgumentException("out of bound exception:"+index+" "+super.getChildCount());
		}
	}
	
	public void removeAll() {
		super.removeAll();
		// Replaced rather than cleared, so any reference to the old map keeps its entries.
		access=new HashMap();
	}

	public void remove(MutableTreeNode node) {
		super.remove(node);
		// The key is dropped even when the node was not attached, which can remove a different
		// child registered under the same key.
		access.remove(getChildKey(node));
	}
	
	/**
	 * 
	 * @param node
	 * @return true if the key of node is registered as a child
	 */
	public boolean isChild(MutableTreeNode node)
	{
		return access.containsKey(getChildKey(node));
	}
	
	
	/**
	 * 
	 * @param key
	 * @return true if a child is registered with this key
	 */
	public boolean isChildFromKey(Object key)
	{
		return access.containsKey(key);
	}
	
	/**
	 * 
	 * @param key
	 * @return the child registered with this key, or null
	 */
	public TableEntityNode getChildFromKey(Object key)
	{
		return (TableEntityNode)  access.get(key);
	}
	
	/**
	 * 
	 * @param child
	 * @return the key used to index the child
	 */
	protected abstract Object getChildKey(Object child);
}
