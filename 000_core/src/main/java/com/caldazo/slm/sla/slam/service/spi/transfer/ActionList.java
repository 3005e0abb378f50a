/*
 * Groups an SLA's action objects by clause level. addAction appends to that level's list and
 * creates the list on first use. The typed getters filter that list by class through select.
 * Actions are stored as plain Objects, so any type is accepted, but a getter returns only
 * instances of its own class.
 */
package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.caldazo.slm.sla.slam.service.spi.transfer.action.AlarmAction;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.EmailAction;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.SnmpAction;

/**
 * The actions of an SLA, by the clause level they are taken at.
 */
public class ActionList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys are Integer levels and values are ArrayLists in insertion order; a level exists only
	 * once an action has been added at it.
	 */
	private final HashMap actions = new HashMap();

	public ActionList() {
	}

	/**
	 * Adds an action (AlarmAction, EmailAction or SnmpAction) taken at the level.
	 */
	public void addAction(int level, Object action) {
		Integer key = Integer.valueOf(level);
		ArrayList list = (ArrayList) actions.get(key);
		if (list == null) {
			list = new ArrayList();
			actions.put(key, list);
		}
		list.add(action);
	}

	/**
	 * @return the levels that have actions
	 */
	public int[] getLevels() {
		// Levels come in HashMap iteration order, not sorted, so levels 20 and 10 may appear in
		// either order.
		Integer[] keys = (Integer[]) actions.keySet().toArray(new Integer[actions.size()]);
		int[] levels = new int[keys.length];
		for (int i = 0; i < keys.length; i++) {
			levels[i] = keys[i].intValue();
		}
		return levels;
	}

	public AlarmAction[] getAlarmActions(int level) {
		// Returns an empty array when the level has no alarm actions.
		return (AlarmAction[]) select(level, AlarmAction.class).toArray(new AlarmAction[0]);
	}

	public EmailAction[] getEmailActions(int level) {
		return (EmailAction[]) select(level, EmailAction.class).toArray(new EmailAction[0]);
	}

	public SnmpAction[] getSnmpActions(int level) {
		return (SnmpAction[]) select(level, SnmpAction.class).toArray(new SnmpAction[0]);
	}

	/**
	 * Builds a new list on each call, so changing the result does not touch the stored actions. An
	 * unknown level gives an empty list, isInstance also accepts subclasses, and a null entry
	 * never matches.
	 */
	private ArrayList select(int level, Class type) {
		ArrayList result = new ArrayList();
		ArrayList list = (ArrayList) actions.get(Integer.valueOf(level));
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (type.isInstance(list.get(i))) {
					result.add(list.get(i));
				}
			}
		}
		return result;
	}
}
