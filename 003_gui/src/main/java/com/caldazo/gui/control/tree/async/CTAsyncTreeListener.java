package com.caldazo.gui.control.tree.async;

import javax.swing.tree.MutableTreeNode;

/**
 * Listener informed of the progress of the asynchronous node generation.
 */
public interface CTAsyncTreeListener
{
  /**
   * Notify that the specified node is expanding
   *
   * @param   node The node that will be expanded
   */
  public void treeNodeExpanding(MutableTreeNode node);

  /**
   * Notify that the specified node is expanded
   *
   * @param   node The expanded node
   */
  public void treeNodeExpanded(MutableTreeNode node);

  /**
   * Notify an exception occurred in the expanding process
   *
   * @param   ex The exception caugth
   * @param   node The node that thrown the exception
   */
  public void expandingException(Throwable ex, MutableTreeNode node);
}
