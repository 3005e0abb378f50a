/*
 * Fills an alarm table model with the active alarms matching its filter, fetched page by page from
 * the AlarmService found through ServiceManager. performTask returns 11 once every page is loaded.
 * It returns 13 when the service yields no iterator or any step throws. Once an iterator has been
 * obtained, it is released in every case.
 */
package com.caldazo.sm.gui.monitor.alarm;

import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.data.AlarmDataFactory;
import com.caldazo.slm.alarm.active.ui.service.AlarmService;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableEntity;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableLoader;
import com.caldazo.slm.alarm.active.ui.table.AlarmTableModel;

import java.rmi.RemoteException;

/**
 * Loads active alarms into an alarm table model.
 *
 */
public class MonitorAlarmTableLoader extends AlarmTableLoader {

	public MonitorAlarmTableLoader(AlarmTableModel model) {
		super(model);
	}

	public int performTask() {

		if (LOGGER.isDebug4On()) {
			LOGGER.debug4("Alarm table loader: starting task...");
		}

		CTUILocalResource bundle = AlarmUIBundle.getUILocalResource();
		setText(bundle.loadString("slm.alarm.loading.message"));
		notifyTaskProgress();

		AlarmService service = (AlarmService) ServiceManager.
				getServiceManager().lookupService(
						AlarmService.class);

		if (LOGGER.isDebug4On()) {
			LOGGER.debug4("Alarm table loader: getting alarms...");
		}

		EntityValueIterator iter = null;
		try {
			// A null service from the lookup fails at this call, inside the try, and so also ends
			// in 13.
			iter = service.loadAlarms(this.model.getAlarmFilter());
			if (iter == null) {

				if (LOGGER.isDebug4On()) {
					LOGGER.debug4("AlarmTableLoader: failed: iterator is null");
				}

				// task failed
				return 13;
			}

			if (LOGGER.isDebug4On()) {
				LOGGER.debug4(
						"AlarmTableLoader: alarm iterator retrieved.");
			}

			// Pages are requested 500 at a time until an empty page comes back. If getNext returns
			// 500, 500 and 200 alarms and then none, loadAlarmData runs three times with 1200
			// alarms in all.
			EntityValue[] values = iter.getNext(500);
			while (values.length > 0) {

				if (LOGGER.isDebug4On()) {
					LOGGER.debug4(
							"AlarmTableLoader: loading " +
									values.length + " alarms to model.");
				}

				loadAlarmData(values);
				values = iter.getNext(500);
			}

			if (LOGGER.isDebug4On()) {
				LOGGER.debug4("AlarmTableLoader: returning task finished");
			}

			// task finished
			return 11;
		} catch (Exception exception) {

			LOGGER.error(exception);

			return 13;
		} finally {
			// Runs on both success and failure; a RemoteException from release is only logged and
			// does not change the returned code.
			if (iter != null) {
				try {
					iter.release();
					if (LOGGER.isDebug4On()) {
						LOGGER.debug4("AlarmTableLoader: alarm iterator released.");
					}
				} catch (RemoteException exception) {
					LOGGER.error(exception);
				}
			}
		}
	}

	/**
	 * Each value must be an ActiveAlarm, since a different type raises a ClassCastException that
	 * performTask catches and turns into 13. The whole page is converted first and handed to the
	 * model in one call.
	 */
	private void loadAlarmData(EntityValue[] alarms) {
		AlarmDataFactory factory = AlarmDataFactory.getAlarmDataFactory();
		int length = alarms.length;
		CTTableEntity[] entities = new CTTableEntity[length];
		AlarmData data = null;
		for (int i = 0; i < length; i++) {
			data = factory.makeAlarmData((ActiveAlarm) alarms[i]);
			entities[i] = new AlarmTableEntity(data);
		}
		this.model.loadAlarmData(entities);
	}

}
