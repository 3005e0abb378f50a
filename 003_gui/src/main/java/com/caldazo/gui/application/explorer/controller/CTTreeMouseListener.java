/*
 * Mouse listener for the explorer tree that forwards only button-release events to the tree
 * controller; it ignores other mouse events.
 */
package com.caldazo.gui.application.explorer.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener for tree.
 */
final class CTTreeMouseListener extends MouseAdapter{
    
    private final CTTreeController controller;
    
    protected CTTreeMouseListener(CTTreeController controller){
    	this.controller = controller;
    }
    
    public void mouseReleased(MouseEvent event){
    	controller.processMouseReleasedEvent(event);
    }    
}
