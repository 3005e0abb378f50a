/*
 * Tree-table model for the SQM panel with a three-level tree: the root, category nodes keyed by
 * entity category, and KQI leaf nodes keyed by entity key. Entities are inserted up to a settable
 * cap, and they can be read back grouped by category in insertion order.
 */
package com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable;

import com.caldazo.sm.gui.monitor.sqm.entity.KQIEntity;
import com.caldazo.sm.gui.monitor.treetable.TreeTableEntityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * TableTree model.
 *
 */
public class SQMTreeTableModel extends TreeTableEntityModel {
	
	//max number of kqi that can be displayed
	protected int max = 1000; 
	
	public SQMTreeTableModel(Object root, String[] columnNames) {
		super(root, columnNames);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
	
	public Class getColumnClass(int column) {
		switch(column) {
			case 0: return super.getColumnClass(0);
			default:
				return Object.class;
		}
	}
	
	public boolean isSortable(int col) {
		return true;
	}
	
	/**
	 * Add KQIEntity to internal structure.
	 */
	public int addKQIEntities(List<KQIEntity> entities) {
		// Walks the list in order until it ends or the total KQI count reaches max, so once the
		// cap is hit the remaining entities are dropped. It returns only the number of new leaves.
		// Entities without a model are skipped. An entity with the same key in the same category
		// is not inserted again. Neither of these counts toward the cap.
		int size = entities.size();
		RootNode rootNode = (RootNode)root;
		
		int count = getKQICount();
		int i = 0;
		int added = 0, duplicated = 0;
		
		while( count < max && i < size ) {
			KQIEntity entity = entities.get(i);
			if( entity.getModel() == null ) {
				i++;
				continue;
			}
			
			Object key = entity.getEntityKey();
			String category = entity.getCategory();
			
			//find for a child with  key
			CategoryNode categoryNode = (CategoryNode) rootNode.getChildFromKey(category);
			
			if( categoryNode == null ) {
				categoryNode = new CategoryNode(category);
				// Categories are created on demand and appended after the existing ones.
				this.insertNodeInto(categoryNode, rootNode, rootNode.getChildCount());
			}
			
			// find in category node
			KQINode node = (KQINode) categoryNode.getChildFromKey(key);
			
			if( node == null ) {
				node = new KQINode(entity);
				this.insertNodeInto(node, categoryNode, categoryNode.getChildCount());
				added++;
				count += 1;
			} else {
				//duplicate
				duplicated++;		
			}
			 			
			i++;
		}
	
		return added;
	}
	
	/**
	 * return current KQI count (kqi count in leaf, category is not included)
	 */
	public int getKQICount() {
		RootNode rootNode = (RootNode)root;
		return rootNode.getKQICount();
	}
	
	public List getKQIEntities() {
		List result = new ArrayList();
		SQMNode node = (SQMNode) root;
		int count = node.getChildCount();
		// Assumes every root child is a CategoryNode and every category child is a KQINode, as
		// addKQIEntities builds them.
		for (int categoryIdx = 0; categoryIdx < count; categoryIdx++) {
			
			CategoryNode category = (CategoryNode) node.getChildAt(categoryIdx);
			int size = category.getChildCount();
			for (int index = 0; index < size; index++) {
				KQINode kqiNode = (KQINode) category.getChildAt(index);
				result.add(kqiNode.getKQIEntity());
			}

		}
		return result;		
	}
}
