package com.caldazo.gui.control.combobox;

import com.caldazo.gui.form.CTPanel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer vide pour la CBox a base de checkBox
 * 
 */
public class CTEmptyComboRenderer extends CTPanel implements ListCellRenderer
{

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
        // The same blank panel is returned for every cell, whatever the value or selection state.
        return this;
    }

}
