/*
 * Holds a reference's name, field, reftable and reffield values and renders them as one
 * self-closing ref element.
 */
package com.caldazo.sm.sqm.ant.deploy.xml;

public class Reference 
{
	private String name;
	private String field;
	private String reftable;
	private String reffield;
	
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getReffield() {
		return reffield;
	}
	public void setReffield(String reffield) {
		this.reffield = reffield;
	}
	public String getReftable() {
		return reftable;
	}
	public void setReftable(String reftable) {
		this.reftable = reftable;
	}
	/**
	 * All four attributes are always written, so an unset one appears as the text null; values are
	 * inserted without XML escaping.
	 */
	public String toXml()
	{
		StringBuilder xml = new StringBuilder();
		xml.append("\t\t<ref");
		xml.append(" name=\""+name+"\"");
		xml.append(" field=\""+field+"\"");
		xml.append(" reftable=\""+reftable+"\"");
		xml.append(" reffield=\""+reffield+"\"");
		xml.append("/>\n");
		return xml.toString();
	}
}
