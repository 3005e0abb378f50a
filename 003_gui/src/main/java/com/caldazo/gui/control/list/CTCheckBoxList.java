package com.caldazo.gui.control.list;

import com.caldazo.gui.control.CTList;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;

/**
 * Cette classe définit une liste d'éléments selectionnables via des cases à cocher.
 */
public class CTCheckBoxList extends CTList
{

    /**
     * Constructeur.
     */

    public CTCheckBoxList()
    {
        super();
        // initialise la liste et associe le modele
        this.setModel(new DefaultListModel<Object>());

        // associe le rendu des cases à cocher
        CTCheckBoxListRenderer renderer = new CTCheckBoxListRenderer();
        this.setCellRenderer(renderer);

        // defini le mode de selection
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // positionne et configure les listners
        CTCheckBoxListener lst = new CTCheckBoxListener(this);
        // The same listener handles both mouse and keyboard toggling.
        this.addMouseListener(lst);
        this.addKeyListener(lst);
    }
}
