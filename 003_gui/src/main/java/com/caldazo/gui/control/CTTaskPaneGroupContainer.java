/*
 * Panel that stacks task pane groups in a vertical flow content panel inside a scroll pane with no
 * horizontal scrollbar. Callers add groups through addTaskPaneGroup, or reach the content panel
 * and scroll pane directly.
 */
package com.caldazo.gui.control;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.layout.CTVerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.ScrollPaneConstants;

public class CTTaskPaneGroupContainer extends CTPanel {
  protected CTPanel content = new CTPanel(new CTVerticalFlowLayout());
  protected CTScrollPane scroll = null;

  public CTTaskPaneGroupContainer() {
    setLayout(new BorderLayout());
    scroll = new CTScrollPane(content);
    scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                        HORIZONTAL_SCROLLBAR_NEVER);
    add(scroll, BorderLayout.CENTER);
    // Each scroll unit moves 25 pixels on both bars.
    scroll.getVerticalScrollBar().setUnitIncrement(25);
    scroll.getHorizontalScrollBar().setUnitIncrement(25);

  }

  public CTPanel getContentPane(){
    return content;
  }
  public CTScrollPane getScrollPane(){
    return scroll;
  }
  public void addTaskPaneGroup(CTTaskPaneGroup taskPaneGroup){
    content.add(taskPaneGroup);
  }
}
