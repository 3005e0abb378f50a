/*
 * Shared singleton that sends messages to the Ant project once one is set, and otherwise prints
 * them to standard output.
 */
package com.caldazo.sm.sqm.ant.deploy;

import org.apache.tools.ant.Project;

public class Logging
{

	private static Logging instance = new Logging();
	private Project project;
	
	public static Logging getInstance()
	{		
		return instance;
	}	
	
	public void setProject(Project project)
	{		
		this.project = project;
	}
	
	public void log(String message, int severity)
	{
		
		// The console fallback ignores severity.
		if ( this.project != null)
			project.log( message,severity);
		else 
			System.out.println(message);
	}	

}
