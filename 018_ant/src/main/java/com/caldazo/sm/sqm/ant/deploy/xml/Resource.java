package com.caldazo.sm.sqm.ant.deploy.xml;

/**
 * A resource entry of a field: the resource type, level and role the column holds.
 */
public class Resource 
{
	private String type;
	private String level;
	private String role;
	
	public void setType(String type) {
		this.type = type;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String toXml()
	{
		StringBuilder xml = new StringBuilder();
		xml.append("<resource");
		xml.append(" type=\""+type+"\"");
		// Level and role are optional and left out when null: type Cell with role key gives
		// <resource type="Cell" role="key"/>.
		if (level != null)
		{
			xml.append(" level=\""+level+"\"");
		}
		if (role != null)
		{
			xml.append(" role=\""+role+"\"");
		}
		xml.append("/>");
		return xml.toString();
	}
}
