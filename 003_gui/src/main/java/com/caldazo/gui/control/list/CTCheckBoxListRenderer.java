package com.caldazo.gui.control.list;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Rendu des éléments d'une CTCheckBoxList : chaque élément est une case à cocher, affichée avec
 * les couleurs de la liste.
 */
public class CTCheckBoxListRenderer implements ListCellRenderer
{

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // Each list element must itself be a button, or this throws ClassCastException. The
        // element is its own renderer, so the colours set here stay on it.
        AbstractButton box = (AbstractButton) value;
        box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        box.setEnabled(list.isEnabled());
        box.setFont(list.getFont());
        // No focus rectangle is drawn inside the box.
        box.setFocusPainted(false);
        return box;
    }
}
