/*
 * Builds the whole about box once, in the constructor. The content pane holds the about logo on
 * top, three centred text lines in the middle, and the Java logo with an OK button at the bottom.
 * The dialog is then sized to its content and centred on its owner or the screen.
 */
package com.caldazo.gui.dialog;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTBrandingHelper;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * About box: the branding's about logo, product name, suite and copyright, and the Java
 * compatibility logo.
 */
public class CTAboutBox extends CTDialog
{
    public CTAboutBox(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponent();
    }

    private void initComponent()
    {
        // A BorderLayout region lays out only one component, so the base dialog's banner is
        // removed from NORTH before the about logo takes that region.
        getContentPane().remove(getLogoPanel());
        setTitle(CTBrandingHelper.getAboutDialogTitle());

        CTLabel logo = new CTLabel();
        logo.setIcon(CTBrandingHelper.getAboutProductLogo());
        logo.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(logo, BorderLayout.NORTH);

        CTPanel text = new CTPanel(new BorderLayout());
        // The 10-pixel empty border keeps the three text lines away from the logo above and the
        // button row below.
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        CTLabel name = new CTLabel(CTBrandingHelper.getProductName());
        name.setHorizontalAlignment(SwingConstants.CENTER);
        text.add(name, BorderLayout.NORTH);
        CTLabel suite = new CTLabel(CTBrandingHelper.getProductSuite());
        suite.setHorizontalAlignment(SwingConstants.CENTER);
        text.add(suite, BorderLayout.CENTER);
        CTLabel copyright = new CTLabel(CTBrandingHelper.getProductCopyright());
        copyright.setHorizontalAlignment(SwingConstants.CENTER);
        text.add(copyright, BorderLayout.SOUTH);
        getContentPane().add(text, BorderLayout.CENTER);

        CTPanel bottom = new CTPanel(new BorderLayout());
        CTLabel javaLogo = new CTLabel();
        javaLogo.setIcon(CTBrandingHelper.getJavaCompatibilityLogo());
        bottom.add(javaLogo, BorderLayout.WEST);
        CTButton okButton = CTButtonHelper.createButton(CTButtonHelper.BUTTON_OK);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // This hides and disposes the dialog, so the instance is not meant to be shown
                // again.
                closeDialog();
            }
        });
        CTCommandPanel commandPanel = new CTCommandPanel();
        commandPanel.add(okButton);
        bottom.add(commandPanel, BorderLayout.EAST);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // With OK as the default button, Enter closes the box, and Escape already does so through
        // the base dialog.
        getRootPane().setDefaultButton(okButton);

        // Packing first gives the dialog its final size, because centring computes the position
        // from the current size.
        pack();
        center();
    }
}
