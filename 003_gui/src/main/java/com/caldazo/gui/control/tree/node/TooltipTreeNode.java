package com.caldazo.gui.control.tree.node;

/**
 *
 * <code>TooltipTreeNode</code> provides a text for a tooltip.
 *
 */
public interface TooltipTreeNode {
   /**
    * Retrieve the tooltip text.
    * @return a <code>String</code> value defining the tooltip text.
    */
   String getTooltipText();
}
