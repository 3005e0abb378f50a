/*
 * Builds a Relations model from the SAX events of the XML model file. startElement creates
 * Relation, Field, Index, Reference and Resource objects and attaches each one to the current
 * parent held in the relation, field and index fields, so nested elements must appear inside their
 * parent; endElement clears those fields again. Text inside fieldtype, fieldconstraint and
 * create_ext is gathered in one shared buffer, which is cleared when each of these elements starts
 * and read when it ends.
 */
package com.caldazo.sm.sqm.ant.deploy.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds the Relations from the XML model.
 * 
 */
public class RelationsHandler extends DefaultHandler
{
	private static final String RELATION = "relation";
	private static final String FIELD   = "field";
	private static final String FIELDTYPE   = "fieldtype";
	private static final String FIELDCONSTRAINT   = "fieldconstraint";
	private static final String INDEX   = "index";
	private static final String REF   = "ref";
	private static final String RESOURCE   = "resource";
	private static final String CREATE_EXT   = "create_ext";
	private static final String NAME = "name";
	private static final String TABLESPACE = "tablespace";
	private static final String VERSION = "version";
	private static final String AUTOPARTRETENTION = "autopartretention";
	private static final String PARTITION = "partition";
	private static final String LENGTH = "length";
	private static final String TYPE = "type";
	private static String NOT_NULL = "NOT NULL";
	private static String REFTABLE = "reftable";
	private static String REFFIELD = "reffield";
	private static String LEVEL = "level";
	private static String ROLE = "role";
	// status
	private Relations relations;
	/**
	 * Current parent objects, set by their start tag and set to null again at their end tag.
	 */
	private Relation relation;
	private Field field;
	private Index index;
	/**
	 * True between the start and end of an index; it makes a named field element an index column
	 * rather than a new column of the relation.
	 */
	private boolean processingIndex;
	// generic value to extract info from the char stream
	private StringBuilder characters = new StringBuilder();
	
	public RelationsHandler()
	{
		relations = new Relations();
	}
	
	public void startElement(String namespaceURI,
                             String localName,
                             String qName,
                             Attributes atts)
    throws SAXException
    {
		// Element names are matched on localName only; qName is not consulted.
		if ( localName.equals(RELATION) )
		{
			relation = new Relation();
			String name = atts.getValue(NAME);
			if ( name == null )
			{
				throw new SAXException("Name attribute is required within Relation element");
			}
			else
			{
				relation.setName(name); 
			}
			
			String tablespace = atts.getValue(TABLESPACE);
			if ( tablespace != null )
			{
				relation.setTablespace(tablespace); 
			}
			
			String version = atts.getValue(VERSION);
			if ( version != null )
			{
				relation.setVersion(version); 
			}

			String autopartretention = atts.getValue(AUTOPARTRETENTION);
			if ( autopartretention != null )
			{
				relation.setAutopartretention(autopartretention); 
			}
			
			// The relation is registered before its children arrive, so later fields, indexes and
			// references are added to the object already stored in relations.
			relations.addRelation(relation);
		}
		else if ( localName.equals(FIELD) )
		{
			// Inside an index, for example an index IX holding a field COL, the field only adds
			// COL to the index's column set and returns before any partition or relation handling.
			field = new Field();
			String name = atts.getValue(NAME);
			
			//The field could belong to an index
			if ( processingIndex && name != null )
			{
				index.addIndexColumn(name);
				//don't need to add this field to the relation
				return;
			}
			else if ( name == null )
			{
				throw new SAXException("Name attribute is required within Field element");
			}
			else
			{
				field.setName(name);				
			}
			
			String partition = atts.getValue(PARTITION);
			if ( partition != null )
			{
				field.setPartition(partition);
			}			
			relation.addField(field);
		}
		else if ( localName.equals(FIELDTYPE) )
		{			
			String length = atts.getValue(LENGTH);
			if ( length != null )
			{
				// length must be a decimal integer; any other text makes parseInt throw
				// NumberFormatException out of the parse.
				field.setLength(Integer.parseInt(length));
			}			
			// Starts collecting this element's text afresh; endElement turns it into the field
			// type.
			characters.delete(0, characters.length());
		}
		else if ( localName.equals(FIELDCONSTRAINT) )
		{
			characters.delete(0, characters.length());
		}
		else if ( localName.equals(INDEX) )
		{
			index = new Index();
			// The index is attached to the relation before its name is checked.
			relation.addIndex(index);
			String name = atts.getValue(NAME);
			if ( name == null )
			{
				throw new SAXException("Name attribute is required within Index element");
			}
			else
			{
				index.setName(name);			
			}
			String tablespace = atts.getValue(TABLESPACE);
			if ( tablespace != null )
			{
				index.setTablespace(tablespace);			
			}
			String type = atts.getValue(TYPE);
			if ( type != null )
			{
				index.setType(type);			
			}			
			//Index element within a relation model indicate that the parser
			//is processing a index element.  this affects the behaviour of startElement.
			processingIndex = true;
		}
		else if ( localName.equals(REF) )
		{
			Reference reference = new Reference();
			relation.addReference(reference);
			
			String name = atts.getValue(NAME);
			if ( name == null )
			{
				throw new SAXException("Name attribute is required within Ref element");
			}
			else
			{
				reference.setName(name);
			}
			String field = atts.getValue("field");
			if ( field != null )
			{
				reference.setField(field);
			}
			String reffield = atts.getValue(REFFIELD);
			if ( reffield != null )
			{
				reference.setReffield(reffield);
			}						
			String reftable = atts.getValue(REFTABLE);
			if ( reftable != null )
			{
				reference.setReftable(reftable);
			}
		}
		else if ( localName.equals(RESOURCE) )
		{
			Resource resource = new Resource();
			// A resource attaches to the current field, so resource elements are read only inside
			// a field element.
			field.addResource(resource);
			
			String type = atts.getValue(TYPE);
			if ( type == null )
			{
				throw new SAXException("type attribute is required within resource element");
			}
			else
			{
				resource.setType(type);
			}
			String level = atts.getValue(LEVEL);
			if ( level != null )
			{
				resource.setLevel(level);
			}
			String role = atts.getValue(ROLE);
			if ( role != null )
			{
				resource.setRole(role);
			}
		}
		else if ( localName.equals(CREATE_EXT) )
		{
			characters.delete(0, characters.length());
		}
    }
	
	public void characters(char[] ch, int start, int length)
        throws SAXException
    {
		// SAX can deliver one text node in several chunks, and appending them keeps the whole
		// text. Whitespace between elements is collected too, but the next reset drops it.
		characters.append(new String(ch, start, length));		
    }
	
	public void endElement(String namespaceURI, String localName, String qName)
    throws SAXException
    {
    	if ( localName.equals(RELATION) )
    	{
    		relation = null;
    	}
    	else if ( localName.equals(FIELD) )
    	{
    		field = null;
    	}
       	else if ( localName.equals(FIELDTYPE) )
    	{
    		// The type text is stored exactly as collected, without trimming.
    		field.setType(characters.toString());
    		characters.delete(0, characters.length());
    	}
   	   	else if ( localName.equals(FIELDCONSTRAINT) )
    	{
   	   		// The comparison is exact: only the text NOT NULL with no surrounding whitespace makes
   	   		// the field non-nullable, and any other content leaves nullability unchanged.
   	   		if ( characters.toString().equals(NOT_NULL) )
   	   		{
   	   			field.setNullable(false);
   	   		}
    		characters.delete(0, characters.length());
    	}
    	else if ( localName.equals(INDEX) )
    	{
    		// Leaving the index restores normal handling for later field elements.
    		processingIndex = false;
    		index = null;
    	}
    	else if ( localName.equals(CREATE_EXT) )
    	{
    		// The create_ext text is kept raw, and Relation.toXml later writes it back unescaped.
    		relation.setCreateExt(characters.toString());
    		characters.delete(0, characters.length());
    	}
    }
	
	/**
	 * Holds every relation seen so far; it is complete only after the parse has finished.
	 */
	public Relations getRelations() 
	{
		return relations;
	}	
}
