/*
 * Edits the periods of a day as minutes from midnight. The add button turns the four spinner
 * values into a Period when its start lies before its end, and the remove button drops the
 * selected rows. getTimePattern and setTimePattern convert between the list model and a
 * TimePattern. The list model is the only state: rows stay in the order they were added, and
 * overlapping or repeated periods are accepted.
 */
package com.caldazo.slm.sla.common.ui.control.schedule.editor.element;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTList;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.service.schedule.service.spi.transfer.TimePattern;
import com.caldazo.slm.sla.common.ui.control.schedule.editor.ScheduleEditorBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * TimePeriodPanel edits the periods of the day of a schedule element: a list of periods
 * "hh:mm - hh:mm", a period added from the four spinners (start and end hour and minute; an end
 * at 24:00 ends the day), the selected ones removed.
 */
class TimePeriodPanel extends CTPanel {

    private final DefaultListModel model = new DefaultListModel();

    private final CTList list = new CTList(model);

    private final JSpinner startHour = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));

    private final JSpinner startMinute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));

    /**
     * The end hour allows 24 so a period can run to midnight. The defaults 00:00 to 24:00 give the
     * whole day.
     */
    private final JSpinner endHour = new JSpinner(new SpinnerNumberModel(24, 0, 24, 1));

    private final JSpinner endMinute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));

    public TimePeriodPanel() {
        super(new BorderLayout());
        CTUILocalResource bundle = ScheduleEditorBundle.getUILocalResource();
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0), BorderFactory
                .createTitledBorder(bundle.loadString("schedule.control.time.title"))));
        CTScrollPane scroll = new CTScrollPane(list);
        scroll.setPreferredSize(new Dimension(120, 60));
        add(scroll, BorderLayout.CENTER);
        CTPanel input = new CTPanel(new FlowLayout(FlowLayout.LEFT));
        input.add(new CTLabel(bundle.loadString("schedule.control.time.from")));
        input.add(startHour);
        input.add(startMinute);
        input.add(new CTLabel(bundle.loadString("schedule.control.time.to")));
        input.add(endHour);
        input.add(endMinute);
        CTButton addButton = new CTButton();
        addButton.loadResources("slm/sla/common/ui/control/schedule/ScheduleEditorBundle", "schedule.editor.time.add");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Minutes from midnight, e.g. 08:30 gives 8 * 60 + 30 = 510.
                int start = value(startHour) * 60 + value(startMinute);
                // Caps the end at 1440 so anything past 24:00 counts as 24:00, e.g. 24 h 15 min
                // gives 1455, which is capped to 1440.
                int end = Math.min(24 * 60, value(endHour) * 60 + value(endMinute));
                // Empty or reversed periods are dropped without a message, e.g. 10:00 to 10:00
                // gives start == end and adds nothing.
                if (start < end) {
                    model.addElement(new Period(start, end));
                }
            }
        });
        CTButton removeButton = new CTButton();
        removeButton.loadResources("slm/sla/common/ui/control/schedule/ScheduleEditorBundle",
                "schedule.editor.time.remove");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int[] selected = list.getSelectedIndices();
                // Removes from the highest index down so the indices still to be removed stay
                // valid. Going upwards, each removal would shift the later rows and the wrong ones
                // would go.
                for (int i = selected.length - 1; i >= 0; i--) {
                    model.remove(selected[i]);
                }
            }
        });
        input.add(addButton);
        input.add(removeButton);
        add(input, BorderLayout.SOUTH);
    }

    private static int value(JSpinner spinner) {
        return ((Number) spinner.getValue()).intValue();
    }

    /**
     * Builds a new pattern from the rows in list order, passing each period's start and end
     * minutes.
     */
    public TimePattern getTimePattern() {
        TimePattern pattern = new TimePattern();
        for (int i = 0; i < model.getSize(); i++) {
            Period p = (Period) model.getElementAt(i);
            pattern.addPeriod(p.start, p.end);
        }
        return pattern;
    }

    /**
     * Replaces the whole list. A null pattern leaves the list empty.
     */
    public void setTimePattern(TimePattern pattern) {
        model.removeAllElements();
        for (int i = 0; pattern != null && i < pattern.getPeriodCount(); i++) {
            model.addElement(new Period(pattern.getPeriodStart(i), pattern.getPeriodEnd(i)));
        }
    }

    /**
     * A period of the list, from start to end minute.
     */
    private static final class Period {

        final int start;

        final int end;

        Period(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public String toString() {
            return format(start) + " - " + format(end);
        }

        /**
         * Splits the minutes into hours and minutes, e.g. 510 gives "08:30" and 1440 gives
         * "24:00".
         */
        private static String format(int minute) {
            return String.format("%02d:%02d", Integer.valueOf(minute / 60), Integer.valueOf(minute % 60));
        }
    }
}
