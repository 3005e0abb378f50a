/*
 * Compiles formulas with an ArrayVariableBuilder that a Context is built on. The first test sets
 * the threshold and the current KQI, then checks the results; the second checks the compiler's
 * error text for a broken condition.
 */
package com.caldazo.slm.sla.eval.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.caldazo.acompiler.ArrayVariableBuilder;
import com.caldazo.acompiler.Formula;
import com.caldazo.acompiler.VisitException;
import com.caldazo.log.logger.AdapterLogger;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * SLA rule conditions as RuleBuilder compiles them over the variables of Context.
 */
public class ContextTest {

    /**
     * Accuracy 1.0 makes accuracy >= 1 true, so only the comparison of value with threshold
     * decides the result.
     */
    private static KQISnapshot kqi(double value) {
        KQISnapshot kqi = new KQISnapshot();
        kqi.setValue(Double.valueOf(value));
        kqi.setAccuracy(Float.valueOf(1.0f));
        return kqi;
    }

    @Test
    public void evaluatesARuleConditionOnTheCurrentKqi() throws VisitException {
        ArrayVariableBuilder builder = new ArrayVariableBuilder();
        Context ctx = new Context(builder);
        Formula formula = builder.compileFormula("if (value < threshold and accuracy >= 1) then 1 else 0");
        ctx.setThreshold(0.99);

        // 0.97 < 0.99 gives 1; 0.995 is not below 0.99 and gives 0.
        ctx.set(kqi(0.97));
        assertEquals(1, ((Number) formula.calculate(ctx.getContext())).intValue());
        ctx.set(kqi(0.995));
        assertEquals(0, ((Number) formula.calculate(ctx.getContext())).intValue());
    }

    @Test
    public void refusesABadConditionWithTheCompilerMessage() {
        ArrayVariableBuilder builder = new ArrayVariableBuilder();
        // The Context is built on the builder before compiling, as in the first test, though the
        // object itself is not used.
        new Context(builder);
        String fixedExpr = "if (value < ) then 1 else 0";
        try {
            builder.compileFormula(fixedExpr);
            fail("compiled");
        } catch (VisitException ex) {
            String text = builder.traceCompilationError(new AdapterLogger(ContextTest.class.getName(), "SLAMGMT"),
                    fixedExpr, ex);
            // The position counts from one: the ')' is the thirteenth character of fixedExpr.
            assertTrue(text, text.contains("unexpected ')' at position 13"));
        }
    }
}
