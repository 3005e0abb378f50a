package com.caldazo.slm.sla.common.ui.control.variable.editor;

import javax.swing.event.DocumentListener;

/**
 * The editor of one type of SLA variable inside the VariableEditorPanel.
 */
public interface VariableEditStateHandler {

    /**
     * Shows the state; null clears and disables the editor.
     */
    void setState(VariableEditState ves);

    VariableEditState getCurrentState();

    boolean hasVariable();

    /**
     * VariableEditorPanel.initComponent calls this once for each editor, before adding the editor
     * as a card.
     */
    void initComponent();

    /**
     * Writes the fields into the state shown.
     */
    void saveState();

    void launchResourceChooser();

    /**
     * Adds the listener to the document of the name field.
     */
    void addNameFieldListener(DocumentListener dl);
}
