/*
 * Shows a message in a read-only, scrollable text pane with one OK button that just closes the
 * dialog. initComponent builds the layout once per instance from each constructor, and the two
 * base show methods then set the title, text and text color, make OK the default button, center
 * and show. The error variants paint the text in a fixed red, the plain ones restore the
 * look-and-feel color. The list overloads join items with newlines, and the exception overloads
 * log the exception and append a localized diagnostic text before delegating.
 */
package com.caldazo.gui.dialog;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.control.CTTextPane;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTResourceHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

public class CTMessageDialog extends CTDialog
{
    /**
     * Shared by all instances; every error variant ends in showErrorMessage(String, String), which
     * applies it.
     */
    private static Color errorForegroundColor = new Color(204, 0, 0);
    /**
     * Bundle base name passed to CTResourceHelper.loadString for the error title and the
     * diagnostic text.
     */
    private static String DIALOG_MESSAGES="gui/dialog/Dialog";

    private CTTextPane textPane;

    private CTButton okButton;

    private CTScrollPane scrollPane;

    /** Creates a new instance of CTMessageDialog */
    public CTMessageDialog(Dialog parent, boolean modal)
    {
        super(parent, modal);
        initComponent();
    }

    /**
     *  Creates a new instance of CTMessageDialog.
     * 
     * @param parent the parent frame.
     * @param modal true if the dialog is modal.
     */
    public CTMessageDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponent();
    }

    /**
     *  Creates a new instance of CTMessageDialog.
     * 
     * @param modal true if modal.
     */
    public CTMessageDialog(boolean modal)
    {
        setModal(modal);
        initComponent();
    }

    /**
     * Starts from c itself when it is a Container, otherwise from its parent, then walks up and
     * owns the dialog by the first Frame or Dialog found. For example, a button in a panel inside
     * a Frame gives a Frame-owned dialog; null or no such ancestor gives an ownerless one.
     */
    public static CTMessageDialog createInstance(Component c, boolean modal)
    {
        Container parent;

        if (c == null)
        {
            parent = null;
        }
        else if (c instanceof Container)
        {
            parent = (Container) c;
        }
        else
        {
            parent = c.getParent();
        }

        while (parent != null)
        {
            if (parent instanceof Frame)
            {
                return new CTMessageDialog((Frame) parent, modal);
            }
            else if (parent instanceof Dialog)
            {
                return new CTMessageDialog((Dialog) parent, modal);
            }
            else
                parent = parent.getParent();
        }
        return new CTMessageDialog(modal);
    }

    private void initComponent()
    {
        CTCommandPanel commandPanel = new CTCommandPanel();
        okButton = CTButtonHelper.createButton("ok");
        scrollPane = new CTScrollPane();
        textPane = new CTTextPane();

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
            }
        });
        commandPanel.add(okButton);
        getContentPane().add(commandPanel, BorderLayout.SOUTH);

        scrollPane.setMinimumSize(new Dimension(430, 120));
        scrollPane.setPreferredSize(new Dimension(430, 170));
        scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createLoweredBevelBorder())));
        // The user can scroll and select the text but not change it.
        textPane.setEditable(false);
        scrollPane.setViewportView(textPane);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        // Packing first means center() works on the laid-out size.
        pack();
        center();
    }

    protected void setMessageText(String message)
    {
        textPane.setText(message);
        // Puts the caret back at the start so the scroll pane shows the first lines of a long
        // message.
        textPane.setCaretPosition(0);
    }

    public void showMessage(String title, String message)
    {
        setTitle(title);
        setMessageText(message);
        // Needed because an earlier showErrorMessage on the same instance leaves the red color set
        // on the pane.
        textPane.setForeground((Color) (UIManager.getDefaults().get("TextPane.foreground")));
        // Enter then triggers OK and closes the dialog.
        getRootPane().setDefaultButton(okButton);
        okButton.grabFocus();
        center();
        // For a modal dialog this blocks until OK closes it; a non-modal one returns at once.
        show();
    }

    public void showErrorMessage(String title, String message)
    {
        setTitle(title);
        setMessageText(message);
        textPane.setForeground(errorForegroundColor);
        getRootPane().setDefaultButton(okButton);
        okButton.grabFocus();
        center();
        show();
    }

    public void showErrorMessage(String title, String message, Exception e)
    {
        // The shown text is message, then the diagnostic text, then e.getMessage(), joined with no
        // separator added here.
        CTToolkit.getLogger().error(e);
        String infoMessage = CTResourceHelper.loadString(DIALOG_MESSAGES, "diagnostic.dialog.error");
        showErrorMessage(title, message + infoMessage + e.getMessage());
    }

    public void showErrorMessage(String message, Exception e)
    {
        // Only the title is filled in here; logging and text building happen in the three-argument
        // overload.
        String title = CTResourceHelper.loadString(DIALOG_MESSAGES, "error.dialog.title");
        showErrorMessage(title, message, e);
    }

    public void showErrorMessage(String message)
    {
        String title = CTResourceHelper.loadString(DIALOG_MESSAGES, "error.dialog.title");
        showErrorMessage(title, message);
    }

    public void showErrorMessage(String title, List l)
    {
        // Each item's toString is joined with a newline between items and none at the end, so
        // ["a", "b"] becomes "a\nb" and an empty list gives an empty message.
        StringBuffer theText = new StringBuffer();
        Iterator iter = l.iterator();
        while (iter.hasNext())
        {
            theText.append(iter.next().toString());
            if (iter.hasNext())
                theText.append("\n");
        }
        showErrorMessage(title, theText.toString());
    }

    /**
     * Method showErrorMessage.
     * 
     * @param list
     */
    public void showErrorMessage(ArrayList list)
    {
        // Same joining as above, but shown under the bundle's default error title.
        StringBuffer theText = new StringBuffer();
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            theText.append(iter.next().toString());
            if (iter.hasNext())
                theText.append("\n");
        }
        showErrorMessage(theText.toString());
    }

    /**
     * Method showMessage.
     * 
     * @param title
     * @param l
     */
    public void showMessage(String title, List l)
    {
        // Same joining, shown in the normal text color instead of red.
        StringBuffer theText = new StringBuffer();
        Iterator iter = l.iterator();
        while (iter.hasNext())
        {
            theText.append(iter.next().toString());
            if (iter.hasNext())
                theText.append("\n");
        }
        showMessage(title, theText.toString());
    }
}
