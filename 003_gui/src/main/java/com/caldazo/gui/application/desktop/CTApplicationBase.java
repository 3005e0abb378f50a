package com.caldazo.gui.application.desktop;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy;
import com.caldazo.gui.desktop.timezone.CTUIApplicationTZManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A implementazione predefinita per i PJ gestiti come ICOO
 *
 */
public abstract class CTApplicationBase extends AbstractAction implements CTUIApplication{
	// Variabile d'istanza per il logging.
	protected CTLogger logger = LoggingManager.getLogger(getClass());
	
    // Instance variables.
    private CTUIManagerBase applicationManager = null;
    // La classe applicativa che fornisce le informazioni sulla time zone da visualizzare.
    private CTUIApplicationTZManager applicationTZManager = null;

    // Constructors.
    public CTApplicationBase() {
        // Runs before any other constructor step, so a subclass can abort construction by throwing
        // a RuntimeException before the action is named or a manager is built.
        checkSecurity();
        super.putValue(Action.NAME, getName());
        super.putValue(Action.MNEMONIC_KEY, new Integer(getMnemonic()));
        // initialise() runs before buildUIManager(), so subclass setup done here is already in
        // place when the manager is created.
        initialise();
        applicationManager = buildUIManager();
    }

    // Hooks.
    protected abstract CTUIManagerBase buildUIManager();
    protected void checkSecurity() throws RuntimeException {}
    protected void initialise() {}
    // Interface methods.
    public boolean init(CTDesktopFrame desktop, String args, String category) {
    	return true;
    }
    public void destroy() {}
    public Action getAction(String type) {
        Action action = null;
        // Only the primary-window request returns this action; preferences and any other type give
        // null.
        if ("ACTION_OPEN_PRIMARY_WINDOW".equals(type)) {
            action = this;
        } else if ("ACTION_OPEN_PREFERENCES".equals(type)) {
        }
        return action;
    }
    public void actionPerformed(ActionEvent e) {
        // A null manager from buildUIManager() makes the action a silent no-op.
        if (applicationManager == null) {
            return;
        }
        applicationManager.moveToFront(this);
    }
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.caldazo.gui.desktop.application.CTUIApplication#getTimeZoneManager()
	 */
	public CTUIApplicationTZManager getTimeZoneManager() {
		// Created lazily on first request and then reused, so every caller shares one manager
		// carrying the default display policy.
		if (this.applicationTZManager == null) {
			// Creo l'istanza di default del gestore delle time zone con la policy di visualizzazione predefinita.
			this.applicationTZManager = new CTUIApplicationTZManager(this);
			this.applicationTZManager.setCurrentPolicy(new CTTZDisplayPolicy());
		}
		return this.applicationTZManager;
	}
}
