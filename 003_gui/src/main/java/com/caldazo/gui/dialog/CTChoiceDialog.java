/*
 * Asks one yes-or-no question in a modal dialog. askYesNo resets the answer, fills in the title
 * and message, sizes and centres the dialog, then blocks in setVisible until the dialog closes.
 * The Yes and No listeners store the answer before closing, so it is ready when setVisible
 * returns.
 */
package com.caldazo.gui.dialog;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.control.CTMultiLineLabel;
import com.caldazo.gui.form.CTCommandPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

/**
 * Modal question with Yes and No buttons.
 */
public class CTChoiceDialog extends CTDialog
{
    private CTMultiLineLabel messageLabel;

    private CTButton yesButton;

    private CTButton noButton;

    /**
     * Only the Yes button sets this to true, so every other way of closing leaves it false.
     */
    private boolean result = false;

    public CTChoiceDialog(Frame parent)
    {
        super(parent, true);
        initComponent();
    }

    public static CTChoiceDialog createInstance(Frame parent)
    {
        return new CTChoiceDialog(parent);
    }

    private void initComponent()
    {
        messageLabel = new CTMultiLineLabel();
        messageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(messageLabel, BorderLayout.CENTER);

        yesButton = CTButtonHelper.createButton(CTButtonHelper.BUTTON_YES);
        noButton = CTButtonHelper.createButton(CTButtonHelper.BUTTON_NO);
        yesButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The answer must be set before the dialog closes, because the waiting askYesNo
                // reads it as soon as setVisible returns.
                result = true;
                closeDialog();
            }
        });
        noButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                result = false;
                closeDialog();
            }
        });

        CTCommandPanel commandPanel = new CTCommandPanel();
        commandPanel.add(yesButton);
        commandPanel.add(noButton);
        getContentPane().add(commandPanel, BorderLayout.SOUTH);
    }

    /**
     * Shows the question and waits for the answer.
     *
     * @return true if the user chose Yes; No, Escape or closing the window give false
     */
    public boolean askYesNo(String title, String message)
    {
        // The reset is needed because closing with Escape or the window button never touches
        // result, which would otherwise keep the previous answer.
        result = false;
        setTitle(title);
        messageLabel.setText(message);
        // No is the default button, so pressing Enter answers No.
        getRootPane().setDefaultButton(noButton);
        pack();
        setResizable(false);
        center();
        // The dialog is modal, so this call returns only after a button, Escape or the close
        // button has hidden it.
        setVisible(true);
        return result;
    }
}
