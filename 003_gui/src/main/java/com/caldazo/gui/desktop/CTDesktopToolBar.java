/*
 * Lays out toolbars in two etched flow panels: the left one in WEST holds desktop-frame toolbars
 * and the center one holds application toolbars. Every add method turns off border painting and
 * floating before adding, so toolbars blend into the shared row. Application toolbars and
 * separators share the center panel, so its child list mixes both.
 */
package com.caldazo.gui.desktop;

import com.caldazo.gui.control.CTToolBar;
import com.caldazo.gui.control.toolbar.GenericToolbar;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;

/**
 * The desktop toolbar can hold multiple toolbars.  Since this is a JPanel
 * it is therefore can be separated into more than one sub panel.
 * 
 */
public class CTDesktopToolBar extends CTPanel
{
	
	private CTPanel left = null;
	private CTPanel center = null;
	
	public CTDesktopToolBar ()
	{
		super();
		initComponent ();
	}
	
	private void initComponent ()
	{
		setLayout(new BorderLayout ());
		setBorder (null);
		center = new CTPanel ();
		FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
		layout.setHgap(1);
		layout.setVgap(1);
		center.setLayout(layout);
		center.setBorder(BorderFactory.createEtchedBorder());
		add (center, BorderLayout.CENTER);
		left = new CTPanel ();
		// The left panel reuses the same FlowLayout object, so changing its gaps later affects
		// both panels.
		left.setLayout(layout);
		left.setBorder(BorderFactory.createEtchedBorder());
		add (left, BorderLayout.WEST);
	}
	
	public void addApplicationToolBar (CTToolBar toolBar)
	{
		toolBar.setBorderPainted(false);
		toolBar.setFloatable(false);
		center.add (toolBar);
	}
 		
	public void addApplicationToolBar (GenericToolbar toolBar)
	{
		toolBar.setBorderPainted(false);
		toolBar.setFloatable(false);
		center.add (toolBar);
	}
 
	public void addApplicationSeparator ()
	{
		// The separator is a 4-pixel strut that becomes a child of the center panel like any
		// toolbar.
		center.add (Box.createHorizontalStrut(4));
	}
	
	public void removeApplicationToolBar (CTToolBar toolBar)
		{ center.remove (toolBar); }
   
	public void removeApplicationToolBar (GenericToolbar toolBar)
	    { center.remove (toolBar); }
	
	public void removeAllApplicationToolBars ()
		{ center.removeAll (); }
	
	public void setApplicationToolBarsVisible (boolean visible)
	{
		// Applies to every child of the center panel, separator struts included.
		int count = center.getComponentCount ();
		for (int i=0; i<count; ++i)
			center.getComponent (i).setVisible (visible);
	}
	
	/**
	* obtain all application toolbars
	*
	* @return 
	*/
   public Component[] getApplicationToolBars()
   {
		   return center.getComponents(); 
   }	 
   
   /**
	* Add all toolbars at once
	* 
	* @param compos 
	*/
   public void addApplicationToolBars(Component[] compos)
   {
	   int length = compos.length;
	   Component toolbar = null;
	   for (int i=0; i < length; i++)
	   {
	   	toolbar = compos[i];
		// Only CTToolBar and GenericToolbar instances are added; anything else is skipped, so
		// separator struts returned by getApplicationToolBars are lost when the array is passed
		// back here.
		if (toolbar instanceof CTToolBar)
	   		this.addApplicationToolBar((CTToolBar)toolbar);
		else
			if (toolbar instanceof GenericToolbar)
	   			this.addApplicationToolBar((GenericToolbar)toolbar);
	   }	   
   }	
   
	public void addDesktopFrameToolBar (CTToolBar toolBar)
	{
		toolBar.setBorderPainted(false);
		toolBar.setFloatable(false);
		left.add (toolBar);		 
	}
	
	public void removeDesktopFrameToolBar (CTToolBar toolBar)
		{ left.remove (toolBar); }
	
	public void removeAllDesktopToolBars()
		{ left.removeAll (); }
	
	public void addDesktopToolBars (Component[] toolbars)
	{			 
		int length = toolbars.length;	
	   	for(int i=0; i < length; i++)
	   	{   		
   			((CTToolBar)toolbars[i]).setBorderPainted(false);
   			((CTToolBar)toolbars[i]).setFloatable(false);
	   		// Each element is cast to CTToolBar, so an element of any other type throws
	   		// ClassCastException before the remaining ones are added.
	   		left.add(toolbars[i]);
	   	}	   
	}	
	
	/**
	 * Only detaches the left panel from this one; it keeps its toolbars, so getDesktopToolBars
	 * still returns them.
	 */
	public void hideDesktopToolbars ()
		{ this.remove (left); }
	
	/**
	 * obtain all desktop toolbars
	 * 
	 * @return 
	 */
	public Component[] getDesktopToolBars()
	{
	   	return left.getComponents();	   
	}
	
	/**
	 * When the UI change is fired, this method propagates the change
	 */
	public void updateUI()
	{		
		super.updateUI();
		//passivate border, panel should have no border
		setBorder(null);
		// The null checks matter because updateUI can run before initComponent has created the
		// panels, such as during construction.
		if (center != null)
			center.updateUI();
		if (left != null)
			left.updateUI();
	}
}
