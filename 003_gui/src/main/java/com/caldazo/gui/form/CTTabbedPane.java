package com.caldazo.gui.form;

import com.caldazo.gui.plaf.basic.CTTabbedPaneUI;

import javax.swing.JTabbedPane;

/**
 * Panel comportant plusieurs onglet (Tabs) et affichant un seul composant à la fois
 */
public class CTTabbedPane extends JTabbedPane {

    protected String helpSet = null;

    protected String helpId = null;
    /**
     * Crée une instance de <code>CTTabbedPane</code>.
     */
    public CTTabbedPane() {
        super();
        // The custom UI is set once here; a later updateUI call from a look-and-feel change could
        // replace it.
        setUI( new CTTabbedPaneUI() );
    }

}
