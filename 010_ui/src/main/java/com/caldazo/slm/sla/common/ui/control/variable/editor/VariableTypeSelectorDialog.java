/*
 * Asks whether a new variable should be a threshold or a resource: each of two buttons records 0
 * or 1 and hides the dialog, and callers read the choice with getSelectedType. show centers the
 * dialog and resets the choice to -1 first, so closing the dialog without pressing either button
 * leaves -1. initComponent must run before the first show, because it creates the buttons and sets
 * the title.
 */
package com.caldazo.slm.sla.common.ui.control.variable.editor;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTWindowHelper;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VariableTypeSelectorDialog 
    extends CTDialog
{
    private CTButton thresholdButton;
    private CTButton resourceButton;
    
    // 0: threshold, 1: resource, -1: nothing selected
    private int selectedType = 0;
    
    public VariableTypeSelectorDialog()
    {
        super(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), true);

        // Removes the panel returned by getLogoPanel, then fixes the dialog at 265 by 100 pixels
        // with no resizing.
        remove(getLogoPanel());
        
        setSize(new Dimension(265,100));
        setResizable(false);
    }
    
    public void initComponent()
    {
        CTPanel buttonPanel = new CTPanel();
        // Five columns give 10dlu outer margins and two 75dlu button columns separated by a 5dlu
        // gap; the middle row takes the buttons' preferred height between 15dlu spacer rows, which
        // is why the buttons go in cells (2,2) and (4,2).
        FormLayout layout = new FormLayout(
                "10dlu, 75dlu, 5dlu, 75dlu, 10dlu",
                "15dlu, pref, 15dlu");
        PanelBuilder pBuilder = new PanelBuilder(layout, buttonPanel);
        CellConstraints cc = new CellConstraints();
        
        thresholdButton = new CTButton(
                VariableEditorBundle.getString("editor.dialog.type.threshold.button.text"));
        thresholdButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                selectedType = 0;
                setVisible(false);
            }
        });
        
        resourceButton = new CTButton(
                VariableEditorBundle.getString("editor.dialog.type.resource.button.text"));
        resourceButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                selectedType = 1;
                setVisible(false);
            }
        });
        
        pBuilder.add(thresholdButton, cc.xy(2, 2));
        pBuilder.add(resourceButton, cc.xy(4, 2));
        
        getContentPane().add(buttonPanel, BorderLayout.CENTER);
        setTitle(VariableEditorBundle.getString("editor.dialog.type.title.text"));
    }
    
    public int getSelectedType()
    {
        return selectedType;
    }
    
    @Override
    public void show()
    {
        CTWindowHelper.centerOnScreen(this);
        // The choice is reset before super.show so that an earlier showing's choice is not
        // reported; before the first show the value is 0.
        selectedType = -1;
        super.show();        
    }
}
