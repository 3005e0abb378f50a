/*
 * Builds CTButton instances whose text, tooltip, mnemonic and icons come from a resource bundle
 * under a given identifier, and sets that same identifier as the button's action command.
 */
package com.caldazo.gui.control;

public class CTButtonHelper
{
	public static final String BUTTON_OK = "ok";
	public static final String BUTTON_CANCEL = "cancel";
	public static final String BUTTON_HELP = "help";
	public static final String BUTTON_APPLY = "apply";
	public static final String BUTTON_FINISH = "finish";
	public static final String BUTTON_FIND = "find";
	public static final String BUTTON_YES = "yes";
	public static final String BUTTON_NO = "no";
	
	public static final String TOOLTIP_NEXT = "toolNext";
	public static final String TOOLTIP_PREVIOUS = "toolPrev";
	
	public static final String BUNDLE_STANDARDBUTTONS = "gui/control/Button";
	
	
	private CTButtonHelper()
	{
	}
	
	/**
	 * Uses the default bundle through loadResources, so the button's action command equals
	 * buttonID.
	 */
	public static CTButton createButton(String buttonID)
	{
		CTButton button = new CTButton();
		
		CTButtonHelper.loadResources(button, buttonID);
		
		return button;				
	}
	
	public static void loadResources(CTButton control, String name)
	{
		// If the bundle cannot be loaded, CTButton.loadResources returns early, but the action
		// command below is still set.
		control.loadResources(CTButtonHelper.BUNDLE_STANDARDBUTTONS, name);		
		
		control.setActionCommand(name);
	}
        
        /**
         * Same steps as loadResources, but with a caller-chosen bundle instead of the default one.
         */
        public static CTButton createButton(String resource, String id)
        {
                CTButton button = new CTButton();
                button.loadResources(resource, id);
                button.setActionCommand(id);
                return button;
        }
}
