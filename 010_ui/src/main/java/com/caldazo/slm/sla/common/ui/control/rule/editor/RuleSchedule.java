/*
 * Holds a schedule's display name and key; toString returns the name for display, while the key is
 * read separately through getScheduleKey.
 */
package com.caldazo.slm.sla.common.ui.control.rule.editor;

public class RuleSchedule
{
	String scheduleName;
	String scheduleKey;
	
	
	public RuleSchedule(String name, String key)
	{
		this.scheduleName = name;
		this.scheduleKey = key;
	}
	
	
	public String getScheduleName()
	{
		return scheduleName;
	}
	
	
	public String getScheduleKey()
	{
		return scheduleKey;
	}
	
	
	public String toString()
	{
		return scheduleName;
	}
	
	
}
