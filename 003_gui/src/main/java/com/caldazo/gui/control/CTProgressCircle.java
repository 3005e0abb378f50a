package com.caldazo.gui.control;

import com.caldazo.gui.CTToolkit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Create a progress component like a circle that turns.
 */

public class CTProgressCircle extends JComponent implements ActionListener {
    /** Default millisecond used to refresh the control */
    public static final int DELAY = 50;
    /** Angle of rotation for the control */
    public static final int ANGLE = 36;
    /**
     * One timer per circle, ticking every 50 ms with coalescing, so late ticks are merged rather
     * than queued.
     */
    private final javax.swing.Timer timer = new javax.swing.Timer( DELAY, this );
    private int startAngle;
    private int endAngle;
    private Color color = Color.blue;
    /** the id of the circle */
    private static int id = 0;
    /** the current run id */
    private int current = 0;

    /**
     * Circle constructor.
     * @param color its color
     */
    public CTProgressCircle( Color color ) {
        this.color = color;
        setPreferredSize( new Dimension( 18, 18 ) );
        setOpaque( false );
        timer.setCoalesce( true );
        // The static counter is not synchronized. It only tags debug log lines, so ids are unique
        // only when circles are built on one thread.
        current = id;
        id++;
    }

    /**
     * Sets the delay in milliseconds to refresh
     * @param millis number of milliseconds to use
     */
    public void setDelay( int millis ) {
        timer.setDelay( millis );
    }
    
    /**
     * Start turning the circle. Works from all threads.
     */
    public void start() {
        // Timer control and the angle resets must happen on the event thread. Calls from other
        // threads are re-posted there.
        if( SwingUtilities.isEventDispatchThread() ) {
            timer.start();
        } else {
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    start();
                }
            } );
        }
    }

    /**
     * Stop turning the circle and reset it. Works from all threads.
     */
    public void stop() {
        if( SwingUtilities.isEventDispatchThread() ) {
            timer.stop();
            endAngle = 0;
            startAngle = 0;
            repaint();
        } else {
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    stop();
                }
            } );
        }
    }

    public void actionPerformed( ActionEvent e ) {
        // The arc grows by 36 degrees per tick until it reaches 360, so a full circle takes 10
        // ticks. The start then advances until it passes 360, which takes about 11 more ticks, and
        // everything resets to 0.
        endAngle += ANGLE;
        if( endAngle > 360 ) {
            endAngle = 360;
            startAngle += ANGLE;
            if( startAngle > 360 ) {
                endAngle = 0;
                startAngle = 0;
            }
        }
        if( CTToolkit.isDebugUIOn() ) {
            CTToolkit.getLogger().debug1( "circle : " + current + " is active." );
        }
        repaint();
    }

    public void paintComponent( Graphics g ) {
        super.paintComponent( g );
        int w = getWidth();
        int h = getHeight();

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g2.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
        g2.setPaint( new GradientPaint( 0, 0, Color.white, getWidth(), getHeight(), color ) );

        Insets ins = getInsets();
        w -= ins.left + ins.right;
        h -= ins.top + ins.bottom;
        // The arc starts at 12 o'clock with a negative extent, so it sweeps clockwise, and it sits
        // inside the insets.
        g.fillArc( ins.left, ins.top, w, h, 90 - startAngle, startAngle - endAngle );
    }
}
