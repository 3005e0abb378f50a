package com.caldazo.sm.sqm.ant.deploy.xml;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Describes an index for XML output. Its columns are held in a LinkedHashSet, so duplicates are dropped
 * and column order is preserved.
 */
public class Index 
{
	public static final String UNIQUE = "UNIQUE";
	private String name;
	private String tablespace;
	private String type;
	private HashSet<String> columns;
	
	public Index()
	{
		columns = new LinkedHashSet<String>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTablespace() {
		return tablespace;
	}
	public void setTablespace(String tablespace) {
		this.tablespace = tablespace;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void addIndexColumn(String name)
	{
		columns.add(name);
	}
	public boolean doesIndexContainColumn(String name)
	{
		return columns.contains(name);
	}
	public HashSet<String> getColumns()
	{		
		return columns;
	}
	/**
	 * Attribute values are inserted without XML escaping. The field order in the output follows
	 * the order the columns were added.
	 */
	public String toXml()
	{
		StringBuilder xml = new StringBuilder();
		xml.append("\t\t<index");
		xml.append(" name=\""+this.name+"\"");
		if (tablespace != null && tablespace.length() > 0)
		{
			xml.append(" tablespace=\""+tablespace+"\"");
		}
		if (type != null && type.length() > 0)
		{
			xml.append(" type=\""+type+"\"");
		}
		xml.append(">\n");
		
		for ( String name : columns )
		{
			xml.append("\t\t\t<field name=\""+name+"\"/>\n");
		}
		xml.append("\t\t</index>\n");
		return xml.toString();
	}
}
