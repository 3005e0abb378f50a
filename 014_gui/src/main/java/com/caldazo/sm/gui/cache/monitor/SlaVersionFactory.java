package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.service.timezone.spi.TimeZoneLookup;
import com.caldazo.service.timezone.util.TimeZoneManagementException;
import com.caldazo.slm.party.ui.service.CachePartyService;
import com.caldazo.slm.party.ui.service.CachedParty;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.transfer.State;
import com.caldazo.slm.sla.common.spi.util.clause.ClauseProvisioningHelper;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class is ised to create instance of SlaVersion from the
 * corersponding SLA entity
 *
 */
public final class SlaVersionFactory {
    /**
     * The single instance is created eagerly when the class loads, so the constructor's time zone
     * lookup runs once, before any caller can reach get().
     */
    private static SlaVersionFactory factory = new SlaVersionFactory();
    private TimeZoneLookup lookup = null;
    /**
     * Constructor
     */
    private SlaVersionFactory()
    {
        // A failed lookup is only logged, which leaves lookup null; buildClauseElement then
        // leaves the element's default time zone whenever a KQI value carries no time zone.
        try 
        {
            lookup = TimeZoneLookup.getInstance();
        }
        catch (TimeZoneManagementException tzme) 
        {
            LoggingManager.getLogger(this.getClass()).error(tzme);
        }        
    }

    /**
     * Return the unique instance
     *
     * @return SlaVersionFactory
     */
    public static SlaVersionFactory get() {
        return factory;
    }
    /**
     * Builds the SlaVersion using the SLA content
     *
     * @param sla Sla
     *
     * @return SlaVersion
     */
    public SlaVersion buildSlaVersion(Sla sla) {
	// Builds a monitor SlaVersion from an SLA and returns null when either party is not in the
	// party cache, so callers must handle a null result.
	ServiceManager mg = ServiceManager.getServiceManager();
	
	CachePartyService cache  = (CachePartyService)mg.lookupService(CachePartyService.class);

	
	String suppliertmp = sla.getSupplier();
	String customertmp = sla.getCustomer();
	CachedParty supplier = cache.getCachedParty(suppliertmp);
	CachedParty customer = cache.getCachedParty(customertmp);
	
	// Retrieve the scpe
	if (supplier==null || customer==null)
	{
	    if (Trace.isDebug1On())
		Trace.debug1("Failed to build SLA: supplier" + supplier + " customer:"+customer);	    
	    return null;	    
	}	
	// The scope depends on both parties, which is why both must be resolved before it is computed.
	int scope = SlaVersion.getSlaScope(supplier,customer);	
	SlaVersion contract = new SlaVersion();
	// Get customer id and unique id
	contract.setCustomer(customer);
	contract.setName(sla.getName());
	contract.setServiceName(sla.getServiceName());
	contract.setSlaIdentifier(sla.getId());
	contract.setVersionIdentifier(sla.getVersionId());
	contract.setScope(scope);
	// Adapt the clause element list using the sla list of clause
	
	// First create empty list for KPI & KQI clause elements
	
	ClauseElementList list = new ClauseElementList();
	List<Clause> clauses = sla.getClauses();
	//Now try to retyrve clausesLists
	
	if (Trace.isDebug4On()) {
	    Trace.debug4("building monitor Sla:" + clauses);
	}

	// A null clause list yields an empty ClauseElementList rather than null, so
	// setClauseElementList never receives null.
	if (clauses != null) {
            list = getClauseElementList(clauses);
	}
	contract.setClauseElementList(list);
	
	contract.setLifecycle(sla.getLifecycle());
	
	return contract;
    }
    
    /**
     * Converts clauses into monitor clause elements keyed by element id. Clauses whose KQI model
     * is no longer known are skipped, so the result may hold fewer entries than the clauses
     * define.
     */
    public ClauseElementList getClauseElementList(List<Clause> clauses)
    {
	ClauseElementList list = new ClauseElementList ();

        if (clauses != null) {
            KQIManager mgr = KQIManager.getInstance();

            if (Trace.isDebug4On()) {
                Trace.debug4("building monitor Sla: nb clause:" +
                             clauses.size());
            }

            for (int i = 0; i < clauses.size(); i++) {
                Clause cl = clauses.get(i);
                // The iterator is taken before the model check, but it is only consumed when the
                // model exists.
                Iterator<ClauseElement> elements = cl.iterator(true);				
                String modelName = cl.getKqiModelName();
				CachedKQIModel model =  
					KQIModelManager.getInstance().getKQIModel(modelName);
				// check if model exists, otherwise skip model
				if (model==null) {
					if (Trace.isDebug4On())
						Trace.debug4("Skip model (deleted):" + modelName);
				}
				else
				{
					// clause type: 0 for aggregate models, 1 otherwise
					int ctype = model.isAggregate() ? 0 : 1;									
		 
					if (Trace.isDebug4On()) {
						Trace.debug4("building monitor Sla: clause model:" +
								 model);
					}
		
					ClauseElement elmt = null;
					String type = cl.getResourceType();
		
					while (elements.hasNext()) {
						elmt = elements.next();
						
						// Now find the resource considered by this
						// ClauseElement (elmt)
						SlaResource[] resources = elmt.getResources();
						// The resource type is resolved once per element even though it depends
						// only on the clause; getResourceType must not return null here.
						CachedResourceType cachedType =
							RTCache.getInstance().getResourceType(type);
						CachedResourceType[] baseTypes =
							cachedType.getBaseTypes();		
						// Resource names keep the element's resource order, because the KQI is
						// looked up by this exact ordered name list.
						String [] names = new String[resources.length];
						for (int n = 0; n < resources.length; n++) {
							names[n] = resources[n].getName();
		
							if (Trace.isDebug4On()) {
								// This assumes baseTypes has at least as many entries as
								// resources, index by index; when debug tracing is off, baseTypes
								// is never indexed.
								String level =ClauseProvisioningHelper.getRollupName(resources[n].getRollupIndex(), baseTypes[n].getName());
		
								Trace.debug4("Building SLA: name=" + names[n] + ",type=" +
										 baseTypes[n].getName() +",level="+level);
							}
						}
						
						// Retrieve the adequate KQI using the model,
						// resource names, resource type and rollup level
						KQI  kqi = mgr.getKQI (model, new ResourceStringWrap(names),cachedType,elmt.getRollupLevel ());
						
						SlaClauseElement newElmt = buildClauseElement(kqi, cl,elmt);
						
						// The element id is the list key, so a repeated id within the same list
						// hands addClauseElement the same key twice.
						java.lang.Long id = new java.lang.Long(elmt.getId ());            
		
						list.addClauseElement(id, newElmt, ctype);
		
		
					}
				}
                }
            }
		return list;
    } 
    
    /**
     * Copies the clause identifiers and, only when a KQI value is present, the state and
     * measurement fields; otherwise those fields keep the SlaClauseElement defaults.
     */
    private SlaClauseElement  buildClauseElement(KQI kqi, Clause cl,ClauseElement elmt){
	    SlaClauseElement newClauseElement = new SlaClauseElement();
		newClauseElement.setKQI(kqi);        
		    
		// Finally set all other attributes
		State state = elmt.getState();
		// Retrieve Source and id:
		
		newClauseElement.setSource(cl.getSource());
		newClauseElement.setClauseId (cl.getId ());
		newClauseElement.setClauseElementId(elmt.getId ());
		newClauseElement.setRules(cl.getRules());
		
		if (state != null && state.getKqi() != null) {
		    KQIValue content = state.getKqi();
		    
		    // Get State 
		    int cstate = state.getState();
		    
		    // Resolve state off sla 
		    cstate = SlaClauseElement.resolveState(cstate);
		    newClauseElement.setState(cstate);
		    
		    Float acc = content.getAccuracy();
		    
            Date end = content.getEndTime();            
		    Date start = content.getStartTime();
		    
		    Number value = content.getValue();
		    
		    Double tmpweight = content.getWeight();
		    
		    // A missing weight is stored as NaN instead of 0, so "no weight" remains
		    // distinguishable from a zero weight.
		    if (tmpweight != null) {
                newClauseElement.setWeight (tmpweight.doubleValue());
            }
		    
		    else {
	            newClauseElement.setWeight(Double.NaN);
            }
		    
		    // A missing accuracy, time or value is left at its default rather than overwritten;
		    // the Dates are converted to epoch milliseconds.
		    if (acc != null)
			newClauseElement.setAccuracy(acc.floatValue());
		    
		    if (end != null)
			newClauseElement.setEndTime(end.getTime());
		    
		    if (start != null)
			newClauseElement.setStartTime(start.getTime());
		    
		    if (value != null)
			newClauseElement.setValue(value.doubleValue());
		    
		    
		    newClauseElement.setSnapshot(content.getSnapshotKey());
		    newClauseElement.setVersionNumber(state.getTime());
		    newClauseElement.setRuleContext(state.getRule());
		    Integer tz =content.getTimezone();
		    // With no time zone on the value, the client's time zone id is used when a lookup
		    // is available; otherwise the element keeps its default time zone.
		    if (tz ==null)
		    {
			//default to client timezone
			if (lookup != null)
			    newClauseElement.setTimeZone(lookup.getCLIENTTimeZone().getID());
		    }
		    else
		    {			
			newClauseElement.setTimeZone(content.getTimezone());
		    }
		    
		}
		return  newClauseElement;
    }
    
    /**
     * Joins resource names into one column label. For example, {"a "," b"} gives "[a,b]", a single
     * name is returned untrimmed, and an empty array gives "". A null entry in an array of two or
     * more throws IllegalArgumentException.
     */
    public static final String getResourceColumnName(String[] resourceNames) {
        String OPENING_TAG = "[";
        String CLOSING_TAG = "]";
        String DELIMITER = ",";
        String BLANK = "";
        if (resourceNames.length == 0) {
            return BLANK;
        }
        if (resourceNames.length == 1) {
            return resourceNames[0];
        }
        StringBuffer columnName = new StringBuffer(OPENING_TAG);
        for (int i = 0; i < resourceNames.length; i++) {
            if (resourceNames[i] != null) {
                columnName.append(resourceNames[i].trim());
            }
            else {
                throw new java.lang.IllegalArgumentException(
                    "Null value not allowed");
            }
            if (i != resourceNames.length - 1) {
                columnName.append(DELIMITER);
            }
        }
        columnName.append(CLOSING_TAG);
        return columnName.toString();
    }    
    
}
