package com.caldazo.sm.sqm.ant.deploy.xml;

import java.util.ArrayList;

/**
 * A column of a relation as read from the XML model. A field is nullable unless a
 * fieldconstraint NOT NULL is given; a length of 0 means no length was declared.
 */
public class Field 
{
	private String name;
	private String type;
	private int length;
	private boolean nullable = true;
	private String partition;
	private ArrayList<Resource> resources;
	
	public Field()
	{
		resources = new ArrayList<Resource>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public boolean isNullable() {
		return nullable;
	}
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
	public void setPartition(String partition) {
		this.partition = partition;
	}
	public void addResource(Resource resource)
	{
		resources.add(resource);
	}
	/**
	 * Writes the field in the format the handler reads. A field known by name only, as in a drop
	 * list, is written without fieldtype.
	 */
	public String toXml()
	{
		// E.g. name CALLS, type numeric, length 10, not nullable gives three tabs, then <field
		// name="CALLS"><fieldtype length="10">numeric</fieldtype><fieldconstraint>NOT
		// NULL</fieldconstraint></field> and a newline.
		StringBuilder xml = new StringBuilder();
		xml.append("\t\t\t<field");
		xml.append(" name=\""+name+"\"");
		// An empty partition is left out, as if none had been set.
		if (partition != null && partition.length() > 0)
		{
			xml.append(" partition=\""+partition+"\"");
		}
		xml.append(">");
		if (type != null)
		{
			xml.append("<fieldtype");
			// A length of 0 means none was declared, so no length attribute is written.
			if (length != 0)
			{
				xml.append(" length=\""+length+"\"");
			}
			xml.append(">"+type+"</fieldtype>");
		}
		if (!nullable)
		{
			xml.append("<fieldconstraint>NOT NULL</fieldconstraint>");
		}
		// Resources come after the constraint, in the order they were added.
		for ( Resource r : resources )
		{
			xml.append(r.toXml());
		}
		xml.append("</field>\n");
		return xml.toString();
	}
}
