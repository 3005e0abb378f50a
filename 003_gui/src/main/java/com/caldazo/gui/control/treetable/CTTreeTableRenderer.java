/*
 * Tree cell renderer that keeps the default selection and focus look but shows the icon each node
 * supplies.
 */
package com.caldazo.gui.control.treetable;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer.
 * Sets the icon provided by each node.
 *
 */
public class CTTreeTableRenderer extends DefaultTreeCellRenderer {
   public CTTreeTableRenderer() {
      super();
   }

   /**
    * Override. set Icon. selection etc...
    */
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      Component retValue = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      // Assumes every node is a CTTableEntityWrapperNode; a null icon from the node removes the
      // default leaf or folder icon.
      Icon icon = ((CTTableEntityWrapperNode) value).getIcon();
      setIcon(icon);

      return retValue;
   }

   public void updateUI() {
      super.updateUI();
   }     
}
