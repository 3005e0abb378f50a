package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.slm.party.ui.service.CachedParty;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.sm.gui.monitor.util.SlaConfig;
import com.caldazo.sm.gui.monitor.util.Trace;

/**
 * <b>SlaVersion</b>
 * represents a single version of the business view.
 * This holds a clauseElementList. This represents the complete business projection of a contract.
 *
 */
public final class SlaVersion {
    //----------------------------------------------------------------------------------------
    // constants.
    //----------------------------------------------------------------------------------------
    /**
     * constant defining this sla is an internal sla.
     */
    public static final int INTERNAL_SLA = 0;
    /**
     * constant defining the sla is an external sla.
     */
    public static final int EXTERNAL_SLA = 1;
    /**
     * constant defining the sla is a third party sla.
     */
    public static final int THIRD_PARTY_SLA = 2;
    /**
     * the contract details.
     */
    private ClauseElementList details = null;
    /**
     * the list of service tiers.
     */
    private String serviceTiers = null;
    /**
     * the sla version Id.
     */
    private long versionIdentifier = 0;
    /**
     * the sla id.
     */
    private Long slaIdentifier = null;
    /**
     * the customer company.
     */
    private CachedParty customer = null;
    /**
     * the business key (sla name and customer name).
     */
    private BusinessKey key = new BusinessKey ();
    /**
     * the sla type.
     */
    private int slaType = 0;
    /**
     * the sla current lifecycle.
     */
    private Lifecycle lifecycle = null;
    /**
     * the service name.
     */
    private String serviceName = "";

    /**
     * create a new sla version.
     */
    public SlaVersion (){
        // A new version starts with an empty list rather than null, so callers can use it before
        // any clauses are set.
        this.details = new ClauseElementList ();
    }
    /**
     * get sla name.
     * @return the sla name.
     */
    public String getSlaName (){
        return key.getSlaName ();
    }
    /**
     * set sla name.
     * @param name sla name.
     */
    public void setName (String name){
        key.setSlaName (name);
    }
    /**
     * retrieve the service name.
     * @return the service name.
     */
    public String getServiceName (){
        return serviceName;
    }
    /**
     * set the service name.
     * @param serviceName the service.
     */
    public void setServiceName (String serviceName){
        this.serviceName = serviceName;
    }
    /**
     * set lifecycle.
     * @param cycle SlaLifecycle.
     */
    public void setLifecycle (Lifecycle cycle){
        this.lifecycle = cycle;
    }
    /**
     * get lifecycle.
     * @return SlaLifecycle.
     */
    public Lifecycle getLifecycle (){
        return lifecycle;
    }
    /**
     * get customer.
     * @return the customer.
     */
    public CachedParty getCustomer (){
        return customer;
    }
    /**
     * set customer and the customer name of the business key.
     * @param customer for this sla.
     */
    public void setCustomer (CachedParty customer){
        this.customer = customer;
        // customer must not be null; its name also goes into the business key, and
        // getMonitoredBusinessKeys returns that key.
        key.setCustomer (customer.getName ());
    }
    /**
     * get business key.
     * @return the business key.
     */
    public BusinessKey getBusinessKey (){
        return key;
    }
    /**
     * set service tiers.
     * @param serviceTiers the service tiers
     */
    public void setServiceTiers (String serviceTiers){
        this.serviceTiers = serviceTiers;
    }
    /**
     * get service
     * @return the service tiers
     */
    public String getServiceTiers (){
        return serviceTiers;
    }
    /**
     * the sla version Id.
     * @return the sla version id.
     */
    public long getVersionIdentifier (){
        return versionIdentifier;
    }
    /**
     * the sla version id.
     * @param versionIdentifier the version id.
     */
    public void setVersionIdentifier (long versionIdentifier){
        this.versionIdentifier = versionIdentifier;
    }
    /**
     * sla id.
     * @return the sla identifier.
     */
    public Long getSlaIdentifier (){
        return slaIdentifier;
    }
    /**
     * set the sla identifier.
     * @param id the sla id.
     */
    public void setSlaIdentifier (long id){
        // Stored boxed, because SlaManager uses it directly as the key of the sla-id cache.
        slaIdentifier = new Long (id);
    }
    /**
     * the clause element list.
     * @param elements the array of ce to add to the contract.
     */
    public void setClauseElementList (ClauseElementList elements){
        // Null is accepted, but SlaManager then skips the sla on replay and on every update, and
        // validateState would fail on it.
        details = elements;
    }
    /**
     * retrieve the clause element list.
     * @return the contract details.
     */
    public ClauseElementList getClauseElementList (){
        return details;
    }
    /**
     * validate sla state.
     * @return true if the sla is not monitored, false if it is.
     */
    public boolean validateState (){
        // The return value is inverted: true means not monitored. SlaManager only notifies sla
        // listeners when the result is true.
        if (isMonitored ()){
            if (Trace.isDebug1On ()){
                Trace.debug1 ("Sla :" + this.getSlaName () + " is monitored.");
            }
            return false;
        }
        // if not monitored then reset the sla, unless the not monitored behaviour is 0.
        if (SlaConfig.getNotMonitoredBehaviour () != 0){
            if (Trace.isDebug1On ()){
                Trace.debug1 ("Resetting:" + getSlaName ());
            }
            details.validateState ();
        }
        return true;
    }
    /**
     * check if the sla is associated to a state or not.
     * A missing lifecycle is treated as monitored.
     * @return boolean true if so, false if not.
     */
    public boolean isMonitored (){
        if (lifecycle == null){
            // Reading the state has a side effect: a null lifecycle is stored as MONITORED, so
            // later getLifecycle calls no longer return null.
            lifecycle = Lifecycle.MONITORED;
        }
        return (lifecycle.equals (Lifecycle.MONITORED) || lifecycle.equals (Lifecycle.TMONITORED) || 
                lifecycle.equals (Lifecycle.TERMINATING));
    }
    /**
     * check if the sla is in trial or not.
     * @return boolean.
     */
    public boolean isTrial (){
        // Unlike isMonitored, this throws a NullPointerException when the lifecycle was never set.
        return (lifecycle.equals (Lifecycle.TMONITORED) || lifecycle.equals (Lifecycle.TPENDING));
    }
    /**
     * check if the sla is terminating or not.
     * @return boolean.
     */
    public boolean isTerminating (){
        return lifecycle.equals (Lifecycle.TERMINATING);
    }
    /**
     * set the scope.
     * @param scope the sla scope.
     */
    public void setScope (int scope){
        slaType = scope;
    }
    /**
     * retrieve the sla scope.
     * @return the scope.
     */
    public int getScope (){
        return slaType;
    }
    /**
     * toString debug method.
     * @return the sla contract debug string.
     */
    public String toStringDebug (){
        StringBuffer buffer = new StringBuffer (100);
        buffer.append ("\n-------- SlaVersion ------------\n");
        buffer.append (key.getSlaName ());
        buffer.append ("\ncustomer:");
        // A SlaVersion with no customer set throws a NullPointerException here, which also breaks
        // SlaManager.toStringDebug.
        buffer.append (customer.toString ());
        buffer.append ("\nsla id:");
        buffer.append (this.slaIdentifier);
        buffer.append ("\nversion id:");
        buffer.append (versionIdentifier);
        buffer.append ("\nMonitored:");
        buffer.append (isMonitored ());
        buffer.append ("\nService tiers:");
        buffer.append (serviceTiers);
        buffer.append ("\nscope:");
        buffer.append (slaType);
        if (details != null){
            buffer.append (details.toStringDebug ());
        }
        return buffer.toString ();
    }
    /**
     * Retrieve the sla scope based on the customer & supplier information.
     * @param supplier the supplier.
     * @param customer the customer.
     * @return the sla scope.
     */
    public static final int getSlaScope (CachedParty supplier,CachedParty customer){
        int value = SlaVersion.INTERNAL_SLA;
        // When either party is missing, the scope falls back to internal.
        if (supplier == null || customer == null){
            return value;
        }
        // the scope depends on the business roles (0 or 1) of both parties.
        int supplierscope = supplier.getBusinessRole ();
        int customerscope = customer.getBusinessRole ();
        // Any business role other than 0 or 1 also leaves the scope internal. For example,
        // customer role 1 with supplier role 0 gives EXTERNAL_SLA (1), and a supplier role of 1
        // always gives THIRD_PARTY_SLA (2).
        if (customerscope == 0){
            if (supplierscope == 0){
                value = SlaVersion.INTERNAL_SLA;
            } else if (supplierscope == 1){
                value = SlaVersion.THIRD_PARTY_SLA;
            }
        } else if (customerscope == 1){
            if (supplierscope == 0){
                value = SlaVersion.EXTERNAL_SLA;
            } else if (supplierscope == 1){
                value = SlaVersion.THIRD_PARTY_SLA;
            }
        }
        return value;
    }
}
