/*
 * Wraps one clause as a table row, giving its name in column 0, its description in column 1 and an
 * empty string for any other column; two entities are equal when they are the same object or wrap
 * clauses that are equal by the clause's own equals.
 */
package com.caldazo.slm.sla.common.ui.control.clause.wizard.table;

import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.slm.sla.common.spi.transfer.Clause;

public class ClauseTableEntity implements CTTableEntity {
	
    private final Clause clause;
    
    public ClauseTableEntity(Clause c) {
        this.clause = c;
    }

    public Object getValueAt(int column) {
    	switch(column){
		case 0: return clause.getName();
		case 1: return clause.getDescription();
		// Columns past the two defined ones render as blank cells instead of failing.
		default: return "";
    	}
    }
    
    public Clause getClause() {
        return this.clause;
    }
    
    /**
     * Used to compare 2 instances.
     * @param object instance to check
     * @return <tt>true</tt> if this instance represents the same <tt>Clause</tt>,
     *         <tt>false</tt> otherwise
     */
    @Override
    public boolean equals(Object object) {
        // An entity is never equal to null or to an object of another type, and identity is
        // checked before the wrapped clauses are compared.
        if (object != null && object instanceof ClauseTableEntity) {
            if (object == this) {
                return true;
            } else {
	            Clause other = ((ClauseTableEntity) object).getClause();
	            return clause.equals(other);
            }
        } else {
            return false;
        }
    }
}
