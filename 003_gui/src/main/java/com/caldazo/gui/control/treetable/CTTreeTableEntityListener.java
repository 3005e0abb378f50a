/*
 * Mouse listener for a JTable that reacts only while a row is selected: a right press goes to
 * handleRightClick, and a second left press goes to handleDoubleLeftClick, which does nothing
 * unless a subclass overrides it.
 */
package com.caldazo.gui.control.treetable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class CTTreeTableEntityListener extends MouseAdapter {
   protected JTable table = null;

   /**
    * Constructor.
    * @param table
    */
   public CTTreeTableEntityListener(JTable table) {
      super();
      this.table = table;
   }

   public void mousePressed(MouseEvent event) {
      if (table != null) {
         int index = table.getSelectedRow();

         // Uses the selected row, not the row under the pointer, so a press with no selection is
         // ignored.
         if (index > -1) {
            if (SwingUtilities.isRightMouseButton(event)) {
               handleRightClick(event);
            } else if (SwingUtilities.isLeftMouseButton(event)) {
               // Only the second press of a double click counts; single and triple presses do
               // nothing.
               if (event.getClickCount() == 2) {
                  handleDoubleLeftClick();
               }
            }
         }
      }
   }

   /**
    * Action on double click.
    */
   protected void handleDoubleLeftClick() {
      //override
   }

   /**
    * Action on right click.
    * @param event
    */
   protected void handleRightClick(MouseEvent event) {
      int row = table.getSelectedRow();

      if (row >= 0) {
         TableModel model = table.getModel();
         // Prints the class and value of column 0 for the selected row to standard output.
         System.out.println("right click pressed");
         System.out.println("" + model.getValueAt(row, 0).getClass());
         System.out.println("" + model.getValueAt(row, 0));

      }
   }
}
