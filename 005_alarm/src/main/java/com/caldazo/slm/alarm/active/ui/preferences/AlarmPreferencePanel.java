/*
 * Shows a single ten-column text field filled with the text held in a field, inside a preference
 * panel from the desktop framework. The constructor runs the superclass setup first, then
 * initialise() once to build and add the field.
 */
package com.caldazo.slm.alarm.active.ui.preferences;

import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.application.CTPreferencePanel;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

public class AlarmPreferencePanel extends CTPreferencePanel {

    private CTTextField name = null;
    private String text = "defaultName";
    
    private final CTLogger category = LoggingManager.getLogger(this.getClass());
 
    /**
     * Constructor. Builds the panel components.
     */
    public AlarmPreferencePanel() {
        super();
        initialise();
    }
    
    /**
     * UI initialisation: adds a text field holding the default name.
     */
    private void initialise() {
        // The argument is the column count, which sets the field's preferred width.
        name = new CTTextField(10);
        name.setText(text);
        
        super.add(name);
    }
    
    /**
     * UNUSED.
     */
    public void savePreferences() {
        
    }
    
    /**
     * UNUSED.
     */

    private void loadPreferences() {
        
       
    }
}
