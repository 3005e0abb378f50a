package com.caldazo.slm.sla.common.spi.util.schedule.builder;

import java.util.ArrayList;
import java.util.List;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * Reads the schedule of an SLA: each entry is a weekly window, days and hours, for example
 * "MON-FRI 08:00-18:00" or "SAT 09:00-12:30" (days MON, TUE, WED, THU, FRI, SAT, SUN, a range or a
 * comma list; hours up to 24:00). An entry that can't be read is logged and left out.
 */
public class ScheduleBuilder {

	private static final CTLogger logger = LoggingManager.getLogger(ScheduleBuilder.class);

	private static final String[] DAYS = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

	public ScheduleBuilder() {
	}

	/**
	 * @param scheduleList the entries (strings); null or empty for an SLA evaluated all the time
	 */
	public ScheduleComponent[] parseSchedule(String slaName, List scheduleList) {
		ArrayList days = new ArrayList();
		ArrayList from = new ArrayList();
		ArrayList to = new ArrayList();
		// Every window of every entry goes into one component. A null or empty list gives a
		// component with no windows, whose time is all of type ALWAYS.
		for (int i = 0; scheduleList != null && i < scheduleList.size(); i++) {
			String entry = ((String) scheduleList.get(i)).trim();
			try {
				String[] parts = entry.split("\\s+");
				String[] hours = parts[1].split("-");
				int start = minutes(hours[0]);
				int end = minutes(hours[1]);
				if (parts.length != 2 || start >= end) {
					throw new IllegalArgumentException(entry);
				}
				// Example: "MON-WED 08:00-18:00" gives three windows, on days 2, 3 and 4, each
				// from minute 480 to minute 1080.
				int[] d = days(parts[0]);
				for (int j = 0; j < d.length; j++) {
					days.add(Integer.valueOf(d[j]));
					from.add(Integer.valueOf(start));
					to.add(Integer.valueOf(end));
				}
			} catch (RuntimeException e) {
				// Any runtime failure (no hours, a bad day, a start not before the end, extra
				// parts) drops this entry only. The other entries still count.
				logger.error("Schedule entry \"" + entry + "\" of SLA " + slaName + " can't be read; it is left out");
			}
		}
		return new ScheduleComponent[] { new ScheduleComponent(toArray(days), toArray(from), toArray(to)) };
	}

	private static int[] days(String text) {
		ArrayList result = new ArrayList();
		String[] items = text.split(",");
		for (int i = 0; i < items.length; i++) {
			String[] range = items[i].split("-");
			int first = day(range[0]);
			int last = day(range[range.length - 1]);
			// d % 7 + 1 steps from SAT (7) to SUN (1), so a range may wrap: FRI-MON gives 6, 7, 1,
			// 2. A single day gives just itself.
			for (int d = first;; d = d % 7 + 1) {
				result.add(Integer.valueOf(d));
				if (d == last) {
					break;
				}
			}
		}
		return toArray(result);
	}

	/** @return the Calendar day of week */
	private static int day(String name) {
		for (int i = 0; i < DAYS.length; i++) {
			if (DAYS[i].equalsIgnoreCase(name)) {
				return i + 1;
			}
		}
		throw new IllegalArgumentException(name);
	}

	private static int minutes(String time) {
		String[] hm = time.split(":");
		int h = Integer.parseInt(hm[0]);
		int m = Integer.parseInt(hm[1]);
		// 24:00 (1440) is allowed as the end of a day, but 24:01 is not.
		if (h < 0 || m < 0 || m > 59 || h * 60 + m > 1440) {
			throw new IllegalArgumentException(time);
		}
		return h * 60 + m;
	}

	private static int[] toArray(List list) {
		int[] a = new int[list.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = ((Integer) list.get(i)).intValue();
		}
		return a;
	}
}
