/*
 * Shows SLA validation results as a tree under one root node, with an icon for the worst severity
 * found. update runs processSlaValidateResult, which matches each result to the SLA node with the
 * same name. It removes any earlier root entry for that SLA and inserts the node labelled as
 * valid, invalid or warning. addMessageNode builds the child message nodes. The fields clauseIcon,
 * slaIcon, overallState and slaValidateNode act as scratch state shared by
 * processSlaValidateResult, addMessageNode and checkForDuplicateChildren during one update.
 * Because of that, those methods only work when called in that order, one update at a time.
 */
package com.caldazo.slm.sla.common.ui.validate;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.control.tree.node.TooltipTreeNode;
import com.caldazo.gui.control.treetable.CTTableEntityWrapperNode;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.spi.transfer.validation.SlaValidationResult;
import com.caldazo.slm.sla.common.spi.transfer.validation.ValidationError;
import com.caldazo.slm.sla.common.spi.util.validation.ValidationMessageFormatter;
import com.caldazo.slm.sla.common.ui.assess.ConditionalLevelManager;
import com.caldazo.slm.sla.common.ui.validate.treetable.RootNode;
import com.caldazo.slm.sla.common.ui.validate.treetable.SlaBaseValidateNode;
import com.caldazo.slm.sla.common.ui.validate.treetable.SlaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ValidateResultPanel extends CTPanel {

    private static final Dimension preferredSize = new Dimension(400, 400);

    /**
     * Set to true by addMessageNode when an error of severity 1 is seen; reset before each clause
     * or general group.
     */
    private boolean clauseIcon = false;
    /**
     * The worst state code seen during one update, using the codes warning 0, violation 1, clear
     * 2; it starts at 2 on each update.
     */
    private int overallState;
    /**
     * Set to true when any error of severity 1 appears in the current result's clause or general
     * errors; it picks the invalid or warning label.
     */
    private boolean slaIcon = false;
    private DefaultTreeModel model = null;
    protected CTTree tree = null;
    protected RootNode root = null;
    private CTUILocalResource bundle = ValidateBundle.getUILocalResource();
    /**
     * The node matched to the result being processed; checkForDuplicateChildren reads it.
     */
    private SlaBaseValidateNode slaValidateNode = null;

    public ValidateResultPanel() {
        initComponent();
    }

    private void initComponent() {
        setPreferredSize(preferredSize);
        setLayout(new BorderLayout());

        String name = bundle.loadString("validate.dialog.treetable.root");
        add(new JLabel(name, JLabel.CENTER), BorderLayout.NORTH);

        // The root carries the same localized text as the header label above the tree.
        root = new RootNode(name);
        model = new DefaultTreeModel(root);
        tree = new CTTree(model);

        // change icon and tooltip tree cell renderer
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                    boolean expanded, boolean leaf, int row, boolean hasFocus) {
                Component component = super.getTreeCellRendererComponent(tree, value, sel,
                        expanded, leaf, row, hasFocus);
                // Every value is cast to CTTableEntityWrapperNode, so any node put into this model
                // must be of that type.
                CTTableEntityWrapperNode node = (CTTableEntityWrapperNode) value;
                setText(node.toString());
                setIcon(node.getIcon());
                // The renderer component is reused for each row, so the tooltip is cleared for
                // nodes without one; otherwise a stale tooltip would remain.
                if (value instanceof TooltipTreeNode) {
                    TooltipTreeNode tmp = (TooltipTreeNode) value;
                    setToolTipText(tmp.getTooltipText());
                } else {
                    setToolTipText(null);
                }

                return component;
            }
        };
        tree.setCellRenderer(renderer);

        add(new CTTableScrollPane(tree), BorderLayout.CENTER);
    }

    private boolean processSlaValidateResult(List validateResult, SlaBaseValidateNode[] slaNodes) {

        // Missing or empty results while nodes were given are reported as a failure for every node
        // name, and the method returns true without touching the tree.
        if ((validateResult == null || validateResult.size() == 0) && slaNodes != null
                && slaNodes.length > 0) {
            List names = new ArrayList();
            for (int i = 0; i < slaNodes.length; i++) {
                names.add(slaNodes[i].getName());
            }
            new ValidateErrorDialog(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), names);
            return true;
        }

        String general = bundle.loadString("validate.dialog.treetable.general");
        String valid = bundle.loadString("validate.dialog.treetable.valid");
        String invalid = bundle.loadString("validate.dialog.treetable.invalid");
        String clause = bundle.loadString("validate.dialog.treetable.clause");
        String warning = bundle.loadString("validate.dialog.treetable.warning");

        slaIcon = false;
        List failedNames = new ArrayList();
        boolean hasInvalid = false;

        // The root state is reset to clear (2) for each update; only severities met in
        // addMessageNode can make it worse.
        overallState = 2;

        Iterator valResultIter = validateResult.listIterator();

        while (valResultIter.hasNext()) {
            SlaValidationResult valResult = (SlaValidationResult) valResultIter.next();
            slaIcon = false;

            int state = valResult.getValidationState();
            List validationErrors = valResult.getSlaValidationErrors();
            HashMap clauseErrors = (HashMap) valResult.getClauseValidationErrors();
            String lifecycleState = valResult.getLifecycle();
            String slaName = valResult.getName();

            slaValidateNode = null;
            // The loop does not stop at the first match, so when several nodes share a name the
            // last one is used.
            for (int i = 0; i < slaNodes.length; i++) {
                if (slaName.equals(slaNodes[i].getName())) {
                    slaValidateNode = slaNodes[i];
                }
            }

            // slaValidateNode is reset per result, so a result whose name matches no node is
            // skipped.
            if (slaValidateNode == null) {
                continue;
            }

            // State 0 means valid, 1 means validated with errors, and 2 means validation failed.
            // Any other value is ignored.
            switch (state) {
            case 0:
                // Any earlier root entry for the same SLA is removed before inserting at index 0,
                // so each SLA appears once and the newest result is on top.
                checkForDuplicateChildren();
                String nodeName = null;
                if (lifecycleState == null) {
                    // For example, the valid prefix with name "Gold" and lifecycle "Active" gives
                    // prefix + "Gold (Active)".
                    nodeName = valid + slaValidateNode.getName();
                } else {
                    nodeName = valid + slaValidateNode.getName() + " (" + lifecycleState + ")";
                }

                slaValidateNode.setName(nodeName);
                model.insertNodeInto(slaValidateNode, root, 0);
                slaValidateNode.setIcon(2);
                break;

            case 2:
                // Failed SLAs get no tree node; they are gathered for one error dialog after the
                // loop.
                failedNames.add(slaName);
                break;

            case 1:
                checkForDuplicateChildren();
                hasInvalid = true;
                model.insertNodeInto(slaValidateNode, root, 0);

                // Each clause node is inserted at index 0, so clauses are listed in reverse
                // iteration order of the map.
                Iterator clauseIter = clauseErrors.keySet().iterator();
                while (clauseIter.hasNext()) {
                    String cName = (String) clauseIter.next();
                    SlaNode clauseNode = new SlaNode(clause + cName);
                    List values = (List) clauseErrors.get(cName);
                    Iterator valIter = values.listIterator();
                    clauseIcon = false;
                    addMessageNode(valIter, clauseNode);
                    clauseNode.setIcon(clauseIcon);
                    model.insertNodeInto(clauseNode, slaValidateNode, 0);
                }

                SlaNode generalNode = new SlaNode(general);
                Iterator valErrorIter = validationErrors.listIterator();
                clauseIcon = false;
                addMessageNode(valErrorIter, generalNode);
                generalNode.setIcon(clauseIcon);

                // The SLA is labelled invalid only when a severity-1 error occurred; otherwise the
                // errors count as warnings.
                slaValidateNode.setIcon(slaIcon);

                if (lifecycleState == null) {
                    nodeName = (slaIcon ? invalid : warning) + slaValidateNode.getName();
                } else {
                    nodeName = (slaIcon ? invalid : warning) + slaValidateNode.getName() + " ("
                            + lifecycleState + ")";
                }

                slaValidateNode.setName(nodeName);

                // The general node is added only when there are SLA-level errors, but its messages
                // have already been merged into overallState.
                if (validationErrors.size() > 0) {
                    model.insertNodeInto(generalNode, slaValidateNode, 0);
                }
            // Case 1 has no break and falls through to default, which only breaks.
            default:
                break;
            }
        }

        if (failedNames.size() > 0) {
            new ValidateErrorDialog(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(),
                    failedNames);
            // When every result failed, the list is cleared. Validator then sees an empty list and
            // does not show the result dialog.
            if (failedNames.size() == validateResult.size()) {
                validateResult.clear();
            }
        }

        setRootNodeIcon(overallState);

        // The whole tree is expanded from the root so every message is visible.
        expandAll(tree, new TreePath(root), true);

        // Returns true when at least one SLA had errors, or from the early exit above.
        return hasInvalid;
    }

    public boolean update(List valResult, SlaBaseValidateNode[] slaNodes) {
        return processSlaValidateResult(valResult, slaNodes);
    }

    /**
     * For each error, formats the message from its code and parameters, marks clauseIcon and
     * slaIcon for severity 1, merges the severity into overallState, and adds a child node with
     * that severity's icon.
     */
    private void addMessageNode(Iterator iter, SlaNode parentNode) {
        while (iter.hasNext()) {
            ValidationError error = (ValidationError) iter.next();
            int errorCode = error.getErrorCode();
            Object[] params = error.getErrorParams();

            // For code 106, the parameters are replaced by the text of a conditional level.
            // params[0] must be a String that parses as an int, or parseInt throws
            // NumberFormatException.
            if (errorCode == 106) {
                int i = Integer.parseInt((String) params[0]);
                String parameter = ConditionalLevelManager.getInstance().getConditionalLevel(i)
                        .getConditionalText();

                Object[] newParams = { parameter };
                params = newParams;
            }
            String message = ValidationMessageFormatter.getInstance().format(errorCode, params);
            int severity = error.getSeverity();

            if (severity == 1) {
                clauseIcon = true;
                slaIcon = true;
            }

            SlaNode node = new SlaNode(message);
            node.setIcon(severity);

            // The severity is passed to getWorstState as a state code, so it must lie in the range
            // 0 to 2.
            overallState = getWorstState(overallState, severity);

            // Move index param in front in order to read the list from the
            // bottom.
            parentNode.insert(node, 0);
        }
    }

    /**
     * Goes depth-first, clearing each child's descendants before removing that child through the
     * model so the tree view is notified.
     */
    protected void removeChildren(CTTableEntityWrapperNode node) {
        // Removes all children and their descendants of the given node
        Enumeration nodes = node.children();

        CTTableEntityWrapperNode tmpNode = null;

        while (nodes.hasMoreElements()) {
            tmpNode = (CTTableEntityWrapperNode) nodes.nextElement();
            if (tmpNode != null) {
                if (tmpNode.getChildCount() > 0)
                    removeChildren(tmpNode);
                model.removeNodeFromParent(tmpNode);
            }
        }
    }

    /**
     * Uses slaValidateNode, so it must be called after that field is set for the current result.
     */
    protected void checkForDuplicateChildren() {
        // Removes the root children that match the current SLA node
        Enumeration nodes = root.children();

        SlaBaseValidateNode tmpNode = null;

        while (nodes.hasMoreElements()) {
            tmpNode = (SlaBaseValidateNode) nodes.nextElement();
            if (tmpNode != null) {
                if (tmpNode.isMatching(slaValidateNode.getSlaBase()))
                    model.removeNodeFromParent(tmpNode);
            }
        }
    }

    public CTTree getTree() {
        return tree;
    }

    /**
     * The string is each root child's text joined with no separator.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        Enumeration nodes = root.children();

        SlaBaseValidateNode tmpNode = null;

        while (nodes.hasMoreElements()) {
            tmpNode = (SlaBaseValidateNode) nodes.nextElement();
            if (tmpNode != null) {
                buffer.append(tmpNode.toString());
            }
        }

        return buffer.toString();
    }

    // state codes: warning= 0, violation= 1, clear= 2
    private int getWorstState(int currentOverallState, int slaValidationStateCode) {

        // order maps a state code to a rank, with clear 0, warning 1 and violation 2; revOrder
        // maps a rank back to its code. For example, current warning (0) and severity 1 give ranks
        // 1 and 2; the maximum is 2, and revOrder[2] gives 1, a violation.
        int order[] = { 1, 2, 0 };
        int revOrder[] = { 2, 0, 1 };

        int cOs = order[currentOverallState];
        int sVsC = order[slaValidationStateCode];

        int result = cOs > sVsC ? cOs : sVsC;

        return revOrder[result];
    }

    /**
     * Any value other than 0, 1 or 2 leaves the root icon unchanged.
     */
    private void setRootNodeIcon(int rootNodeState) {
        if (rootNodeState == 0) {
            root.setIcon(CTIcon.getIcon("icon.warning"));
        } else
            if (rootNodeState == 1) {
                root.setIcon(CTIcon.getIcon("icon.critical"));
            } else
                if (rootNodeState == 2) {
                    root.setIcon(CTIcon.getIcon("icon.clear"));
                }
    }

    private void expandAll(JTree tree, TreePath parent, boolean expand) {

        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        // Children are visited before the parent path is expanded, so the deepest nodes open
        // first.
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }

        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

}
