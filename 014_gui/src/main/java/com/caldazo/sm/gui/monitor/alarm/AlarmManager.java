/*
 * Opens one internal alarm window per customer and SLA pair and keeps it for reuse. startAlarmView
 * either reloads and redisplays the window stored under the "customer/SLA" key, or builds a new
 * internal frame around an AlarmTablePanel filtered to that SLA. A new frame is recorded and added
 * to the application frame on the modal layer. Both paths load alarms through loadAlarmView, which
 * runs a MonitorAlarmTableLoader on the panel's table model; cleanup removes the entry and
 * detaches that model.
 */
package com.caldazo.sm.gui.monitor.alarm;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.dialog.async.AsyncTaskMonitor;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableBroker;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableModel;
import com.caldazo.slm.alarm.active.ui.table.AlarmTablePanel;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.slm.ui.dialog.AsyncProgressDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.WindowConstants;

/**
 * This class keeps/holds references to different "AlarmPanelWrappers",
 * one per SLA (customer and SLA name).
 * Its' a Singleton.
 */
public final class AlarmManager {

	private static AlarmManager instance = new AlarmManager();

	/**
	 * Keyed by customer and SLA name ("customer/SLA"); an entry lives from the first startAlarmView until its window is cleaned
	 * up.
	 */
	private Map<Object, AlarmPanelWrapper> views = new HashMap<Object, AlarmPanelWrapper>();

	private AlarmManager() {

	}

	/**
	 * Being protected, this is reachable from the same package; sla must be a key currently stored
	 * in views, such as "custA/sla1". The model is unregistered from the alarm table broker before
	 * the table itself is cleaned up.
	 */
	protected static void cleanup(final Object sla) {
		AlarmPanelWrapper wrapper = instance.views.remove(sla);
		AlarmTablePanel panel = wrapper.getPanel();
		AlarmTableBroker broker = AlarmTableBroker.getAlarmTableBroker();
		broker.unregister(
				(AlarmTableModel) panel.getAlarmTable().getModel());
		panel.getAlarmTable().cleanup();
	}

	public static void startAlarmView(String slaName, String custName) {
		CTApplicationFrame dialog = null;
		// Customer name comes first: custName "custA" and slaName "sla1" give "custA/sla1", the
		// same string handed to the frame's AlarmInternalListener.
		String key = custName + "/" + slaName;
		AlarmPanelWrapper wrapper = instance.views.get(key);
		// An existing window is not rebuilt; its panel is loaded again and the same frame is
		// displayed again.
		if (wrapper != null) {
			dialog = wrapper.getInternalFrame();
			AlarmTablePanel panel = wrapper.getPanel();
			loadAlarmView(panel);
		} else {
			CTApplicationFrame appFrame = Controller.getCtrl().getApplicationFrame();
			dialog = appFrame.buildApplicationFrame(slaName);
			dialog.addInternalFrameListener(new AlarmInternalListener(key));
			InstanceFilter instances = new InstanceFilter(slaName, custName);
			AlarmTablePanel panel = new AlarmTablePanel(instances);
			wrapper = new AlarmPanelWrapper(dialog, panel);
			loadAlarmView(panel);
			dialog.getContentPane().add(panel);
			dialog.setTitle(slaName);
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setSize(600, 400);
			// Registered before the frame is added, so a later start for the same SLA finds this
			// wrapper.
			instance.views.put(key, wrapper);
			appFrame.addApplicationFrame(dialog, JLayeredPane.MODAL_LAYER);
		}
		if (dialog != null) {
			dialog.display();
		}
	}

	/**
	 * Loads the alarms of the panel's table model in a background task
	 * (MonitorAlarmTableLoader).
	 * @param tablePanel
	 */
	private static void loadAlarmView(AlarmTablePanel tablePanel) {
		// Any failure while setting up or starting the load is caught below and traced, so
		// startAlarmView still goes on to display the window.
		try {
			CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
			Frame frame = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
			AsyncProgressDialog dialog = new AsyncProgressDialog(
					frame, true, false, null);
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			dialog.setSize(350, 110);
			String label = bundle.loadString("slm.alarm.application.title");
			dialog.setTitle(label);
			AlarmTableModel model = 
				(AlarmTableModel) tablePanel.getAlarmTable().getModel();
			// The loader writes into the same model that the panel's table displays, so loaded
			// alarms appear in this window's table.
			MonitorAlarmTableLoader task = new MonitorAlarmTableLoader(model);
			AsyncTaskMonitor monitor = new AsyncTaskMonitor(
					CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(),
					task, 0, 
					1000, true);
			monitor.getAsyncProgressDialog().setTitle(
					bundle.loadString("slm.alarm.application.title"));
			monitor.start();
		} catch (Exception exception) {
			Trace.error(exception);
		}
	}

}
