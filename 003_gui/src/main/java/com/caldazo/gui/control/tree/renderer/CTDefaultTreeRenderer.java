/*
 * Renders tree nodes that must be CTDefaultMutableTreeNode: the default renderer sets colours and
 * focus first, then the node's own text and icon replace the defaults, and a tooltip comes from
 * the node only when it implements TooltipTreeNode.
 */
package com.caldazo.gui.control.tree.renderer;

import com.caldazo.gui.control.tree.node.CTDefaultMutableTreeNode;
import com.caldazo.gui.control.tree.node.TooltipTreeNode;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <code>CTDefaultTreeRenderer</code> renders icon, text and tooltip information
 * for the class <code>CTDefaultMutableTreeNode</code>.
 */
public class CTDefaultTreeRenderer extends DefaultTreeCellRenderer {
   public Component getTreeCellRendererComponent(JTree tree, Object value,
         boolean isSelected, boolean expanded, boolean leaf, int row,
         boolean hasFocus) {

      // Any other node type fails here with ClassCastException.
      CTDefaultMutableTreeNode node = (CTDefaultMutableTreeNode) value;
      super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

      setText(node.toString());
      setIcon(node.getIcon());

      if (value instanceof TooltipTreeNode) {
         TooltipTreeNode tmp = (TooltipTreeNode) value;
         setToolTipText(tmp.getTooltipText());
      } else {
         // The renderer is one component reused for every row, so clearing stops the previous
         // row's tooltip from carrying over.
         setToolTipText(null); //no tool tip
      }

      return this;
   }

   public void setDisabledIcon(Icon icon) {
      // disabled icons are ignored
   }
}
