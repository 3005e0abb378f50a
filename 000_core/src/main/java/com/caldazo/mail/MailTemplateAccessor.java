package com.caldazo.mail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the mail templates of a group: the files &lt;name&gt;.txt of the folder &lt;location&gt;/&lt;group&gt;
 * (UTF-8). A template is the whole mail: header lines (Subject: ...), an empty line, the body.
 */
public class MailTemplateAccessor {

	private final File folder;

	public MailTemplateAccessor(String groupName, String location) {
		folder = new File(location, groupName);
	}

	/**
	 * @throws IllegalArgumentException when the template can't be read
	 */
	public String getTemplate(String name) {
		File file = new File(folder, name + ".txt");
		try {
			// The file is read again on every call, with no caching, so an edited template shows
			// in the next mail.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Covers both a missing file and an unreadable one.
			throw new IllegalArgumentException("The mail template " + file + " can't be read", e);
		}
	}
}
