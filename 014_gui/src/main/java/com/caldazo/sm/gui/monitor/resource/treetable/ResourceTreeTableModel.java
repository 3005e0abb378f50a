/*
 * Builds and updates a Swing tree-table of resource types, resource names, contracts and their
 * contracted KQI clause elements, read from the ResourceCache singleton. reload clears the model
 * and builds one type node for each cache key. notifySlaCreated and notifySlaDeleted change the
 * existing tree for one SLA instead of rebuilding it. New subtrees are filled with plain insert
 * calls and then attached with a single insertNodeInto, while nodes already in the tree are
 * changed through insertNodeInto, removeNodeFromParent or reload so that listeners get model
 * events. The root is cast to ResourceGroupNode, and its children are cast to ResourceTypeNode and
 * theirs to ResourceNameNode.
 */
package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.sm.gui.cache.monitor.ResourceCache;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;
import com.caldazo.sm.gui.monitor.treetable.TreeTableEntityModel;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;

/**
 * This is the treetable model class of the resource tree panel. This class defines the
 * column name, column value, group information and all actions on the model.
 */
public final class ResourceTreeTableModel extends TreeTableEntityModel {
    /**
     * Main constructor.
     * @param treeRoot The root of the model's tree.
     * @param columnNames The column names used by the table.
     */
    public ResourceTreeTableModel(final Object treeRoot, final String[] columnNames) {
        super(treeRoot, columnNames);
    }

    /** {@inheritDoc} */
    @Override
    public Class getColumnClass(final int col) {

        // Column 1 holds the service quality cell; the tree column 0 and every other column take
        // their class from the superclass.
        switch (col) {
        case 0:
            // tree column
            return super.getColumnClass(0);
        case 1:
            return ServiceQualityCell.class;
        default:
            return super.getColumnClass(col);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSortable(final int column) {
        // Every column, including the tree column, can be sorted.
        return true;
    }

    /**
     * Use this method to reload the model from the cache.
     */
    public void reload() {
        // The model is emptied first so that nodes from the previous load do not stay beside the
        // rebuilt ones.
        removeAll();

        //Refresh the model
        Iterator types = ResourceCache.getInstance().getCache().keySet().iterator();

        while (types.hasNext()) {
            String type = (String) types.next();
            buildResourceType(type);
        }
    }

    private void buildResourceType(final String type) {
        ResourceTypeNode node = new ResourceTypeNode(type);
        Map<ResourceStringWrap, ResourceCache.MMap>  names = ResourceCache.getInstance().getResourceNames(type);

        if (names != null) {
            for (ResourceStringWrap name : names.keySet()) {
                buildResourceAndContracts(type, name, node);
            }
        }

        // The type node is filled before it is attached, so one insertion event covers its whole
        // subtree. Each type goes in at index 0, so the types appear in reverse of the cache key
        // iteration order.
        insertNodeInto(node, (MutableTreeNode) root, 0);
    }

    /**
     * All contracts of a resource go under one resource name node, one contract node each.
     */
    private void buildResourceAndContracts(final String type,
        final ResourceStringWrap name, final ResourceTypeNode parent) {
        Map<Long, List<SlaClauseElement>> cache = ResourceCache.getInstance().getClauseElements(type, name);

        // A name with no clause map gets no node at all. A name whose map is empty or holds only
        // null lists still gets a name node with no contracts.
        if (cache != null) {
            ResourceNameNode node = new ResourceNameNode(name);
            for (Map.Entry<Long, List<SlaClauseElement>> entry : cache.entrySet()) {
                ContractNode newNode = new ContractNode(entry.getKey());
                List<SlaClauseElement> kqis = entry.getValue();

                // A null clause list adds no contract node under the name node.
                if (kqis != null) {
                    ArrayList<TableEntityNode> children = new ArrayList<TableEntityNode>(kqis.size());

                    for (int i = 0; i < kqis.size(); i++) {
                        SlaClauseElement kqi = (SlaClauseElement) kqis.get(i);
                        ContractedKQINode newnode = new ContractedKQINode(kqi, entry.getKey());
                        // The position is the KQI's index in the cache list; for example, the
                        // third element gets position 2.
                        newnode.setPosition(i);
                        children.add(newnode);
                        newnode.setParent(newNode);
                    }

                    newNode.setChildren(children);
                    node.insert(newNode, node.getChildCount());
                }
            }
            parent.insert(node, parent.getChildCount());
        }
    }

    /**
     * The added flag is true when the type node is already in the tree, and it is passed down so
     * that changes fire events only for nodes listeners can already see. For example, if a new
     * type X has one name a for SLA 42, the contract and name nodes go in with plain insert and
     * only the final insertNodeInto of X fires an event.
     */
    protected void notifySlaCreated(Long slaId, Map<CachedResourceType, HashSet<ResourceStringWrap>> resourcesTypes) {
        ResourceGroupNode root = (ResourceGroupNode) this.root;

        for (Map.Entry<CachedResourceType, HashSet<ResourceStringWrap>> entry : resourcesTypes.entrySet()) {
            String rtKey = entry.getKey().getName();
            ResourceNode node = root.getChild(rtKey);
            boolean added = true;

            if (node == null) {
                Trace.debug4("Creating resource type node:" + rtKey);
                node = new ResourceTypeNode(rtKey);
                added = false;
            }

            for (ResourceStringWrap resNames : entry.getValue()) {
                updateResourceType(slaId, (ResourceTypeNode) node, resNames, added);
            }

            if (!added) {
                Trace.debug4("adding resource type node:" + rtKey);
                insertNodeInto(node, root, 0);
            }
        }
    }

    /**
     * Removes the contract node with this id under every resource name of every type. Names and
     * types left without contracts stay in the tree.
     */
    protected void notifySlaDeleted(Long contractId) {
        ResourceGroupNode root = (ResourceGroupNode) this.root;
        ResourceTypeNode node = null;
        int size = root.getChildCount();

        Trace.debug4("-->  ResourceTreeTableModel : sla deleted:"+ contractId);

        for (int i = 0; i < size; i++) {
            node = (ResourceTypeNode) root.getChildAt(i);

            if (node != null) {
                Trace.debug4("-->  ResourceTreeTableModel type="+ node.getIdentifier());
                ResourceNameNode tmp = null;
                int tmpsize = node.getChildCount();
                for (int j = 0; j < tmpsize; j++) {
                    tmp = (ResourceNameNode) node.getChildAt(j);
                    if (tmp != null) {
                        Trace.debug4("-->  ResourceTreeTableModel resource="+ node.getIdentifier());
                        ContractNode ct = (ContractNode) tmp.getChild(contractId);
                        if (ct != null) {
                            removeNodeFromParent(ct);
                        }
                    }
                }
            }            
        }
    }

    /**
     * Appends one KQI node per clause element after any existing children and fires no model
     * events. The caller either reloads the node or attaches it later.
     */
    private void createContractedKQINodes(ResourceNode newNode, List<SlaClauseElement> kqiList, Long id) {
        int index = newNode.getChildCount();

        for (int i = 0; i < kqiList.size(); i++) {
            SlaClauseElement kqi = (SlaClauseElement) kqiList.get(i);
            ContractedKQINode newnode = new ContractedKQINode(kqi, id);
            newNode.insert(newnode, index);
            index++;
        }
    }

    private void updateResourceName(final ResourceNameNode node, final String type,
        final ResourceStringWrap name, final Long contractId, final boolean parentAdded) {
        Map<Long, List<SlaClauseElement>> cache = ResourceCache.getInstance().getClauseElements(type, name);

        if (cache != null) {
            for (Map.Entry<Long, List<SlaClauseElement>> entry : cache.entrySet()) {
                Long id = entry.getKey();

                // Only the entry for the notified SLA is applied, so the other contracts of this
                // resource keep their nodes.
                if (id.equals(contractId)) {
                    ContractNode cnode = (ContractNode) node.getChild(id);

                    if (cnode == null) {
                        cnode = new ContractNode(id);
                        createContractedKQINodes(cnode, entry.getValue(), id);

                        // Here parentAdded tells whether the name node is already in the tree,
                        // which decides between a silent insert and one that fires an event.
                        if (!parentAdded) {
                            node.insert(cnode, 0);
                        } else {
                            insertNodeInto(cnode, node, 0);
                        }
                    } else {
                        // An existing contract node is rebuilt from the cache rather than merged,
                        // so KQIs gone from the cache disappear. reload then tells listeners that
                        // the subtree changed.
                        cnode.removeAll();
                        createContractedKQINodes(cnode, entry.getValue(), id);

                        if (parentAdded) {
                            //refresh the node
                            reload(cnode);
                        }
                    }
                }
            }
        }
    }

    private void updateResourceType(Long identifier, final ResourceTypeNode parent, final ResourceStringWrap names,
        final boolean parentAdded) {
        ResourceNode child = parent.getChild(names);
        boolean added = true;

        if (child == null) {
            child = new ResourceNameNode(names);
            added = false;
        }

        // The type node's identifier string is the cache key used to look up this name's clause
        // elements.
        updateResourceName((ResourceNameNode) child, parent.getIdentifier().toString(), names, identifier, added);

        // A new name node is attached only after it holds its contract, and it fires an event only
        // when the type node is already in the tree.
        if (!added) {
            if (parentAdded) {
                insertNodeInto(child, parent, 0);
            } else {
                parent.insert(child, 0);
            }
        }
    }

    /**
     * This method searches for resources matching the specified search criteria, and populates
     * the results set.
     * @param criteria The search criteria.
     * @param set The resulting set.
     */
    public void search(final StringCriteria criteria, final SearchResultSet set) {
        // The search starts at the root and walks the node tree, adding matches to the result set.
        ResourceNode r = (ResourceNode) root;
        r.search(criteria, set);
    }
}
