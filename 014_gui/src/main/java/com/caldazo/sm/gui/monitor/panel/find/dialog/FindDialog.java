/*
 * Builds a single, reused find dialog whose text field and button both run a search across the
 * panels of the main window. The results fill a tree table with one heading row per panel that
 * found something, and that panel's matches beneath it. A double click on a match asks the
 * container controller to select that panel's tab and show the match there. The instance lives
 * until disposeAndCleanup drops it. Until then, showFindDialog shows the same dialog again, with
 * its first owner and its last results.
 */
package com.caldazo.sm.gui.monitor.panel.find.dialog;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.treetable.CTBasicTreeTable;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.contract.panel.ContractBundle;
import com.caldazo.sm.gui.monitor.panel.ContainerController;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.panel.find.treetable.SearchNode;
import com.caldazo.sm.gui.monitor.panel.find.treetable.SearchResultNode;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;
import com.caldazo.sm.gui.monitor.treetable.TreeTableEntityModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Finds, by name, what the panels of the main window show; a double click on a result shows it
 * in its panel.
 */
public final class FindDialog extends CTDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * This is null before the first showFindDialog and again after disposeAndCleanup. While the
     * instance exists, the owner passed to later showFindDialog calls is ignored.
     */
    private static FindDialog instance = null;

    private final CTTextField text = new CTTextField(20);

    private final CTButton find;

    /**
     * This is the hidden root of the result tree. Each search hangs one SetNode per panel under
     * it.
     */
    private final SearchNode root = new SearchNode("");

    private final TreeTableEntityModel model;

    private final CTBasicTreeTable results;

    private FindDialog(Frame owner) {
        super(owner, false);
        CTUILocalResource res = ContractBundle.getUILocalResource();
        setTitle(res.loadString("find.title"));
        find = new CTButton(res.loadString("find.button"));
        model = new TreeTableEntityModel(root, new String[] { res.loadString("find.column.name"),
                res.loadString("find.column.description") });
        results = new CTBasicTreeTable(model);
        results.getTree().setCellRenderer(new MonitorTreeTableRenderer());
        results.getTree().setRootVisible(false);
        results.getTree().setShowsRootHandles(true);
        // Only a double click moves to a result. A single click just selects the row that
        // showSelected later reads.
        results.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    showSelected();
                }
            }
        });

        CTPanel top = new CTPanel();
        top.add(new CTLabel(res.loadString("find.label")));
        top.add(text);
        top.add(find);
        CTPanel center = new CTPanel(new BorderLayout());
        center.add(top, BorderLayout.NORTH);
        center.add(new CTScrollPane(results), BorderLayout.CENTER);
        getContentPane().add(center, BorderLayout.CENTER);
        // The button and the text field both trigger the same search in actionPerformed.
        find.addActionListener(this);
        text.addActionListener(this);
        setSize(460, 380);
        center();
    }

    public static void showFindDialog(Frame owner) {
        if (instance == null) {
            instance = new FindDialog(owner);
        }
        instance.setVisible(true);
    }

    public static FindDialog getInstance() {
        return instance;
    }

    public static void disposeAndCleanup() {
        if (instance != null) {
            instance.dispose();
            instance = null;
        }
    }

    public CTBasicTreeTable getResults() {
        return results;
    }

    /**
     * Looks for the text in every panel and lists what each one found.
     */
    public void actionPerformed(ActionEvent event) {
        // Old results are cleared first. A search with no container therefore leaves an empty list
        // rather than stale rows.
        model.removeAll();
        ContainerController container = Controller.getCtrl().getChildController();
        if (container == null) {
            return;
        }
        // Each set comes from one panel, and the container has already left out the panels that
        // found nothing.
        List<SearchResultSet> sets = container.search(new StringCriteria(text.getText()));
        for (int i = 0; i < sets.size(); i++) {
            SearchResultSet set = sets.get(i);
            SetNode node = new SetNode(set);
            for (int j = 0; j < set.getResultList().size(); j++) {
                // Matches keep the order the panel returned them in, because each one goes in at
                // index j.
                node.insert(new SearchResultNode(set.getResultList().get(j)), j);
            }
            // Inserting through the model notifies the tree, so the new heading appears. Its path
            // is then expanded so its matches are visible at once.
            model.insertNodeInto(node, root, root.getChildCount());
            results.getTree().expandPath(new TreePath(model.getPathToRoot(node)));
        }
    }

    private void showSelected() {
        TreePath path = results.getTree().getSelectionPath();
        ContainerController container = Controller.getCtrl().getChildController();
        // An empty selection, a missing container and heading rows are all ignored, because only a
        // result row has a panel to go to.
        if (path == null || container == null || !(path.getLastPathComponent() instanceof SearchResultNode)) {
            return;
        }
        SearchResultNode node = (SearchResultNode) path.getLastPathComponent();
        // The parent of a result row is the SetNode that actionPerformed built. Its set tells the
        // container which panel and tab to select.
        container.showSearchResult(((SetNode) node.getParent()).set, node.getSearchResult());
    }

    /**
     * The heading of what one panel found.
     */
    private static final class SetNode extends SearchNode {

        /**
         * This is the result set the heading was built from, read back when one of its rows is
         * double-clicked.
         */
        private final SearchResultSet set;

        SetNode(SearchResultSet set) {
            super(set.getIdentifier());
            this.set = set;
        }
    }
}
