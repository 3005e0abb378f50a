/*
 * Stand-in for the client of the absent trouble-ticket system. Tickets are files
 * <id>.properties in the folder of the setting com.caldazo.ttsystem.dir (configuration
 * ttsystem/default, file config/ttsystem/default.properties; default: the folder caldazo-tickets
 * of the system's temporary folder), holding the severity and the additional information they
 * were created with. A ticket's id is made from its input: "TT-<severity>-<n>", n one more than
 * the highest number in the folder. open shows the ticket in a window; open and delete refuse an
 * unknown id.
 */
package com.caldazo.sm.ttsystem.system;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class TTSystemProxy {

	public static final String DIR = "com.caldazo.ttsystem.dir";

	private static final String SEVERITY = "severity";

	private static final CTLogger logger = LoggingManager.getLogger(TTSystemProxy.class);

	private final File dir;

	public TTSystemProxy() {
		String path = "";
		try {
			path = ((URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup("ttsystem", "default"))
					.getProperty(DIR, "").trim();
		} catch (CTException e) {
			logger.warn("No trouble-ticket settings, the default folder is used: " + e.getMessage());
		}
		dir = path.length() > 0 ? new File(path) : new File(System.getProperty("java.io.tmpdir"), "caldazo-tickets");
	}

	/**
	 * @return the id of the new ticket
	 */
	public synchronized String create(TTContext context) throws TTSystemException {
		if (context.getSeverity() == null) {
			throw new TTSystemException("A trouble ticket needs a severity");
		}
		dir.mkdirs();
		String prefix = "TT-" + context.getSeverity() + "-";
		int last = 0;
		String[] names = dir.list();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].startsWith(prefix) && names[i].endsWith(".properties")) {
				try {
					last = Math.max(last, Integer.parseInt(names[i].substring(prefix.length(), names[i].length() - 11)));
				} catch (NumberFormatException e) {
					// not a ticket of this system
				}
			}
		}
		String id = prefix + (last + 1);
		Properties ticket = new Properties();
		ticket.setProperty(SEVERITY, context.getSeverity());
		Iterator entries = context.getAdditionalInfo().entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			ticket.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		try {
			OutputStream out = new FileOutputStream(file(id));
			try {
				ticket.store(out, id);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new TTSystemException("Can't write the trouble ticket " + id + ": " + e.getMessage());
		}
		logger.debug1("Created trouble ticket " + id);
		return id;
	}

	/**
	 * Shows the ticket.
	 */
	public void open(String ttId) throws TTSystemException {
		Properties ticket = read(ttId);
		StringBuffer text = new StringBuffer();
		Iterator entries = new TreeMap(ticket).entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
		}
		JDialog window = new JOptionPane(text.toString(), JOptionPane.INFORMATION_MESSAGE).createDialog(ttId);
		window.setModal(false);
		window.setVisible(true);
	}

	public synchronized void delete(String ttId) throws TTSystemException {
		read(ttId);
		if (!file(ttId).delete()) {
			throw new TTSystemException("Can't delete the trouble ticket " + ttId);
		}
		logger.debug1("Deleted trouble ticket " + ttId);
	}

	private File file(String ttId) {
		return new File(dir, ttId + ".properties");
	}

	private Properties read(String ttId) throws TTSystemException {
		File file = file(String.valueOf(ttId));
		if (ttId == null || !file.isFile()) {
			throw new TTSystemException("No trouble ticket " + ttId);
		}
		Properties ticket = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				ticket.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new TTSystemException("Can't read the trouble ticket " + ttId + ": " + e.getMessage());
		}
		return ticket;
	}
}
