package com.caldazo.gui.application.desktop;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopMenuBar;
import com.caldazo.gui.desktop.CTDesktopToolBar;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Classe di base per l'implementazione della logica dell'ICOO.
 * Consente di definire il modo in cui la UI dell'ICOO analizza i comandi di apertura del PJ.
 *
 */
public abstract class CTUIManagerBase extends InternalFrameAdapter {
	
    private CTApplicationFrame applicationFrame = null;
    private CTLogger logger = LoggingManager.getLogger(getClass());
    
    // Il Controller dell'ICOO
    protected CTApplicationController controller = null;
    protected CTDesktopToolBar toolbar = null;
    protected CTDesktopMenuBar menuBar = null;
    
    private boolean buildInProgress = false;

    public CTUIManagerBase() {}

    /**
     * Per accedere al frame.
     * @return
     */
    public CTApplicationFrame getApplicationFrame() {
	return (applicationFrame);
    }

    /**
     * Attiva l'ICOO mostrandola in primo piano.
     * @param uiApplication
     */
    public synchronized void moveToFront(CTUIApplication uiApplication) {
	// A null application is rejected before any desktop state is touched.
	if (uiApplication == null) throw (new IllegalArgumentException("Invalid UI application"));
	CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
	CTDesktopFrame desktopFrame = toolkit.getDesktopFrame();
	// Connetto i servizi se l'ICOO non e' ancora stata costruita
	// o se ci sono servizi disattivati.
	boolean built = (applicationFrame != null);
	ServiceManager manager = ServiceManager.getServiceManager();
	// Services are connected on the first build and again whenever any service has been
	// deactivated; if that fails, the frame is neither built nor shown.
	if (!built || manager.hasDeactivatedServices()) {		
	    if (!connectToSessions(desktopFrame)) {
		logger.debug4("Failed to initialize the feature services");
		return;
	    }
	    logger.debug4("services initialized");
	}
        if (applicationFrame == null) {
        	// Guards against re-entry while the frame is being built; the flag is cleared in
        	// finally even when the build throws.
        	if (buildInProgress) return;
	    try {
    		buildInProgress = true;
    		applicationFrame = this.buildApplication(desktopFrame, uiApplication);
    	    applicationFrame.addInternalFrameListener(this);
    	    // The frame is sized 600x400 before maximising, so this is the size it falls back to
    	    // when maximising is refused.
    	    applicationFrame.setMinimumSize(new Dimension(600,400));
    	    applicationFrame.setSize(600, 400);
    	    desktopFrame.addApplicationFrame(applicationFrame);	
    	    try {
    		applicationFrame.setMaximum(true);
    	    } catch (Exception e) {}
    	    applicationFrame.show();
	    } finally {
    		buildInProgress = false;
	    }
        } else {
	    // An existing frame is only redisplayed and centred, never rebuilt.
	    applicationFrame.display();
	    applicationFrame.center();
	}
    }

    /**
     * Si connette a tutti i servizi richiesti dal PJ.
     * @param parent
     * @return true per con successo. 
     */
    public boolean connectToSessions(CTDesktopFrame parent) {
        // By default it reports success, so the build always goes ahead.
        return true;
    }

    // InternalFrameListener callback methods.
    public void internalFrameClosing(InternalFrameEvent e) {
    }    	

    public void internalFrameActivated(InternalFrameEvent e) {
	refresh();
    }

    private void refresh () {
	// Deferred to the event thread so the toolbar refresh runs after the activation has been fully
	// processed.
	SwingUtilities.invokeLater(new Runnable(){
	   public void run(){
	       controller.refreshVisibleToolbarList();
	   }
	    });
    }
    
    // SPI overrides.
    /**
     * Costuyise e visualizza in UI l'ICOO
     * @param desktopFrame
     * @param uiApplication
     * @return
     */
    public CTApplicationFrame buildApplication(CTDesktopFrame desktopFrame, CTUIApplication uiApplication) {
        if (desktopFrame == null) throw (new IllegalArgumentException("The desktop frame is null"));
        if (uiApplication == null) throw (new IllegalArgumentException("The ui application is null"));
        CTApplicationFrame applicationFrame = desktopFrame.buildApplicationFrame(uiApplication);
        // Creo i elementi di cui si compone l'ICOO
        this.menuBar = applicationFrame.getDesktopMenuBar();
        this.toolbar =  applicationFrame.getDesktopToolBar();
    	// The controller is built after the menu bar and toolbar are assigned, so it can take them
    	// from these fields.
    	this.controller = this.buildApplicationController();
    	// Inserisco la vista del controller nel frame
    	this.initializeContainer(applicationFrame);
        applicationFrame.setTitle(uiApplication.getName());
	applicationFrame.setFrameIcon(uiApplication.getSmallIcon());
        // Closing only hides the frame, so applicationFrame stays non-null and the next activation
        // redisplays it instead of rebuilding.
        applicationFrame.setDefaultCloseOperation(CTApplicationFrame.HIDE_ON_CLOSE);
        return (applicationFrame);
    }

    public abstract CTApplicationController buildApplicationController();
    	
    protected void initializeContainer(CTApplicationFrame applicationFrame) {
        Container container = applicationFrame.getContentPane();
        container.setLayout(new BorderLayout());
        // Requires the controller to be built first, because its view fills the centre of the
        // content pane.
        container.add(this.controller.getView(),BorderLayout.CENTER);
    }
}
