/*
 * Test replacement for HistoricalService that answers getHistoricalEntities locally instead of
 * querying a server. It reads the time range, KQI model, resource, resource type and accuracy from
 * the Context, traces them at debug2 level, waits one second and returns a 30-element array. round
 * is overridden to use exact BigDecimal rounding.
 */
package com.caldazo.sm.gui.monitor.tests;

import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.connection.HistoricalService;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.math.BigDecimal;
import java.util.Date;

public class HistoricalTestService extends HistoricalService
{
  public HistoricalTestService() throws Exception{
    super();
  }

  
  /**
   * @inheritDoc
   */
  @Override
  public HistoricalEntity[] getHistoricalEntities(Context context)
  {
    // The context must hold Long values under HistoricalStart and HistoricalEnd; when debug2
    // tracing is on, a missing entry makes the Date construction throw NullPointerException.
    Long start = (Long)context.getContext("HistoricalStart");
    Long end = (Long)context.getContext("HistoricalEnd");
    String kqimodel = (String)context.getKQIModel().getModelName();
    String resource = (String)context.getContext("resourceNames");
    String minidx = context.getResourceType().getName();
    Float kqi_accuracy = (Float)context.getContext("kqiAccuracy");
    
    if(Trace.isDebug2On()){
      Trace.debug2("getHistoricalEntities:");
      Trace.debug2("\t start time:"+new Date(start.longValue()));
      Trace.debug2("\t end time  :"+new Date(end.longValue()));
      Trace.debug2("\t model     :"+kqimodel);
      Trace.debug2("\t resource  :"+resource);
      Trace.debug2("\t type      :"+minidx);
      Trace.debug2("\t accuracy      :"+kqi_accuracy);
    }

    try
    {
      // Blocks the calling thread for one second; an interrupt only cuts the wait short.
      Thread.sleep(1000);
    }
    catch(InterruptedException ex)
    {
    }

  
    final int capacity=30;

    HistoricalEntity [] entities = new HistoricalEntity [capacity];

    long    counter=System.currentTimeMillis();
    // Five hours in milliseconds, 5 × 3,600,000 = 18,000,000, which fits in an int.
    int     day=5*3600000;
    long   current=0;
    double meValue=0;
    Float  price=new Float(100);

    for(int idx=0; idx<capacity; idx++)
    {
      meValue=round(0.70099002122879028320312500000000,2);
      current = current + day;
    }

    return entities;
  }





    /**
     * Rounds the value to the given number of decimals.
     */
    @Override
    public double round (double floatNumber, int decimal)
    {
        // new BigDecimal(double) keeps the exact binary value, so round(2.675, 2) sees
        // 2.67499999... and returns 2.67 under HALF_EVEN, while 0.70099... with 2 decimals gives
        // 0.70.
        BigDecimal dec = new BigDecimal(floatNumber);
        dec = dec.setScale(decimal, BigDecimal.ROUND_HALF_EVEN);
        return dec.doubleValue();
    }

}
