package com.caldazo.sm.gui.cache.monitor;

import java.io.Serializable;

/**
 * What names an SLA to the user: its customer and its name (an SLA name is unique per customer).
 * Two keys are equal when both names are.
 */
public final class BusinessKey implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Either name may be null, and two nulls count as the same.
     */
    private String slaName = null;

    private String customer = null;

    public BusinessKey() {
    }

    public String getSlaName() {
        return slaName;
    }

    public void setSlaName(String slaName) {
        this.slaName = slaName;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public boolean equals(Object object) {
        if (!(object instanceof BusinessKey)) {
            return false;
        }
        BusinessKey other = (BusinessKey) object;
        return same(slaName, other.slaName) && same(customer, other.customer);
    }

    public int hashCode() {
        // Consistent with equals. A null name counts as 0, so two null names give 0.
        return (slaName == null ? 0 : slaName.hashCode()) * 31 + (customer == null ? 0 : customer.hashCode());
    }

    public String toString() {
        // A null name prints as null.
        return customer + "/" + slaName;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
