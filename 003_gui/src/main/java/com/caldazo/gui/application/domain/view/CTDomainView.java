package com.caldazo.gui.application.domain.view;

import com.caldazo.gui.application.dv.form.CTDVProgressPanel;
import com.caldazo.gui.application.view.CTAsyncDetailView;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTSplitPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * CTDomainView: the toplevel domain view<br>
 * This view is a custom {@link com.caldazo.gui.application.view.CTDetailView}<br>
 * The layout of the detailview is a split pane including 2 components:
 * the explorer and the detail view.
 */
public class CTDomainView extends CTAsyncDetailView {

  // orientation 1: explorer on the left, detail view on the right
  protected CTSplitPane split=new CTSplitPane(1);
  /**
   * Holder for the current detail view; kept as the right split component so swapping views never
   * rebuilds the split.
   */
  protected CTPanel panelView=new CTPanel(new BorderLayout());

  public CTDomainView() {

    CTPanel p=getContentPane();
    p.setLayout(new BorderLayout());

    split.setBorder(BorderFactory.createEmptyBorder());
    p.add(split,BorderLayout.CENTER);

    // The right side is fixed at construction; only its content changes through setDetailView.
    split.setRightComponent(panelView);

    setProgressPanel(new CTDVProgressPanel());
     
  }

  /**
   * Get the splitpane
   * @return CTSplitPane
   */
  public CTSplitPane getSplitPane() {
     return split;
  }

  /**
   * Set the Explorer
   * @param comp JComponent
   */
  public void setExplorer(JComponent comp) {
    // Replaces any explorer already on the left.
    split.setLeftComponent(comp);
  }


  /**
   * Set the orientation
   * @param orientation int one of : CTSplitPane.VERTICAL_SPLIT or
   * CTSplitPane.HORIZONTAL_SPLIT.
   */
  public void setOrientation(int orientation) {
  	split.setOrientation(orientation);
  }

  /**
   * Set the detail view
   * @param view JComponent the new view
   */
  public void setDetailView(JComponent view) {

  	// Marks the old layout stale, swaps the single child, then revalidates and repaints so the new
  	// view shows at once.
  	panelView.invalidate();
    panelView.removeAll();
    panelView.add(view,BorderLayout.CENTER);
    panelView.validate();
    panelView.repaint();
  }

}
