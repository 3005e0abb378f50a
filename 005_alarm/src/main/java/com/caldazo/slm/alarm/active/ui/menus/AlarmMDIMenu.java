package com.caldazo.slm.alarm.active.ui.menus;

import com.caldazo.gui.desktop.CTDesktopMenu;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.desktop.timezone.control.CTTimeZonePoliciesItem;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIApplication;
import com.caldazo.sm.slm.ui.menu.GenericMenu;

/**
 * Alarming MDI Menu.
 */
public class AlarmMDIMenu
extends GenericMenu
{

	public AlarmMDIMenu()
	{
		super(CTDesktopMenu.APPLICATION_MENU);
		super.loadResources("sm/slm/monitor/alarm/ui/menus/AlarmMenus",
							"slm.alarm.application.menu");
		initialise();
	}

	/**
	 * Implements expected {@link com.caldazo.sm.slm.ui.menu.UIMenuPath}.
	 * @see com.caldazo.sm.slm.ui.menu.Menu#getApplicationContext()
	 */
	public String getApplicationContext()
	{
		return "ALARMUI";
	}

	/* (non-Javadoc)
	 * @see com.caldazo.sm.slm.ui.menu.Menu#hasChildren
	 */
	public boolean hasChildren()
	{
		return true;
	}

	/**
	 * Add the child menus and their item menus to the main menu.
	 */
	private void initialise()
	{
		super.add(new AcknowledgeAlarmItem());
		super.add(new TerminateAlarmItem());

		//trouble ticket items, unless switched off by the bundle flag
		CTUILocalResource menuBundle = AlarmMenuBundle.getUILocalResource();
		String troubleTicketFlag = menuBundle.loadString("slm.alarm.menu.trouble.ticket.flag");
		// The trouble ticket items are left out only when the bundle flag reads "false", in any
		// case; any other value keeps them.
		if (!troubleTicketFlag.equalsIgnoreCase("false"))
		{
			super.addSeparator();
			super.add(new CreateTroubleTicketItem());
			super.add(new OpenTroubleTicketItem());
			super.add(new DeleteTroubleTicketItem());
			super.add(new UnsetTroubleTicketItem());
		}
		
		super.addSeparator();
		// add time zone policy header menu item
		super.add(new CTTimeZonePoliciesItem(AlarmUIApplication.class, CTTZPolicy.VALUES));
		super.addSeparator();
		// add view >properties menu header item
		super.add(new AlarmPropertiesItem());
	}

}
