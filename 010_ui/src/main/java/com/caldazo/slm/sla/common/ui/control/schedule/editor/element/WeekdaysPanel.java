package com.caldazo.slm.sla.common.ui.control.schedule.editor.element;

import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.service.schedule.service.spi.transfer.DayPattern;
import com.caldazo.service.schedule.service.spi.transfer.DayPatternElement;
import com.caldazo.slm.sla.common.ui.control.schedule.editor.ScheduleEditorBundle;

import java.awt.FlowLayout;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.BorderFactory;

/**
 * WeekdaysPanel lets the user choose the days of the week of a schedule element, one check box a
 * day from Monday to Sunday.
 */
class WeekdaysPanel extends CTPanel {

    /** The Calendar.DAY_OF_WEEK values of the boxes, in the order shown. */
    private static final int[] DAYS = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

    private final CTCheckBox[] boxes = new CTCheckBox[DAYS.length];

    public WeekdaysPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        CTUILocalResource bundle = ScheduleEditorBundle.getUILocalResource();
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0), BorderFactory
                .createTitledBorder(bundle.loadString("schedule.control.weekdays.title"))));
        // getShortWeekdays is indexed by the Calendar day constants, so names[DAYS[i]] needs no
        // offset.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < DAYS.length; i++) {
            boxes[i] = new CTCheckBox(names[DAYS[i]]);
            add(boxes[i]);
        }
    }

    /**
     * @return one included element per day checked
     */
    public DayPattern getDayPattern() {
        DayPattern pattern = new DayPattern();
        for (int i = 0; i < DAYS.length; i++) {
            if (boxes[i].isSelected()) {
                // Only the included flag and the day of week are set; every other field is zero.
                pattern.addPatternElement(new DayPatternElement(true, DAYS[i], 0, 0, 0, 0, 0L, 0L));
            }
        }
        return pattern;
    }

    /**
     * Checks the days of the included weekday elements of the pattern.
     */
    public void setDayPattern(DayPattern pattern) {
        // All boxes are cleared first, so a day with no included element shows as unchecked.
        for (int i = 0; i < DAYS.length; i++) {
            boxes[i].setSelected(false);
        }
        for (int e = 0; e < pattern.getElementCount(); e++) {
            DayPatternElement element = pattern.getPatternElement(e);
            for (int i = 0; i < DAYS.length; i++) {
                // Excluded elements never check a box, and neither do days outside DAYS.
                if (element.included && element.dayOfWeek == DAYS[i]) {
                    boxes[i].setSelected(true);
                }
            }
        }
    }
}
