package com.caldazo.gui.control.combobox;

/**
 * Element d'une ComboBox à base de CheckBox : une valeur et son état coché.
 * 
 */
public class CTCheckBoxComboItem
{

    /**
     * Valeur affichée.
     */
    private Object value;

    /**
     * Etat coché.
     */
    private boolean selected;

    /**
     * Constructeur.
     * @param value
     * @param selected
     */
    public CTCheckBoxComboItem(Object value, boolean selected)
    {
        // The value is fixed once built; only the checked state changes, through setSelected.
        this.value = value;
        this.selected = selected;
    }

    public Object getValue()
    {
        return this.value;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
