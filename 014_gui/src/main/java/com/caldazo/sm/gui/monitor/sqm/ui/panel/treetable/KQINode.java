/*
 * Leaf tree-table node wrapping one KQIEntity, labelled with its model's name, with an icon chosen
 * by whether the entity is combined and cell values for the three columns.
 */
package com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.monitor.sqm.entity.KQIEntity;

import javax.swing.Icon;

/**
 * KQI node for treeTable.
 *
 */
public class KQINode extends SQMNode {
	
	private KQIEntity entity = null;
	
	/**
	 * The entity and its model must be non-null; the model's addKQIEntities skips model-less
	 * entities before building nodes.
	 */
	public KQINode(KQIEntity entity) {
		super(entity.getModel().getModelName());
		this.entity = entity;
	}
	
	public Icon getIcon() {
		if( entity.isCombined() )
			return CTIcon.getIcon("icon.combinedKqi");
		
		return CTIcon.getIcon("icon.simpleKqi");
	}

	/**
	 * Column 0 returns the node itself, which the listener relies on to find the selected KQINode;
	 * any other column gives null.
	 */
	public Object getValueAt(int column) {
		switch( column ) {
			case 0: return this;
			case 1: return entity.getResourceType().getName();
			case 2: return SlaVersionFactory.getResourceColumnName(entity.getResourceNames());
		}
		return null;
	}
	
	/**
	 * return underlying entity
	 */
	public KQIEntity getKQIEntity() {
		return entity;
	}
	
	public Object getChildKey(Object node) {
		throw new IllegalArgumentException("Cannot be used");
	}
}
