/*
 * Three radio buttons in one ButtonGroup stand for the three DayPattern bank-holiday states;
 * getStatus reads the choice as one of those constants and setStatus sets it. Ignored starts
 * selected, so a new panel reports BANK_HOLIDAYS_IGNORED.
 */
package com.caldazo.slm.sla.common.ui.control.schedule.editor.element;

import com.caldazo.gui.control.CTRadioButton;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.service.schedule.service.spi.transfer.DayPattern;
import com.caldazo.slm.sla.common.ui.control.schedule.editor.ScheduleEditorBundle;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

/**
 * PublicHolidaysPanel lets the user ignore, include or exclude the public holidays
 * (DayPattern.BANK_HOLIDAYS_*).
 */
class PublicHolidaysPanel extends CTPanel {

    private final CTRadioButton ignored;

    private final CTRadioButton included;

    private final CTRadioButton excluded;

    public PublicHolidaysPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        CTUILocalResource bundle = ScheduleEditorBundle.getUILocalResource();
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0), BorderFactory
                .createTitledBorder(bundle.loadString("schedule.control.holidays.title"))));
        // Selected from the start so one button of the group is always on, matching the fallback
        // of getStatus.
        ignored = new CTRadioButton(bundle.loadString("schedule.control.holidays.ignored"), true);
        included = new CTRadioButton(bundle.loadString("schedule.control.holidays.included"));
        excluded = new CTRadioButton(bundle.loadString("schedule.control.holidays.excluded"));
        // The group keeps the three buttons mutually exclusive, so selecting one deselects the
        // other two.
        ButtonGroup group = new ButtonGroup();
        group.add(ignored);
        group.add(included);
        group.add(excluded);
        add(ignored);
        add(included);
        add(excluded);
    }

    /**
     * Included is tested before excluded; when neither is selected the result falls back to
     * ignored.
     */
    public int getStatus() {
        if (included.isSelected()) {
            return DayPattern.BANK_HOLIDAYS_INCLUDED;
        }
        if (excluded.isSelected()) {
            return DayPattern.BANK_HOLIDAYS_EXCLUDED;
        }
        return DayPattern.BANK_HOLIDAYS_IGNORED;
    }

    /**
     * Inside a ButtonGroup only the call with true takes effect and it deselects the others.
     * Exactly one of the three conditions holds for any status, so any value other than included
     * or excluded shows as ignored.
     */
    public void setStatus(int status) {
        included.setSelected(status == DayPattern.BANK_HOLIDAYS_INCLUDED);
        excluded.setSelected(status == DayPattern.BANK_HOLIDAYS_EXCLUDED);
        ignored.setSelected(status != DayPattern.BANK_HOLIDAYS_INCLUDED && status != DayPattern.BANK_HOLIDAYS_EXCLUDED);
    }
}
