package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;

/**
 * Common bean for all GUI resources.
 * 
 */
public abstract class ResourceNode extends TableEntityNode implements Comparable {

    /** severity repository for node */
    protected ResourceNodeValue severity = null;

    /** node identifer */
    protected Object identifier = null;

    /**
     * Creates a ResourceNOde of node received.
     */
    public ResourceNode(Object identifier) {

        super();
        this.identifier = identifier;
        // Every node starts with placeholder text and zero severity until validate fills it.
        severity = new ResourceNodeValue("(...)", 0, 0);
    }

    /**
     * Returns the identifier of the node.
     * 
     * @return the identifier.
     */
    public final Object getIdentifier() {

        return this.identifier;
    }

    /**
     * Returns the numbers of severity issued by this node.
     * 
     * @return the object.
     */
    public final ResourceNodeValue getValue() {

        return severity;
    }

    /**
     * 
     * 
     * <p><b>PRE-CONDITION</b>: This method must be override by subclasses in order
     * to return the specific description.</p>
     * 
     * @return the description of this nodes.
     */
    public abstract String getDescription();

    /**
     * Search in current and sons nodes that match the specified criteria and notifies the search context.
     * 
     * @param criteria the search criteria.
     * @param set the search result set where notify matches.
     */
    public void search(StringCriteria criteria, SearchResultSet set) {

        // Matching uses the display text, so what the user sees is what is searched.
        String cname = this.toString();

        // notify only if current node matches.
        if (criteria.matches(cname)) {
            ResourceSearchResult res = new ResourceSearchResult(this.getIcon(), cname, this.getDescription());
            res.setContextNode(this);
            set.addSearchResult(res);
        }

        // if have sons, search on them.
        for (int i = 0; i < children.size(); i++) {

            ResourceNode entry = (ResourceNode)children.get(i);
            entry.search(criteria, set);
        }
    }

}
