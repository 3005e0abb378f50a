package com.caldazo.gui.control.treetable;

import com.caldazo.gui.control.table.entity.CTEntityComparator;
import com.caldazo.gui.control.table.entity.CTTableEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node wrapping one CTTableEntity; table values come from the entity, and tree structure
 * comes from the children list.
 */
public class CTTableEntityWrapperNode implements CTTableEntity, MutableTreeNode {
   /** Children Nodes */
   protected List children = new ArrayList();

   /** Parent.*/
   protected MutableTreeNode parentNode = null;

   /** Table entity. */
   protected CTTableEntity entity = null;

   /** Allows children or not */
   protected boolean allowsChildren = true;

   /**
    * Constructor.
    * @param entity
    */
   public CTTableEntityWrapperNode(CTTableEntity entity) {
      super();
      this.entity = entity;
   }

   /**
    * Constructor.
    */
   public CTTableEntityWrapperNode() {
      super();
   }

   /**
    * Override.
    * @param newValue
    */
   public void setAllowsChildren(boolean newValue) {
      this.allowsChildren = newValue;
   }

   /**
    * Override.
    * @return boolean
    */
   public boolean getAllowsChildren() {
      return allowsChildren;
   }

   /**
    * Returns the child TreeNode at index childIndex.
    * @param childIndex
    * @return TreeNode
    */
   public TreeNode getChildAt(int childIndex) {
      return (TreeNode) children.get(childIndex);
   }

   /**
    * Override.
    * @return int
    */
   public int getChildCount() {
      return children.size();
   }

   /**
    * Override.
    * @param node
    * @return int
    */
   public int getIndex(TreeNode node) {
      if (node != null) {
         int total = children.size();

         for (int i = 0; i < total; i++) {
            // Matches by equals rather than identity, so the first equal child's index is
            // returned.
            if (node.equals(children.get(i))) {
               return i;
            }
         }
      }

      return -1;
   }

   /**
    * Override
    * @return boolean
    */
   public boolean isLeaf() {
      // Leaf status depends only on the current child count and ignores allowsChildren.
      return (children.size() == 0);
   }

   /**
    * Override.
    * @param newParent
    */
   public void setParent(MutableTreeNode newParent) {
      this.parentNode = newParent;
   }

   /**
    * Override.
    * @return TreeNode
    */
   public TreeNode getParent() {
      return parentNode;
   }

   /**
    * Get entities of node and children.
    * @return ArrayList
    */
   public ArrayList getTableEntities() {
      ArrayList result = new ArrayList();

      // The node's own entity comes first, followed by its descendants in depth-first order; a
      // null entity is still added.
      result.add(entity);

      Iterator childrenIterator = children.iterator();
      CTTableEntityWrapperNode node = null;

      while (childrenIterator.hasNext()) {
         node = (CTTableEntityWrapperNode) childrenIterator.next();
         result.addAll(node.getTableEntities());
      }

      return result;
   }

   /**
    * Get default entity node.
    * @return CTTableEntity
    */
   public CTTableEntity getTableEntity() {
      return entity;
   }

   /**
    * Set default entity.
    * @param object
    */
   public void setUserObject(Object object) {
      if (object instanceof CTTableEntity) {
         this.entity = (CTTableEntity) object;
      } else {
         throw new IllegalArgumentException("Only TableEntity can be used.");
      }
   }

   /**
    * Override CTTableEntity.
    * @param column
    * @return Object
    */
   public Object getValueAt(int column) {
      if (entity != null) {
         return entity.getValueAt(column);
      }

      return null;
   }

   /**
    * Override TreeNode.children().
    * @return Enumeration.
    */
   public Enumeration children() {
      // Returns an enumeration over a snapshot, so callers may change the children while
      // enumerating.
      Vector tmp = new Vector();
      tmp.addAll(children);

      return tmp.elements();
   }

   /**
    * Get children list.
    * @return List
    */
   public List getChildren() {
      // Returns the live list, so changes made through it skip the parent links set by insert.
      return children;
   }

   /**
    * Override
    * @param child
    * @param index
    */
   public void insert(MutableTreeNode child, int index) {
      children.add(index, child);
      // Sets only the child's parent; it is not detached from any previous parent.
      child.setParent(this);
   }

   /**
    * Override.
    * @param index
    */
   public void remove(int index) {
      // Negative indexes fall through to List.remove and throw IndexOutOfBoundsException.
      if (index < getChildCount()) {
         children.remove(index);
      } else
         throw new IllegalArgumentException("out of bound exception:" + index + " " + children.size());
   }

   /**
    * Override
    */
   public void removeAll() {
      children = new ArrayList();
   }

   /**
    * Override.
    * @param node
    */
   public void remove(MutableTreeNode node) {
      children.remove(node);
   }

   /**
    * Override
    */
   public void removeFromParent() {
      // Throws NullPointerException on a root node, whose parentNode is null.
      parentNode.remove(this);
   }

   /**
    * sort node and children
    * @param index
    * @param ascending
    */
   public void sort(int index, boolean ascending) {
      // Sorts each level by the same column and direction, so the whole subtree ends up ordered
      // consistently.
      Collections.sort(children, new CTEntityComparator(index, ascending));

      Iterator values = children.iterator();

      while (values.hasNext()) {
         // sort children recursively
         ((CTTableEntityWrapperNode) values.next()).sort(index, ascending);
      }
   }

   /**
    * To string.
    * @return String
    */
   public String toString() {
      if (entity != null) {
         // Column 0 supplies the tree label; a null value there throws NullPointerException.
         return entity.getValueAt(0).toString();
      }

      return super.toString();
   }

   /**
    * Get icon.
    * @return Icon
    */
   public Icon getIcon() {
      return null;
   }
}
