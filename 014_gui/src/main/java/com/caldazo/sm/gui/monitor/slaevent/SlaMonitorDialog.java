/*
 * Keeps a single non-modal dialog where the user builds a list of customer and SLA-name pairs and
 * hands them to MonitorTaskManager.discover. showDialog creates the dialog on first use and shows
 * the same one afterwards, so entries listed before a Cancel are still there. disposeAndCleanup
 * disposes it, and the next showDialog builds a new one. All four buttons share one handler that
 * tells them apart by the event source.
 */
package com.caldazo.sm.gui.monitor.slaevent;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTList;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.cache.monitor.BusinessKey;
import com.caldazo.sm.gui.monitor.task.MonitorTaskManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Dialog that adds SLAs to the monitor: the user lists them by customer and SLA name, and Monitor
 * discovers them.
 */
public final class SlaMonitorDialog extends CTDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Null before the first showDialog and after disposeAndCleanup.
     */
    private static SlaMonitorDialog instance = null;

    private final CTTextField customer = new CTTextField(15);

    private final CTTextField name = new CTTextField(15);

    /**
     * Backs the list and holds one BusinessKey per entry, each with a customer and an SLA name.
     */
    private final DefaultListModel keys = new DefaultListModel();

    private final CTList list = new CTList(keys);

    private final CTButton add;

    private final CTButton remove;

    private final CTButton monitor;

    private final CTButton cancel;

    private SlaMonitorDialog(Frame owner) {
        // false makes the dialog non-modal, so the main window stays usable while it is open.
        super(owner, false);
        CTUILocalResource res = SlaBundle.getUILocalResource();
        setTitle(res.loadString("dialog.title"));
        add = new CTButton(res.loadString("dialog.add"));
        remove = new CTButton(res.loadString("dialog.remove"));
        monitor = new CTButton(res.loadString("dialog.monitor"));
        cancel = new CTButton(res.loadString("dialog.cancel"));

        CTPanel fields = new CTPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new CTLabel(res.loadString("dialog.customer")));
        fields.add(customer);
        fields.add(new CTLabel(res.loadString("dialog.sla")));
        fields.add(name);
        CTPanel edit = new CTPanel(new BorderLayout());
        edit.add(fields, BorderLayout.CENTER);
        CTPanel editButtons = new CTPanel();
        editButtons.add(add);
        editButtons.add(remove);
        edit.add(editButtons, BorderLayout.SOUTH);

        CTPanel center = new CTPanel(new BorderLayout());
        center.add(edit, BorderLayout.NORTH);
        center.add(new CTScrollPane(list), BorderLayout.CENTER);
        CTPanel buttons = new CTPanel();
        buttons.add(monitor);
        buttons.add(cancel);
        center.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(center, BorderLayout.CENTER);

        add.addActionListener(this);
        remove.addActionListener(this);
        monitor.addActionListener(this);
        cancel.addActionListener(this);
        setSize(400, 360);
        center();
    }

    /**
     * Shows the dialog (one at a time).
     */
    public static void showDialog(Frame owner) {
        // The owner given on later calls is ignored; the dialog keeps the owner it was first built
        // with.
        if (instance == null) {
            instance = new SlaMonitorDialog(owner);
        }
        instance.setVisible(true);
    }

    public static SlaMonitorDialog getInstance() {
        return instance;
    }

    public static void disposeAndCleanup() {
        if (instance != null) {
            instance.dispose();
            instance = null;
        }
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == add) {
            // Both fields must hold text that is not blank after trimming; otherwise Add does
            // nothing.
            if (customer.getText().trim().length() > 0 && name.getText().trim().length() > 0) {
                BusinessKey key = new BusinessKey();
                key.setCustomer(customer.getText().trim());
                key.setSlaName(name.getText().trim());
                // contains compares by BusinessKey equality, so a pair that is already listed is
                // not added again.
                if (!keys.contains(key)) {
                    keys.addElement(key);
                }
                // Only the SLA name is cleared, so the customer stays filled in for the next SLA.
                name.setText("");
            }
        } else if (source == remove) {
            int[] selected = list.getSelectedIndices();
            // Removes from the highest selected index down so the lower indices stay valid; e.g.
            // with {1, 3} selected, removing 1 first would shift the element at 3 to 2.
            for (int i = selected.length - 1; i >= 0; i--) {
                keys.remove(selected[i]);
            }
        } else if (source == monitor) {
            // Copies the keys before clearing the model, so discover gets the full list and the
            // dialog is empty the next time it is shown.
            List slas = new ArrayList();
            for (int i = 0; i < keys.size(); i++) {
                slas.add(keys.get(i));
            }
            keys.clear();
            closeDialog();
            // discover is called only after the dialog has been hidden.
            MonitorTaskManager.discover(slas);
        } else if (source == cancel) {
            // Cancel hides the dialog but keeps the listed pairs.
            closeDialog();
        }
    }

    public void closeDialog() {
        // Hides instead of disposing, so showDialog can show the same instance again.
        setVisible(false);
    }
}
