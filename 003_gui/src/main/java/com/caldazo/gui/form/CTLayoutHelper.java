/*
 * Holds no members, and the private constructor blocks instantiation.
 */
package com.caldazo.gui.form;

public class CTLayoutHelper {
	
    private CTLayoutHelper(){
    }

}
