package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.data.AlarmDataFactory;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;
import com.caldazo.slm.alarm.active.ui.service.AlarmService;

import java.rmi.RemoteException;

/**
 * the AlarmTableLoader is an AsyncTask that loads the alarm data into the Alarm table model.
 */
public class AlarmTableLoader extends AbstractAsyncTask
{
	/**
	 * the model to fill.
	 */
	protected AlarmTableModel model = null;
	
	/**
	 * the default logger for this class.
	 */
	protected final static CTLogger LOGGER = LoggingManager.getLogger(AlarmTableLoader.class);

	/**
	 * the iterator page size.
	 */
	protected static final int HOW_MANY = 500;

	/**
	 * the constructor.
	 * @param model the alarm table model to fill.
	 */
	public AlarmTableLoader(AlarmTableModel model)
	{
		// Throws if model is null, after the superclass is already built.
		super(false, false, 2);
		if(LOGGER.isDebug4On())
		{
			LOGGER.debug4("Building alarm table loader task.");
		}
		// ensure the model is not null.
		if(model == null)
		{
			CTLogger category = LoggingManager.getLogger(getClass());
			throw new IllegalArgumentException(category.error(38));
		}
		this.model = model;
	}

	/**
	 * This method is executed during <function>run()</function> method. It uses the AlarmService
	 * which is the only point to access data. The alarms are read page by page and added
	 * to the model.
	 * @return An integer code to indicate how the task was finished.
	 */
	public int performTask()
	{
		if(LOGGER.isDebug4On())
		{
			LOGGER.debug4("Alarm table loader: starting task...");
		}
		
		// i8N: local resource bundle.
		CTUILocalResource uiLocalResource = AlarmUIBundle.getUILocalResource();

		// indicate when the load process is ongoing.
		setText( uiLocalResource.loadString("slm.alarm.loading.message") );
		notifyTaskProgress();

		// all alarm loading is done via the alarm service
		AlarmService aService = (AlarmService) ServiceManager.getServiceManager().lookupService(AlarmService.class);

		// obtains the iterator
		if(LOGGER.isDebug4On())
		{
			LOGGER.debug4("Alarm table loader: getting alarms...");
		}
		EntityValueIterator iterator = null;
		try
		{
			iterator = aService.loadAlarms();
			// if the current iterator is null, we stop the task with the error code.
			if(iterator == null)
			{
				if(LOGGER.isDebug4On())
				{
					LOGGER.debug4("AlarmTableLoader: failed: iterator is null");
				}
				// 13 signals failure and 11 success to the async task framework.
				return 13;
			}
			if(LOGGER.isDebug4On())
			{
				LOGGER.debug4("AlarmTableLoader: alarm iterator retrieved.");
			}
			// Pages of up to HOW_MANY (500) alarms are read until an empty page comes back; a null
			// page would throw and end with 13.
			EntityValue[] values = iterator.getNext(AlarmTableLoader.HOW_MANY);
			// load every data until the iterator has no next.
			while(values.length > 0)
			{
				if(LOGGER.isDebug4On())
				{
					LOGGER.debug4("AlarmTableLoader: loading " + values.length + " alarms to model.");
				}
				this.loadAlarmData(values);
				values = iterator.getNext(AlarmTableLoader.HOW_MANY);
			}
			// this method, loadAlarmData can be called multiple times, every piece of alarm data
			// is added to the model.
			if(LOGGER.isDebug4On())
			{
				LOGGER.debug4("AlarmTableLoader: returning task finished");
			}
			return 11;
		} catch(Exception e) {
			LOGGER.error(e);
			return 13;
		} finally {
			// The server-side iterator is released on every exit path, including the null-free
			// early and error returns.
			if (iterator != null) {
				try {
					iterator.release();
					if(LOGGER.isDebug4On())
					{
						LOGGER.debug4("AlarmTableLoader: alarm iterator released.");
					}
				} catch(RemoteException e) {
					LOGGER.error(e);
				}
			}
		}
	}

	/**
	 * private method that effectively loads the alarm data page into the model.
	 * @param alarms An array of ActiveAlarm entities.
	 */
	private void loadAlarmData(EntityValue[] alarms)
	{
		if(alarms == null)
		{
			throw new IllegalArgumentException(LOGGER.error(31));
		}
		AlarmFilter filter = this.model.getAlarmFilter();
		AlarmDataFactory aFactory = AlarmDataFactory.getAlarmDataFactory();
		// Sized for the whole page, but only filter matches are stored, so trailing slots stay
		// null; e.g. 500 read and 120 matching leaves 380 nulls for the model to handle.
		CTTableEntity[] entities = new CTTableEntity[alarms.length];
		// the real loading is all done here. Along the iteration, every alarm
		// is managed thru the data factory to filter and create the appropriate table entry
		// for each data.
		AlarmData data = null;
		int index = 0;
		for(int i=0; i<alarms.length; i++)
		{
			data = aFactory.makeAlarmData((ActiveAlarm) alarms[i]);
			if(filter.matches(data))
			{
				entities[index++] = new AlarmTableEntity(data);
			}
		}
		this.model.loadAlarmData(entities);
	}
}
