package com.ibm.sa.sloeval.eng;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.simple.DoubleDescriptor;
import com.caldazo.jdbc.type.simple.IntegerDescriptor;
import com.caldazo.jdbc.type.simple.StringDescriptor;
import com.caldazo.jdbc.type.simple.TimeStampDescriptor;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerContext;
import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * Spooled persistence context for SLO evaluation results.
 * 
 */
public final class SLOPersistence {

    /**
     * Spooller for asynchronous persistence operation
     */
    private final Spooler spooler;

    /**
     * SLM SLO EVALUATION table insert statement
     */
    private static final String INSERT = "INSERT INTO slm_slo_evaluation ("
            + "slo_id, rule_id, evaltime, startinterval, endinterval, "
            + "newstate, oldstate, kqivalue, weight, prev_value, prev_weight, "
            + "clears, prev_clears, warnings, prev_warnings, violations, "
            + "prev_violations, resourcename) " + "VALUES (" + "?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?)";

    /**
     * Field descriptors
     */
    private final static IntegerDescriptor id = new IntegerDescriptor();
    private final static StringDescriptor sd = new StringDescriptor();
    private final static DoubleDescriptor dd = new DoubleDescriptor();
    private final static TimeStampDescriptor td = new TimeStampDescriptor();
    /**
     * There are 18 entries, matching the INSERT columns one to one in order. The array index of
     * each value in store must follow the same order.
     */
    private final static TypeDescriptor[] types = { id, id, td, td, td, id, id, dd, dd, dd, dd, id, id, id, id, id, id,
            sd };

    /**
     * SLO Rule statement id
     */
    private final int statementId;

    /**
     * SLO Evaluation Runtime
     */
    private SLORuntime runtime;

    /**
     * Creates instance of a spooler persistence manager for SLO.
     * 
     * @param spooler
     *            RPKQI spooler gets passed so the SLO can spool in same spooler
     *            in a separate statement. Spooler will be asked to regsiter the
     *            INSERT statement described above.
     */
    public SLOPersistence(Spooler spooler) {
        this.spooler = spooler;
        // The INSERT is registered once in the shared spooler. statementId selects it in later
        // persistPrepared calls.
        SpoolerContext sc = new SpoolerContext(null, 1);
        sc.setInsertPreparedStatementStr(INSERT);
        sc.setInsertPreparedStatementTypes(types);
        spooler.registerPersistenceContext(sc);
        this.statementId = sc.getIdentifier();
    }

    /**
     * Stores SLO evaluation results for the specified bucket in prepared
     * statement for resource represented by this resource bucket
     */
    public void store(Bucket b, ResourceBucket rb, Resource resource) {
        // Unfilled slots stay null and are passed as such.
        Object[] s = new Object[types.length];
        s[0] = b.getSlo().getId();
        s[1] = rb.getRule().getSloRule().getRuleId();
        s[2] = b.getEvaluated();
        s[3] = b.getStart();
        s[4] = b.getEnd();
        s[5] = rb.getState();
        s[6] = rb.getPrevState();
        s[7] = rb.getValue();
        s[8] = rb.getWeight();
        // When no previous value exists (NaN), both prev_value and prev_weight are left null
        // rather than stored as NaN.
        if (!Double.isNaN(rb.getPrevValue())) {
            s[9] = rb.getPrevValue();
            s[10] = rb.getPrevWeight();
        }
        s[11] = rb.getClears();
        s[12] = rb.getPrevClears();
        s[13] = rb.getWarnings();
        s[14] = rb.getPrevWarnings();
        s[15] = rb.getViolations();
        s[16] = rb.getPrevViolations();
        s[17] = resource.getName();
        spooler.persistPrepared(statementId, s);
    }

}
