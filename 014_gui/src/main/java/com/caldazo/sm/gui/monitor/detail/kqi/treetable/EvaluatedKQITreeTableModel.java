package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;
import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterHandler;
import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterModel;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTableEntityNode;

import java.util.Date;

/**
 * Tree table model for the Evaluated KQI/Resources
 * 
 */
public final class EvaluatedKQITreeTableModel extends KQITreeTableModel implements ClauseFilterHandler
{
    /**
     * Built lazily on first use by getTempClauseFilterModel and then reused for every expansion
     * check; it passes only warning and critical clauses.
     */
    private ClauseFilterModel tempClauseFilterModel = null;
	/**
	 * @param names
	 * @param name
	 */
	public EvaluatedKQITreeTableModel( String[] names, String name)
	{
		// The root is always an EvaluatedCategoryRootNode, and validate() casts root to
		// CategoryNode on that basis.
		super(new EvaluatedCategoryRootNode( name), names);
	}

	@Override
	public Class getColumnClass(int index) {
		// Columns 0 and 3, 5, 6 and 7 fall through to the superclass; only 1, 2, 4, 8 and 9 get
		// fixed types here.
		switch (index) {
			case 0: return super.getColumnClass(0);
			case 1: return String.class;
			case 2: return ServiceQualityCell.class;
			case 4: return String.class;
			case 8:
			case 9: return Date.class;
			default: return super.getColumnClass(index);
		}
	}
	
	/**
	 * For this type of model, aggregated child nodes are used.
	 * @param category
	 * @return
	 */
	@Override
	protected CategoryNode createCategoryNode( String category)
	{
		return new EvaluatedCategoryNode( category);
	}
	
	/**
	 * Calling this will cause the model to re-calculate some values in the
	 * descendent nodes. Should typically be called following an add/remove/update.
	 */
	@Override
	public void validate()
	{
		((CategoryNode) root).validate();
	}
	
	// override from ClauseFilterHandler
    /**
     * @see com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterHandler#filterModelUpdated()
     */
    public void filterModelUpdated()
    {
        // Fetched before filtering, so the same root is walked for expansion and then validated
        // once the filtered children are final.
        FilteredTableEntityNode rootNode = (FilteredTableEntityNode) getRoot();
        // Filtering comes first so the expansion pass only visits children that are still visible
        // after the filter change.
        filterTree();
        ensureCorrectTreeExpansion( rootNode);
        rootNode.validate();
    }
    
    /**
     * Ensures the correct nodes are expanded.
     * 
     * @param node
     */
    protected void ensureCorrectTreeExpansion( FilteredTableEntityNode node)
    {
        // The walk starts below the given node; the node itself is never expanded here.
        checkTreeExpansion( node);
    }
    
    /**
     * Check tree expansion.
     * 
     * @param node
     */
    protected void checkTreeExpansion( FilteredTableEntityNode node)
    {
        /*=============================================*/
        /* Begin check the expansion                   */
        /*=============================================*/
        
        if( null == node)
        {
            return;
        }

        // check all of the child nodes
        int realCount = node.getChildren().size();
        // Only visible children are walked (getChildren), and leaves are skipped because they have
        // nothing to expand.
        for( int loopIndex=0; loopIndex<realCount; loopIndex++)
        {
            FilteredTableEntityNode currChild = (FilteredTableEntityNode) node.getChildren().get( loopIndex);
            if( !currChild.isLeaf())
            {
                // The parent is expanded before its children are visited, so a child path is
                // inserted only after its ancestors.
                checkExpansion( currChild);
                checkTreeExpansion( currChild);
            }
        }
    }
    
    /**
     * Check which nodes are supposed to be visible and expand them.
     * 
     * @param node
     */
    @Override
    protected void checkExpansion( FilteredTableEntityNode node)
    {
        if ( this.handler != null)
        {
            // With autoexpand on, every non-leaf node is expanded whatever its alert state.
            if ( "true".equalsIgnoreCase( getAutoexpandProperty()))
            {
                handler.inserted( getPathToRoot( node));
            }
            else
            {
                // hasDescendants is evaluated with asks-allows-children forced on; the previous
                // setting is restored afterwards so the model's normal behaviour is unchanged.
                boolean cache_AskAllowsChildren = getAskAllowsChildren();
                setAsksAllowsChildren( true);
                // Expand if the node has warning or critical descendants, or keep it open if it
                // was already expanded.
                if ( node.hasDescendants( node, getTempClauseFilterModel()))
                {
                    handler.inserted( getPathToRoot( node));
                }
                else if ( node.isExpanded())
                {
                    handler.inserted( getPathToRoot( node));
                }
                setAsksAllowsChildren( cache_AskAllowsChildren);
            }
        }
    }
    
    /**
     * @return The temp clause filter model with only warning/critical
     *         alerts allowed.
     */
    private ClauseFilterModel getTempClauseFilterModel()
    {
        // Only warning and critical states are selected, so indeterminate and clear clauses never
        // cause expansion.
        if( null == tempClauseFilterModel)
        {
            tempClauseFilterModel = new ClauseFilterModel();
            tempClauseFilterModel.setIndeterminateSelected( false);
            tempClauseFilterModel.setClearSelected( false);
            tempClauseFilterModel.setCriticalSelected( true);
            tempClauseFilterModel.setWarningSelected( true);
        }
        
        return tempClauseFilterModel;
    }
}
