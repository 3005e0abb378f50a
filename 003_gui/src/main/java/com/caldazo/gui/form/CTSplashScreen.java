package com.caldazo.gui.form;

import com.caldazo.gui.util.CTBrandingHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * 
 * Splash Screen displayed
 */
public class CTSplashScreen extends JWindow {

	
	/**
	 * Holds the creation time in ms until close() overwrites it with the elapsed time.
	 */
	private long time = 0;
	
	final long delayTime = 3000;
		
	JProgressBar progressBar;
	
	
	/**
	 * 
	 * @param f
	 */
	public CTSplashScreen( Frame f ) {
		
		ImageIcon picture = CTBrandingHelper.getProductSplashImage();
		JLabel l = new JLabel(picture);

		CTPanel contentPane = new CTPanel();
		contentPane.setOpaque( true );
		this.setContentPane( contentPane );
		contentPane.setBorder( BorderFactory.createCompoundBorder( 
				BorderFactory.createBevelBorder( BevelBorder.RAISED ), 
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		contentPane.setLayout( new BorderLayout(10, 10));
		getContentPane().add(l, BorderLayout.CENTER);
		l = new JLabel( CTBrandingHelper.getProductCopyright() );
		l.setHorizontalAlignment(SwingConstants.CENTER);
		getContentPane().add(l, BorderLayout.SOUTH);
		progressBar = new JProgressBar();
		progressBar.setMaximum( 100 );
		getContentPane().add( progressBar, BorderLayout.NORTH );
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = this.getPreferredSize();
		// The window is centred on screen, then raised by 50 pixels.
		setLocation(screenSize.width/2 - (labelSize.width/2),
				screenSize.height/2 - (labelSize.height/2)-50);
		
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				setVisible(false);
				dispose();
			}
		});
		
		time = System.currentTimeMillis();
	}

	/**
	 * Keeps the splash visible, advancing the progress bar, until the
	 * minimum display delay has elapsed, then closes it.
	 */
	public void close() {
		
		time = System.currentTimeMillis()-time;
		// A splash created 1000 ms ago gives a pause of 2000 ms.
		final long pause = delayTime - time;
		Runnable updateProgress = new Runnable() {
			public void run() {
				// Before each step, the window is shown again if it is hidden.
				if ( isVisible() == false ){
					setVisible(true);
				}
				progressBar.setValue( progressBar.getValue() + 1 );
			}
		};
		Runnable closerRunner = new Runnable() {
			public void run() {
				setVisible(false);
				dispose();
			}
		};
		
		Runnable waitRunner = new Runnable() {
			long iter = 0;
			public void run() {
				try {
					// This is integer division. A 2000 ms pause gives 20 ms steps, while a pause
					// under 100 ms gives 0, so the hundred steps run without sleeping.
					long gap = pause/100;
					while (iter++ < 100){
						Thread.sleep(gap);
						
						// invokeAndWait keeps the Swing updates on the event thread and keeps this
						// loop in step with them.
						SwingUtilities.invokeAndWait(updateProgress);
					}	
					SwingUtilities.invokeAndWait(closerRunner);
				}
				catch (Exception e) { e.printStackTrace(); }
			}
		};
		if ( pause > 0 ){
			Thread splashThread = new Thread(waitRunner, "SplashThread");
			splashThread.start();
		}
		else {
			setVisible(false);
			dispose();
		}
	}
}
