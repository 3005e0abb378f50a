/*
 * Builds and shows an error message naming the SLAs whose validation failed. The constructor reads
 * the title and two message parts from the validate bundle, joins the given names with ", ",
 * formats the first part with that text as argument 0, and appends the end part. It then calls
 * initComponent, which drops the logo panel and shows the message.
 */
package com.caldazo.slm.sla.common.ui.validate;

import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

public class ValidateErrorDialog extends CTMessageDialog {

    private final String title;

    private final String messageStart;

    private final String messageEnd;

    private final String message;

    public ValidateErrorDialog(Frame parent, List names) {
        super(parent, true);

        CTUILocalResource bundle = ValidateBundle.getUILocalResource();
        title = bundle.loadString("validate.dialog.error.title");
        messageStart = bundle.loadString("validate.dialog.error.message.start");
        messageEnd = bundle.loadString("validate.dialog.error.message.end");

        // A null or empty list gives a message made of the end text alone, with no name part.
        if (names != null && names.size() != 0) {
            StringBuffer sb = new StringBuffer();
            // The separator goes only between entries, so ["A", "B", "C"] becomes "A, B, C" with
            // no trailing comma.
            for (Iterator iter = names.iterator(); iter.hasNext();) {
                sb.append(iter.next());
                if (iter.hasNext()) {
                    sb.append(", ");
                }
            }
            // The joined names are passed as the single format argument, so any {0} in the start
            // text is replaced by them.
            String start = MessageFormat.format(messageStart, sb.toString());
            message = start + " " + messageEnd;
        } else {
            message = messageEnd;
        }
        initComponent();
    }

    private void initComponent() {

        // The logo panel is removed before the message is shown.
        super.getContentPane().remove(getLogoPanel());

        showErrorMessage(title, message);
    }

}
