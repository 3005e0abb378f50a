/*
 * Builds a modal preferences window in a fixed order: the constructor creates the general panel,
 * and only then does initialise() remove the inherited logo panel, wrap that panel in a single tab
 * and lay it out with a button row below. Labels and the title come from AlarmPreferenceBundle.
 * The inner button panel listens to its own three buttons and acts on the enclosing dialog through
 * AlarmPreferenceDialog.this.
 */
package com.caldazo.slm.alarm.active.ui.preferences;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTabbedPane;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Alarm preferences dialog with a single General tab.
 */
public class AlarmPreferenceDialog extends CTDialog {

    /**
     * Set in the constructor before initialise() runs, because initialise() reads this field to
     * fill the only tab.
     */
    private AlarmPreferencePanel generalPanel = null;

    public AlarmPreferenceDialog(Frame parent) {
        super(parent, true);
        generalPanel = new AlarmPreferencePanel();
        initialise();
    }

    private void initialise() {
        // Remove the logo panel
        getContentPane().remove(getLogoPanel());

        // Load the preferences resource bundle
        CTUILocalResource bundle = AlarmPreferenceBundle.getUILocalResource();

        // The tab area asks for 300 by 150 pixels, with a 7 pixel empty margin on every side.
        CTTabbedPane tabbedPane = new CTTabbedPane();
        tabbedPane.setPreferredSize(new Dimension(300, 150));
        tabbedPane.setBorder(new javax.swing.border.EmptyBorder(7, 7, 7, 7));
        tabbedPane.addTab(bundle.loadString("dialog.tab.general"), generalPanel);
        
        // Layout is set again after the logo panel is removed, so the tabs take the centre and the
        // buttons the bottom edge.
        super.getContentPane().setLayout(new java.awt.BorderLayout());
        super.getContentPane().add(tabbedPane, java.awt.BorderLayout.CENTER);
        super.getContentPane().add(new PrefButtonPanel(), java.awt.BorderLayout.SOUTH);

        super.setTitle(bundle.loadString("dialog.title"));
        // Sets the whole window to 400 by 500 pixels; the tab's preferred size only guides the
        // layout inside that space.
        super.setSize(400, 500);
    }

    /**
     * Panel with the OK, Cancel and Apply buttons
     */
    
    public class PrefButtonPanel extends CTPanel implements ActionListener {

        private CTButton okButton = null;
        private CTButton cancelButton = null;
        private CTButton applyButton = null;
        /**
         * One shared 70 by 27 size keeps the three buttons the same width and height.
         */
        private final Dimension STANDARD_BUTTON_DIMENSION = new Dimension(70, 27);

        /**
         * Constructor calling super, then the local initialisation.
         */
        public PrefButtonPanel() {
            super();
            init();
        }

        /**
         * Initialisation method for the object instance.
         */
        private void init() {
            okButton = new CTButton();
            okButton.loadResources(AlarmPreferenceBundle.RESOURCE_BUNDLE, "dialog.button.ok");
            // The compound border keeps the button's own border and adds 5 pixels of empty space
            // beneath it.
            okButton.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 5, 0), okButton.getBorder()));

            cancelButton = new CTButton();
            cancelButton.loadResources(AlarmPreferenceBundle.RESOURCE_BUNDLE, "dialog.button.cancel");
            cancelButton.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 5, 0), cancelButton.getBorder()));

            applyButton = new CTButton();
            applyButton.loadResources(AlarmPreferenceBundle.RESOURCE_BUNDLE, "dialog.button.apply");
            applyButton.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 5, 0), applyButton.getBorder()));

            okButton.setMargin(new Insets(3, 3, 3, 3));
            // Cancel gets a 2 pixel margin on each side, while OK and Apply get 3.
            cancelButton.setMargin(new Insets(2, 2, 2, 2));
            applyButton.setMargin(new Insets(3, 3, 3, 3));

            okButton.setPreferredSize(STANDARD_BUTTON_DIMENSION);
            cancelButton.setPreferredSize(STANDARD_BUTTON_DIMENSION);
            applyButton.setPreferredSize(STANDARD_BUTTON_DIMENSION);

            // All three buttons report to this panel's actionPerformed, which tells them apart by
            // event source.
            okButton.addActionListener(this);
            cancelButton.addActionListener(this);
            applyButton.addActionListener(this);

            super.add(okButton);
            super.add(cancelButton);
            super.add(applyButton);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();

            // Each button is matched against the event source; OK disposes the dialog directly,
            // while Cancel goes through the dialog's closeDialog method.
            if (source.equals(okButton)) {
                AlarmPreferenceDialog.this.dispose();
            } else if (source.equals(cancelButton)) {
                AlarmPreferenceDialog.this.closeDialog();
            } else if (source.equals(applyButton)) {
            }
        }
    }
}
