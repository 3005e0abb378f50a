package com.caldazo.slm.sla.eval.schedule;

import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleComponent;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleRules;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

import java.util.ArrayList;

/**
 * un periodo de tiempo continuo, sin huecos, adecuado para generar una agenda de evaluación.
 * el tipo 0 corresponde a tiempo no incluido en la agenda.
 */
public class ScheduleFrame
 {
    /**
     * Sorted, non-overlapping intervals of non-zero type; adjacent ones of equal type one second
     * apart are already joined by generate.
     */
    private TimeInterval[] intervals;
    
    public ScheduleFrame (TimeInterval[] i)
     {
        intervals = i;
     }
    
    public TimeInterval[] getIntervals()
     {
        return this.intervals;
     }

    /**
     * Generar un frame en un periodo concreto basado en un SLA dado.
     * StartTime y EndTime del TimePeriod siempre seran start%1000 == 0, end%1000 == 999
     * el array resultante sera siempre zoqueado (todos los inicios seran start% 1000 == 0 y los ends seran end%1000==999) 
     * incluyendo los primeros y los ultimos.
     */
    
    public static ScheduleFrame generate (long start, long end, ScheduleComponent[] schedule)
     {
        // la idea es obtener un frame ordenado y sin superposiciones e ir superponiendo los diferentes componentes del SLA usando
        // merge
        ArrayList ints = new ArrayList();
        for (int i = 0; i < schedule.length; i++)
         {
            long intStart = start;
            TimeInterval interval;
            int sp = 0;
            // Each component is walked from start to end; sp only moves forward because every
            // component returns its intervals in order, so the search resumes where the previous
            // interval left it.
            while ((interval = schedule[i].getNextTimeInterval(intStart, end)) != null)
             {
                // hay un periodo
                // 1. buscar un sitio en la lista que potencialmente solape:
                long stime = interval.start;
                // Skip stored intervals that finish before this one starts; the first with end >=
                // stime is the first that can overlap.
                while (sp < ints.size())
                 {
                    TimeInterval ti = (TimeInterval)ints.get(sp);
                    if (ti.end >= stime) break;    
                    sp++;
                 }
                // Nothing stored reaches this far, so the rest of this component is appended as is
                // and the component loop moves on.
                if (sp == ints.size())
                 {
                    // no hay nada, inserta lo que queda y aprovecha para salir
                    do
                     {
                        ints.add(interval);
                        intStart = interval.end;
                        interval = schedule[i].getNextTimeInterval(intStart, end);
                     }
                    while (interval != null);
                    break;
                 }
                

                // por la condicion anterior siempre entra en el bucle
                // Time es al menos inicio del interval o fin del interval sp anterior
                while (sp < ints.size())
                 {
                     TimeInterval ti = (TimeInterval)ints.get(sp);       

                     // posibilidades:
                     // b_t=b_i, e_t=e_i, simplemente fundir
                     // b_t=b_i, e_t > e_i, insertar splitTime(t, 1) con type
                     
                     // b_t=b_i, e_t < e_i, insertar splitTime(t, 0) con type
                     // b_t < b_i, insertar splitTime con type sin incrementarsp
                     // b_t > b_i, insertar splittime con type de ti
                     
                     if (stime < ti.start)
                      {
                          // The new piece fits wholly in the gap before ti, so it is inserted with
                          // its own type and nothing stored changes.
                          if (interval.end <= ti.start)
                           {
                               // intervalo entre ti-1 y ti, insertamos y salimos
                               ints.add(sp, new TimeInterval(stime, interval.end, interval.type));
                               stime = interval.end;                                 
                               break;
                           }   
                          
                          // insertamos stime-ti.start con tipo intervalo
                          // faltan por tratar [ti.init, min (interval.end, ti.end)] y posiblemente (interval.end, ti.end]
                          ints.add(sp++, new TimeInterval(stime, ti.start, interval.type));
                          // ahora el que hay que tratar es [ti.init, min(teval.end,ti.end)]
                          stime = ti.start;
                      }
                     else if (stime > ti.start)
                      {  
                          // A ti that ends exactly where this piece starts does not overlap and is
                          // passed over; otherwise ti is split at stime below.
                          if (ti.end <= stime) 
                           {
                               // pasamos al siguiente intervalo
                               sp++;
                               continue;
                           }
                          // insertamos ti.start-stime con tipo de ti
                          ints.add(sp++, new TimeInterval(ti.start, stime, ti.type));
                          ti = new TimeInterval(stime, ti.end, ti.type);
                          ints.set(sp, ti);
                          // el stime se queda como está, que ya vale.
                      }
                     // el inicio del intervalo a tratar es stime. Alguno de los ends marcará
                     // el partido
                     int type = ScheduleRules.type(ti.type, interval.type);
                     // Both end together: the overlap replaces ti and the new interval is used up.
                     if (ti.end == interval.end)
                      {
                          // coinciden exactamente, fusionando
                          ints.set(sp, new TimeInterval(stime, interval.end, type));
                          stime = interval.end;
                          break;
                          
                          // interval está completo, termina el recorrido
                      }  
                     else if (ti.end > interval.end)
                      {  
                          // partimos al revés interval.end, ti.end
                          
                          // modificamos ahora a stime-interval.end con type=conciliacion.
                          ints.set(sp++, new TimeInterval(stime, interval.end, type));
                          // añadimos interval.end-ti.end con ti.type
                          ints.add(sp, new TimeInterval(interval.end, ti.end, ti.type));
                          stime = ti.end;
                          break;
                          // interval está completo, termina el recorrido
                      }
                     // no coinciden ninguno, estudiar tipo.
                     else if (type != ti.type) 
                      {
                          ints.set(sp, new TimeInterval(stime, ti.end, type));
                       }
                     stime = ti.end;
                     sp++;
                 }
                // Part of the new interval lies past every stored interval and is appended with
                // its own type.
                if (stime < interval.end) ints.add(new TimeInterval(stime, interval.end, interval.type)); 
                
                // actualizar e ir al siguiente interval
                intStart = interval.end;
             }   
         } 
        // contamos// juntamos
        int oldtype = 0;
        long oldstart = 0, oldend = 0;
        int size = 0;    
        for (int i = 0; i < ints.size(); i++)
         {
            TimeInterval ti = (TimeInterval)ints.get(i);
            if (ti.type == 0); // no interesa
            else if (ti.type != oldtype || ti.start != oldend + 1000) size++;
            oldtype = ti.type;  // aunque no interese
            oldend = ti.end; // aunque no interese
         }
        TimeInterval[] res = new TimeInterval[size];
        int i = 0;
        oldtype = 0;
        oldstart = 0;
        oldend = 0;
        for (int j = 0; j < ints.size(); j++)
         {
            TimeInterval ti = (TimeInterval)ints.get(j);
            // Same join rule as the counting pass, so both passes agree on size.
            if (ti.type == oldtype && ti.start == oldend + 1000)
             {
                oldend = ti.end; // el tipo ya entra anterior
             }
            else // corte
             {
                // Runs of type 0 are never written; the first run starts with oldtype 0 and is
                // skipped too.
                if (oldtype != 0) // no la ultima vez lo añadiremos abajo
                    res[i++] = new TimeInterval(oldstart, oldend, oldtype);
                oldtype = ti.type;
                oldstart = ti.start;
                oldend = ti.end; 
             }
         }
        // The last run is only closed here, after the loop.
        if (oldtype != 0)    
            res[i++] = new TimeInterval(oldstart, oldend, oldtype);
        return new ScheduleFrame(res);
    }
    /**
     * Sends to target each part of [start,end] that falls in an interval whose type bit is set in
     * mask, e.g. mask 1<<2 selects type 2. Gaps before a selected interval are sent as type 0.
     * Returns whether any selected interval was sent.
     */
    public boolean processSnapshot (long start, long end, KQIValue kqi, SnapshotAssessor target, int mask)
    {
    	boolean send = false;
    	// busqueda binaria de la posicion inicial

    	long lastSend = start; 
    	
   		int sp = 0;
   		// 1. buscar un sitio en la lista que potencialmente solape:
       	int ep = intervals.length;
       	
       	// 0 1 2 3 4 5
       	//   s   m   e
       	while (sp < ep)
        {
       		int med = (sp+ep) / 2 ;
       		TimeInterval t = intervals[med];
       		if (t.start >= start) ep = med;
       		else 
       		{
       			sp = med + 1;
       			// This interval ends before start, so the search keeps going right.
       			if (t.end <= start) 
       			{
       				// no hay ninguno s <= x < e
       				continue;
       			}    // s <= x
               	if (((1 << t.type) & mask) != 0)
               	{
	                    // Here t.start < start always, so only the else branch runs: the
	                    // straddling interval is cut to begin at start.
	                    if (t.start >= start)
	                    {
	                    	if (t.start > lastSend) 
	                    	{
	                        	target.processSnapshot(kqi, new TimeInterval(lastSend, t.start, 0));                    		
	                    	}
	                        if (t.end > end)
	                        {
		                        target.processSnapshot(kqi, new TimeInterval(t.start, end, t.type));                    		                        	
		                        return true; // ok. No tiene sentido seguir
	                        }
	                        target.processSnapshot(kqi, t);                    		                        
	                        lastSend = t.end;
	                        send = true;
	                    }
	                    else // empieza antes 
	                    {
	                       // Clip the end to the requested end.
	                       lastSend = end > t.end ? t.end : end;
	                       target.processSnapshot(kqi, new TimeInterval(start, lastSend, t.type));
	                       send = true;
	                    }
               	}
           		break;
        	}                		                    		
        }
       // hemos encontrado el sitio i de procesados.
       while (sp < intervals.length)
        {
       		TimeInterval t = intervals[sp++];
       		// Intervals are sorted, so once one starts at or after end none of the rest can
       		// overlap.
       		if (t.start >= end) break; // ya ha terminado
           	if (((1 << t.type) & mask) != 0)
           	{
                    if (t.start >= start)
                    {
                    	if (t.start > lastSend)
                    	{
                    		target.processSnapshot(kqi, new TimeInterval(lastSend, t.start, 0));
                    	}
                        // The interval runs past end: send it clipped and stop.
                        if (t.end > end)
                        {
	                        target.processSnapshot(kqi, new TimeInterval(t.start, end, t.type));                        	
	                        lastSend = end;
	                        send = true;
	                        return send; // terminamos
                        }
                        target.processSnapshot(kqi, t);
                        send = true;
                        lastSend = t.end;
                    }
                    else // empieza antes
                    {
                       lastSend = end > t.end ? t.end : end;
                       target.processSnapshot(kqi, new TimeInterval(start, lastSend, t.type));
                       send = true;
                    }
           	}
        }
       return send;
    }
 }
