package com.caldazo.sm.sqm.framework;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import com.caldazo.sm.mediation.spi.collector.AutonomousCollector;
import com.caldazo.sm.mediation.spi.collector.ftp.FTPCollectorConfiguration;
import com.caldazo.sm.mediation.spi.detector.AbstractDetector;
import com.caldazo.sm.mediation.spi.raw.LocalFileData;
import com.caldazo.sm.mediation.spi.trigger.Trigger;
import com.caldazo.sm.mediation.spi.trigger.TriggerGenerator;
import com.caldazo.sm.shared.incident.AdapterContext;
import com.caldazo.sm.sqm.util.event.EventSender;

/**
 * The FTP-diff collector of a collection point that is a directory of this machine (its filter):
 * at each trigger it hands on, in name order, each file that is new or changed since the last
 * trigger, in place; files that begin with '.' (being written) or end with .processed are left
 * out. A collection point that can't be read raises a connection problem.
 */
public class DirectoryCollector extends AbstractDetector implements AutonomousCollector {

	private static final AdapterContext.DetailsFormatter UNREADABLE = new AdapterContext.DetailsFormatter() {
		public String format(Object[] args) {
			return "The collection point " + args[0] + " can't be read";
		}
	};

	private final String id;

	private final File directory;

	private HashMap<String, Long> seen = new HashMap<String, Long>();

	public DirectoryCollector(String id, FTPCollectorConfiguration config, TriggerGenerator triggers) {
		super(triggers);
		this.id = id;
		this.directory = new File(config.getFilter());
	}

	public String getId() {
		return id;
	}

	/**
	 * Synchronized so two triggers can't interleave the swap of seen and hand on the same file
	 * twice.
	 */
	public synchronized void trigger(Trigger trigger) {
		String[] names = directory.list();
		// An unreadable directory returns before seen is replaced. The next good listing still
		// compares with the last good one.
		if (names == null) {
			EventSender.event(EventSender.ConnectionProblem, UNREADABLE, new Object[] { directory });
			return;
		}
		Arrays.sort(names);
		HashMap<String, Long> before = seen;
		// The map is rebuilt from this listing, so a deleted file is forgotten. If it comes back,
		// even with the same time, it is handed on again.
		seen = new HashMap<String, Long>();
		for (int i = 0; i < names.length; i++) {
			File file = new File(directory, names[i]);
			if (names[i].startsWith(".") || names[i].endsWith(".processed") || !file.isFile()) {
				continue;
			}
			Long modified = Long.valueOf(file.lastModified());
			// The file is recorded before the unchanged check, so files skipped as unchanged stay
			// known for the next trigger.
			seen.put(names[i], modified);
			// A file is new or changed only by its last-modified time. A rewrite that keeps the
			// same time is not handed on.
			if (modified.equals(before.get(names[i]))) {
				continue;
			}
			listener.newData(new LocalFileData(file));
		}
	}
}
