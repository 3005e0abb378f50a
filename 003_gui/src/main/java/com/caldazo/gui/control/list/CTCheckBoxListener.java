/*
 * Mouse and key listener for a CTCheckBoxList whose model elements are AbstractButtons. A click
 * inside a cell, or the space key on the selected row, flips that button's selected state and
 * repaints only that cell.
 */
package com.caldazo.gui.control.list;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Coche ou décoche l'élément d'une CTCheckBoxList sur un clic, ou sur la barre d'espace pour
 * l'élément sélectionné.
 */
public class CTCheckBoxListener extends MouseAdapter implements KeyListener
{

    private CTCheckBoxList list;

    public CTCheckBoxListener(CTCheckBoxList list)
    {
        this.list = list;
    }

    public void mouseClicked(MouseEvent e)
    {
        int index = this.list.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest row even for a click below the last cell, so
        // checking the cell bounds keeps such clicks from toggling it.
        if (index >= 0 && this.list.getCellBounds(index, index).contains(e.getPoint()))
        {
            toggle(index);
        }
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            // With no selection getSelectedIndex gives -1, which toggle ignores.
            toggle(this.list.getSelectedIndex());
        }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    private void toggle(int index)
    {
        if (index < 0)
        {
            return;
        }
        AbstractButton box = (AbstractButton) this.list.getModel().getElementAt(index);
        box.setSelected(!box.isSelected());
        // The button only serves as the painted cell, so the list must be repainted for the new
        // check state to show.
        this.list.repaint(this.list.getCellBounds(index, index));
    }
}
