package com.caldazo.slm.sla.common.ui.control.service.wizard;

import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.control.CTTree;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTCommandGroupPanel;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.service.category.spi.transfer.Category;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dialog for selecting previously created service models.
 */
public class SVCModelSelectionDialog extends CTDialog implements TreeSelectionListener {
    /**
     * Reference to the OK button.
     */
    private CTButton okButton;
    /**
     * Reference to the Cancel button.
     */
    private CTButton cancelButton;
    /**
     * Dialog result, <code>true</code> if okay clicked.
     */
    protected boolean result = false;
    /**
     * Controller for the tree panel.
     */
    private SVCModelSelectionController controller;
    /**
     * Scroll pane holding the tree view.
     */
    private CTTableScrollPane treePane;
    /**
     * Tree panel.
     */
    protected CTTree tree;
    /**
     * Already selected service model (or null).
     */
    protected Object selected = null;

    /**
     * Default constructor, set dialog especialitaion to modal.
     */
    public SVCModelSelectionDialog() {
        super();
        setModal(true);
        initComponent();
    }

    /**
     * Constructor of this dialog using <code>Dialog</code> as the parent. Sets up the tree, the buttons and separators of the model
     * selection dialog.
     * 
     * @param parent <code>Dialog</code> object
     */
    public SVCModelSelectionDialog(Dialog parent) {
        super(parent, true);
        initComponent();
    }

    /**
     * Constructor of this dialog using <code>Frame</code> as the parent. Perform the same steps as the previous constructor.
     * 
     * @param parent <code>Frame</code> object
     */
    public SVCModelSelectionDialog(Frame parent) {
        super(parent, true);
        initComponent();
    }

    /**
     * Utility method to check the type of the parent component and return the corresponding instance.
     * 
     * @param parent the parent component
     * @return instancia de SVCModelSelectionDialog
     */
    public static SVCModelSelectionDialog createInstance(Component parent) {
        Container c;
        if (parent == null) {
            c = null;
        } else if (parent instanceof Container) {
            c = (Container) parent;
        } else {
            // A non-container component cannot itself be an owner, so the search starts from its
            // parent.
            c = parent.getParent();
        }

        // Walks up the component hierarchy to the nearest Frame or Dialog so the modal dialog gets
        // a proper owner; with none found it falls back to an ownerless dialog.
        while (c != null) {
            if (c instanceof Frame) {
                return new SVCModelSelectionDialog((Frame) c);
            }
            if (c instanceof Dialog) {
                return new SVCModelSelectionDialog((Dialog) c);
            }
            c = c.getParent();
        }
        return new SVCModelSelectionDialog();

    }

    /**
     * Initializes the components shown in the dialog.
     */
    private void initComponent() {

        // The default logo panel is removed so the tree and buttons fill the dialog.
        super.getContentPane().remove(getLogoPanel());

        CTPanel main = new CTPanel();
        main.setLayout(new GridLayout(0, 1));
        main.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10, 5, 5, 5), BorderFactory
                .createEtchedBorder()));

        super.getContentPane().add(main, BorderLayout.CENTER);

        controller = new SVCModelSelectionController();
        // The controller's view is assumed to be a CTTree; a different view type would throw a
        // ClassCastException here.
        tree = (CTTree) controller.getView();
        tree.addTreeSelectionListener(this);
        tree.setBorder(BorderFactory.createLoweredBevelBorder());
        // The root node is hidden so only categories and service models are listed.
        tree.setRootVisible(false);
        treePane = new CTTableScrollPane(tree);
        treePane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        main.add(treePane);

        CTCommandPanel commandPanel = new CTCommandPanel();
        CTCommandGroupPanel buttonPanel = new CTCommandGroupPanel();
        okButton = CTButtonHelper.createButton("ok");
        // OK stays disabled until a service model is selected; valueChanged is what enables it.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                result = true;
                closeDialog();
            }
        });
        cancelButton = CTButtonHelper.createButton("cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Do not return any selection
                result = false;
                closeDialog();
            }
        });

        buttonPanel.addItem(okButton);
        buttonPanel.addSeparator();
        buttonPanel.addItem(cancelButton);
        // Indexes 0 and 2 are the OK and Cancel buttons; index 1 is the separator added between
        // them.
        buttonPanel.makeSameSize(new int[] {
            0, 2
        });
        commandPanel.add(buttonPanel);
        CTPanel tmp = new CTPanel(new BorderLayout());
        tmp.add(commandPanel, BorderLayout.SOUTH);
        getContentPane().add(tmp, BorderLayout.SOUTH);
        // Double-clicking a service model accepts it just like pressing OK.
        tree.addMouseListener(new DoubleClickListener());

    }

    /**
     * Shows the dialog in the center of the current window. Returns the OK button event as selection.
     * 
     * @param title the dialog title.
     * @return the selected tree node or null otherwise
     */
    public Object select(String title) {
        // Reset before showing so a previous OK does not leak into this call.
        result = false;
        setTitle(title);
        setResizable(false);
        center();
        // The dialog is modal, so this call blocks until closeDialog runs and result has been set.
        show();
        if (result) {

            // The result is the tree node itself, not the ServiceModel held in its data.
            return tree.getLastSelectedPathComponent();
        } else {
            return null;
        }
    }

    /**
     * Shows the dialog in the center of the current window. Returns the OK button event as selection. Stores the already selected
     * object.
     * 
     * @param title the dialog title.
     * @param selected the already selected object
     * @return the selected tree node or null otherwise
     */
    public Object select(String title, Object selected) {
        result = false;
        setTitle(title);
        // The stored object is kept in the field but is not used to preselect a node here.
        this.selected = selected;
        setResizable(false);
        center();
        show();
        if (result) {

            return tree.getLastSelectedPathComponent();
        } else {
            return null;
        }
    }

    /**
     * Double click listener.
     * 
     */
    private class DoubleClickListener extends MouseAdapter {
        /**
         * Perform a double click action.
         * 
         * @param e mouse event
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // Assumes every tree node is a CTExplorerNodeBase; other node types would
                    // throw a ClassCastException.
                    CTExplorerNodeBase currentNode = (CTExplorerNodeBase) tree.getLastSelectedPathComponent();
                    if (currentNode != null && currentNode.getData() != null) {
                        Object currentVariable = currentNode.getData();
                        // Only service models are accepted; double-clicking a category or empty
                        // node just keeps OK disabled.
                        if (currentVariable instanceof ServiceModel) {
                            result = true;
                            closeDialog();
                        } else {
                            okButton.setEnabled(false);
                        }
                    } else {
                        okButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Manage the 'valueChanged' event from the <code>tree</code>.
     */
    @Override
    public void valueChanged(TreeSelectionEvent event) {
        CTExplorerNodeBase currentNode = (CTExplorerNodeBase) tree.getLastSelectedPathComponent();
        if (currentNode != null && currentNode.getData() != null) {
            Object currentVariable = currentNode.getData();
            // Categories are grouping nodes and cannot be chosen as the result.
            if (currentVariable instanceof Category) {
                okButton.setEnabled(false);
            } else if (currentVariable instanceof ServiceModel) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } else {
            okButton.setEnabled(false);
        }
    }
}
