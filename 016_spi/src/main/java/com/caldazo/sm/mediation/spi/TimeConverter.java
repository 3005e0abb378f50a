/*
 * Converts times, given as Dates, epoch milliseconds or intervals, between local time and the data
 * source's time in both directions. Batch processors here map each batch interval with
 * getDataSourceTime before filtering or querying.
 */
package com.caldazo.sm.mediation.spi;

import java.util.Date;
import java.util.TimeZone;

public interface TimeConverter {

    public TimeInterval getLocalTime(TimeInterval dataSourceTime);
    

    public TimeInterval getDataSourceTime(TimeInterval localTime);
    

    public Date convertToLocalTime(Date dataSourceTime);

 
    public long convertToLocalTime(long dataSourceTime);

    public Date convertToDataSourceTime(Date localTime);


    public long convertToDataSourceTime(long localTime);

    public long getLocalOffset(long time);

    public long getDataSourceOffset(long time);
    
    public TimeZone getDataSourceTimeZone();

}
