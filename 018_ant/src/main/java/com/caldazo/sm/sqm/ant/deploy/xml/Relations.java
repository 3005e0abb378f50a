/*
 * Keeps relations in a HashMap for lookup by name and a separate list of names in the order they
 * were added.
 */
package com.caldazo.sm.sqm.ant.deploy.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Container for all Relations within a 
 * XML representation of the model
 * 
 */
public class Relations
{
	private ArrayList<String> relationNames;
	private HashMap<String, Relation> relations;
	
	public Relations()
	{
		relations = new HashMap<String, Relation>();
		relationNames = new ArrayList<String>();
	}
	
	/**
	 * Adding a second relation with the same name replaces the stored one but lists the name
	 * twice.
	 */
	public void addRelation(Relation relation)
	{
		relations.put( relation.getName(), relation );
		relationNames.add( relation.getName() );
	}
	
	public Relation getRelation(String name)
	{
		return relations.get(name);
	}
	
	/**
	 * HashMap order is unspecified; getRelationNames gives insertion order.
	 */
	public Collection<Relation> getAllRelations()
	{
		return relations.values();
	}
	public ArrayList<String> getRelationNames()
	{
		return relationNames;
	}
}
