package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.sm.gui.cache.monitor.KQI;
import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterModel;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTableEntityNode;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTreeTableEntityModel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Model for the KQI tree treetable.
 * 
 */
public abstract class KQITreeTableModel extends FilteredTreeTableEntityModel
{
    /** Autoexpand property. */
    private String autoexpandProperty = null;
	/**
	 * Constructor.
	 * @param root
	 * @param names
	 */
	public KQITreeTableModel(Object root, String[] names)
	{
		super(root, names);
	}

	@Override
	public boolean isSortable(int col) {
		// Every column may be sorted.
		return true;
	}
	
	/**
	 * Add 1 or more kqi to the tree. Elements of the array must be assignable
	 * to the KQITableEntity class.
	 * @param entities
	 */
	public void addTableEntities(TableEntity[] entities)
	{
		if (entities != null)
		{
			KQITableEntity entity = null;
			Object category = null;
			for (int index = 0; index < entities.length; index++)
			{
				// Throws ClassCastException if an element is not a KQITableEntity; a null element
				// throws NullPointerException.
				entity = (KQITableEntity) entities[index];
				category = entity.getCategory();
				
				if (category != null)
				{
					addKQINode(entity, category.toString());
				}
				else
				{
					// Entities with no category are grouped under a category named "Default".
					addKQINode(entity, "Default");
				}
			}
		}
	}
	
	/**
	 * Checks to see if a parent category exists to add the KQI node to.
	 * If this category does not exist, a new one will be created.
	 * @param entity
	 * @param category
	 */
	protected void addKQINode(KQITableEntity entity, String category)
	{
		Vector v = new Vector();
		// Scans the unfiltered children so that a category hidden by the filter is reused rather
		// than duplicated.
		v.addAll(((FilteredTableEntityNode) root).getUnfilteredChildren());
		
		Enumeration categories = v.elements();
		Object tmpNode = null;
		CategoryNode categoryNode = null;
		boolean found = false;
		while (categories.hasMoreElements())
		{
			tmpNode = categories.nextElement();
			if ((tmpNode instanceof CategoryNode) == false)
			{
				continue;
			}
			
			categoryNode = (CategoryNode) tmpNode;
			if (categoryNode.getCategory().equals(category))
			{
				found = true;
				break;
			}
		}
		
		if (found)
		{
			// Appended at the end of the existing category.
			insertNodeInto(new KQITreeTableNode(entity), categoryNode, categoryNode.getChildCount());
		}
		else
		{
			categoryNode = createCategoryNode( category);
			// The KQI is inserted before the category is attached, so one insert event covers both
			// nodes.
			categoryNode.insert(new KQITreeTableNode(entity), 0);
			CategoryNode rootNode = (CategoryNode) root;
			insertNodeInto(categoryNode, rootNode, rootNode.getChildCount());
			
		}
	}
	
	/**
	 * Create the category node for entities that are being inserted into the
	 * model. Different types of models can choose to overrride this method.
	 * @param category
	 * @return
	 */
	protected CategoryNode createCategoryNode( String category)
	{
		return new CategoryNode( category);
	}

	/**
	 * Obtain a tree path for the kqi with the model name, category and tested resources.
	 * Returns null if the path cannot be found.
	 * @param model
	 * @param category
	 * @param resources
	 * @return
	 */
	public TreePath getTreePathForKQI(String model, String category, ResourceStringWrap resources)
	{
		TableEntityNode node = (TableEntityNode) root;
		TableEntityNode tmpNode = null;
		// The path is always root, category, KQI, matching the fixed two-level tree.
		Object[] nodesPath = new Object[3];
		nodesPath[0] = node;
		
		// first find the category node
		int index = 0;
		boolean found = false;
		while (index < node.getChildCount() && found == false)
		{
			tmpNode = (TableEntityNode) node.getChildAt(index);
			if (tmpNode instanceof CategoryNode && ((CategoryNode) tmpNode).getCategory().equals(category) )
			{
				nodesPath[1] = tmpNode;
				found = true;
				node = tmpNode;
			}
			index++;
		}
		if (found == false)
		{
			return null;
		}
		
		// then find the kqi node
		index = 0;
		found = false;
		while (index < node.getChildCount() && found == false)
		{
			tmpNode = (TableEntityNode) node.getChildAt(index);
			if (tmpNode instanceof KQITreeTableNode)
			{
				KQITreeTableNode kqiNode = (KQITreeTableNode) tmpNode;
				KQI kqi = kqiNode.getKQI();
				// A KQI matches only when both its model name and its resource set equal the
				// arguments.
				if (kqi.getKQIModel().getModelName().equals(model) &&
					kqi.getResources().equals(resources))
				{
					nodesPath[2] = tmpNode;
					found = true;
					node = tmpNode;
				}
			}
			index++;
		}
		
		if (found == false)
		{
			return null;
		}

		return new TreePath(nodesPath);
	}
   /**
     * This method causes a single node to be expanded.  It will check the
     * autoexpand property first, then the node values.
     * 
     * @param insertedNode
     */
    @Override
    protected void afterInsertFilteredNode( FilteredTableEntityNode insertedNode)
    {
        if ( handler != null)
        {
            
            if ( "true".equalsIgnoreCase( getAutoexpandProperty()))
            {
                handler.inserted( getPathToRoot( insertedNode));
            }
            else
            {
                // Expands a newly inserted node only if it has warning or critical descendants,
                // the same rule as checkExpansion.
                ClauseFilterModel tempClauseFilterModel = new ClauseFilterModel();
                tempClauseFilterModel.setIndeterminateSelected( false);
                tempClauseFilterModel.setClearSelected( false);
                tempClauseFilterModel.setCriticalSelected( true);
                tempClauseFilterModel.setWarningSelected( true);
                
                // Restored after the check so the model's asks-allows-children setting is
                // unchanged.
                boolean cache_AskAllowsChildren = getAskAllowsChildren();
                setAsksAllowsChildren( true);
                if ( insertedNode.hasDescendants( insertedNode, tempClauseFilterModel))
                {
                    handler.inserted( getPathToRoot( insertedNode));
                }
                
                setAsksAllowsChildren( cache_AskAllowsChildren);
            }
        
        }

    }
    
    /**
     * Gets the autoexpand property.
     *
     * @return
     */
    protected String getAutoexpandProperty()
    {
        // lazy init
        if ( null == this.autoexpandProperty)
        {
            // Set to "false" before the lookup so a failed lookup is not retried on every call;
            // the value is cached once read.
            this.autoexpandProperty = "false";
            
            try
            {
                ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
                URLPropertiesConfiguration rca = (URLPropertiesConfiguration)
                    manager.lookup( "service/dom","slamonitor");
                // A missing key also gives "false"; only a case-insensitive "true" turns
                // autoexpand on.
                this.autoexpandProperty = rca.getProperty( "slamonitor.sla.detail.categoryfolders.autoexpand", "false");
            }
            catch( CTException ignored)
            {
                this.autoexpandProperty = "false";
            }
        }
        
        return this.autoexpandProperty;
    }
}
