package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.control.table.CTSortTableModel;
import com.caldazo.gui.control.table.entity.CTEntityComparator;
import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;
import com.caldazo.sm.slm.ui.data.DataAccessor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Table model containing alarm data entities. Each DataAccessor object consists of alarm data
 * required to display on the alarm table.
 */
public final class AlarmTableModel extends CTBasicTableModel implements CTSortTableModel {

    /**
     * "Unique" serial UID.
     */
    private static final long serialVersionUID = 3257845497896186930L;

    /**
     * Maximum size of table entries.
     */
    private static final int MAX_SIZE = 30000;

    /**
     * Active alarm table filter.
     */
    protected AlarmFilter alarmFilter = null;

    /**
     * Active Alarms - table status used to display the total records.
     */
    protected AlarmTableStatus status = null;

    /**
     * Logger
     */
    private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmTableModel.class);

    /**
     * Cache used to avoid duplicate alarms exits in active alarm table. Key store the Alarm
     * ID, Value store the reference to the table entity.
     */
    private Map cache = new HashMap(MAX_SIZE);

    /**
     * Class constructor parametrized with table column names, status line and alarmFilter.
     * 
     * @param columnNames
     *            - String array of column names
     * @param status
     *            - Status line
     * @param alarmFilter
     *            - Table alarmFilter
     */
    protected AlarmTableModel( String columnNames[], AlarmTableStatus status, AlarmFilter alarmFilter ) {
        // The superclass receives MAX_SIZE as well; the cache below is sized with the same limit
        // of 30000 entries.
        super( columnNames, MAX_SIZE );
        setAlarmFilter( alarmFilter );
        // The filter is checked before the status, so a null filter is reported ahead of a null
        // status.
        if ( status == null ) throw new IllegalArgumentException( LOGGER.error( 39 ) );
        this.status = status;
        // The row counter starts at "0" until rows are added or loadAlarmData runs.
        this.status.setSubText( "0" );
    }

    /**
     * Adds table row to the model.
     * 
     * @param accessor -
     *            DataAccessor object.
     */
    public void addTableRowData( DataAccessor accessor ) {
        if ( !(accessor instanceof AlarmData) ) return;
        AlarmData data = (AlarmData) accessor;
        // The cache is keyed by alarm ID as a Long, so an alarm already shown is ignored and never
        // added twice.
        Object tmp = cache.get( new Long( data.getAlarmId() ) );
        if ( tmp != null || !alarmFilter.matches( data ) ) return;
        try {
            AlarmTableEntity entity = new AlarmTableEntity( data );
            // The cache entry is written before the row is appended, so the cache and container
            // hold the same entity.
            cache.put( new Long( data.getAlarmId() ), entity );
            container.add( entity );
            // The new row is always appended last, so its index is size minus one; with 5 rows the
            // event covers row 5 only.
            int index = container.size() - 1;
            fireTableRowsInserted( index, index );
        }
        catch ( RuntimeException e ) {
            // The failure is logged and rethrown, and the counter is not updated for a failed add.
            LOGGER.fatal( e );
            throw e;
        }
        status.setSubText( Integer.toString( getRowCount() ) );
    }

    /**
     * Adds table row to the model.
     * 
     * @param accessor -
     *            DataAccessor array object.
     */
    public void addTableRowData( DataAccessor[] accessor ) {
        // Arrays whose runtime type is not AlarmData[] are skipped whole, even if every element is
        // an AlarmData.
        if ( !(accessor instanceof AlarmData[]) ) return;
        AlarmData[] data = (AlarmData[]) accessor;
        List entitiesToAdd = new ArrayList();
        Long alarmID;
        Object tmp = null;
        AlarmTableEntity entity = null;
        for ( int alarmIndex = 0; alarmIndex < data.length; alarmIndex++ ) {
            alarmID = new Long( data[alarmIndex].getAlarmId() );
            tmp = cache.get( alarmID );
            // Duplicate IDs within one array are skipped too, because the first one has already
            // entered the cache; alarms that do not pass the table's filter are skipped as well.
            if ( tmp != null || !alarmFilter.matches( data[alarmIndex] ) ) continue;
            entity = new AlarmTableEntity( data[alarmIndex] );
            cache.put( alarmID, entity );
            entitiesToAdd.add( entity );
        }
        // The entities are added in one call, and nothing is added when every alarm was already
        // present.
        if ( entitiesToAdd.size() > 0 ) {
            AlarmTableEntity[] array = new AlarmTableEntity[entitiesToAdd.size()];
            addTableEntities( (AlarmTableEntity[]) entitiesToAdd.toArray( array ) );
        }
        status.setSubText( Integer.toString( getRowCount() ) );
    }

    /**
     * Delete table row from the model.
     * 
     * @param accessor -
     *            DataAccessor object.
     */
    public void deleteTableRowData( DataAccessor accessor ) {
        // The instanceof test already rejects null; the explicit null check changes nothing.
        if ( accessor == null || !(accessor instanceof AlarmData) ) return;
        AlarmData data = (AlarmData) accessor;
        Object tmp = cache.get( new Long( data.getAlarmId() ) );
        if ( tmp == null ) return;
        // Unknown alarm IDs return early above, so the remove is only reached for cached alarms.
        cache.remove( new Long( data.getAlarmId() ) );
        AlarmTableEntity entity = (AlarmTableEntity) tmp;
        removeTableEntity( new AlarmTableEntity[] { entity } );
        status.setSubText( Integer.toString( getRowCount() ) );
    }

    /**
     * Delete table row from the model.
     * 
     * @param accessor -
     *            DataAccessor object.
     */
    public void deleteTableRowData( DataAccessor[] accessor ) {
        if ( accessor == null || !(accessor instanceof AlarmData[]) ) return;
        AlarmData[] data = (AlarmData[]) accessor;
        List entitiesToRemove = new ArrayList();
        Long alarmID;
        Object tmp = null;
        AlarmTableEntity entityToRemove = null;
        for ( int alarmIndex = 0; alarmIndex < data.length; alarmIndex++ ) {
            alarmID = new Long( data[alarmIndex].getAlarmId() );
            tmp = cache.get( alarmID );
            if ( tmp == null ) continue;
            entityToRemove = (AlarmTableEntity) tmp;
            cache.remove( alarmID );
            entitiesToRemove.add( entityToRemove );
        }
        // The removal call runs even when nothing matched, with an empty array.
        AlarmTableEntity[] array = new AlarmTableEntity[entitiesToRemove.size()];
        removeTableEntity( (AlarmTableEntity[]) entitiesToRemove.toArray( array ) );
        status.setSubText( Integer.toString( getRowCount() ) );
    }

    /**
     * Returns alarm table alarmFilter.
     * 
     * @return AlarmFilter
     */
    public AlarmFilter getAlarmFilter() {
        return alarmFilter;
    }

    /**
     * Returns column Java class type. When model holds different data objects we have to override
     * default method of AbstractTableModel.
     * 
     * @param index -
     *            int column index.
     * @return the column Java class type.
     */
    public Class getColumnClass( int index ) {
        // These indexes must follow the order from AlarmColumnNames; column 0 holds Severity
        // values such as SeverityCell.
        switch ( index ) {
            case 0:
                return Severity.class;
            case 1:
                return Long.class;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 10:
                return String.class;
            case 7:
                return Float.class;
            case 9:
                return Date.class;
            default:
                // Indexes above 10 use the superclass type.
                return super.getColumnClass( index );
        }
    }

    /**
     * Returns true if this column is sortable.
     * 
     * @return true always
     */
    public boolean isSortable( int column ) {
        return true;
    }

    /**
     * Fills the alarm table with the provided array of alarm table entities.
     * 
     * @param entities -
     *            Array of alarm entities.
     */
    public void loadAlarmData( CTTableEntity[] entities ) {
        if ( entities == null ) return;
        List tmpEntities = new ArrayList( entities.length );
        Map tmp = new HashMap( MAX_SIZE );
        AlarmTableEntity entity = null;
        AlarmData data = null;
        for ( int i = 0; i < entities.length; i++ ) {
            // Every entity must be an AlarmTableEntity wrapping AlarmData, or the cast throws
            // ClassCastException; null slots and alarms already in the table are skipped.
            entity = (AlarmTableEntity) entities[i];
            if ( entity != null && !cache.containsKey( new Long( ((AlarmData) entity.getDataAccessor()).getAlarmId() ) ) ) {
                data = (AlarmData) entity.getDataAccessor();
                tmp.put( new Long( data.getAlarmId() ), entity );
                tmpEntities.add( entity );
            }
        }
        // The new cache map and list are built on the calling thread and handed over in a single
        // step.
        initialize( tmp, tmpEntities );
    }

    /**
     * Initializes model with data.
     * 
     * @param cache -
     *            Map containing the key data value pair for the alarm table entities.
     * @param entities -
     *            The alarm entity list.
     */
    private void initialize( final Map cache, final List entities ) {
        try {
            // invokeAndWait runs the change on the Swing event thread and blocks the caller until
            // it finishes; calling this from the event thread itself throws an Error.
            SwingUtilities.invokeAndWait( new Runnable() {

                public void run() {
                    // Existing entries are kept: putAll and addAll add to the current data and do
                    // not replace it.
                    AlarmTableModel.this.cache.putAll( cache );
                    container.addAll( entities );
                    // A structure change is fired, not a row insert, so the table reloads its
                    // columns and renderers.
                    fireTableStructureChanged();
                    status.reset();
                    status.setSubText( Integer.toString( getRowCount() ) );
                }
            } );
        }
        catch ( InterruptedException interrupt ) {
            LOGGER.error( interrupt );
        }
        catch ( InvocationTargetException invocation ) {
            LOGGER.error( invocation );
        }
    }

    /**
     * Set alarm table alarmFilter.
     * 
     * @param alarmFilter -
     *            The table alarmFilter.
     */
    public synchronized void setAlarmFilter( AlarmFilter alarmFilter ) {
        // A null filter is rejected here, so updateTableRowData can call matches without a null
        // check.
        if ( alarmFilter == null ) throw new IllegalArgumentException( LOGGER.error( 40 ) );
        this.alarmFilter = alarmFilter;
    }

    /**
     * Sorts model based on provided column and order.
     * 
     * @param column
     *            - The column index.
     * @param ascending
     *            - The sorting order.
     */
    public void sortColumn( int column, boolean ascending ) {
        // Sorts the container in place; row indexes change, so a full data-changed event follows.
        Collections.sort( container, new CTEntityComparator( column, ascending ) );
        fireTableDataChanged();
    }

    /**
     * Updates model's content with the specififed alarm data.
     * 
     * @param accessor -
     *            DataAccessor object.
     */
    public void updateTableRowData( DataAccessor accessor ) {
        if ( accessor == null || !(accessor instanceof AlarmData) ) return;
        AlarmData data = (AlarmData) accessor;
        // Updates for alarms that no longer pass the filter are dropped, and the old row stays as
        // it was.
        if ( !alarmFilter.matches( data ) ) return;
        Object tmp = cache.get( new Long( data.getAlarmId() ) );
        if ( tmp == null ) return;
        AlarmTableEntity entity = (AlarmTableEntity) tmp;
        int index = getIndexOfTableEntity( entity );
        // A cached entity that is not in the container is ignored rather than updated.
        if ( index == -1 ) return;
        // The same entity is reused with new data, so the cache entry stays valid without being
        // put again.
        entity.setDataAccessor( accessor );
        fireTableRowsUpdated( index, index );
    }

    /**
     * Updates model's content with the specififed alarm data array.
     * 
     * @param accessor -
     *            DataAccessor array object.
     */
    public void updateTableRowData( DataAccessor[] accessor ) {
        if ( accessor == null ) return;
        // Each element goes through the single-row checks, so null or non-alarm elements are
        // skipped one by one.
        for ( int x = 0; x < accessor.length; x++ ) {
            DataAccessor data = accessor[x];
            updateTableRowData( data );
        }
    }

}
