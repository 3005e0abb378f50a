package com.caldazo.gui.control.combobox;

import com.caldazo.gui.control.CTCheckBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

/**
 * Editeur cutom de ComboBox à Base de CheckBox.
 * 
 */
public class CTCheckBoxComboEditor extends CTCheckBox implements ComboBoxEditor, ActionListener
{

    /**
     * Item courant.
     */
    private CTCheckBoxComboItem current = null;

    /**
     * Constructeur.
     */
    public CTCheckBoxComboEditor()
    {
        super();
        this.setBackground(Color.white);
        // The editor listens to its own clicks so that each click toggles the current item.
        this.addActionListener(this);
        this.setFocusPainted(false);
    }

    
    /**
     * Action sur selection.
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        if (this.current != null)
        {
            // Flips the item's state directly; the check box toggles its own selection at the same
            // time, so both stay in step.
            this.current.setSelected(!this.current.isSelected());
        }
    }

    /**
     * Recuperation du composant graphique.
     * @return
     */
    public Component getEditorComponent()
    {
        return this;
    }

    /**
     * Recuperation de l'item courant
     * @return
     */
    public Object getItem()
    {
        return this.current;
    }

    /**
     * Selection All
     */
    public void selectAll()
    {
    }

    /**
     * Definit l'item courant.
     * @param item
     */
    public void setItem(Object item)
    {
        // Throws ClassCastException for anything but a CTCheckBoxComboItem; null disables the
        // editor and clears its text.
        CTCheckBoxComboItem it = (CTCheckBoxComboItem) item;
        if (it != null)
        {
            this.setSelected(it.isSelected());
            // Like the renderer, an item whose value is null is accepted.
            this.setText(it.getValue() == null ? "" : it.getValue().toString());
            this.setEnabled(true);
        }
        else
        {
            this.setEnabled(false);
            this.setText(null);
        }
        this.current = it;
    }

}
