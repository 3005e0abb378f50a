/*
 * Shows an SLA's variables as a single-selection list of VariableEditState entries inside a titled
 * panel, with toolbar buttons that append a new entry or delete the selected one. setSlaBase
 * rebuilds the list from the SLA's threshold variables (type 0) and resource variables (type 1).
 * After that, added entries take ids from a counter shared by all instances. The panel also
 * listens to a text document, and each change copies the document's whole text into the selected
 * entry's name and redraws the list. initComponent must run before setSlaBase, add or remove,
 * because those methods enable or disable a button that initComponent creates; otherwise they
 * throw a NullPointerException.
 */
package com.caldazo.slm.sla.common.ui.control.variable.editor;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTList;
import com.caldazo.gui.control.CTToolBar;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.spi.util.unit.ValueUnitTransformer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

public class VariableSelectorPanel extends CTTitlePanel
        implements DocumentListener 
{
    private static final long serialVersionUID = 1L;

    /**
     * Holds the last SLA passed to setSlaBase; it may be null, and then the list stays empty.
     */
    private SlaBase sla;
    
    /**
     * Holds only VariableEditState objects, which the casts in the remove and rename code rely on.
     */
    private DefaultListModel listModel = new DefaultListModel();

    private CTList variableListDisplay = new CTList(listModel);

    private CTButton addVariableButton;
    private CTButton removeVariableButton;

    private CTScrollPane variableListScrollPane;
    
    private VariableTypeSelectorDialog typeSelector;

    /**
     * Static, so one counter serves every panel instance; setSlaBase resets it and
     * addVariableEditState hands it out and advances it.
     */
    static int variableId = 0;
    
    private CTPanel content = new CTPanel(new BorderLayout());
    
    public VariableSelectorPanel() 
    {
        super(
                CTIcon.getIcon("icon.pieChart"),
                VariableEditorBundle.getString("selector.label.text"));
        
        // The list draws its entries with the VariableEditState renderer, and the preferred size
        // of that same renderer later sets the cell width when a name changes.
        variableListDisplay.setCellRenderer(VariableEditState.getRenderer());
    }

    /**
     * Builds the list area and the add and remove toolbar; it must run before any method that
     * enables or disables the remove button.
     */
    public void initComponent()
    {
        content.add(layoutListPanel(), BorderLayout.CENTER);
        setContent(content);
        
        typeSelector = new VariableTypeSelectorDialog();
        typeSelector.initComponent();
        
        CTToolBar tb = new CTToolBar();
        
        addVariableButton = new CTButton();
        addVariableButton.setIcon(CTIcon.getIcon("icon.new"));
        addVariableButton.setToolTipText(
                VariableEditorBundle.getString("selector.button.add.tooltip"));
        // The add button always adds a threshold entry (type 0) through addClicked.
        addVariableButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                addClicked();
            }
        });
        
        removeVariableButton = new CTButton();
        removeVariableButton.setIcon(CTIcon.getIcon("icon.delete"));
        removeVariableButton.setToolTipText(
                VariableEditorBundle.getString("selector.button.remove.tooltip"));
        removeVariableButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                removeClicked();
            }
        });
        
        tb.add(addVariableButton);
        tb.add(removeVariableButton);
        
        setToolBar(tb);
    }

    public void setSlaBase(SlaBase s)
    {
        sla = s;
        
        int varCount = 0;
        // Loaded variables take negative ids counting down from -1, while entries added later take
        // positive ids, so the two ranges never meet within one load.
        variableId = -1;
        // Old entries are cleared first, so a null SLA leaves the list empty.
        listModel.removeAllElements();
        if (sla != null)
        {
            // type 0: threshold variable
            for (ThresholdValue tv : sla.getThresholdVariables())
            {
                VariableEditState ves = new VariableEditState(
                        tv.getName(), variableId--, 0);
                // The stored value is the SLA value passed through
                // ValueUnitTransformer.transferToProvision together with its unit; the unit itself
                // is kept separately.
                ves.setThresholdValue(new Double(
                        ValueUnitTransformer.transferToProvision(tv.getValue(), tv.getUnit())));
                ves.setThresholdValueUnit(tv.getUnit());
                ves.setDescription(tv.getDescription());
                listModel.addElement(ves);
                varCount++;
            }
            // type 1: resource variable
            for (SlaResource variable : sla.getResourceVariables())
            {
                VariableEditState ves = new VariableEditState(
                        variable.getName(), variableId--, 1);
                ves.setResourceNodes(variable.getChildren());
                listModel.addElement(ves);
                varCount++;
            }
        }
        // Remove is enabled only when at least one entry was loaded.
        if (varCount > 0)
        {
            removeVariableButton.setEnabled(true);
        }
        else
        {
            removeVariableButton.setEnabled(false);
        }
        
        // Example: two thresholds and one resource get ids -1, -2 and -3, then the counter becomes
        // 4, so the next added entry gets id 4.
        variableId = varCount + 1;
    }
    
    public void selectFirstEntry()
    {
        if (listModel.getSize() > 0)
        {
            variableListDisplay.setSelectedIndex(listModel.getSize()-1);
        }
    }

    private Component layoutListPanel()
    {
        // Both scrollbars are always shown, and the viewport asks for 80 by 150 pixels; only one
        // entry can be selected at a time.
        variableListScrollPane = new CTScrollPane(
                variableListDisplay,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        variableListScrollPane.getViewport().setPreferredSize(new Dimension(80, 150));
        variableListDisplay.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        variableListScrollPane.setBorder(BorderFactory.createEmptyBorder());

        return variableListScrollPane;
    }

    private void addVariableEditState(int type)
    {
        int varCount = listModel.getSize();
        // The default name fills the bundle pattern with the entry count plus one; with three
        // entries the argument is "4".
        String newVariableName = MessageFormat.format(
                VariableEditorBundle.getString("selector.variable.defaultName"),
                    String.valueOf(varCount + 1));
        // The name is set after construction instead of being passed in, and the id is the shared
        // counter, which is advanced right after.
        VariableEditState editState = new VariableEditState(
                null,
                variableId,
                type);
        editState.setName(newVariableName);
        variableId++;

        listModel.addElement(editState);
        // Selecting the new last entry also notifies listeners added through
        // addListSelectionListener, and the list then scrolls so that entry is visible.
        variableListDisplay.setSelectedIndex(listModel.getSize() - 1);
        variableListDisplay.ensureIndexIsVisible(variableListDisplay.getSelectedIndex());
        removeVariableButton.setEnabled(true);
    }

    /**
     * Removes the selected Variable state associated with the selected entry in
     * the list.
     */
    private void removeSelectedVariableState()
    {
        int selectedIndex = variableListDisplay.getSelectedIndex();
        int newSelectedIndex = -1;
        if ((selectedIndex > -1) && (variableListDisplay.getModel().getSize() > 0))
        {
            // Adjust for the member to be removed
            if (selectedIndex == 0)
            {
                newSelectedIndex = 0;
            }
            else
            {
                newSelectedIndex = selectedIndex - 1;
            }

            VariableEditState removedState = (VariableEditState) listModel.getElementAt(selectedIndex);

            listModel.remove(selectedIndex);
            variableListDisplay.setSelectedIndex(newSelectedIndex);
        }
        // Remove is disabled once the list is empty; this check also runs when nothing was
        // selected.
        if (listModel.getSize() == 0)
        {
            removeVariableButton.setEnabled(false);
        }

    }

    /**
     * Adds a new threshold variable.
     */
    public void addClicked()
    {
        addVariableEditState(0);
    }

    public void removeClicked()
    {
        removeSelectedVariableState();
    }

    public void addListSelectionListener(ListSelectionListener lse)
    {
        variableListDisplay.addListSelectionListener(lse);
    }

    /**
     * Each of the three document callbacks reads the full text rather than only the changed part,
     * so the name always equals the document's current content.
     */
    public void changedUpdate(DocumentEvent de)
    {
        modifySelectedVariableName(getDocumentEventText(de));
    }

    public void removeUpdate(DocumentEvent de)
    {
        modifySelectedVariableName(getDocumentEventText(de));
    }

    public void insertUpdate(DocumentEvent de)
    {
        modifySelectedVariableName(getDocumentEventText(de));
    }

    /**
     * If reading the document throws, the exception is ignored and the empty starting text is
     * returned.
     */
    private String getDocumentEventText(DocumentEvent de)
    {
        String docText = ""; 
        Document d = de.getDocument();
        try
        {
            docText = d.getText(0, d.getLength());  
        }
        catch (Exception e)
        {
            //Ignore
        }
        return docText;
    }

    private void modifySelectedVariableName(String name)
    {
        // With no entry selected nothing changes, so edits made while the selection is empty
        // rename nothing.
        VariableEditState ves = (VariableEditState) variableListDisplay.getSelectedValue();
        if (ves != null)
        {
            ves.setName(name);
            

            // The cell width is fixed to the renderer's preferred width plus 6 pixels; if that
            // throws, the panel's own width is used, and the repaint then shows the new name.
            Dimension d = VariableEditState.getRenderer().getPreferredSize();
            try
            {
                variableListDisplay.setFixedCellWidth(6 + (int) d.getWidth());
            }
            catch (Exception ex)
            {
                variableListDisplay.setFixedCellWidth(getWidth());
            }
            variableListDisplay.repaint();
        }
    }

    /**
     * Returns the panel's own model rather than a copy, so it reflects later additions, removals
     * and renames.
     */
    public ListModel getListModel()
    {
        return listModel;
    }

    public void setSelectedVariableEditState(VariableEditState ves)
    {
        // Selects the entry equal to ves and scrolls it into view.
        variableListDisplay.setSelectedValue(ves, true);
    }

}
