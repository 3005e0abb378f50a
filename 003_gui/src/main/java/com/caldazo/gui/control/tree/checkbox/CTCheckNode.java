package com.caldazo.gui.control.tree.checkbox;

import javax.swing.tree.TreeNode;

/**
 *
 * A <code>CTCheckNode</code> is a <code>TreeNode</code> you can select.
 *
 */
public interface CTCheckNode extends TreeNode {

   /**
    * Sets the selected state of this node.
    *
    * @param selected <code>true</code> if the nodes should be selected; otherwise, <code>false</code>
    */
   public void setSelected(boolean selected);

   /**
    * Returns <code>true</code> if this <code>CTCheckNode</code> is selected.
    *
    * @return <code>true</code> if this <code>CTCheckNode</code> is selected; otherwise, <code>false</code>
    */
   public boolean isSelected();
}
