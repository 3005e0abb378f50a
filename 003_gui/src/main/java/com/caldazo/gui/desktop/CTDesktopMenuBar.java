/*
 * Keeps the default menus and the index where application menus belong, so the bar can be rebuilt.
 * addDefaultMenus must run before reset or refresh, since both read the default list and fail
 * while it is null.
 */
package com.caldazo.gui.desktop;

import com.caldazo.gui.control.CTMenuBar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

public class CTDesktopMenuBar extends CTMenuBar
{

	private List defaultMenus = null;
	private int applicationMenuIdx = 0;
	
	public CTDesktopMenuBar ()
	{
		super();
	}
	
	public void addDefaultMenus(int idx, JMenu[] menus)
	{	
		// Each call replaces the previous default list instead of adding to it.
		defaultMenus = new ArrayList();
		applicationMenuIdx = idx;
		for (int i = 0; i < menus.length; i++)
		{
			defaultMenus.add(menus[i]);
		}
	}
	
	public void reset()
	{			
		removeAll();
		for (int i = 0; i < defaultMenus.size(); i++)
		{
			add((JMenu)defaultMenus.get(i));
		}

	}
	
	public void refresh()
	{
		List appmenus = new ArrayList();
		for (int i = 0; i < getMenuCount(); i++)
		{			
			if (!defaultMenus.contains(getMenu(i)))
			{
				appmenus.add( getMenu(i));
			}
		}
		// Example: defaults [A,B,C], index 1, bar [A,X,B,C]: X is collected, reset leaves [A,B,C],
		// then X is inserted at 1, giving [A,X,B,C] again with application menus in their original
		// order.
		reset();
		int start = applicationMenuIdx;
		for (int i = 0; i<appmenus.size(); i++)
		{
			add((JMenu)(appmenus.get(i)), start);
			start = start + 1;
		}
	}
	
	public void remove(CTDesktopMenu menu)
	{
		super.remove(menu);			
	}	
	
	/**
	* Obtain the index at which application menus are inserted
	* 
	* @return 
	*/
   public int getApplicationIndex()
   {
	   return applicationMenuIdx;
   }	
	
	
}
