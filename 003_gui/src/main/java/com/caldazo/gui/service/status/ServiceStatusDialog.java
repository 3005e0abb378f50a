/*
 * Builds an undecorated modal dialog that shows service loading progress. A logo banner sits on
 * top, a single Progress tab holds a titled panel with a progress circle and a status table, and a
 * Hide button sits at the bottom. The table is created while the constructor builds the panel, so
 * getModel works as soon as the dialog exists. Callers start the circle when work begins and call
 * terminate to dispose the dialog and stop the circle; Hide and the close operation only hide it.
 */
package com.caldazo.gui.service.status;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTProgressCircle;
import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.form.CTLogoPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.gui.plaf.basic.CTTabbedPaneUI;
import com.caldazo.gui.service.ServiceLocalResource;
import com.caldazo.gui.service.status.table.ServiceStatusTable;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class ServiceStatusDialog extends JDialog {

    protected ServiceStatusTable table = null;
    protected JTabbedPane pane = new JTabbedPane();
    protected CTProgressCircle circle = new CTProgressCircle(Color.blue);
    protected CTButton hide = new CTButton("Hide");

    /**
     * Creates a new ServiceStatusDialog instance.
     * @param parent the dialog parent.
     */
    public ServiceStatusDialog(Frame parent) {
        this(parent, true);
    }

    /**
     * Creates a new ServiceStatusDialog instance.
     * @param parent the dialog parent.
     * @param modal the dialog's modality.
     */
    public ServiceStatusDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initialise();
    }

    private void initialise() {
        CTUILocalResource rb = ServiceLocalResource.getUILocalResource();
        String infoLabel = rb.loadString("gui.service.logo.label");

        CTPanel container = new CTPanel(new BorderLayout());

        // create an undecorated dialog.
        setUndecorated(true);

        // small bevel border around the container.
        CTSmallBevelBorder border = new CTSmallBevelBorder(0, 1);
        container.setBorder(border);

        pane.setUI(new CTTabbedPaneUI());

        // logo info panel at the top
        CTLogoPanel logoPanel = new CTLogoPanel();
        logoPanel.setInfoLabel(infoLabel);
        CTPanel logoH = new CTPanel(new BorderLayout());
        logoH.setBorder(BorderFactory.createEmptyBorder(3, 4, 2, 4));
        logoPanel.setBorder(BorderFactory.createEtchedBorder());
        logoH.add(logoPanel, BorderLayout.CENTER);
        container.add(logoH, BorderLayout.NORTH);

        // Closing only hides the dialog so it can be shown again; closeDialog is what disposes it.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        // create list status panel.
        CTPanel statusP = makeStatusPanel();

        // create container containing the tables
        CTPanel thisPanel = new CTPanel(new BorderLayout());
        thisPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        thisPanel.add(pane, BorderLayout.CENTER);

        // add all tabs.
        container.add(thisPanel, BorderLayout.CENTER);

        pane.addTab("Progress", statusP);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(container);

        // Add a listener to the hide button
        hide.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Hiding lets a pending modal setVisible call return, but it disposes nothing and
                // does not stop the circle.
                ServiceStatusDialog.this.setVisible(false);
            }
        });

        CTPanel btnBar = new CTPanel(new FlowLayout(FlowLayout.RIGHT));
        btnBar.add(hide);
        hide.setSize(73, 23);

        container.add(btnBar, BorderLayout.SOUTH);

        // The title is set even though the dialog is undecorated and so shows no title bar.
        String title = rb.loadString("gui.service.dialog.title");
        setTitle(title);
    }

    /**
     * Builds the Progress tab content and, as a side effect, assigns the table field. The circle
     * sits in the title panel's toolbar, which is made non-floatable so it cannot be dragged off.
     */
    protected CTPanel makeStatusPanel() {
        CTUILocalResource rb = ServiceLocalResource.getUILocalResource();
        String name = rb.loadString("gui.service.label");
        CTTitlePanel titlePanel = new CTTitlePanel(name);

        CTPanel panel = new CTPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 4, 3, 3));
        JToolBar tlBar = new JToolBar();
        tlBar.add(circle);
        tlBar.setFloatable(false);
        titlePanel.setToolBar(tlBar);
        titlePanel.setSelected(false);

        panel.add(titlePanel, BorderLayout.CENTER);

        CTPanel sP = new CTPanel();
        sP.setLayout(new BorderLayout());

        // Gives the table area a requested size of 390 by 260 pixels, both preferred and minimum.
        Dimension dim = new Dimension(390, 260);
        sP.setPreferredSize(dim);
        sP.setMinimumSize(dim);
        table = new ServiceStatusTable();

        CTTableScrollPane sp = new CTTableScrollPane(table);
        sp.setBorder(BorderFactory.createEmptyBorder());
        titlePanel.setContent(sp);

        CTPanel statusP = new CTPanel();
        statusP.setLayout(new BorderLayout());
        statusP.add(panel, BorderLayout.CENTER);

        return statusP;
    }

    /**
     * Position the dialog at the center of the screen.
     */
    public void center() {
        //Get the screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Calculate the frame location.
        Dimension frameSize = getSize ();

        // Clamping the size to the screen keeps the offsets from going negative. Example: a 396 by
        // 424 dialog on a 1920 by 1080 screen is placed at (762, 328).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        setLocation ((screenSize.width - frameSize.width) / 2,
                     (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Returns the table model associated with this instance.
     * @method getModel.
     */
    public CTBasicTableModel getModel() {
        // The cast assumes the table still uses a CTBasicTableModel; setting another model type on
        // it would make this throw ClassCastException.
        return (CTBasicTableModel)table.getModel();
    }

    /**
     * Start the dialog.
     */
    public void start() {
        circle.start();
    }

    /**
     * Terminate the dialog.
     */
    public void terminate() {
        // The dialog is closed first, which releases a caller blocked in the modal setVisible, and
        // then the circle is stopped.
        closeDialog();
        circle.stop();
    }

    /**
     * This method disposes of the dialog.
     */
    public void closeDialog() {
        setVisible (false);
        // dispose releases the dialog's native resources; showing it again would recreate them.
        dispose ();
    }

}
