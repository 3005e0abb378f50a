package com.caldazo.slm.sla.eval.sen;

/**
 * Helpers for the SLA SENs.
 */
final class SlaSENHelper {

    private SlaSENHelper() {
        // utility
    }

    /**
     * The source of a clause is the name of the service element the clause watches; a clause of
     * its own (no source) belongs to no service element and gets an empty name.
     *
     * @param clauseSource source of the clause, may be null
     * @param clauseName name of the clause
     * @return the service element name, never null
     */
    static String findServiceElementName(String clauseSource, String clauseName) {
        // A null source gives "" and never null. The clause name does not change the result.
        return clauseSource == null ? "" : clauseSource;
    }
}
