/*
 * Reads the current database schema into Table objects. A configured SQL query lists the tables
 * and their tablespaces, JDBC DatabaseMetaData supplies each table's columns and indexes, and a
 * second configured query, with the table name put in, supplies its foreign keys. The constructor
 * requires both query texts in the properties and applies the regex parameter substitutions once.
 * After that, loadTables fills the given Tables collection with one Table per result row.
 */
package com.caldazo.sm.sqm.ant.deploy.db;

import com.caldazo.sm.sqm.ant.deploy.DdlGen;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseMetaDataLoader {

  private static final String TABLES_SQL = "com.caldazo.sm.sqm.ant.deploy.getAllTablesSql";
  private static final String F_KEYS_SQL = "com.caldazo.sm.sqm.ant.deploy.getForeignKeysSql";

  /**
   * Placeholder in the foreign-key query that loadForeignKeys replaces with each table name; it is
   * compiled as a regex, but it holds no special characters, so it matches itself literally.
   */
  private static final String TABLE_NAME_VAR = "XXTABLE_NAMEXX";

  private DatabaseMetaData dbMetaData;

  private Connection connection;
  private String getAllTablesSql;
  private String getForeignKeysSql;

  /**
   * Throws if either query property is missing or empty, so a loader that was built always has
   * both queries. They are rewritten only here and stay fixed for the loader's lifetime.
   */
  public DatabaseMetaDataLoader(Connection connection, Properties props,Vector<DdlGen.QueryParam> parameters) throws Exception {

    this.connection = connection;
    this.dbMetaData = connection.getMetaData();
    this.getAllTablesSql = props.getProperty(TABLES_SQL);
    if ( this.getAllTablesSql == null || this.getAllTablesSql.length() ==0) {
      throw new Exception(TABLES_SQL + " must be provided in properties file");
    }
    this.getForeignKeysSql = props.getProperty(F_KEYS_SQL);
    if ( this.getForeignKeysSql == null || this.getForeignKeysSql.length() ==0) {
      throw new Exception(F_KEYS_SQL + " must be provided in properties file");
    }

    performSubstition(parameters);
  }

  /**
   * For each parameter whose query name matches, the parameter name is compiled as a regex and
   * every match is replaced by the value. The value goes to replaceAll unquoted, so a '$' or
   * backslash in it is read as a group reference or escape. Parameters run in vector order, each
   * seeing the text left by the ones before.
   */
  private void performSubstition(Vector<DdlGen.QueryParam> parameters)
  {
     for(DdlGen.QueryParam qp : parameters)
     {
        // look at getAllTablesSql
         if(qp.getQueryName().equals("getAllTablesSql"))
         {
            //need regex substitution
            Pattern p = Pattern.compile(qp.getParamName());
            Matcher m = p.matcher(getAllTablesSql);
            getAllTablesSql = m.replaceAll(qp.getParamValue());
         }
        // look at getForeignKeysSql
         if(qp.getQueryName().equals("getForeignKeysSql"))
         {
            //need regex substitution
            Pattern p = Pattern.compile(qp.getParamName());
            Matcher m = p.matcher(getForeignKeysSql);
            getForeignKeysSql = m.replaceAll(qp.getParamValue());
         }
     }

  }

  public void loadTables(Tables tables) throws SQLException {
    ResultSet rs = null;
    Statement stmt = null;

    try {
      stmt = this.connection.createStatement();
      // The query's rows must have TABLE_NAME and TABLESPACE_NAME columns.
      rs = stmt.executeQuery(this.getAllTablesSql);
      Table table = null;
      while (rs.next()) {
        table = new Table();
        table.setName(rs.getString("TABLE_NAME"));
        table.setTableSpace(rs.getString("TABLESPACE_NAME"));
        // The column, index and foreign-key lookups run while this result set is still open, so
        // the connection must allow several open result sets at once.
        loadColumns(table);
        loadIndexes(table);
        loadForeignKeys(table);
        tables.addTable(table);
      }
    } catch (SQLException ex) {
      throw ex;
    } finally {
      // Errors while closing are ignored, so an exception from the query is the one the caller
      // sees.
      try {
        if (rs != null) {
          rs.close();
        }
        if (stmt != null) {
          stmt.close();
        }
      } catch (Exception ex) {

      }
    }
  }

  private void loadColumns(Table table) throws SQLException {
    ResultSet rs = null;
    try {
      // Null catalog and schema mean tables of this name in any schema match; the name is used as
      // a pattern, so '_' or '%' in it act as wildcards.
      rs = this.dbMetaData.getColumns(null, null, table.getName(), null);
      while (rs.next()) {
        Column c = new Column();
        c.setName(rs.getString("COLUMN_NAME"));
        c.setType(rs.getInt("DATA_TYPE"));
        c.setTypeName(rs.getString("TYPE_NAME"));
        c.setColumnSize(rs.getInt("COLUMN_SIZE"));
        c.setDecimalDigits(rs.getInt("DECIMAL_DIGITS"));
        c.setNumPrecRadix(rs.getInt("NUM_PREC_RADIX"));
        
        // Only columnNullable sets the flag; columnNoNulls and columnNullableUnknown leave
        // setNullable uncalled.
        int nullable = rs.getInt("NULLABLE");
        if (nullable==java.sql.DatabaseMetaData.columnNullable) {
          c.setNullable(true);
        }
        table.addColumn(c);
      }
    } catch (SQLException ex) {
      throw ex;
    } finally {
      if(rs != null)
      {
        rs.close();
      }
    }

  }

  private void loadIndexes(Table table) throws SQLException {
    ResultSet rs = null;
    try {
      // getIndexInfo returns one row per indexed column, so rows sharing an INDEX_NAME are merged.
      // The first row creates the TableIndex with its schema and uniqueness, and every row with a
      // column name adds that column. Rows without an index name are skipped.
      rs = dbMetaData.getIndexInfo(null, null, table.getName(), false, false);
      while (rs.next()) {
        String tablespace = rs.getString("TABLE_SCHEM");
        String indexName = rs.getString("INDEX_NAME");
        String colName = rs.getString("COLUMN_NAME");
        boolean nonunique = rs.getBoolean("NON_UNIQUE");
        if (indexName != null) {
          TableIndex index = table.getIndex(indexName);
          if (index == null) {
            index = new TableIndex();
            index.setName(indexName);
            index.setTablespace(tablespace);
            index.setNonunique(nonunique);
            table.addIndex(index);
          }
          if (colName != null && colName.length() > 0) {
            index.addIndexColumn(colName);
          }
        }
      }
    }
    catch(SQLException e)
    {
       throw e;
    }
    finally
    { if(rs!=null)
      {
        rs.close();
      }
    }
  }

  private void loadForeignKeys(Table table) throws SQLException {
    ResultSet rs = null;
    Statement stmt = null;
    // perform substitution in sql
    Pattern p = Pattern.compile(TABLE_NAME_VAR);
    Matcher m = p.matcher(this.getForeignKeysSql);
    // quoteReplacement keeps any '$' or '\' in the table name literal, and the name is spliced
    // into the SQL text as is.
    String sql = m.replaceAll(Matcher.quoteReplacement(table.getName()));
    try {

      stmt = this.connection.createStatement();
      rs = stmt.executeQuery(sql);

      while (rs.next()) {
        // Each row with a non-null FK_NAME becomes its own ForeignKey keyed by that name. For a
        // key spanning several columns, each later row therefore replaces the earlier one in the
        // table's map.
        String name = rs.getString("FK_NAME");
        String column = rs.getString("FKCOLUMN_NAME");
        String referencedTable = rs.getString("PKTABLE_NAME");
        String referencedColumn = rs.getString("PKCOLUMN_NAME");
        if (name != null) {
          ForeignKey fk = new ForeignKey();
          fk.setName(name);
          fk.setColumn(column);
          fk.setReferencedTable(referencedTable);
          fk.setReferencedColumn(referencedColumn);
          table.addForeignKey(fk);
        }
      }

    } catch (SQLException e) {
      throw e;
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (stmt != null) {
        stmt.close();
      }
    }
  }

}
