package com.caldazo.slm.alarm.active.ui.menus;

import com.caldazo.gui.dialog.async.AbstractAsyncShortTask;
import com.caldazo.gui.dialog.async.AsyncTaskSyncWorker;
import com.caldazo.slm.alarm.active.ui.commands.TerminateAlarmCommand;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.data.AlarmStatus;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;
import com.caldazo.sm.slm.ui.menu.GenericMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Menu item that terminates every selected alarm in one background task.
 */
public class TerminateAlarmItem extends GenericMenuItem implements ActionListener {
	
	/**
	 * Display an async dialog for at least 1/2 second
	 */
	public static final int ASYNC_TASK_MIN_DISPLAY_MILLIS = 500;
	
	protected UIActivationNodeList contexts= new UIActivationNodeList();

	public TerminateAlarmItem() {
		super();
		super.addActionListener(this);
		super.setEnabled(false);

		super.loadResources("sm/slm/monitor/alarm/ui/menus/AlarmMenus", "slm.alarm.menu.terminate");
	}

	public String getApplicationContext() {
		return "ALARMUI";
	}

	/**
	 * TER (Terminate) MenuItem can be clicked, and thus enabled, if every selected alarm is enabled
	 * for permission code 201 and has the status ACKNOWLEDGED.
	 */
	public void validateState(UIActivationNodeList ctxt) {

		// A new list, so nodes from an earlier selection are never terminated and a running task
		// keeps its own.
		contexts = new UIActivationNodeList();

		Iterator contextsItr = ctxt.iterator();
		// On an empty selection the list stays empty and the enabled state is left as it was.
		if (!contextsItr.hasNext())
			return;

		while (contextsItr.hasNext()) {
			UIActivationNode node = (UIActivationNode) contextsItr.next();
			boolean enabled = node.isEnabled(201);
			// Cast without a check: a node whose accessor is not AlarmData throws
			// ClassCastException, and a null accessor throws NullPointerException on getStatus.
			AlarmData data = (AlarmData) node.getDataAccessor();

			if (enabled && (data.getStatus() == AlarmStatus.ACKNOWLEDGED)) {
				contexts.add(node);
			}

		}

		/**
		 * Enable the menu item only when all selected nodes qualify.
		 */

		if (contexts.size() != ctxt.size())
			super.setEnabled(false);
		else
			super.setEnabled(true);

	}


	@Override
    public void actionPerformed(ActionEvent event) {

		// Guards against running the command with no target, e.g. when the item fires before any
		// validation.
		if (contexts.size() > 0) {
			TerminateAlarmItem.AsyncAlarmTerminateTask task = new AsyncAlarmTerminateTask(contexts);
			AsyncTaskSyncWorker worker = new AsyncTaskSyncWorker(this, task);
            /**
			 * Just for the one time, load the short text directly instead of
			 * parameter passing
			 */
			worker.setTitle(AlarmMenuBundle.getUILocalResource().loadString("slm.alarm.menu.terminate.async.text"));
			worker.start();
		}

	}


    @SuppressWarnings("synthetic-access")
	private class AsyncAlarmTerminateTask extends AbstractAsyncShortTask {
		UIActivationNodeList terminateTargets = null;
		
		AsyncAlarmTerminateTask(UIActivationNodeList nodeList) {
			
			// The minimum display time keeps the dialog from flashing for fast commands.
			super(AlarmMenuBundle.getUILocalResource().loadString("slm.alarm.menu.terminate.async.text"), ASYNC_TASK_MIN_DISPLAY_MILLIS);
			terminateTargets = nodeList;
		}
		
        @Override
        public boolean doTask() {
		    boolean result = false;
			TerminateAlarmCommand command = new TerminateAlarmCommand(terminateTargets);
			result = command.executeList();
			if (!result)
				return false;
            result = true;
            
			return result;
			
		}
	}

	
}
