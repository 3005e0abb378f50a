package com.caldazo.gui.control.tree.async;

import javax.swing.tree.MutableTreeNode;

/**
 * Factory creating the children nodes of a tree node.
 */
public interface CTTreeNodeFactory
{
  /**
   * Hook used to create at least the children folders of the specified node.
   *
   * @param     source The source object used to create the children
   * @return    an array of TreeNode (can be empty if the node is a leaf)
   * @throws    Exception if something was wrong
   */
  public MutableTreeNode[] createChildren(Object source)
    throws Exception;
}
