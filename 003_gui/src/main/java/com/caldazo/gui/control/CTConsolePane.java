/*
 * Scroll pane around a non-editable monospaced CTTextArea. println hands each line to the Swing
 * event thread, where append adds the text and a newline and then moves the caret to the end.
 */
package com.caldazo.gui.control;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Read-only scrolling console: each println appends one line and shows it.
 */
public class CTConsolePane extends JScrollPane
{
    private CTTextArea textArea;

    public CTConsolePane()
    {
        super();
        textArea = new CTTextArea();
        textArea.setEditable(false);
        textArea.setFont(new Font("MonoSpaced", Font.PLAIN, 11));
        setViewportView(textArea);
    }

    /**
     * Appends a line; may be called from any thread.
     */
    public void println(final String text)
    {
        // On the event thread the line is appended at once. Other threads queue it with
        // invokeLater, so lines from one thread keep their order.
        if (SwingUtilities.isEventDispatchThread())
        {
            append(text);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    append(text);
                }
            });
        }
    }

    private void append(String text)
    {
        textArea.append(text);
        textArea.append("\n");
        // Putting the caret at the document end makes the text area scroll to the newest line.
        textArea.setCaretPosition(textArea.getDocument().getLength());
    }
}
