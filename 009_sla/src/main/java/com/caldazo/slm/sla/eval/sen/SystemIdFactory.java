package com.caldazo.slm.sla.eval.sen;

import com.caldazo.slm.sla.eval.publisher.TriggerData;

/**
 * Composes system and subsystem ids for SLA SEN messages.
 */
public final class SystemIdFactory {

    private SystemIdFactory() {
        // utility
    }

    /**
     * @param td source
     * @return composed id used as subsystem id.
     */
    static String makeSubSystemId(TriggerData td) {
        // Builds a clause, resource type and resource list id joined by '/'. For example, clause
        // c1, type t and names a and b give "c1/t/a;b".
        StringBuilder buffer = new StringBuilder();
        buffer.append(td.getClauseName());
        buffer.append('/');
        buffer.append(td.getResourceType());
        buffer.append('/');
        appendResourceNames(buffer, td.getResourceName());
        return buffer.toString();
    }

    /**
     * @param td source
     * @return composed id used as system id.
     */
    static String makeSystemId(TriggerData td) {
        // Customer and SLA name joined by '/'; for example "cust/sla1".
        StringBuilder buffer = new StringBuilder();
        buffer.append(td.getSla().getCustomer());
        buffer.append('/');
        buffer.append(td.getSla().getName());
        return buffer.toString();
    }

    /**
     * @param sen source
     * @return composed id used as subsystem id.
     */
    static String makeSubSystemId(SlaStateSEN sen) {
        // The clause-based string is the subsystem id, as in makeSubSystemId(TriggerData).
        StringBuilder buffer = new StringBuilder();
        buffer.append(sen.getClauseName());
        buffer.append('/');
        buffer.append(sen.getResourceType());
        buffer.append('/');
        appendResourceNames(buffer, sen.getResourceName());
        return buffer.toString();
    }

    /**
     * @param sen source
     * @return composed id used as system id.
     */
    static String makeSystemId(SlaStateSEN sen) {
        // The customer/SLA string is the system id, as in makeSystemId(TriggerData).
        StringBuilder buffer = new StringBuilder();
        buffer.append(sen.getCustomerName());
        buffer.append('/');
        buffer.append(sen.getSlaName());
        return buffer.toString();
    }

    /**
     * @param resources to compact into one String
     * @return string consisting of resources separated by ';'.
     */
    public static String genResourceName(String[] resources) {
        StringBuilder buffer = new StringBuilder();
        appendResourceNames(buffer, resources);
        return buffer.toString();
    }

    private static void appendResourceNames(StringBuilder buf, String[] resources) {
        // The array must be non-null with at least one element; an empty array throws
        // ArrayIndexOutOfBoundsException. A null element is appended as the text "null".
        buf.append(resources[0]);
        for (int i = 1; i < resources.length; i++) {
            buf.append(';');
            buf.append(resources[i]);
        }
    }

}
