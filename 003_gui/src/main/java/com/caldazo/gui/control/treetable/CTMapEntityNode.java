package com.caldazo.gui.control.treetable;

import com.caldazo.gui.control.table.entity.CTTableEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;

/**
 * Node that also indexes its children by getKey, so lookups by identifier need no scan. Children
 * with equal keys overwrite one another in the map but not in the list.
 */
public abstract class CTMapEntityNode extends CTTableEntityWrapperNode {
   /** Children by key */
   protected Map access = new HashMap();

   /**
    * Constructor
    * @param entity
    */
   public CTMapEntityNode(CTTableEntity entity) {
      super(entity);
   }

   /**
    * Constructor
    */
   public CTMapEntityNode() {
      super();
   }

   /**
    * Create key associated with a node.
    * @param child
    */
   protected abstract Object getKey(Object child);

   /**
    * Override
    * @param child
    * @param index
    */
   public void insert(MutableTreeNode child, int index) {
      // Mutations must keep the children list and the key map in step.
      children.add(index, child);
      access.put(getKey(child), child);
      child.setParent(this);
   }

   /**
    * Override
    * @param index
    */
   public void remove(int index) {
      // Negative indexes pass this check and fail inside List.remove instead.
      if (index < getChildCount()) {
         Object node = children.remove(index);

         if (node != null) {
            access.remove(getKey(node));
         }
      } else
         throw new IllegalArgumentException("out of bound exception:" + index + " " + children.size());
   }

   /**
    * Override
    */
   public void removeAll() {
      // Both structures are replaced together; children keep their old parent reference.
      children = new ArrayList();
      access = new HashMap();
   }

   /**
    * Override
    * @param node
    */
   public void remove(MutableTreeNode node) {
      children.remove(node);
      access.remove(getKey(node));
   }

   /**
    * child exist?
    * @param node
    * @return boolean
    */
   public boolean isChild(MutableTreeNode node) {
      return access.containsKey(getKey(node));
   }

   /**
    * child exist?
    * @param identifier
    * @return boolean
    */
   public boolean isChild(Object identifier) {
      return access.containsKey(identifier);
   }

   /**
    * Get child for identifier.
    * @param identifier
    * @return CTTableEntityWrapperNode
    */
   public CTTableEntityWrapperNode getChild(Object identifier) {
      return (CTTableEntityWrapperNode) access.get(identifier);
   }
}
