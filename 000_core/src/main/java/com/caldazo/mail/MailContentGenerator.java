package com.caldazo.mail;

import com.caldazo.mail.spi.MailTemplateContentResolver;
import com.caldazo.mail.spi.MailTemplateVarResolver;

/**
 * Fills the mail templates of a group: each ${name} of a template is replaced by the value the
 * resolver gives for the variable name and the data of the mail (the elements of an array joined
 * by "/").
 */
public class MailContentGenerator implements MailTemplateContentResolver {

	private final MailTemplateAccessor templates;

	private final MailTemplateVarResolver resolver;

	public MailContentGenerator(String groupName, String location, MailTemplateVarResolver resolver) {
		this.templates = new MailTemplateAccessor(groupName, location);
		this.resolver = resolver;
	}

	public String generate(String templateName, Object contextData) {
		String template = templates.getTemplate(templateName);
		StringBuffer mail = new StringBuffer();
		int from = 0;
		// The search goes on in the template after the last closing brace. Values go only into the
		// output, so a value holding ${...} is never expanded.
		for (int start = template.indexOf("${"); start >= 0; start = template.indexOf("${", from)) {
			int end = template.indexOf('}', start);
			// An unclosed ${ and everything after it are copied as they stand.
			if (end < 0) {
				break;
			}
			mail.append(template, from, start);
			mail.append(format(resolver.resolveVariable(template.substring(start + 2, end), contextData)));
			from = end + 1;
		}
		return mail.append(template.substring(from)).toString();
	}

	private static String format(Object value) {
		if (value instanceof Object[]) {
			Object[] values = (Object[]) value;
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < values.length; i++) {
				// Example: {"a", "b", null} gives "a/b/null"; an empty array gives "".
				text.append(i == 0 ? "" : "/").append(values[i]);
			}
			return text.toString();
		}
		// A null value gives "null".
		return String.valueOf(value);
	}
}
