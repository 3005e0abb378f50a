package com.caldazo.slm.sla.common.spi.util.schedule;

import java.util.ArrayList;
import java.util.StringTokenizer;

import com.caldazo.util.LocalResource;

/**
 * The schedule qualifiers a rule can name (see ScheduleRules: ALWAYS, BUSINESS, NONBUSINESS), in
 * the order of the bundle slm/sla/common/spi/util/schedule/Schedule (key schedule.list), with
 * their localised names (key &lt;qualifier&gt;.name).
 */
public final class ScheduleHelper {

	private static final String RESOURCE = "slm/sla/common/spi/util/schedule/Schedule";

	private static final ScheduleHelper instance = new ScheduleHelper();

	private final LocalResource bundle = new LocalResource(RESOURCE);

	/**
	 * Empty until initialiseScheduleList runs.
	 */
	private ScheduleDescriptor[] schedules = new ScheduleDescriptor[0];

	private ScheduleHelper() {
	}

	public static ScheduleHelper getInstance() {
		return instance;
	}

	/**
	 * Reads the list of schedules again.
	 */
	public synchronized void initialiseScheduleList() {
		ArrayList<ScheduleDescriptor> list = new ArrayList<ScheduleDescriptor>();
		// Qualifiers in schedule.list are separated by whitespace, and their order there is their
		// order in the list.
		StringTokenizer st = new StringTokenizer(bundle.loadString("schedule.list"));
		while (st.hasMoreTokens()) {
			String key = st.nextToken();
			list.add(new ScheduleDescriptor(getLocalisedScheduleName(key), key));
		}
		// The field is replaced by a new array, never changed in place, so an array already handed
		// out stays as it was.
		schedules = list.toArray(new ScheduleDescriptor[list.size()]);
	}

	/**
	 * @return the schedules read by the last {@link #initialiseScheduleList()}
	 */
	public synchronized ScheduleDescriptor[] getOrderedScheduleList() {
		// This returns the shared array itself, so callers must not change it.
		return schedules;
	}

	/**
	 * @return the name of the schedule qualifier; the qualifier itself when it has none
	 */
	public String getLocalisedScheduleName(String key) {
		// A null key gives null. When loadString returns null, the key itself is used.
		String name = key == null ? null : bundle.loadString(key + ".name");
		return name == null ? key : name;
	}

	/**
	 * A schedule: its name and its qualifier (the key rules store).
	 */
	public static final class ScheduleDescriptor {

		private final String name;

		private final String key;

		ScheduleDescriptor(String name, String key) {
			this.name = name;
			this.key = key;
		}

		public String getName() {
			return name;
		}

		public String getKey() {
			return key;
		}
	}
}
