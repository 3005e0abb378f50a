/*
 * Collects the pending schema work as three lists: relations to create, tables to drop and
 * alter-table changes, each kept in the order added. The getters return the live lists, so callers
 * see later additions and any change they make to a list alters this object.
 */
package com.caldazo.sm.sqm.ant.deploy;

import com.caldazo.sm.sqm.ant.deploy.xml.Relation;

import java.util.ArrayList;

/**
 * this holds all SQL statements that have to executed later
 * 
 */
public class Updates {

  private ArrayList<Relation> toCreate = new ArrayList<Relation>();
  private ArrayList<DropTable> toDrop = new ArrayList<DropTable>();
  private ArrayList<AlterTable> toAlter = new ArrayList<AlterTable>();

  public ArrayList<AlterTable> getToAlter() {
    return toAlter;
  }
  
  public void addToAlter(AlterTable relationUpdate) {
    this.toAlter.add(relationUpdate);
  }
  
  public ArrayList<Relation> getToCreate() {
    return toCreate;
  }
  
  public void addToCreate(Relation relation) {
    this.toCreate.add(relation);
  }
  
  public ArrayList<DropTable> getToDrop() {
    return toDrop;
  }
  
  public void addToDrop(DropTable toDrop) {
    this.toDrop.add(toDrop);
  }
  
}
