package com.caldazo.slm.sla.common.ui.control.clause.editor;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTToolBar;
import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.control.clause.editor.tree.ClauseTreeNode;
import com.caldazo.slm.sla.common.ui.control.service.util.ServiceModelHelper2;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceElement;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The left-hand side of the clause editor: the tree of the clauses being edited (one ClauseTreeNode
 * each), grouped under the elements of the service model when there is one, with buttons to add
 * and remove clauses. It listens to the name field of the editor and renames the selected clause
 * as the name is typed.
 */
public class ClauseSelectorPanel extends CTTitlePanel implements DocumentListener {

    private static final long serialVersionUID = 1L;

    private ClauseEditorBasePanel parent;

    private SlaBase sla;

    private ServiceModel serviceModel;

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    private final DefaultTreeModel model = new DefaultTreeModel(root);

    private final CTTree tree = new CTTree(model);

    /** The group of the clauses of no element of the service model; null without service model. */
    private DefaultMutableTreeNode customGroup = null;

    /** The id of the next clause edit state. */
    private int nextId = 1;

    private CTButton removeButton;

    public ClauseSelectorPanel() {
        super(CTIcon.getIcon(ClauseEditorBundle.ICON_CLAUSE), ClauseEditorBundle.getString("selector.label.text"));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new ClauseTreeRenderer());
        setContent(new CTScrollPane(tree));

        CTToolBar toolBar = new CTToolBar();
        CTButton addButton = new CTButton();
        addButton.setIcon(CTIcon.getIcon("icon.new"));
        addButton.setToolTipText(ClauseEditorBundle.getString("selector.button.add.tooltip"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addClause();
            }
        });
        removeButton = new CTButton();
        removeButton.setIcon(CTIcon.getIcon("icon.delete"));
        removeButton.setToolTipText(ClauseEditorBundle.getString("selector.button.remove.tooltip"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelectedClauses();
            }
        });
        toolBar.add(addButton);
        toolBar.add(removeButton);
        setToolBar(toolBar);
    }

    public void setParent(ClauseEditorBasePanel parent) {
        this.parent = parent;
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        tree.addTreeSelectionListener(listener);
    }

    public void setSlaBase(SlaBase sla) {
        this.sla = sla;
    }

    public void setServiceModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    /**
     * Builds the tree from the clauses of the Sla: without service model, the clauses in their
     * order; with one, a group per element of the model holding the clauses whose source is that
     * element, then a group of the other clauses.
     */
    public void populateUI() {
        // Children are changed directly, without model events; model.reload below tells the tree.
        root.removeAllChildren();
        // Reset so that, without a service model, addClause adds to the root.
        customGroup = null;
        // setSlaBase must have been called first.
        List clauses = sla.getClauses();
        if (serviceModel == null) {
            for (Iterator i = clauses.iterator(); i.hasNext();) {
                root.add(new ClauseTreeNode(new ClauseEditState(sla, (Clause) i.next(), nextId++)));
            }
        } else {
            HashMap<String, List<Clause>> byElement = new ServiceModelHelper2(serviceModel).getClausesForTree(clauses);
            for (ServiceElement element : serviceModel.getServiceElements().getServiceElements()) {
                // One group per element, in the model's order; an element with no clauses gets an
                // empty group.
                root.add(makeGroup(element.getName(), byElement.get(element.getName())));
            }
            customGroup = makeGroup(ClauseEditorBundle.getString("selector.group.custom"),
                    byElement.get(ServiceModelHelper2.CUSTOM_CLAUSE_KEY));
            root.add(customGroup);
        }
        model.reload();
        // getRowCount grows as rows expand, so the loop also opens rows it has just shown, at
        // every depth.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        removeButton.setEnabled(!getClauseNodes().isEmpty());
    }

    private DefaultMutableTreeNode makeGroup(String name, List<Clause> clauses) {
        DefaultMutableTreeNode group = new DefaultMutableTreeNode(name);
        if (clauses != null) {
            for (Clause clause : clauses) {
                group.add(new ClauseTreeNode(new ClauseEditState(sla, clause, nextId++)));
            }
        }
        return group;
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * Selects the node of the clause of that index in the Sla; with an index of no clause, a new
     * clause is added and selected.
     */
    public void selectEntry(int index) {
        List clauses = sla.getClauses();
        if (index < 0 || index >= clauses.size()) {
            addClause();
            return;
        }
        Object clause = clauses.get(index);
        // Matched by identity with the Sla's clause object, so clauses added in this editor never
        // match. An index whose clause is not in the tree leaves the selection as it was.
        for (ClauseTreeNode node : getClauseNodes()) {
            if (node.getClauseEditState().getClause() == clause) {
                setSelectedClauseEditState(node);
                return;
            }
        }
    }

    /**
     * Adds a new clause (named selector.clause.defaultName with its number) and selects it; with a
     * service model it goes to the group of other clauses.
     */
    public void addClause() {
        List<ClauseTreeNode> nodes = getClauseNodes();
        ClauseEditState ces = new ClauseEditState(sla, null, nextId++);
        // The number is the count of clause nodes plus one, so it can repeat. With clauses 1 and
        // 2, removing 1 makes the next one number 2 again; validateClauseState reports the
        // duplicate.
        ces.setName(MessageFormat.format(ClauseEditorBundle.getString("selector.clause.defaultName"),
                new Object[] { String.valueOf(nodes.size() + 1) }));
        ClauseTreeNode node = new ClauseTreeNode(ces);
        DefaultMutableTreeNode group = customGroup == null ? root : customGroup;
        // Unlike add, insertNodeInto tells the tree about the new node.
        model.insertNodeInto(node, group, group.getChildCount());
        setSelectedClauseEditState(node);
        removeButton.setEnabled(true);
    }

    /**
     * Removes the selected clauses from the tree (the Sla loses them when the edits are committed)
     * and selects the clause before the first one removed.
     */
    public void removeSelectedClauses() {
        List<ClauseTreeNode> nodes = getClauseNodes();
        Object[] selected = getSelectedClauses();
        int first = -1;
        // first ends as the smallest tree-order index among the removed clauses. Selected groups
        // are neither counted nor removed.
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] instanceof ClauseTreeNode) {
                int at = nodes.indexOf(selected[i]);
                if (first == -1 || at < first) {
                    first = at;
                }
                model.removeNodeFromParent((ClauseTreeNode) selected[i]);
            }
        }
        List<ClauseTreeNode> left = getClauseNodes();
        if (!left.isEmpty() && first != -1) {
            // Example: with A, B, C, D and B and C removed, first is 1, left is A, D, and A is
            // selected. Removing A alone gives first 0 and selects the new first node.
            setSelectedClauseEditState(left.get(Math.max(0, Math.min(first - 1, left.size() - 1))));
        } else {
            tree.clearSelection();
        }
        removeButton.setEnabled(!left.isEmpty());
    }

    private List<ClauseTreeNode> getClauseNodes() {
        List<ClauseTreeNode> nodes = new ArrayList<ClauseTreeNode>();
        Enumeration e = root.preorderEnumeration();
        while (e.hasMoreElements()) {
            Object node = e.nextElement();
            if (node instanceof ClauseTreeNode) {
                nodes.add((ClauseTreeNode) node);
            }
        }
        return nodes;
    }

    /**
     * @return all the nodes of the tree below its root, in tree order: the ClauseTreeNodes and the
     *         group nodes
     */
    public Object[] getClauseTreeNodes() {
        List nodes = new ArrayList();
        Enumeration e = root.preorderEnumeration();
        // Skips the root itself, which is always there.
        e.nextElement();
        while (e.hasMoreElements()) {
            nodes.add(e.nextElement());
        }
        return nodes.toArray();
    }

    /**
     * @return the nodes selected (ClauseTreeNodes and group nodes)
     */
    public Object[] getSelectedClauses() {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null) {
            // JTree gives null, not an empty array, when nothing is selected.
            return new Object[0];
        }
        Object[] nodes = new Object[paths.length];
        for (int i = 0; i < paths.length; i++) {
            nodes[i] = paths[i].getLastPathComponent();
        }
        return nodes;
    }

    public void setSelectedClauseEditState(ClauseTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    /**
     * Keeps selected only the clauses whose KQI models have the same resources as the one shown
     * (the lead of the selection).
     */
    public void makeSelectionsResourceCompatible() {
        // The lead is the last path added to the selection.
        Object lead = tree.getLastSelectedPathComponent();
        if (!(lead instanceof ClauseTreeNode)) {
            return;
        }
        ClauseEditState leadState = ((ClauseTreeNode) lead).getClauseEditState();
        Object[] selected = getSelectedClauses();
        for (int i = 0; i < selected.length; i++) {
            // Group nodes are dropped from the selection as well.
            if (selected[i] != lead && (!(selected[i] instanceof ClauseTreeNode)
                    || !leadState.isResourceCompatible(((ClauseTreeNode) selected[i]).getClauseEditState()))) {
                tree.removeSelectionPath(new TreePath(((DefaultMutableTreeNode) selected[i]).getPath()));
            }
        }
    }

    public void insertUpdate(DocumentEvent e) {
        rename(e);
    }

    public void removeUpdate(DocumentEvent e) {
        rename(e);
    }

    public void changedUpdate(DocumentEvent e) {
        rename(e);
    }

    /**
     * Gives the selected clause the text of the name field.
     */
    private void rename(DocumentEvent e) {
        // Runs for every change to the document, including text set by code, and renames whichever
        // clause node is the lead.
        Object node = tree.getLastSelectedPathComponent();
        if (node instanceof ClauseTreeNode) {
            Document d = e.getDocument();
            try {
                ((ClauseTreeNode) node).getClauseEditState().setName(d.getText(0, d.getLength()));
            } catch (Exception ex) {
                // On failure the name stays as it was and the node is not redrawn.
                return;
            }
            // Lets the tree redraw and resize the node for its new text.
            model.nodeChanged((ClauseTreeNode) node);
        }
    }

    /**
     * Clause icon for clauses, folder icons for groups.
     */
    private static class ClauseTreeRenderer extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = 1L;

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // Groups keep the default icons; an empty group is a leaf and shows the leaf icon.
            if (value instanceof ClauseTreeNode) {
                setIcon(CTIcon.getIcon(ClauseEditorBundle.ICON_CLAUSE));
            }
            return this;
        }
    }
}
