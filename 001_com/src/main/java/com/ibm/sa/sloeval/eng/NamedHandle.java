package com.ibm.sa.sloeval.eng;

import com.caldazo.acompiler.DoubleVariableHandle;

/**
 * A variable of the SLO rule formulas, under the name the rules use.
 */
public abstract class NamedHandle implements DoubleVariableHandle {

    private final String name;

    protected NamedHandle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The handle is its own value source.
     */
    public Object getDouble() {
        return this;
    }

    public int getType() {
        // Every handle gives the same type code; subclasses only supply the value.
        return 2;
    }
}
