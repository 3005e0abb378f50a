package com.caldazo.gui.application.explorer.tree.spi;

import com.caldazo.gui.application.controller.CTContextHelper;
import com.caldazo.gui.context.UIContextualNode;
import com.caldazo.gui.control.tree.node.CTDefaultMutableTreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

/**
 * Tree node with a context path, a discovered flag, drag-and-drop transfer support and ordering by
 * display text.
 */
public abstract class CTExplorerNodeBase extends CTDefaultMutableTreeNode
        implements UIContextualNode, Transferable, Serializable, Comparable {
    public static final DataFlavor INFO_FLAVOR = new DataFlavor(
            CTExplorerNodeBase.class, "Explorer node base");

    /**
     * A shared array is returned to every caller, so changing its contents affects all nodes.
     */
    static DataFlavor[] flavors = new DataFlavor[] { INFO_FLAVOR };

	/**
	 * node local context.
	 */
    private String localContext = null;

	/**
	 * node parent context.
	 */
    private String parentContext = null;

	/**
	 * indicates if node was discovered.
	 */
    private boolean isDiscovered = false;

	/**
	 * node class constructor.
	 * 
	 * @param userObject node user object.
	 */
    public CTExplorerNodeBase(Object userObject) {
        this();
        setUserObject(userObject);
    }

	/**
	 * node class constructor.
	 */
    public CTExplorerNodeBase() {

    }

	/**
	 * returns node local context.
	 */
    public String getLocalContext() {
        return localContext;
    }

	/**
	 * sets node local context.
	 * 
	 * @param localContext node local context.
	 */
    public void setLocalContext(String localContext) {
        this.localContext = localContext;
    }

	/**
	 * returns node key.
	 * 
	 * @return node key.
	 */
    public abstract Object getKey();

	/**
	 * returns node parent context.
	 */
    public String getParentContext() {
        return parentContext;
    }

	/**
	 * sets node parent context.
	 */
    public void setParentContext(String parentContext) {
        this.parentContext = parentContext;
    }

	/**
	 * returns node full context.
	 * 
	 * @return node full context.
	 */
    public String getContext() {
        // The full context is built from the parent context and the local context. Either part may
        // be null.
        return CTContextHelper.getFullContext(parentContext, getLocalContext());
    }

	/**
	 * returns node context code.
	 * 
	 * @return node context code.
	 */
    public int getContextCode() {
        return 0;
    }

	/**
	 * indicates if node is context <code>code</code> enabled.
	 * 
	 * @param code the context code to check enablement for.
	 */
    public boolean isEnabled(int code) {
        return false;
    }

	/**
	 * search for a node.
	 * 
	 * @param key node key.
	 * @param localContext node local context.
	 * @return the corresponding node if found. null otherwise.
	 */
    public CTExplorerNodeBase search(Object key, String localContext) {
        // A null key or a null local context never matches, and the search returns null.
        if ((key == null) || (localContext == null))
            return null;

        // A node matches only when both its key and its local context are equal.
        if ((key.equals(getKey())) && (localContext.equals(getLocalContext())))
            return this;

        CTExplorerNodeBase result = null;
        // Depth-first search in child order. The first match found wins.
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Every descendant must be a CTExplorerNodeBase, or the cast fails.
                CTExplorerNodeBase tmp = (CTExplorerNodeBase) getChildAt(i);

                if ((result = tmp.search(key, localContext)) != null)
                    return result;
            }
        }
        return result;
    }

	/**
	 * set discovered state of node.
	 * 
	 * @param isDiscovered true if node is discovered.
	 */
    public void setDiscovered(boolean isDiscovered) {
        this.isDiscovered = isDiscovered;
    }

	/**
	 * indicates if node was discovered.
	 * 
	 * @return true of node was discovered.
	 */
    public boolean isDiscovered() {
        return isDiscovered;
    }

	/**
	 * indicates if node is the same as <code>node</code> or not.
	 * 
	 * @param node the node to compare with.
	 * @return true if <code>node</code> is the same as <code>this</code>.
	 */
    public boolean equals(UIContextualNode node) {
        // This overload delegates to equals(Object), so the two give the same result.
        return this.equals((Object) node); 
    }

	/**
	 * indicates if data flavor <code>df</code> is supported by the transferable
	 * object.
	 * 
	 * @param df the data flavor to check.
	 * @return true if data flavor is supported.
	 */
    public boolean isDataFlavorSupported(DataFlavor df) {
        return df.equals(INFO_FLAVOR);
    }

	/**
	 * returns transfered data associated to data flavor <code>df</code>.
	 * 
	 * @param df the data flavor.
	 * @return transfered data associated to data flavor <code>df</code>.
	 * @throws UnsupportedFlavorException if data flavor is not supported.
	 * @throws IOException IO exception.
	 */
    public Object getTransferData(DataFlavor df)
            throws UnsupportedFlavorException, IOException {
        if (df.equals(INFO_FLAVOR))
            return this;

        throw new UnsupportedFlavorException(df);
    }

	/**
	 * returns an array of transferable data flavors supported by the transfered
	 * object.
	 * 
	 * @return transferable data flavors
	 */
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

	/**
	 * returns node sort criteria.
	 * 
	 * @return node sort criteria.
	 */
    protected Comparable getSortCriteria() {
        // Sorting ignores case and surrounding whitespace. For example, " apple" and "APPLE"
        // compare equal. If toString returns null, this throws.
        return toString().toUpperCase().trim();
    }

	/**
	 * check node sort support.
	 * 
	 * @return true if sort is supported.
	 */
    public boolean isSortSupported() {
        return true;
    }

	/**
	 * compare <code>obj</code> with <code>this</code> according to the sort
	 * criterias.
	 * 
	 * @return 0 if they are equals.<br>
     *         a negative value if <code>this</code> is less than obj.<br>
     *         a positive value if <code>this</code> is greater than obj.<br>
     *         -1 if obj is not an explorer node.
	 */
    public int compareTo(Object obj) {
        // Any object that is not an explorer node is ordered after this node. This breaks the
        // symmetry that Comparable expects.
        int result = -1;

        if (obj instanceof CTExplorerNodeBase) {
            CTExplorerNodeBase node = (CTExplorerNodeBase) obj;

            result = getSortCriteria()
                    .compareTo(node.getSortCriteria());
        }
        return result;
    }

    /**
     * Retourne l'index dans lequel un enfant aurait à être inséré sous cette
     * condition qu'il soit trié. Cette méthode propose uen recherche d'insertion
     * linéaire, donc dangereuse sur des listes trop imposantes
     * 
     * @param childNode le noeud à tester pour le trie
     * 
     * @return l'index dans lequel un enfant aurait à être inséré sous cette
     *         condition qu'il soit trié dans les enfants directs de ce noeud.
     */
    public int getSortedIndexForNewChild(CTExplorerNodeBase childNode) {
        // Linear scan that assumes the children are already sorted. For example, with children B
        // and D, new child C gets index 1, and new child B gets index 1, after the existing equal
        // child.
        int result = 0;
        if (children != null) {
            Object[] tmpchildren = children.toArray();

            int index = 0;
            while (index < tmpchildren.length) {
                // Using >= keeps insertion stable: equal nodes go after the ones already present.
                if (childNode.compareTo(tmpchildren[index]) >= 0) {
                    result = index + 1;
                    index++;
                } else
                    break;
            }
        }
        return result;
    }

	/**
	 * indicates if node is a local container or not.
	 * 
	 * @return true if node is a local container.
	 */
    public boolean isLocalContainer() {
        return false;
    }
}
