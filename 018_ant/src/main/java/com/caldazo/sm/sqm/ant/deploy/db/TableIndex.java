/*
 * An Index read from the database, plus the driver's NON_UNIQUE flag, true when duplicates are
 * allowed.
 */
package com.caldazo.sm.sqm.ant.deploy.db;

import com.caldazo.sm.sqm.ant.deploy.xml.Index;

public class TableIndex extends Index {

  boolean nonunique;
  
  public boolean isNonunique() {
    return nonunique;
  }
  public void setNonunique(boolean nonunique) {
    this.nonunique = nonunique;
  }
  
}
