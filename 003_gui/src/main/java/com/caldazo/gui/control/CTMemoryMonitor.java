package com.caldazo.gui.control;

import com.caldazo.gui.border.CTSmallBevelBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * This component monitors memory usage.
 * Runs the GC when a click occurs.
 */

public class CTMemoryMonitor extends JComponent implements ActionListener, MouseListener {
   /** The space of the grid	*/
   protected int space = 0;
   /** The color for the marker	*/
   protected Color marker = new Color( 0, 0x99, 0x33 );
   /** The color of the graph	*/
   protected Color graphColor = new Color( 0x33, 0xff, 0x33 );
   /** The value passed to the control	*/
   protected float value = 0F;
   /** Monitor timer to check memory usage	*/
   protected Timer timer = new Timer( 3000, this );

   /**
    * Constructor
    * @param space 
    */
   public CTMemoryMonitor( int space ) {
       // The timer fires every 3000 ms on the event thread and calls refreshValue, so the reading
       // updates without any caller involvement.
       this.space = space;
       initComponent();
       timer.start();
       addMouseListener( this );
       // Reads memory once immediately so the first paint does not show an empty graph while
       // waiting for the first timer tick.
       refreshValue();
       setBorder( new CTSmallBevelBorder( 1, 1 ) );
   }

   /**
    * Initializes the component
    */
   protected void initComponent() {
       // 18x18 matches the preferred size of CTProgressCircle, so both fit the same status bar
       // height.
       setPreferredSize( new Dimension( 18, 18 ) );
   }

   /**
    * Changes the value
    */
   protected void setValue( float value ) {
       this.value = value;
       repaint();
   }

   /**
    * Paints the component
    * @param g the graphics context
    */
   public void paintComponent( Graphics g ) {
       int w = getWidth();
       int h = getHeight();
       Graphics2D g2 = (Graphics2D) g;
       g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
       g2.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );

       g.setColor( Color.black );
       g.fillRect( 0, 0, w, h );

       int tmp = space;
       g.setColor( marker );
       // The grid step is the space field; a space of 0 or less never advances tmp, so both loops
       // would never end.
       for( tmp = space; tmp < w; tmp += space ) {
           g.drawLine( tmp, 0, tmp, h );
       }
       for( tmp = space; tmp < h; tmp += space ) {
           g.drawLine( 0, tmp, w, tmp );
       }

       // value is the used fraction in 0..1, so the bar height scales with it; for example, 0.5 on
       // a 18 pixel height fills 9 pixels from the bottom.
       tmp = Math.round( value * h );
       g.setColor( graphColor );
       // Later checks override earlier ones: above 0.6 turns yellow and above 0.8 turns red,
       // otherwise graphColor is kept.
       if( value > 0.6 ) {
           g.setColor( Color.yellow );
       }
       if( value > 0.8 ) {
           g.setColor( Color.red );
       }

       // The gradient ends in the colour picked above, so the threshold colour must be set on g
       // before this line.
       g2.setPaint( new GradientPaint( 0, 0, Color.white, getWidth(), getHeight(), g.getColor() ) );
       g.fillRect( 0, h - tmp, w, h );
   }

   /**
    * Refresh the displayed values and the tooltip text
    */
   protected void refreshValue() {
       long total = Runtime.getRuntime().totalMemory();
       long free = Runtime.getRuntime().freeMemory();
       long used = total - free;

       // Integer division truncates, so for example 2.9 MB of used memory shows as 2.
       long usedDisplayed = used / (1024 * 1024);
       long totalDisplayed = total / (1024 * 1024);

       float tmp = used / ( (float) total );
       setValue( tmp );

       String tool = null;
       // Below 3 MB on either figure the whole-megabyte values are too coarse, so the tooltip
       // switches to kilobytes.
       if( ( usedDisplayed >= 3 ) && ( totalDisplayed >= 3 ) ) {
           tool = usedDisplayed + " of " + totalDisplayed + " Mb";
       } else {
           usedDisplayed = used / 1024;
           totalDisplayed = total / 1024;
           tool = usedDisplayed + " Kb of " + totalDisplayed + " Kb";
       }
       setToolTipText( tool );
   }

   /**
    * Main test method
    * @param args the parameters
    */
   public static void main( String[] args ) {
       JFrame fr = new JFrame( "TEST" );
       fr.getContentPane().add( new CTMemoryMonitor( 5 ) );
       fr.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
       fr.show();
   }

   /**
    * Change the displayed values
    * @param e the timer event
    */
   public void actionPerformed( ActionEvent e ) {
       refreshValue();
   }

   /**
    * Calls the garbage collector to refresh values
    * @param e the mouse event
    */
   public void mouseClicked( MouseEvent e ) {
       // A click forces a collection and refreshes at once instead of waiting up to 3 seconds for
       // the timer.
       Runtime.getRuntime().gc();
       refreshValue();
   }

   /**
    * Implements the MouseListener interface
    * @param e the mouse event
    */
   public void mouseEntered( MouseEvent e ) {
   }

   /**
    * Implements the MouseListener interface
    * @param e the mouse event
    */
   public void mouseExited( MouseEvent e ) {
   }

   /**
    * Implements the MouseListener interface
    * @param e the mouse event
    */
   public void mousePressed( MouseEvent e ) {
   }

   /**
    * Implements the MouseListener interface
    * @param e the mouse event
    */
   public void mouseReleased( MouseEvent e ) {
   }
}
