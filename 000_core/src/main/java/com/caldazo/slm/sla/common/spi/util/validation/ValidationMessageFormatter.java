package com.caldazo.slm.sla.common.spi.util.validation;

import java.text.MessageFormat;

import com.caldazo.util.LocalResource;

/**
 * Texts of validation findings: the pattern of the bundle
 * slm/sla/common/spi/util/validation/ValidationMessages under the key of the error code, filled
 * with the parameters; a code without a pattern gets the pattern "unknown" ({0} the code, {1} the
 * parameters).
 */
public final class ValidationMessageFormatter {

	private static final ValidationMessageFormatter instance = new ValidationMessageFormatter();

	private final LocalResource bundle = new LocalResource("slm/sla/common/spi/util/validation/ValidationMessages");

	private ValidationMessageFormatter() {
	}

	public static ValidationMessageFormatter getInstance() {
		return instance;
	}

	public String format(int errorCode, Object[] params) {
		// The key is the code's decimal text: code 12 reads key "12".
		String pattern = bundle.loadString(String.valueOf(errorCode));
		if (pattern == null) {
			StringBuffer list = new StringBuffer();
			for (int i = 0; params != null && i < params.length; i++) {
				if (i > 0) {
					list.append(", ");
				}
				list.append(params[i]);
			}
			// Example: unknown code 12 with parameters a and 7 fills "unknown" with {0} = "12" and
			// {1} = "a, 7". Null parameters give an empty {1}.
			return MessageFormat.format(bundle.loadString("unknown"), new Object[] { String.valueOf(errorCode),
					list.toString() });
		}
		// MessageFormat treats single quotes in a pattern as quoting, so a literal apostrophe must
		// be written twice.
		return MessageFormat.format(pattern, params);
	}
}
