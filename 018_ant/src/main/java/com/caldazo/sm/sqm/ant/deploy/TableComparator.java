package com.caldazo.sm.sqm.ant.deploy;

import com.caldazo.sm.sqm.ant.deploy.db.Column;
import com.caldazo.sm.sqm.ant.deploy.db.ForeignKey;
import com.caldazo.sm.sqm.ant.deploy.db.Table;
import com.caldazo.sm.sqm.ant.deploy.db.TableIndex;
import com.caldazo.sm.sqm.ant.deploy.db.Tables;
import com.caldazo.sm.sqm.ant.deploy.xml.Field;
import com.caldazo.sm.sqm.ant.deploy.xml.Index;
import com.caldazo.sm.sqm.ant.deploy.xml.Reference;
import com.caldazo.sm.sqm.ant.deploy.xml.Relation;
import com.caldazo.sm.sqm.ant.deploy.xml.Relations;

import java.util.HashSet;

/**
 * this is were the table definitions are compared - if they differ, then an alter table is used
 * if the tables master table does not yet exist then the query is added to the collection of
 * additional tables that have to be created
 * 
 */
public class TableComparator
 {

  private Updates updates;
  private AlterTable alterTable;
  private boolean destructiveStatementsOn;

  public TableComparator(Updates updates) {
    super();
    this.updates = updates;
  }

  public void compareCollections(Tables tables, Relations relations,boolean destructiveStatementsOn) {
    this.destructiveStatementsOn = destructiveStatementsOn;
    // Each loaded table is compared with the relation of the same name; a table with no relation
    // is dropped only in destructive mode.
    for (Table table : tables.getAllTables()) {
      Relation relation = relations.getRelation(table.getName());
      if (relation != null)
       {
        // compare tables
        alterTable =
          new AlterTable();
        alterTable.setName(relation.getName());
        compareTables(table, relation);
        compareIndexes(table, relation);
        compareForeignKeys(table, relation);
      }
      else
      {  //need to drop table if we are in destructive mode
         if(destructiveStatementsOn)
         {
            DropTable dt = new DropTable();
            dt.setName(table.getName());
            dt.setTablespace(table.getTablespace());
            updates.addToDrop(dt);
         }
      }
      // alterTable is only set when a relation matched, and it is reset here only when it had
      // changes, so an unchanged alterTable from an earlier table can be checked again on a later
      // iteration.
      if (alterTable != null && alterTable.hasChanges()) {
        updates.addToAlter(alterTable);
        alterTable = null;
      }
    }
    // are there any tables that need to be created?
    for (String name : relations.getRelationNames()) {
      if (!tables.doesTableExist(name)) {
        updates.addToCreate(relations.getRelation(name));
      }
    }
  }

  private void compareForeignKeys(Table table, Relation relation) {
    // does this relation.table have any references??
      HashSet<ForeignKey> fkToDrop = new HashSet<ForeignKey>();
      fkToDrop.addAll(table.getAllForeignKeys());
      for (Reference r : relation.getAllReferences()) {
        ForeignKey fk = table.getForeignKey(r.getName());
        if (fk == null) {
          alterTable.addReferenceToAdd(r);
        } else {
          // A foreign key whose definition differs is re-added under the same name, and it stays
          // out of fkToDrop, so it is not listed for dropping as well.
          if (foreignkeysDiffer(r, fk)) {
            // need to drop this fk first
            alterTable.addReferenceToAdd(r);
          } else {
            // fk is ok - remove fk from fkToDrop
            fkToDrop.remove(fk);
          }
        }
      }
      // foreign keys without a matching reference are dropped
      for (ForeignKey fk : fkToDrop) {
        alterTable.addReferenceToDrop(fk.getName());
      }
  }

  private boolean foreignkeysDiffer(Reference r, ForeignKey fk) {
    // The referencing column, referenced table and referenced column are compared exactly, with
    // case significant.
    if (!r.getField().equals(fk.getColumn())) {
      return true;
    }
    if (!r.getReftable().equals(fk.getReferencedTable())) {
      return true;
    }
    if (!r.getReffield().equals(fk.getReferencedColumn())) {
      return true;
    }
    return false;
  }

  private void compareTables(Table table, Relation relation) {
    /**
     * Iterates on all Relation attributes, and looks up in table if there is a relative column. If
     * not, the attribute will be added. Table columns that match a Relation attribute are removed
     * from the drop list. The remaining columns will be dropped in the end.
     */
    Column column = null;
    HashSet<Column> columnsToDrop = new HashSet<Column>();
    columnsToDrop.addAll(table.getAllColumns());
    for (Field field : relation.getFields()) {
      // get column with same name
      column = table.getColumn(field.getName());
      if (column == null) {
        alterTable.addToAdd(field);
      } else {
        // A matched column is kept off the drop list even when it needs modifying.
        if (columnsAreDifferent(column, field)) {
          alterTable.addToModify(field);
        }
        columnsToDrop.remove(column);
      }
    }
    /* ts are different - add to alter */
    if (tableSpacesAreDifferent(table, relation)) {
      alterTable.setTablespace(relation.getTablespace());
      alterTable.setTablespaceChange(true);
    }
    /* any field left in the list has no corresponding Relation, remove it */
      if(columnsToDrop.size()>0)
      {
        for (Column c : columnsToDrop) {
           Field f = new Field();
           f.setName(c.getName());
           alterTable.addToDrop(f);
        }
      }
  }

  private boolean tableSpacesAreDifferent(Table table, Relation relation) {
    // When either tablespace is unknown, no tablespace change is reported; the names are compared
    // without regard to case.
    if (relation.getTablespace() != null && table.getTablespace() != null) {
      String rts = relation.getTablespace();
      String tts = table.getTablespace();
      if (!rts.toUpperCase().equals(tts.toUpperCase())) {
        return true;
      }
    }
    return false;
  }

  private void compareIndexes(Table table, Relation relation) {
    HashSet<TableIndex> indexesToDrop = new HashSet<TableIndex>();
    indexesToDrop.addAll(table.getAllIndexes());
    for (Index i : relation.getIndexes()) {
      TableIndex ti = table.getIndex(i.getName());
      if (ti == null) {
        alterTable.addIndexToAdd(i);
      } else {
        if (indexesDiffer(i, ti)) {
          alterTable.addIndexToAdd(i);
        } else {
          // index matches, keep it
          indexesToDrop.remove(ti);
        }
      }
    }
    // indices in the list are not in the relation, add them to be dropped
    for (TableIndex index : indexesToDrop) {
      alterTable.addIndexToDrop(index.getName());
    }
  }

  private boolean indexesDiffer(Index i, TableIndex ti) {
    // Only the exact type "UNIQUE" counts as unique, so a null or lower-case type matches only a
    // non-unique index.
    boolean indexUnique = i.getType() != null && i.getType().equals("UNIQUE");
    boolean tableIndexUnque = !ti.isNonunique();
    if (tableIndexUnque!=indexUnique) {
      return true;
    }
    // need to compare columns, are they the same
    if (i.getColumns().size() != ti.getColumns().size()) {
      return true;
    }
    for (String c : i.getColumns()) {
      if (!ti.getColumns().contains(c)) {
        return true;
      }
    }
    return false;
  }

  private boolean columnsAreDifferent(Column column, Field field) {
    // A type change is reported only in destructive mode, and the field is made nullable so that
    // existing rows can take the altered column.
    if(destructiveStatementsOn && typesAreDifferent(column,field))
    {
      if (!field.isNullable()) {
        field.setNullable(true);
      }
       return true;
    }
    if (nullabilityIsDifferent(column, field)) {
      return true;
    }
    if (sizesAreDifferent(column, field)) {
        // the modified column is always made nullable
        if (!field.isNullable()) {
          field.setNullable(true);
        }
      return true;
    }
    return false;
  }

  private boolean typesAreDifferent(Column column, Field field) {
    String type = field.getType();
    // Types other than these six never count as different, and integer, long and double all map to
    // DECIMAL, which some drivers report as NUMERIC.
    boolean decimal = (column.getType() == java.sql.Types.DECIMAL) || (column.getType() == java.sql.Types.NUMERIC);
    if (type.equals("string") && (column.getType() != java.sql.Types.VARCHAR)) {
      return true;
    }
    if (type.equals("double") && !decimal) {
      return true;
    }
    if (type.equals("integer") && !decimal) {
      return true;
    }
    if (type.equals("long") && !decimal) {
      return true;
    }
    if (type.equals("float") && (column.getType() != java.sql.Types.FLOAT)) {
      return true;
    }
    if (type.equals("timestamp") && (column.getType() != java.sql.Types.DATE) && (column.getType() != java.sql.Types.TIMESTAMP)) {
      return true;
    }

    return false;
  }

  private boolean sizesAreDifferent(Column column, Field field) {
     // In destructive mode any declared length other than the current size triggers a modify, so a
     // field of length 20 on a column of size 50 shrinks it. A length of 0 means no length is
     // declared.
     if(destructiveStatementsOn)
     {
        if(( field.getLength() != 0) && ( field.getLength() != column.getColumnSize()))
          return true;
     }
     else
     {
        // is the new column longer than the existing one?
        if (field.getLength() > column.getColumnSize()) {
          return true;
        }
     }
    return false;
  }

  private boolean nullabilityIsDifferent(Column column, Field field) {
    if (field.isNullable() != column.isNullable()) {
      return true;
    }
    return false;
  }

}
