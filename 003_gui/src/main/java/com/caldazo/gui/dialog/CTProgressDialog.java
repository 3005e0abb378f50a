/*
 * Modal dialog with a fixed "initializing..." label and, to its right, a red progress circle that
 * starts turning as soon as the dialog is built. main sets the toolkit's default look and feel,
 * then centers and shows one instance.
 */
package com.caldazo.gui.dialog;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTProgressCircle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

public class CTProgressDialog extends CTDialog
{
    public CTProgressDialog()
    {
        super(true);
        initialize();
    }

    protected void initialize()
    {
        // The logo panel that CTDialog supplies is removed first so only the label and the circle
        // fill the content pane.
        getContentPane().remove(getLogoPanel());
        getContentPane().setLayout(new BorderLayout());

        CTLabel lbl = new CTLabel("initializing...");
        getContentPane().add(lbl, BorderLayout.CENTER);
        CTProgressCircle progressCircle = new CTProgressCircle(Color.red);
        progressCircle.setOpaque(true);
        progressCircle.start();
        progressCircle.setPreferredSize(new Dimension(30, 30));
        getContentPane().add(progressCircle, BorderLayout.EAST);
        progressCircle.setBorder(BorderFactory.createEtchedBorder());
    }

    public static void main(String[] arg)
    {
        CTToolkit.setDefaultLookAndFeel();
        CTProgressDialog dialog = new CTProgressDialog();
        dialog.center();
        dialog.show();
    }
}
