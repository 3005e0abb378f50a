package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * Panel hosting the alarm table and alarm status bar.
 */
@SuppressWarnings("serial")
public class AlarmTablePanel extends CTPanel {
	/**
	 * Active alarms - used to display the alarm/event data.
	 */
	protected AlarmTable alarmTable = null;

	/**
	 * ScrollPanel - alarm table scroll panel.
	 */
	private CTTableScrollPane scrollPanel = null;

	/**
	 * Class constructor. Initialise alarm table panel with specified filter.
	 * 
	 * @param alarmFilter
	 *            - Filter to be used for alarm table.
	 */
	public AlarmTablePanel(AlarmFilter alarmFilter) {
		// Everything is built in initialise, which subclasses may override.
		initialise(alarmFilter);
	}

	/**
	 * Initialise the panel components.
	 * 
	 * @param alarmFilter
	 *            - Filter to be used for alarm table.
	 */
	protected void initialise(AlarmFilter alarmFilter) {
		setLayout(new BorderLayout());
		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		CTPanel panel = new CTPanel(new BorderLayout());
		String title = bundle.loadString("slm.alarm.banner.label");
		CTTitlePanel banner = new CTTitlePanel(title);
		panel.add(banner, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
		banner.setSelected(false);

		// The status is passed to the model, which updates the alarm count shown in it.
		AlarmTableStatus status = new AlarmTableStatus();
		this.add(panel, BorderLayout.CENTER);

		String[] columns = AlarmColumnNames.getColumnNames();
		// The model throws IllegalArgumentException if alarmFilter is null.
		AlarmTableModel model = new AlarmTableModel(columns, status, alarmFilter);
		alarmTable = new AlarmTable(model);
		scrollPanel = new CTTableScrollPane(alarmTable);
		scrollPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
		// The scroll pane is placed inside the title banner, which is not in the selected state.
		banner.setContent(scrollPanel);
		this.add(status, BorderLayout.SOUTH);

		AlarmTableBroker broker = AlarmTableBroker.getAlarmTableBroker();
		// The model is registered with the shared broker, which keeps a reference to it beyond
		// this panel.
		broker.register(model);
		// The hide/show corner is added after the scroll pane holds the table.
		CTTableScrollPane.addHideShowCorner(scrollPanel, alarmTable);
	}

	/**
	 * Returns the alarm table instance.
	 * 
	 * @return AlarmTable instance
	 */
	public AlarmTable getAlarmTable() {
		return alarmTable;
	}

}
