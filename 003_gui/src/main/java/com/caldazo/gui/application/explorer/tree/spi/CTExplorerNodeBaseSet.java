package com.caldazo.gui.application.explorer.tree.spi;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Transferable wrapper for a group of explorer nodes. The nodes are held in the separate set
 * field, not in the list this class inherits from.
 */
public final class CTExplorerNodeBaseSet extends ArrayList implements
        Transferable {
    public static final DataFlavor INFO_FLAVOR = new DataFlavor(
            CTExplorerNodeBaseSet.class, "Explorer node base set");

    static DataFlavor[] flavors = new DataFlavor[] { INFO_FLAVOR };

    /**
     * Starts as an empty list. setExplorerNodes replaces the reference and does not copy the list.
     */
    private List set = new ArrayList();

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
	 * @throws UnsupportedFlavorException if data flavor is not supported.
	 * @throws IOException IO exception.
	 */
    public Object getTransferData(DataFlavor df)
            throws UnsupportedFlavorException, IOException {
        // The transfer returns this wrapper itself, so the receiver reads the nodes through
        // getExplorerNodes.
        if (df.equals(INFO_FLAVOR))
            return this;

        throw new UnsupportedFlavorException(df);
    }

	/**
	 * returns an array of transferable data flavors supported by the transfered
	 * object.
	 */
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

	/**
	 * sets set of explorer nodes.
	 * 
	 * @param result
	 *            list of explorer nodes.
	 */
    public void setExplorerNodes(List result) {
        // Stores the given list as is, and null is accepted. Later changes the caller makes to the
        // list are visible here.
        set = result;
    }

	/**
	 * return the explorer node list.
	 */
    public List getExplorerNodes() {
        return set;
    }
}
