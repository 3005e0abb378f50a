package com.caldazo.sm.gui.monitor.detail.historical.connection;

import com.caldazo.gui.service.GenericService;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.service.OMException;
import com.caldazo.service.timezone.spi.TimeZoneLookup;
import com.caldazo.service.timezone.util.TimeZoneManagementException;
import com.caldazo.sm.gui.monitor.detail.SLAMonitorServicesBundle;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalUtil;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.report.bundle.ReportBundle;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.historical.drilldown.dom.query.ClauseValue;
import com.caldazo.sm.historical.drilldown.dom.session.HistoricalDrilldownSession;
import com.caldazo.sm.historical.drilldown.dom.value.KQISnapshotValue;
import com.caldazo.sm.historical.drilldown.om.value.ValueObject;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.support.WindowType;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Service for Historical Data.
 * 
 */
public class HistoricalService extends GenericService 
{
  // wildcard GI value
  private final String   GI_WILDCARD                  = ReportBundle.getString("context.wildcard");
  // historical drilldown session
  private HistoricalDrilldownSession session          = null;
  // timezone id
  private Integer serverTZID = null;	
	
  /** Base logger for the this class */
  private final CTLogger   log = LoggingManager.getLogger(HistoricalService.class);

  
  /**
   * Create an historical service.
   */
  public HistoricalService() throws OMException
  {
    super();
    // service name
    SLAMonitorServicesBundle bundle = SLAMonitorServicesBundle.getLocalResource();
    super.serviceName = bundle.loadString("sla.monitor.service.historical.name");
    super.description = bundle.loadString("sla.monitor.service.historical.description");
    // Load the system time zone value 
    TimeZoneLookup lookup = null;
    try {
    	lookup = TimeZoneLookup.getInstance();
    } catch (TimeZoneManagementException e) {
    	Trace.error(e);
    }
    if(lookup!=null && lookup.getSYSTEMTimeZone()!=null) {
    	serverTZID = new Integer(lookup.getSYSTEMTimeZone().getID());
    }
    // fall back to a fixed time zone id if the system one is unknown
    if(serverTZID==null) {
    	serverTZID = new Integer(1);
    }    
  }
    

 /**
  * This method loads the GI value used within the historical service for drilldown
  * disambiguation to select the appropriate resources. We perform a value object lookup
  * and set the value globally on the context.
  * @param context
  */
  public void populateGI(Context context)
  {
    ValueObjectIterator iter = null;
    try
    {
      // retrieve the KQI Model primary key
      KqiModelKey modelKey = (KqiModelKey)context.getKQIModel().getModelKey();
      String modelPK = (String)modelKey.getPrimaryKey();
      // retrieve rollup level
      RollupLevel rollupLevel = context.getRollupLevel();
      Integer rollupLevelId = rollupLevel.getId();
      // retrieve resource primary keys 
      int[] resourceIds = (int[])context.getContext("resourceKeys");
      // initialize resource ids
      if (resourceIds == null) 
      {
        RollupLevel[] baseLevels = rollupLevel.getBaseLevels();
        if (baseLevels == null) 
        {
          // A rollup level without base levels is treated as its own base level.
          baseLevels = new RollupLevel[] { rollupLevel };
        }
        // resolve the resource ids of the base levels of the rollup level
        resourceIds = HistoricalUtil.resolveResourceIds((String[])
                    context.getContext("resourceNames"), baseLevels,
                     context.getResourceType());
        // When no resource ids can be resolved the GI is set to the wildcard and no value lookup
        // is made.
        if (resourceIds == null) 
        {
          // NO RESOURCE ids ... NO VALUE OBJECT
          context.setContext("gi", GI_WILDCARD);
          return;
        }
        // populate the resource ids
        context.setContext("resourceKeys", resourceIds);
      }      
      // start-end time
      Date startTime = (Date) context.getContext("kqiStartTime");
      Date endTime = (Date) context.getContext("kqiEndTime");
      // perform Historical Value Object lookup
      iter = session.getHistoricalValues(modelPK, rollupLevelId, resourceIds,
                  startTime, endTime);
      // fetch just one value object
      if (iter != null)
      {
        // Only one value object is requested; the first snapshot decides the GI for the whole
        // context.
        ValueObject[] valueObjects = iter.getNext(1);
        // An empty result leaves any previous GI in the context unchanged, unlike the
        // unresolved-resources case above.
        if (valueObjects == null || valueObjects.length <= 0) 
        {
          // NO VALUE OBJECT
          return;
        }
        // only the first value object is used
        KQISnapshotValue snapshot = (KQISnapshotValue) (Object) valueObjects[0];
        // set only the one gi returned
        String gi = snapshot.getGi();
        this.log.debug1("Setting gi: " + gi);
        // set the global property
        if (gi != null)
        {
          context.setContext("gi", gi);
        }
        else
        {
          // set a wildcard
          context.setContext("gi", GI_WILDCARD);
        }
      }
    }
    catch (OMIllegalArgumentException e)
    {
      Trace.error(e);
    }
    catch (OMIllegalStateException e)
    {
      Trace.error(e);
    }
    catch (RemoteException e)
    {
      Trace.error(e);
    }
    finally
    {
      // The iterator is released on every path, including early returns and caught errors.
      if (iter != null)
      {
        try
        {
          iter.release();
        }
        catch (RemoteException e1)
        {
          Trace.error(e1);
        }
      }
    }    
  }

	/**
	 * This method delegates lookup to the historical data collection service
	 * to retrieve a Collection of HistoricalEntity objects from the time series data.
	 * 
	 * @param  context
	 * @return HistoricalEntity[]
	 */
	public HistoricalEntity[] getHistoricalEntities(Context context) {

		ValueObjectIterator iter = null;
		try {
			List omEntities = new ArrayList();
	        // retrieve the KQI Model primary key
	        KqiModelKey modelKey = (KqiModelKey)context.getKQIModel().getModelKey();
	        String modelPK = (String)modelKey.getPrimaryKey();
	        // retrieve rollup level
	        RollupLevel rollupLevel = context.getRollupLevel();
	        Integer rollupLevelId = rollupLevel.getId();
	        // retrieve resource primary keys 
	        int[] resourceIds = (int[])context.getContext("resourceKeys");
	        // start-end time
            Date startTime = new Date (((Long) context.getContext("HistoricalStart")).longValue());
            Date endTime = new Date (((Long)context.getContext("HistoricalEnd")).longValue());
		    // perform Historical Value Object lookup
	        iter = session.getHistoricalValues(modelPK, rollupLevelId, resourceIds,
	                    startTime, endTime);
			// Values are fetched in batches of 1000 until an empty batch marks the end of the
			// lookup.
			ValueObject[] vo = iter.getNext(1000);
			int cnt = 0;
			while(vo.length!=0) { // once vo returned 0.. the lookup is complete
				cnt += vo.length;
				for(int i=0; i<vo.length; i++) {
					omEntities.add(vo[i]);
				}
				vo=null;
				vo = iter.getNext(1000);
			}
			List historicalEntities = this.formatOMResult(omEntities, context);
			HistoricalEntity[] results = new HistoricalEntity[historicalEntities.size()];
			for(int i=0; i<historicalEntities.size(); i++) {
				results[i] = (HistoricalEntity)historicalEntities.get(i);
			}
			// Returns an empty array when nothing matches; any error is logged and null is
			// returned instead.
			return results;
		} catch (Exception e) { 
			// NOT FATAL. just output informative message
			Trace.error(e);
		} finally {
			if(iter!=null) {
				try {
					iter.release();
				} catch (RemoteException e) {}				
			}
		}
		return null;
	}
	
	/**
	 * Generate the ClauseValue objects used to query the
	 * historical datastore with service startTime, endTime etc. Assumes
	 * the KQIModel has already been set.
	 * 
	 * @return List of ClauseValue elements used for querying the historical datastore.
	 */
	private List getParams(Context context) {
		List params = new ArrayList();
		Long historicalStart = (Long)context.getContext("HistoricalStart");
		Long historicalEnd = (Long)context.getContext("HistoricalEnd");
		String modelName = context.getKQIModel().getModelName();
		String[] resourceNames = (String[])context.getContext("resourceNames");
		String resourceType = context.getResourceType().getName();
		if(Trace.isDebug1On()) {
			Trace.debug1("getHistoricalEntities:");
			Trace.debug1("\t start time:"+new Date(historicalStart.longValue()));
			Trace.debug1("\t end time  :"+new Date(historicalEnd.longValue()));
			Trace.debug1("\t model     :"+modelName);
			Trace.debug1("\t resources :"+resourceNames);
			Trace.debug1("\t type      :"+resourceType);
		}
		// The time clauses compare starttime and endtime against the historical window; the model
		// and resource clauses match by value.
		ClauseValue s = new ClauseValue();
		s.setAttribute("starttime");
		s.setOperatorType(4);
		s.setValue(historicalStart);
		ClauseValue e = new ClauseValue();
		e.setAttribute("endtime");
		e.setOperatorType(5);
		e.setValue(historicalEnd);
		ClauseValue modelClause = new ClauseValue();
		modelClause.setAttribute("modelname");
		modelClause.setOperatorType(0);
		modelClause.setValue(modelName);
		ClauseValue resource = new ClauseValue();
		resource.setAttribute("resourcename");
		resource.setOperatorType(0);
		resource.setValue(resourceNames);
		ClauseValue type = new ClauseValue();
		type.setAttribute("resourcetype_fk");
		type.setOperatorType(0);
		type.setValue(resourceType);
		// The resource type clause is built but not added to the returned list.
		params.add(modelClause);
		params.add(s);
		params.add(e);
		params.add(resource);
		return params;
	}

	/**
	 * This method removes more than one kqi entity with the same endTime. Scenarios
	 * such as the toDateWindowType where kqi values are repeated for successive time intervals
	 * would result in the more recent historical ref entity replacing the older one on the list. 
	 */
    private List<HistoricalEntity> formatOMResult(List entities, Context context)
    {
      List<HistoricalEntity> historicalEntities = new ArrayList<HistoricalEntity>();
        // hold a mapping of endTime to Index in List
        HashMap<Long, Integer> endDateMap = new HashMap<Long, Integer>();
        // convert entities
            // all snapshot references have the same kqi model 
        CachedKQIModel model = context.getKQIModel();
        WindowType wType = WindowType.getWindowType(model.getWindowType());
        boolean isToDate = false;
        // set the to date
        if (wType.isToDate())
        {
            isToDate = true;
        }
        for (int i = 0; i < entities.size(); i++) 
        {
                // fetch the snapshot
            KQISnapshotValue snapshot = (KQISnapshotValue) entities.get(i);
            // set timezone id
            Integer tzId = snapshot.getTimezone();
            // Snapshots without a time zone take the server time zone resolved in the constructor.
            if(tzId==null) {
            	tzId = serverTZID;
            }
              // fetch the start time
            long startTime = snapshot.getStartTime();
              // fetch the end time
            long endTime = snapshot.getEndTime();
              // fetch the accuracy
            float accuracy = snapshot.getSnapshotAccuracy();
            // fetch the weight and include this in the entity
            Number weight = snapshot.getWeight();
            snapshot.getTimezone();
            String id = snapshot.getSnapshotID();
            // skip this sample if the value is null
            Number value = snapshot.getKQIValue();
            // Snapshots with no KQI value are dropped entirely and never take part in end-time
            // de-duplication.
            if(value==null) {
                if (Trace.isDebug1On()) Trace.debug1("Skip snapshot "+snapshot.getSnapshotID()+" as it has null value");
            } else {
                double kqiVal = value.doubleValue();
                // Both the raw value and a copy rounded to 3 decimals are passed on; for example
                // 2.71851 becomes 2.719.
                double temp = round(kqiVal, 3);
                // construct a Historical Reference Entity object with values from kqiModel
                HistoricalEntity h = new HistoricalEntity(endTime, startTime, endTime, kqiVal, temp, id, accuracy, model, tzId, snapshot.getComputeTime());
                if(context!=null) h.setState(context);
                // set the weight for a KQI
                h.setWeight(weight);
                // search for this endTime.. it shouldn't exist on list for non toDateWindowlevels
                Integer ndx = endDateMap.get(endTime);
                if (ndx == null)
                {
                    historicalEntities.add(h);
                    // add this index so we know what position we to replace it at on the list
                    endDateMap.put(endTime, historicalEntities.size() - 1);
                }
                else
                {
                    // must be a toDate window level.. that has multiple entries with the same endTime
                    // show the more recent of the multiple values
                    HistoricalEntity tempHistEntity = historicalEntities.get(ndx);
                    // Only a strictly newer compute time replaces the stored entity; on a tie the
                    // first one seen is kept.
                    if (tempHistEntity.getComputeTime() < h.getComputeTime())
                    {
                        // can replace.. we have a more recent time
                        historicalEntities.set(ndx, h);
                        if (Trace.isDebug4On()) Trace.debug4("Replacing old snapshot "+tempHistEntity.getSnapshotIdentifier()+" with recent "+h.getSnapshotIdentifier());
                    } 
                }
            }
        }
        // sort the results
        Collections.sort(historicalEntities);
        return historicalEntities;
    }
    
    /**
     * Round the value to the precision.
     * @param val
     * @param decimals
     * @return
     */
    public double round(double val, int decimals) {
    	// The exact binary value of the double is rounded half-even, so a decimal-looking tie such
    	// as 0.0125 may round either way depending on its binary form.
    	BigDecimal b = new BigDecimal(val);
    	b = b.setScale(decimals, BigDecimal.ROUND_HALF_EVEN);
    	double cnt = b.doubleValue();
    	return cnt;
    }
    
	/**
	 * Activate this service
	 */
	public boolean activate() {
		boolean result = false;
		if(logger.isDebug1On()) logger.debug1("activating service:"+getServiceName());
		try {
			SessionLocator locator = SessionLocatorImpl.getSessionLocator();
			// A successful lookup is the only way result becomes true; any of the caught errors
			// leaves the session unset and returns false.
			session = (HistoricalDrilldownSession)locator.lookupSession("DRILLDOWN", 
	                  "Management", "DEFAULT");
			result = true;
		} catch (OMIllegalStateException e) {
			Trace.error(e);
		} catch (ObjectNotFoundException e) {
			Trace.error(e);
		} catch (OMIllegalArgumentException e) {
			Trace.error(e);
		}
		return result;
	}

	/**
	 * Status check this service
	 */
	public boolean isActive() {
		// status check for the services
		if(this.session!=null) {
			if(logger.isDebug4On()) logger.debug4("Pinging "+getServiceName());
			return this.session.ping();
		}
		return false;
	}
}
