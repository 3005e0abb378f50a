package com.caldazo.slm.sla.common.ui.control.resource.chooser.table.selected;

import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.util.clause.ClauseProvisioningHelper;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * A ResourceEntity is a group containing one or several resources.
 * 
 */
public class ArrayResourceEntity
        implements CTTableEntity {

    /**
     * The context holding the edit state for this group.
     */
    private final ClauseProvisioningHelper.ClauseElementContext context;
    
    /**
     * One key per slot in the context; the array length equals the context width and never
     * changes.
     */
    private final Integer[] resourceKeys;

    /**
     * Constructor.
     * 
     * @param element The context holding the edit state for this group.
     */
    public ArrayResourceEntity(ClauseProvisioningHelper.ClauseElementContext element) {
        this.context = element;
        this.resourceKeys = new Integer[element.width()];
    }

    public ArrayResourceEntity(ArrayResourceEntity that, ClauseProvisioningHelper clauseHelper) {
        // The copy gets a fresh key array, so keys from the source entity are not carried over.
        this(clauseHelper.makeContext(that.context));
    }

    /** {@inheritDoc} */
    public Object getValueAt(int column) {
        return context.getResourceAt(column);
    }

    /**
     * Set the resource and its key at the given column.
     * 
     * @return <code>true</code> if the context accepted the resource.
     */
    public boolean setValueAt(int column, SlaResource r, Integer resourceKey) {
        // The key is stored only when the context accepts the resource, keeping keys and resources
        // in step.
        if (context.setResourceAt(column, r, true)) {
            resourceKeys[column] = resourceKey;
            return true;
        }
        return false;
    }

    /**
     * Return an array of roll-up levels.
     * 
     * @param column The column to check.
     * @return the array of roll-up levels available for the given column of the resource entity.
     */
    public RollupLevel[] getRollupLevelsAt(int column) {
        return context.getRollupLevelsAt(column);
    }

    /**
     * Check if all the elements in the group are empty
     * 
     * @return true if all the elements are empty.
     */
    public boolean isEmpty() {
        return context.isEmpty();
    }

    /**
     * Check if the group is full.
     * 
     * @param isEditCancelled true to check the original clause element instead of the edit state.
     * @return true if the group is full
     */
    public boolean isFull(boolean isEditCancelled) {
        // A cancelled edit is judged against the original clause element: any null resource slot
        // means not full.
        if (isEditCancelled) {
            SlaResource[] resources = context.getClauseElement().getResources();
            for (SlaResource r : resources) {
                if (r == null) {
                    return false;
                }
            }
            return true;
        }
        return context.isFull();
    }

    /**
     * Check equality of two entities.
     * 
     * @param o The object to check.
     * @return <code>true</code> if both represent the same resource combination.
     */
    public boolean equals(Object o) {
        // Equality and hash code both delegate to the context, so two entities match whenever
        // their contexts do.
        if (o == this) return true;
        if (!(o instanceof ArrayResourceEntity)) return false;
        return context.equals(((ArrayResourceEntity)o).context);
    }

    /**
     * Return current hashcode for the object.
     */
    public int hashCode() {
        return context.hashCode();
    }

    /**
     * With acceptEdits, the clause element is provisioned from the edit state; otherwise the
     * original element is returned.
     */
    public ClauseElement getClauseElement(final boolean acceptEdits) {
        if (acceptEdits) {
            return context.provision();
        } else {
            return context.getClauseElement();
        }
    }

    /**
     * The internal array is returned directly, so callers that write to it change this entity's
     * keys.
     */
    public Integer[] getResourceKeys()
    {
        return this.resourceKeys;
    }

    public void setResourceKeys(Integer[] keys)
    {
        // Keys must match the context width exactly; the values are copied in, not the array
        // itself.
        if (keys.length != this.resourceKeys.length)
        {
            throw new IllegalStateException();
        }
        for (int i = 0; i < keys.length; i++)
        {
            this.resourceKeys[i] = keys[i];
        }
    }
}
