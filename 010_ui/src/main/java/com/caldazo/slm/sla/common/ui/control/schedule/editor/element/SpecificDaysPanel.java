package com.caldazo.slm.sla.common.ui.control.schedule.editor.element;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.service.schedule.service.spi.transfer.DayPattern;
import com.caldazo.slm.sla.common.ui.control.schedule.editor.ScheduleEditorBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * SpecificDaysPanel lets the user add included and excluded specific days.
 * 
 */
class SpecificDaysPanel extends CTPanel {

    /**
     * Added days component.
     */
    private SpecificDaysControl includeComponent = null;

    /**
     * Excluded day component.
     */
    private SpecificDaysControl excludeComponent = null;

    /**
     * The SpecificDaysPanel constructor.
     */
    public SpecificDaysPanel() {
        initComponent();
    }

    /**
     * Initialize components.
     */
    private void initComponent() {
        // Two controls sit side by side, included on the left and excluded on the right, each with
        // its own title label.
        CTUILocalResource bundle = ScheduleEditorBundle.getUILocalResource();
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0), BorderFactory
                .createTitledBorder(bundle.loadString("schedule.control.specific.title"))));
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        CTPanel includePanel = new CTPanel(new BorderLayout());
        includePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 15, 0));
        includeComponent = new SpecificDaysControl(bundle.loadString("schedule.control.specific.included"), // component
                // title
                true // included days
        );
        includePanel.add(includeComponent, BorderLayout.CENTER);
        CTPanel excludePanel = new CTPanel(new BorderLayout());
        excludePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 15, 0));
        excludeComponent = new SpecificDaysControl(bundle.loadString("schedule.control.specific.excluded"), // component
                                            // title
                false // excluded days
        );
        excludePanel.add(excludeComponent, BorderLayout.CENTER);
        // set validators to add new specific days
        includeComponent.setValidators(new SpecificDaysControl.ISpecificDaysControlValidator[] {
                new SpecificDaysControl.DefaultSpecificDaysControlValidator(excludeComponent, bundle.loadString("schedule.control.specific.included.error")),
                new SpecificDaysControl.DefaultSpecificDaysControlValidator(includeComponent, null) });
        // Mirror of the included case: a date already included is rejected with a message, and an
        // existing excluded date is rejected silently.
        excludeComponent.setValidators(new SpecificDaysControl.ISpecificDaysControlValidator[] {
                new SpecificDaysControl.DefaultSpecificDaysControlValidator(includeComponent, bundle.loadString("schedule.control.specific.excluded.error")),
                new SpecificDaysControl.DefaultSpecificDaysControlValidator(excludeComponent, null) });
        // Spacers of 18 pixels go before, between and after the two lists.
        add(Box.createRigidArea(new Dimension(18, 0)));
        add(includePanel);
        add(Box.createRigidArea(new Dimension(18, 0)));
        add(excludePanel);
        add(Box.createRigidArea(new Dimension(18, 0)));
    }

    /**
     * Sets the included specific days.
     * 
     * @param dp
     *            the days pattern
     */
    public void setIncludedDayPattern(DayPattern dp) {
        // The pattern is held by reference until the next getDayPattern() replaces it.
        includeComponent.setDayPattern(dp);
    }

    /**
     * Returns the specific days included.
     * 
     * @return the DayPattern containing the included specific days
     */
    public DayPattern getIncludedDayPattern() {
        // Returns a newly built pattern on each call.
        return includeComponent.getDayPattern();
    }

    /**
     * Sets the excluded specific days.
     * 
     * @param dp
     *            the days pattern
     */
    public void setExcludedDayPattern(DayPattern dp) {
        excludeComponent.setDayPattern(dp);
    }

    /**
     * Returns the specific days excluded.
     * 
     * @return the DayPattern containing the excluded specific days
     */
    public DayPattern getExcludedDayPattern() {
        return excludeComponent.getDayPattern();
    }

}
