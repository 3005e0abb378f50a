package com.caldazo.sm.combiner.computation;

import com.caldazo.concurrent.ThreadPool;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.combiner.server.CombinerSnapshot;
import com.caldazo.sm.combiner.server.KQI;
import com.caldazo.sm.combiner.server.ResourceIdentifier;
import com.caldazo.sm.combiner.shared.exceptions.CombinerException;
import com.caldazo.sm.combiner.shared.exceptions.ComputationException;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.sqm.util.UidGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of this class creates instances of the <code>Runnable</code> interface and submits them
 * for execution to a <code>ThreadPool</code>. The <code>Runnable</code> objects determine what computations are
 * performed.<p>
 * The class also provides the static aggregation algorithms applied to snapshot values.
 */
public final class ComputationEngine
{
	/**
	 * This constant contains the minimum value allowed for dividing factor used to compute weighted means.
	 */
	public static double DENOMINATOR_MIN_VALUE = 1.e-10d;

	/**
	 * The classes category for logging.
	 */
	private static final CTLogger category = LoggingManager.getLogger(ComputationEngine.class);

	/**
	 * The classes pool of threads for computing simple instant KQIs.
	 */
	private static final ThreadPool threads;

	/**
	 * The default weight
	 */
	private static final Double DEFAULT_WEIGHT;

	static
	{
		// Used in place of a missing weight in the weighted means, so an unweighted snapshot
		// counts once.
		DEFAULT_WEIGHT = new Double(1);
		//no threading there instead use single thread for computing
	    threads = new ThreadPool(1, false);
	}

	/**
	 * Construct a factory that will create workers and submit them for execution.
	 * Each call to a <code>calculate*</code> method will create a worker (at most
     * once per call).
	 * @throws CombinerException declared for construction failures.
	 */
	public ComputationEngine() throws CombinerException
	{
		if (category.isDebug4On())
		{
			category.debug4("ComputationEngine()");
		}
	}
    
    
    public void start()
	{
	 	// The pool is static, so starting or stopping one engine affects every instance.
	 	threads.start();
	}
	
	public void stop()
	{
		try
		{
			threads.shutdown();
		}
		catch (InterruptedException ie)
		{
			category.debug1("ComputationEngine::finalize - Failed to shutdown instant thread pool");
			category.error(ie);
		}
	}


	/**
	 * Creates a <code>CalculateInstantCombinedKqiWorker</code> object to handle a request to
	 * combine a polled KQI model and posts the request to a thread pool.
	 * @param computation the computation to run.
	 * @param kqi the KQI to calculate.
	 * @throws CombinerException if a parameter is null.
	 */
	public void calculateInstantSubscriber(InstantComputation computation,
										   KQI kqi
										   ) throws CombinerException
	{
		// Both checks come before the worker is queued, so a bad request fails in the caller's
		// thread and never reaches the pool.
		if (null == computation || null == kqi)
		{
			throw new CombinerException("Invalid parameter");
		}
        
		Runnable calculation = new CalculateInstantCombinedKqiWorker(computation, kqi);
		threads.addRequest(calculation);
	}

	/**
	 * Constructs a <code>CalculatePeriodicCombinedKqiWorker</code> object to handle a request to
	 * combine a periodically polled KQI model and posts the request to the queue of a thread
	 * pool.
	 * @param computation the periodic computation to execute.
	 * @throws CombinerException if the computation is null.
	 */
	public void calculatePeriodicCombinedKqi(PeriodicComputation computation) throws CombinerException
	{
		if (null == computation)
		{
			throw new CombinerException("Invalid parameter - computation is null.");
		}
		else
		{
			threads.addRequest(new CalculatePeriodicCombinedKqiWorker(computation));
		}
	}

	/**
	 * computes the sum of the snapshot values.
	 * @param model the model being calculated.
	 * @param resourceId the resource being processed.
	 * @param timeInterval  the timeinterval for the new snapshot.
	 */
	public static final CombinerSnapshot valuesSum(
			IndicatorClass model,
			ResourceIdentifier resourceId,
			TimeInterval timeInterval,
			IndicatorSnapshot[] snapshots)
	{
		double weights = 0;
		double sum = 0;
		double sumValueAccuracies = 0;
		double sumAgedAccuracies = 0;
		int count = 0;
		Double weightvalue = null;
		for (int i = 0; i < snapshots.length; i++)
		{
			sum += snapshots[i].getValue().doubleValue();
			sumValueAccuracies += snapshots[i].getValueAccuracy().doubleValue();
			sumAgedAccuracies += snapshots[i].getAgedAccuracy().doubleValue();
			Double weight = snapshots[i].getWeight();
			if (weight != null)
			{
				count++;
				weights += weight.doubleValue();
			}                        
		}
		// A weight is returned only when every snapshot has one; if any is missing the result's
		// weight stays null rather than a partial sum. An empty array gives count 0 equal to
		// length 0, so the weight is 0 while the accuracies become NaN.
		if (count == snapshots.length)
		{
			weightvalue = new Double(weights);
		}
		else
		{
			if(category.isDebug4On())
			{
				StringBuilder b = new StringBuilder();
				b.append("valueSum: cannot compute weight for:");
				b.append(model.getName());
				b.append(" count=");
				b.append(count);
				b.append(" nb snapshot:");
				b.append(snapshots.length);
				category.debug4(b.toString());
			}
		}
		return new CombinerSnapshot(model,
				resourceId,
				UidGenerator.getInstance().generateKey().toString(),
				new Double(sum),
				timeInterval,
				new Float(sumValueAccuracies / snapshots.length),
				new Float(sumAgedAccuracies / snapshots.length),
				weightvalue);
	}

	/**
	 * computes the product of all the snapshot values.
	 * @param model the model being calculated.
	 * @param resourceId the resource being processed.
	 * @param timeInterval  the timeinterval for the new snapshot.
	 */
	public static final CombinerSnapshot valuesProduct(
			IndicatorClass model,
			ResourceIdentifier resourceId,
			TimeInterval timeInterval,
			IndicatorSnapshot[] snapshots)
	{
		double weights = 0;
		// The product starts at 1, so an empty array yields a value of 1.
		double product = 1;
		double sumValueAccuracies = 0;
		double sumAgedAccuracies = 0;
		int count = 0;
		Double weightvalue = null;
		for (int i = 0; i < snapshots.length; i++)
		{
			product *= snapshots[i].getValue().doubleValue();
			// This accumulator sums the accuracies, which are averaged below.
			sumValueAccuracies += snapshots[i].getValueAccuracy().doubleValue();
			sumAgedAccuracies += snapshots[i].getAgedAccuracy().doubleValue();                        
			Double weight = snapshots[i].getWeight();
			if (weight != null)
			{
				count++;
				weights += weight.doubleValue();
			}
		}                
		if (count == snapshots.length)
		{
			weightvalue = new Double(weights);
		}
		else
		{
			if(category.isDebug4On())
			{
				StringBuilder b = new StringBuilder();
				b.append("valueProduct: cannot compute weight for:");
				b.append(model.getName());
				b.append(" count=");
				b.append(count);
				b.append(" nb snapshot:");
				b.append(snapshots.length);
				category.debug4(b.toString());
			}
		}
		return new CombinerSnapshot(model,
				resourceId,
				UidGenerator.getInstance().generateKey().toString(),
				new Double(product),
				timeInterval,
				new Float(sumValueAccuracies/snapshots.length),
				new Float(sumAgedAccuracies/snapshots.length),
				weightvalue);
	}


	/**
	 * computes the arithmetic mean of the snapshot values.
	 * @param model the model being calculated.
	 * @param resourceId the resource being processed.
	 * @param timeInterval  the timeinterval for the new snapshot.
	 */
	public static final CombinerSnapshot valuesMean(
			IndicatorClass model,
			ResourceIdentifier resourceId,
			TimeInterval timeInterval,
			IndicatorSnapshot[] snapshots)
	{
		double weights = 0;
		double sum = 0;
		double sumValueAccuracies = 0;
		double sumAgedAccuracies = 0;
		int count=0;
		Double weightvalue = null;
		for (int i = 0; i < snapshots.length; i++)
		{
			sum += snapshots[i].getValue().doubleValue();
			sumValueAccuracies += snapshots[i].getValueAccuracy().doubleValue();
			sumAgedAccuracies += snapshots[i].getAgedAccuracy().doubleValue();
			Double weight = snapshots[i].getWeight();
			if (weight != null)
			{
				count++;
				weights += weight.doubleValue();
			}
		} 
		if (count == snapshots.length)
		{
			weightvalue = new Double(weights);
		}
		else
		{
			if(category.isDebug4On())
			{
				StringBuilder b = new StringBuilder();
				b.append("valueMean: cannot compute weight for:");
				b.append(model.getName());
				b.append(" count=");
				b.append(count);
				b.append(" nb snapshot:");
				b.append(snapshots.length);
				category.debug4(b.toString());
			}
		}                
		return new CombinerSnapshot(model,
				resourceId,
				UidGenerator.getInstance().generateKey().toString(),
				new Double(sum / snapshots.length),
				timeInterval,
				new Float(sumValueAccuracies / snapshots.length),
				new Float(sumAgedAccuracies / snapshots.length),
				weightvalue);
	}


	/**
	 * calculates the minimum of the values.
	 * @param model the model being calculated.
	 * @param resourceId the resource being processed.
	 * @param timeInterval  the timeinterval for the new snapshot.
	 */
	public static final CombinerSnapshot valuesMin(
			IndicatorClass model,
			ResourceIdentifier resourceId,
			TimeInterval timeInterval,
			IndicatorSnapshot[] snapshots)
	{
		// Starting at positive infinity means any finite first value is taken; with an empty array
		// the snapshot stays null and the return below throws a NullPointerException.
		double min = Double.POSITIVE_INFINITY;
		IndicatorSnapshot snapshot = null;
		for (int i = 0; i < snapshots.length; i++)
		{
			double value = snapshots[i].getValue().doubleValue();
			// The negated comparison lets a value equal to the current minimum replace it, so
			// among ties the last snapshot wins and supplies the accuracies and weight; a NaN
			// value also replaces the minimum, since every comparison with NaN is false.
			if (!(value > min))
			{
				min = value;
				snapshot = snapshots[i]; // better to retrieve the quality here.
			}
		}
		return new CombinerSnapshot(model,
				resourceId,
				UidGenerator.getInstance().generateKey().toString(),
				snapshot.getValue(),
				timeInterval,
				snapshot.getValueAccuracy(),
				snapshot.getAgedAccuracy(),
				snapshot.getWeight());
	}


	/**
	 * calculates the maximum of the values.
	 * @param model the model being calculated.
	 * @param resourceId the resource being processed.
	 * @param timeInterval  the timeinterval for the new snapshot.
	 */
	public static final CombinerSnapshot valuesMax(IndicatorClass model,
			ResourceIdentifier resourceId,
			TimeInterval timeInterval,
			IndicatorSnapshot[] snapshots)
	{
		double max = Double.NEGATIVE_INFINITY;
		IndicatorSnapshot snapshot = null;
		for (int i = 0; i < snapshots.length; i++)
		{
			double value = snapshots[i].getValue().doubleValue();
			// Mirrors the minimum: among equal values the last snapshot wins, and a NaN value is
			// taken as the maximum.
			if (!(value < max))
			{
				max = value;
				snapshot = snapshots[i]; // better to retrieve the quality here.
			}
		}
		return new CombinerSnapshot(model,
				resourceId,
				UidGenerator.getInstance().generateKey().toString(),
				snapshot.getValue(),
				timeInterval,
				snapshot.getValueAccuracy(),
				snapshot.getAgedAccuracy(),
				snapshot.getWeight());
	}

	/**
	 * calculates the value of the last measurement
	 * @param model the model being calculated.
	 * @param resourceId the resource being processed.
	 * @param timeInterval  the timeinterval for the new snapshot.
	 */
	public static final CombinerSnapshot valuesLastValue(IndicatorClass model,
			ResourceIdentifier resourceId,
			TimeInterval timeInterval,
			IndicatorSnapshot[] snapshots,
			AggregationAlgorithm secondAlgorithm)
	{
		//get the most recent timeinterval.
		if(snapshots.length == 1)
		{
			IndicatorSnapshot latest = snapshots[0];
			return new CombinerSnapshot(model,
					resourceId,
					UidGenerator.getInstance().generateKey().toString(),
					latest.getValue(),
					timeInterval,
					latest.getValueAccuracy(),
					latest.getAgedAccuracy(),
					latest.getWeight());
		}
        
		// The window starts from the first snapshot and is moved only by later snapshots, which
		// keeps it inside the first snapshot's bounds whenever no other snapshot ends later.
		long minTime = snapshots[0].getTimeInterval().getStart().getTime();
		long maxTime = snapshots[0].getTimeInterval().getEnd().getTime();
		for(int i = 1; i < snapshots.length; ++i)
		{
			// Only snapshots ending at or after the current latest end can change the window; one
			// that ends later starts a new window from its own start, and one ending at the same
			// instant widens the window back to the earlier start. For example, intervals [0,60]
			// and [30,60] give a window of [0,60].
			long diff = snapshots[i].getTimeInterval().getEnd().getTime() - maxTime;
			if(diff >= 0)
			{
				if(diff > 0)
				{
					minTime = snapshots[i].getTimeInterval().getStart().getTime();
					maxTime = snapshots[i].getTimeInterval().getEnd().getTime(); 
				}
				else
				{
					minTime = Math.min(minTime, snapshots[i].getTimeInterval().getStart().getTime());
				}
			}            
		}
		TimeInterval latestTi = new TimeIntervalDetails(minTime, maxTime);                
		List<IndicatorSnapshot> snapshotsContainer = new ArrayList<IndicatorSnapshot>();                
		for(int i = 0; i < snapshots.length; ++i)
		{
			IndicatorSnapshot is = snapshots[i];
			TimeInterval ti = is.getTimeInterval();
			// A snapshot is kept only when its interval compares equal to the widened window, so
			// snapshots that share the latest end but have a different start can be left out.
			if(latestTi.compareTo(ti) == 0) 
			{
				snapshotsContainer.add(is);
			}            
		}
		// A single match is returned as it stands, without running the second algorithm.
		if(snapshotsContainer.size() == 1)
		{
			IndicatorSnapshot latest = snapshotsContainer.get(0);
			return new CombinerSnapshot(model,
					resourceId,
					UidGenerator.getInstance().generateKey().toString(),
					latest.getValue(),
					timeInterval,
					latest.getValueAccuracy(),
					latest.getAgedAccuracy(),
					latest.getWeight());
		}            
		// Several snapshots share the latest window, so they are combined with the second
		// algorithm; a failure is logged and null is returned, so callers must allow a null
		// result.
		try{
			return compute(model,
					resourceId,
					timeInterval,
					(IndicatorSnapshot[])snapshotsContainer.toArray(new IndicatorSnapshot[snapshotsContainer.size()]),
					secondAlgorithm);
		}
        catch (CombinerException e)
        {
        	category.error(e);
        	return null;
       	}
	}

    /** 
     * weighted arithmetic mean, which is sum_i^N (w_i*v_i)/sum_i^N w_i; a missing weight counts as 1.
     *
     * @param model the model being calculated.
     * @param resourceId the resource being processed.
     * @param timeInterval  the timeinterval for the new snapshot.
     */
    public static final CombinerSnapshot wmean(IndicatorClass model,
                                               ResourceIdentifier resourceId,
                                               TimeInterval timeInterval,
                                               IndicatorSnapshot[] snapshots)
    {
        double weights = 0;
        double sum = 0;
        double sumValueAccuracies = 0;
        double sumAgedAccuracies = 0;
        int    count = 0;                
        for (int i = 0; i < snapshots.length; i++)
        {
            Double weight = snapshots[i].getWeight();
            if (weight == null)
            {
                weight = DEFAULT_WEIGHT;
            }    
            count++;
            sum                += weight * snapshots[i].getValue().doubleValue();
            weights            += weight;
            sumValueAccuracies += snapshots[i].getValueAccuracy().doubleValue();
            sumAgedAccuracies  += snapshots[i].getAgedAccuracy().doubleValue();
        }

        // The count is 0 only for an empty array, because a missing weight is replaced by the
        // default and still counted.
        if (count == 0)
        {
            return null;
        }
        else if (Math.abs(weights) < DENOMINATOR_MIN_VALUE)
        {
            if (category.isDebug1On())
            {
                category.debug1("Skip snapshot (total weight underflow): " + model.getName() + ":" + timeInterval + " = " + weights);
            }
            return null;
        }
        else
        {
            return new CombinerSnapshot(model,
                                        resourceId,
                                        UidGenerator.getInstance().generateKey().toString(),
                                        new Double(sum / weights),
                                        timeInterval,
                                        new Float(sumValueAccuracies/count),
                                        new Float(sumAgedAccuracies/count),
                                        new Double(weights));
        }
    }
    
    /** 
    * arithmetic mean of the values, sum_i^N v_i / N, with the number of values as weight.
    *
    * @param model the model being calculated.
    * @param resourceId the resource being processed.
    * @param timeInterval  the timeinterval for the new snapshot.
    */
   public static final CombinerSnapshot wcmean(IndicatorClass model,
                                               ResourceIdentifier resourceId,
                                               TimeInterval timeInterval,
                                               IndicatorSnapshot[] snapshots)
   {
       double sum = 0;
       double sumValueAccuracies = 0;
       double sumAgedAccuracies = 0;
     
       if (snapshots.length == 0)
       {
           return null;
       }
       else
       {
           for (int i = 0; i < snapshots.length; i++)
           {
               sum                += snapshots[i].getValue().doubleValue();
               sumValueAccuracies += snapshots[i].getValueAccuracy().doubleValue();
               sumAgedAccuracies  += snapshots[i].getAgedAccuracy().doubleValue();
           }

           return new CombinerSnapshot(model,
                                       resourceId,
                                       UidGenerator.getInstance().generateKey().toString(),
                                       new Double(sum / snapshots.length),
                                       timeInterval,
                                       new Float(sumValueAccuracies/snapshots.length),
                                       new Float(sumAgedAccuracies/snapshots.length),
                                       new Double(snapshots.length));
       }
   }
   
   /**
    * weighted harmonic mean, which is sum_i^N w_i / sum_i^N (w_i/v_i); a missing weight counts as 1
    * and a value close to zero is replaced by 1.
    *
    * @param model the model being calculated.
    * @param resourceId the resource being processed.
    * @param timeInterval  the timeinterval for the new snapshot.
    */
   public static final CombinerSnapshot owmean(IndicatorClass model,
                                               ResourceIdentifier resourceId,
                                               TimeInterval timeInterval,
                                               IndicatorSnapshot[] snapshots)
   {
       double weights = 0;
       double sum = 0;
       double sumValueAccuracies = 0;
       double sumAgedAccuracies = 0;
       int count = 0;

       for (int i = 0; i < snapshots.length; i++)
       {
           Double weight = snapshots[i].getWeight();
           if (weight == null) weight = DEFAULT_WEIGHT;
           //division by zero is avoided by setting the denominator to 1.
		   double value = snapshots[i].getValue().doubleValue();
           // A near-zero value would make w/v overflow, so it is replaced by 1; values 0 and 2
           // with weight 1 give 2/(1+0.5) = 1.333.
           if (Math.abs(value) < DENOMINATOR_MIN_VALUE) value = 1;
           count++;
           sum                += weight / value;
           weights            += weight;
           sumValueAccuracies += snapshots[i].getValueAccuracy().doubleValue();
           sumAgedAccuracies  += snapshots[i].getAgedAccuracy().doubleValue();
       }
       if (count == 0)
       {
           return null;
       }
       else if (Math.abs(sum) < DENOMINATOR_MIN_VALUE)
       {
           if (category.isDebug1On())
           {
               category.debug1("Skip snapshot (total weight/value underflow): " + model.getName() + ":" + timeInterval + " = " + sum);
           }
           return null;
       }
       else
       {
           return new CombinerSnapshot(model,
                                       resourceId,
                                       UidGenerator.getInstance().generateKey().toString(),
                                       new Double(weights/sum),
                                       timeInterval,
                                       new Float(sumValueAccuracies/count),
                                       new Float(sumAgedAccuracies/count),
                                       new Double(weights));
       }
   }
   
   /**
    * arithmetic mean of the values, sum_i^N v_i / N, with the number of values as weight.
    *
    * @param model the model being calculated.
    * @param resourceId the resource being processed.
    * @param timeInterval  the timeinterval for the new snapshot.
    */
   public static final CombinerSnapshot owcmean(IndicatorClass model,
                                                ResourceIdentifier resourceId,
                                                TimeInterval timeInterval,
                                                IndicatorSnapshot[] snapshots)
   {
       double sum = 0;
       double sumValueAccuracies = 0;
       double sumAgedAccuracies = 0;
       int count = 0;

       for (int i = 0; i < snapshots.length; i++)
       {
           count++;
           sum                += snapshots[i].getValue().doubleValue();
           sumValueAccuracies += snapshots[i].getValueAccuracy().doubleValue();
           sumAgedAccuracies  += snapshots[i].getAgedAccuracy().doubleValue();
       }
       // Same result as wcmean, with an empty array returning null by way of the counter.
       return count == 0 ? null : new CombinerSnapshot(model,
                                                       resourceId,
                                                       UidGenerator.getInstance().generateKey().toString(),
                                                       new Double(sum / count),
                                                       timeInterval,
                                                       new Float(sumValueAccuracies/count),
                                                       new Float(sumAgedAccuracies/count),
                                                       new Double(count));
   }

	/**
	 * Applies the given aggregation algorithm to the snapshots.
	 */
	private static final CombinerSnapshot compute( IndicatorClass model, 
												   ResourceIdentifier resourceId, 
												   TimeInterval timeInterval, 
												   IndicatorSnapshot[] snapshots, 
												   AggregationAlgorithm algorithm) throws CombinerException
	{
		if(AggregationAlgorithm.Sum == algorithm)
		{                
			return valuesSum(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.Product == algorithm)
		{                
			return valuesProduct(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.Mean == algorithm)
		{                
			return valuesMean(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.Min == algorithm)
		{                
			return valuesMin(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.Max == algorithm)
		{                
			return valuesMax(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.WMean == algorithm)
		{                
			return wmean(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.WCMean == algorithm)
		{                
			return wcmean(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.OWMean == algorithm)
		{                
			return owmean(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.OWCMean == algorithm)
		{                
			return owcmean(model, resourceId, timeInterval, snapshots);
		}
		else if(AggregationAlgorithm.NotApplicable == algorithm) 
		{                
			throw new ComputationException("ResourceSnapshotContainer: Failed to apply aggregation algorithm! The algorithm is Not Applicable.");
		}
		else 
		{                
			throw new CombinerException("Invalid RESOURCE algorithm type");
		}

    }
}
