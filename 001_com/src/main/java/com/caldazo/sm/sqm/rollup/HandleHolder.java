/*
 * Makes each computation parameter available to compiled expressions as two variables, one reading
 * the parameter's value and one reading its weight. Both read slot ndx of the data array in
 * whichever ComputationResult setComputation last installed, and give NaN when that slot is empty.
 * setComputation must be called before evaluating, or the handles dereference a null result.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.acompiler.ArrayVariableBuilder;
import com.caldazo.acompiler.DoubleVariableHandle;

public class HandleHolder {
    /**
     * Shared by every handle; null until setComputation is called.
     */
    private ComputationResult res;
    private final Handle[] handles;
    private final WeightHandle[] wHandles;

    private class Handle implements DoubleVariableHandle {
	int ndx;

	public Object getDouble() {
	    // An empty slot means no snapshot has arrived yet for this parameter, so the value reads
	    // as NaN, which carries through arithmetic in the formula.
	    return res.data[ndx] == null ? Double.NaN : res.data[ndx].value;
	}

	public double getDoubleValue() {
	    return res.data[ndx] == null ? Double.NaN : res.data[ndx].value;
	}

	public int getType() {
	    // Reports type 2, which is also the type the engine requires of compiled formulas.
	    return 2;
	}

    }

    private class WeightHandle implements DoubleVariableHandle {
    	int ndx;

    	public Object getDouble() {
    		// Same slot as Handle, but returns the stored weight.
    		return res.data[ndx] == null ? Double.NaN : res.data[ndx].weight;
    	}

    	public double getDoubleValue() {
    		return res.data[ndx] == null ? Double.NaN : res.data[ndx].weight;
    	}

    	public int getType() {
    		return 2;
    	}

    }

    public HandleHolder(ArrayVariableBuilder builder,
			    ComputationParameter[] param) {
	handles = new Handle[param.length];
	wHandles = new WeightHandle[param.length];
	// each parameter is exposed by its name, its weight by the name with ".w" appended
	for (int i = 0; i < param.length; i++) {
		handles[i] = new Handle();
		handles[i].ndx = i;
    builder.addVariable(param[i].getName(), handles[i]);
    wHandles[i] = new WeightHandle();
    wHandles[i].ndx = i;
    builder.addVariable(param[i].getName() + ".w", wHandles[i]);
	}
    }

    public void setComputation(ComputationResult res) {
	this.res = res;
    }
}
