package com.caldazo.slm.sla.common.ui.control.clause.editor;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.ui.control.resource.ClauseElementsView;

import java.awt.BorderLayout;
import java.util.List;

/**
 * Editor panel showing the clause elements (resources) of a clause or variable being edited, one
 * column per base type of the resource type.
 */
public class ClauseEditorResourcesPanel extends CTPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The view is bound to this panel at construction and kept for the panel's lifetime.
     */
    private final ClauseElementsView view = new ClauseElementsView(this);

    public ClauseEditorResourcesPanel() {
        super(new BorderLayout());
    }

    /**
     * @param resourceType the name of the resource type of the elements
     */
    public void setClauseElements(String resourceType, List<ClauseElement> elements) {
        // The clause editor passes null and an empty list when no clause is shown.
        view.setClauseElements(resourceType, elements);
    }
}
