/*
 * Holds the name and optional tablespace of a table to drop, and renders it as a self-closing
 * relation element for the drop section of the generated XML.
 */
package com.caldazo.sm.sqm.ant.deploy;

public class DropTable extends DatabaseChange
{

	private String name;
	private String tablespace;
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public String toXml()
	{
		StringBuilder xml = new StringBuilder();
		xml.append("\t\t<relation");
		xml.append(" name=\""+name + "\"");
		xml.append(" uid=\""+getUid() + "\""); 
		
		// A null tablespace leaves the attribute out entirely.
		if ( tablespace != null){		    
		xml.append(" tablespace=\""+ tablespace + "\"");
		}
		
		xml.append("/>\n");

		return xml.toString();
	}
	public void setTablespace(String tablespace)
	{
		this.tablespace = tablespace;
	}
	public String getTablespace()
	{
		return tablespace;
	}

}
