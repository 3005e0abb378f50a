package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.service.om.SessionEventListener;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIBundle;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.data.AlarmDataFactory;
import com.caldazo.slm.alarm.active.ui.service.AlarmService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The alarm table broker aims at listening for alarm updates and broadcast
 * it in an efficiency way to the associated alarm table models.
 * By default, only one broker is needed. In any case, this class is singleton.
 * The broadcast to alarmtable model is guarded by a swing timer, which fires
 * events at the configured refresh interval (500 milliseconds by default).
 * On each tick the pending events are sent only if there are any.
 * For every AlarmTableModel registered, it sends a broadcast message with a set
 * of alarms (and the respective action to perform). 
 */
public class AlarmTableBroker implements SessionEventListener, ActionListener
{
	/**
	 * The singleton broker.
	 */
	private static AlarmTableBroker broker = new AlarmTableBroker();

	/**
	 * A reference to a list of AlarmTableModels to update.
	 */
	protected List models = null;

	/**
	 * Default logger for this class
	 */
	private CTLogger log = LoggingManager.getLogger(AlarmTableBroker.class);
	
	// pending events, flushed to the models on each timer tick.
	private List pendingDeleteEvents = null;
	/**
	 * These lists are touched only on the Swing thread (in invokeLater and in the timer callback),
	 * so they need no locking.
	 */
	private List pendingCreateEvents = null;
	private List pendingUpdateEvents = null;
	
	private Timer eventProcessTimer = null;
	
	/**
	 * Default constructor: initialises the ArrayList to store
	 * the registered AlarmTableModels
	 * and registers this listener to the AlarmService.
	 */
	private AlarmTableBroker()
	{
		this.models = new ArrayList();
		AlarmService service = (AlarmService) ServiceManager.getServiceManager().lookupService(AlarmService.class);
		// Registering in the constructor means the first call to getAlarmTableBroker, made during
		// class loading, requires the AlarmService to be available already.
		service.register(this);
		
		// Initialise the cached list of events we have "received" for this broker.
		pendingDeleteEvents = new ArrayList();
		pendingCreateEvents = new ArrayList();
		pendingUpdateEvents = new ArrayList();
		
		CTUILocalResource uiResources = AlarmUIBundle.getUILocalResource();
		int uiRefreshRate = uiResources.loadInt("slm.alarm.table.refresh.interval");
		
		// use default rate if illegal value
		if (uiRefreshRate < 0 || uiRefreshRate > 20000) {
			uiRefreshRate = 500;
			log.debug4("GUI will refresh every " + uiRefreshRate + " milliseconds");
		}
		this.eventProcessTimer = new Timer(uiRefreshRate, this);
		this.eventProcessTimer.start();
	}


	/**
	 * removes all the model data in every table.
	 */
	public synchronized void clear()
	{
		// Walks backwards so removing by index does not shift entries still to be visited; every
		// model is both cleared and unregistered.
		int count = this.models.size() - 1;
		AlarmTableModel model = null;
		// the loop actually removes the model data.
		for (int i = count; i >= 0; i--)
		{
			model = (AlarmTableModel) this.models.remove(i);
			model.removeAll();
		}
	}

	/* (non-Javadoc)
	 * @see com.caldazo.gui.service.om.SessionEventListener#handleSessionEvent(com.caldazo.service.spi.event.SessionEvent)
	 */
	public void handleSessionEvent(SessionEvent event)
	{
		if(event == null)
		{
                    return ;
		}
		// Types 1, 2 and 3 are queued as create, update and delete; any other type is dropped in
		// processEvent.
		final int type = event.getEventType();
		
		if( !( event.getEntityValue() instanceof ActiveAlarm ) ) {
			return;
		}
		AlarmData data = AlarmDataFactory.getAlarmDataFactory().makeAlarmData((ActiveAlarm) event.getEntityValue());
		this.processEvent(type, data);
	}

	/**
	 * adds the new alarm table model to this broker.
	 * @param model The AlarmTableModel to add.
	 */
	public void register(AlarmTableModel model)
	{
				if(!SwingUtilities.isEventDispatchThread()){
					throw new IllegalStateException(" Must be swing thread");
				}
				
				if (model == null) {
					CTLogger category = LoggingManager.getLogger(getClass());
					throw new IllegalArgumentException(category.error(30));
				}
				AlarmTableBroker.this.models.add(model);
	}


	/**
	 * unregister the table mode specified.
	 * @param model The AlarmTableModel
	 */
	public void unregister(AlarmTableModel model)
	{
		if(model == null)
		{
			return;
		}
				if(!SwingUtilities.isEventDispatchThread()){
					throw new IllegalStateException(" Must be swing thread");
				}
				
				AlarmTableBroker.this.models.remove(model);
				model.removeAll();
	}

	/**
	 * queues the alarm data with the event type to send to the models. The data is
	 * added to the pending lists on the swing thread.
	 * @param type The event type to send to registered models.
	 * @param data the alarm data that support the former event.
	 */
	private void processEvent(final int type, final AlarmData data)
	{
		// Session events arrive on a non-Swing thread; handing them to the event queue keeps every
		// access to the pending lists on one thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// First we put the event in its list.
				if (3 == type ) {
					pendingDeleteEvents.add( data );
				} else if (1 == type ) {
					pendingCreateEvents.add( data );
				} else if (2 == type ) {
					pendingUpdateEvents.add( data );
				}
			}
		});
	}
	
	/**
	 * the singleton instance.
	 * @return the singleton instance.
	 */
	public static AlarmTableBroker getAlarmTableBroker()
	{
		return broker;
	}

	/**
	 * Refer to <function>java.awt.event.ActionListener</function>. The method that
	 * actually sends model events to every AlarmTableModel registered.
	 * @param e 
	 */
	public void actionPerformed(ActionEvent e) {
		// Handle timer event for performance increase.
		if( e.getSource() == eventProcessTimer ) {
			// Deletes are flushed after creates and updates within a tick, so an alarm both
			// created and deleted in the same interval is added and then removed.
			this.processEventAsync( pendingCreateEvents, 1 );
			this.processEventAsync( pendingUpdateEvents, 2 );
			this.processEventAsync( pendingDeleteEvents, 3 );
		}
	}
	
    /**
     * Copies and clears the list before broadcasting, so every model receives the same array and
     * the next tick starts with an empty list.
     */
    private final void processEventAsync(List eventsToProcess, int action) {
        AlarmData[] data = null;
        if (eventsToProcess.size() > 0) {
            data = new AlarmData[eventsToProcess.size()];
            eventsToProcess.toArray(data);
            eventsToProcess.clear();
            // send the current event to every registered AlarmTableModel
            AlarmTableModel model = null;
            int count = this.models.size();

            for (int i = 0; i < count; i++) {
                model = (AlarmTableModel) this.models.get(i);

                switch (action) {
                case 1:
                    model.addTableRowData(data);
                    break;
                case 3:
                    model.deleteTableRowData(data);
                    break;
                case 2:
                    model.updateTableRowData(data);
                    break;
                default:
                    break;
                }
            }
         }   
    }
}
