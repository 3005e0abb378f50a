/*
 * Model of one table for XML output: its name, tablespace, version and autopartretention settings,
 * ordered lists of fields, indexes and references, and an optional create_ext text. It extends
 * DatabaseChange, and toXml takes the uid attribute from there through getUid. toXml writes one
 * relation element whose children come out as all fields, then all indexes, then all references,
 * then create_ext.
 */
package com.caldazo.sm.sqm.ant.deploy.xml;

import com.caldazo.sm.sqm.ant.deploy.DatabaseChange;

import java.util.ArrayList;

public class Relation extends DatabaseChange
{
	private String name;
	private String tablespace;
	private String version;
	private String autopartretention;
	private String createExt;
	
	/**
	 * The lists keep insertion order, which becomes output order; the getters return the live
	 * lists, not copies.
	 */
	private ArrayList<Field> fields;
	private ArrayList<Index> indexes;
	private ArrayList<Reference> references;
	
	public Relation()
	{
		fields = new ArrayList<Field>();
		indexes = new ArrayList<Index>();
		references = new ArrayList<Reference>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void addField(Field field)
	{
		fields.add(field);
	}
	public ArrayList<Field> getFields()
	{
		return fields;
	}
	public String getTablespace() {
		return tablespace;
	}
	public void setTablespace(String tablespace) {
		this.tablespace = tablespace;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void addIndex(Index index)
	{
		indexes.add(index);
	}
	public ArrayList<Index> getIndexes()
	{
		return indexes;
	}
	public void addReference(Reference reference)
	{
		references.add(reference);
	}
	public ArrayList<Reference> getAllReferences()
	{
		return references;
	}
	public String getAutopartretention() {
		return autopartretention;
	}
	public void setAutopartretention(String autopartretention) {
		this.autopartretention = autopartretention;
	}
	public String toXml()
	{
		StringBuffer xml = new StringBuffer(); 
		xml.append("\t<relation ");
		// Optional attributes are written only when non-null and non-empty; attribute values are
		// inserted without escaping.
		if (autopartretention != null && autopartretention.length() > 0)
		{
			xml.append("autopartretention=\""+autopartretention+"\"");
		}		
		xml.append(" name=\""+name+"\"");
		if (tablespace != null && tablespace.length() > 0)
		{
			xml.append(" tablespace=\""+tablespace+"\"");
		}
		if (version != null && version.length() > 0)
		{
			xml.append(" version=\""+version+"\"");
		}
		xml.append(" uid=\""+getUid()+"\"");
		xml.append(">\n");
		
		for ( Field f : fields )
		{
			xml.append(f.toXml());
		}
		
		for ( Index i : indexes )
		{
			xml.append(i.toXml());
		}
		
		for ( Reference r : references )
		{
			xml.append(r.toXml());
		}
		
		// create_ext is written whenever it is set, even if empty, and its text goes in unescaped.
		if ( createExt != null )
		{
			xml.append("\t\t\t<create_ext>");
			xml.append(createExt);
			xml.append("</create_ext>\n");
		}
		
		xml.append("\t</relation>\n");
		return xml.toString();
	}
	public String getCreateExt() {
		return createExt;
	}
	public void setCreateExt(String createExt) {
		this.createExt = createExt;
	}	
}
