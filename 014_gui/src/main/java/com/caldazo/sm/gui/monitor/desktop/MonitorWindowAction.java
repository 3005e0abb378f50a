/*
 * Serves both as the desktop's primary window action and as the listener of the three Monitor menu
 * items, telling them apart by event source. open builds the frame and its menu only the first
 * time and keeps them. On every open it rebuilds all monitor panels in a new ContainerController,
 * then initializes the Controller and starts the monitor tasks. The listed services must load
 * first, or nothing opens. Closing only hides the frame and cleans the monitor up, so the next
 * open starts everything again in the same frame.
 */
package com.caldazo.sm.gui.monitor.desktop;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.service.status.ServiceStatusProvider;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.ceb.ui.ClientEventBrokerService;
import com.caldazo.slm.party.ui.service.CachePartyService;
import com.caldazo.slm.sla.slam.ui.service.SlaService;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.contract.panel.ContractPanelController;
import com.caldazo.sm.gui.monitor.panel.ContainerController;
import com.caldazo.sm.gui.monitor.panel.MonitorPanelController;
import com.caldazo.sm.gui.monitor.panel.find.dialog.FindDialog;
import com.caldazo.sm.gui.monitor.resource.panel.ResourcePanel;
import com.caldazo.sm.gui.monitor.resource.panel.ResourcePanelController;
import com.caldazo.sm.gui.monitor.slaevent.SlaEventPanelController;
import com.caldazo.sm.gui.monitor.slaevent.SlaMonitorDialog;
import com.caldazo.sm.gui.monitor.sqm.query.QueryController;
import com.caldazo.sm.gui.monitor.task.MonitorTaskManager;
import com.caldazo.sm.gui.monitor.tests.MonitorConsole;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Opens the main window of the SLA monitor: connects the services it needs, builds the window
 * (contract, resource and SQM views, SLA events, menu Monitor), starts the monitor and loads the SLAs it had when it
 * was last closed. Closing the window hides it and cleans the monitor up; opening it again starts
 * the monitor anew in it. A window already open is brought to the front.
 */
public final class MonitorWindowAction extends AbstractAction implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * The services passed to loadServices before the window may open.
     */
    private static final Class[] SERVICES = { SlaService.class, CachePartyService.class, KQICacheService.class,
            ClientEventBrokerService.class };

    private final CTUIApplication application;

    /**
     * Null until the first open, and kept after a close, because the frame is hidden rather than
     * disposed.
     */
    private CTApplicationFrame frame = null;

    private JMenuItem addSlas;

    private JMenuItem find;

    private JMenuItem console;

    public MonitorWindowAction(CTUIApplication application) {
        this.application = application;
        putValue(Action.NAME, MonitorUIBundle.getUILocalResource().loadString("slm.monitor.application.window.action"));
    }

    public CTApplicationFrame getFrame() {
        return frame;
    }

    /**
     * Menu items are null before the first open, so any other source, including the desktop's own
     * call, opens the window.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == addSlas) {
            SlaMonitorDialog.showDialog(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame());
        } else if (source == find) {
            FindDialog.showFindDialog(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame());
        } else if (source == console) {
            MonitorConsole.showMonitorConsole();
        } else {
            open();
        }
    }

    private void open() {
        // A visible frame is only brought to the front, so panels and monitor are not started
        // twice.
        if (frame != null && frame.isVisible()) {
            frame.display();
            return;
        }
        CTDesktopFrame desktop = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
        // Stops when the services fail to load; a frame built earlier stays hidden.
        if (!new ServiceStatusProvider(desktop).loadServices(SERVICES)) {
            return;
        }
        CTUILocalResource res = MonitorUIBundle.getUILocalResource();
        // Remembers whether the frame already existed, to choose display over the first show.
        boolean built = frame != null;
        if (!built) {
            frame = desktop.buildApplicationFrame(application);
            frame.setTitle(application.getTitle());
            frame.setFrameIcon(application.getSmallIcon());
            // Hides instead of disposing, so the frame and its menu are reused.
            frame.setDefaultCloseOperation(CTApplicationFrame.HIDE_ON_CLOSE);
            frame.getContentPane().setLayout(new BorderLayout());

            JMenu menu = new JMenu(res.loadString("slm.monitor.menu"));
            addSlas = menu.add(res.loadString("slm.monitor.menu.add"));
            find = menu.add(res.loadString("slm.monitor.menu.find"));
            menu.addSeparator();
            console = menu.add(res.loadString("slm.monitor.menu.console"));
            // This action hears its own menu items and dispatches them by source in
            // actionPerformed.
            addSlas.addActionListener(this);
            find.addActionListener(this);
            console.addActionListener(this);
            frame.getDesktopMenuBar().add(menu);

            frame.addInternalFrameListener(new InternalFrameAdapter() {
                public void internalFrameClosing(InternalFrameEvent e) {
                    // Cleans the monitor up when the user closes the window; the frame itself is
                    // only hidden.
                    MonitorTaskManager.cleanupMonitor();
                }
            });
            desktop.addApplicationFrame(frame);
            frame.setMinimumSize(new Dimension(600, 400));
            frame.setSize(800, 600);
        }

        // Panels are built anew on every open, and the previous ones are dropped by the removeAll
        // below.
        ResourcePanel resourcePanel = new ResourcePanel();
        ResourcePanelController resources = new ResourcePanelController(res.loadString("slm.monitor.panel.resources"),
                resourcePanel);
        resources.setTreeTableController(resourcePanel.getTreeTableController());
        resources.setChartController(resourcePanel.getChartController());
        ContainerController container = new ContainerController(new MonitorPanelController[] {
                new ContractPanelController(res.loadString("slm.monitor.panel.contracts")), resources,
                new QueryController(res.loadString("slm.monitor.panel.sqm")) },
                new SlaEventPanelController(res.loadString("slm.monitor.panel.events")));
        // Clears the previous session's view before adding the new container.
        frame.getContentPane().removeAll();
        frame.getContentPane().add(container.getView(), BorderLayout.CENTER);
        frame.validate();
        if (built) {
            frame.display();
        } else {
            frame.show();
        }
        try {
            // Maximizing can fail; the exception is swallowed and the frame keeps its size.
            frame.setMaximum(true);
        } catch (Exception e) {
            // stays at its size
        }

        // The Controller gets the frame and the new container before the monitor tasks start.
        Controller.getCtrl().initialize(frame, container);
        MonitorTaskManager.startMonitor();
    }
}
