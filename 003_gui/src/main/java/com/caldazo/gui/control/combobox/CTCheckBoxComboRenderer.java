package com.caldazo.gui.control.combobox;

import com.caldazo.gui.control.CTCheckBox;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Renderer de la ComboBox à base de CheckBox
 * 
 */
public class CTCheckBoxComboRenderer extends CTCheckBox implements ListCellRenderer
{

    /**
     * Renderer vide utilise lorsque l'item est nul.
     */
    private CTEmptyComboRenderer empty;

    /**
     * Couleur de la selection.
     */
    private Color selection;

    /**
     * Constructeur.
     */
    public CTCheckBoxComboRenderer()
    {
        super();
        this.empty = new CTEmptyComboRenderer();
        // Reads the table's selection color once, so a later look-and-feel change does not update
        // it.
        this.selection = UIManager.getColor("Table.selectionBackground");
    }

    /**
     * Recuperation du composant representant la case de la combobox
     * @param list
     * @param value
     * @param index
     * @param isSelected
     * @param cellHasFocus
     * @return
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The one renderer instance is reconfigured on every call, so every property must be set
        // on each pass.
        CTCheckBoxComboItem it = (CTCheckBoxComboItem) value;
        if (it != null)
        {
            this.setSelected(it.isSelected());
            if (it.getValue() != null)
            {
                this.setText(it.getValue().toString());
            }
            else
            {
                this.setText(null);
            }
            if (isSelected)
            {
                this.setBackground(this.selection);
                this.setForeground(Color.white);
            }
            else
            {
                this.setBackground(Color.white);
                this.setForeground(Color.black);
            }
            return this;
        }
        // A null value, such as an empty combo selection, is drawn as a blank panel.
        return this.empty;
    }

}
