package com.caldazo.gui.control;

import javax.swing.JMenuBar;

/**
 * A CENTRACOM MenuBar
 */

public class CTMenuBar extends JMenuBar {
   /**
    * Default constructor
    */
   public CTMenuBar() {
       super();
       initComponent();
   }

   /**
    * Configure the component
    */
   private void initComponent() {
       // The border is cleared here and again after every look-and-feel change, because updateUI
       // installs the default border.
       setBorder( null );
   }

   /**
    * Overrides the updateUI() method
    */
   public void updateUI() {
       super.updateUI();
       // This must run after super.updateUI, which reinstalls the look-and-feel border.
       setBorder( null );
   }
}
