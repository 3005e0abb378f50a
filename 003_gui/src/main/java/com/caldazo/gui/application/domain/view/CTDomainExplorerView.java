/*
 * Detail view whose whole area is one task-pane container; addDomain hands each domain list to
 * that container as a group.
 */
package com.caldazo.gui.application.domain.view;

import com.caldazo.gui.application.dv.form.CTDVTaskPaneContainer;
import com.caldazo.gui.application.view.CTDetailView;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * A Domain Explorer View.
 */
public class CTDomainExplorerView extends CTDetailView {

  private CTDVTaskPaneContainer container=new CTDVTaskPaneContainer();

  public CTDomainExplorerView() {
    setLayout(new BorderLayout());

    // Added without a constraint, so under BorderLayout the container takes the center and fills
    // the view.
    add(container);
    setBorder(BorderFactory.createEmptyBorder());
  }

  public void addDomain(CTDomainList grp) {
     container.addTaskPaneGroup(grp);
  }

}
