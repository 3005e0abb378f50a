package com.caldazo.gui.control;

import com.caldazo.gui.border.CTSmallBevelBorder;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * A CENTRACOM progress status bar.
 */

public class CTProgressStatusBar extends CTStatus {
   /** The progress circle component	*/
   protected CTProgressCircle progress = new CTProgressCircle( new Color( 50, 50, 150 ) );

   /**
    * Constructor
    * @param components the components shown before the progress circle
    */
   public CTProgressStatusBar( JComponent[] components ) {
       // This creates a status bar with the small bevel border and a height of 18, matching the
       // size of the circle; 2 is passed to CTStatus as given.
       super( 2, new CTSmallBevelBorder( 1, 1 ),
               18 );

       for( int i = 0; i < components.length; i++ ) {
           addComponent( components[i] );
       }

       // The circle is always added last, after the given components.
       addComponent( progress );
   }

   /**
    * Default constructor
    */
   public CTProgressStatusBar() {
       this( new JComponent[0] );
   }

   /**
    * Start progress bar if available
    */
   public void startProgress() {
       progress.start();
   }

   /**
    * Stop progress bar if available
    */
   public void stopProgress() {
       progress.stop();
   }

   /**
    * Reset the progress bar
    */
   public void reset() {
       super.reset();
       // Reset also stops the circle. Stopping is safe from any thread because it is posted to the
       // event thread.
       progress.stop();
   }
}
