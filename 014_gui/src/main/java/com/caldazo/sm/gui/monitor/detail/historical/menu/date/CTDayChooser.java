/*
 * Holds a year, a month and a chosen day, starting at today, plus optional minimum and maximum
 * dates. Every setter and every day click ends in refresh, which lays the month out again on the
 * 42 buttons. The grid has one row of week-day names and six rows of buttons. That is enough for
 * any month, since at most six leading blanks plus 31 days need 37 cells.
 */
package com.caldazo.sm.gui.monitor.detail.historical.menu.date;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * The days of a month as a grid of buttons under the names of the week days; the chosen day is
 * shown in bold, days outside the minimum and maximum dates are disabled.
 */
public class CTDayChooser extends CTPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private JButton[] days = new JButton[42];

    private int year;

    private int month;

    private int day;

    private Date minDate = null;

    private Date maxDate = null;

    public CTDayChooser() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        setLayout(new GridLayout(7, 7));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = now.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed from 1 (Calendar.SUNDAY) to 7, so this rotates from the
            // first week day; for example, first 2 gives indices 2 to 7 and then 1.
            CTLabel label = new CTLabel(names[(first - 1 + i) % 7 + 1]);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            add(label);
        }
        for (int i = 0; i < days.length; i++) {
            days[i] = new JButton();
            days[i].setMargin(new Insets(0, 0, 0, 0));
            days[i].setFocusPainted(false);
            days[i].addActionListener(this);
            add(days[i]);
        }
        refresh();
    }

    public void setMonth(int month) {
        this.month = month;
        refresh();
    }

    public void setYear(int year) {
        this.year = year;
        refresh();
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
        refresh();
    }

    void setMinDate(Date date) {
        minDate = date;
        refresh();
    }

    void setMaxDate(Date date) {
        maxDate = date;
        refresh();
    }

    public void actionPerformed(ActionEvent event) {
        // Only visible, enabled buttons fire, and refresh sets their text to the day number, so
        // the text always parses.
        day = Integer.parseInt(((JButton) event.getSource()).getText());
        refresh();
    }

    /**
     * Lays the days of the month out from its first week day.
     */
    private void refresh() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // Counts the leading blank cells. A month starting on week day 4 with week start 1 gives
        // 3. The +7 keeps the value non-negative when the month starts before the week start: week
        // day 1 with week start 2 gives 6.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the day valid when the month or year changes; for example, day 31 becomes 30 in a
        // 30-day month.
        if (day > count)
            day = count;
        for (int i = 0; i < days.length; i++) {
            int d = i - offset + 1;
            JButton button = days[i];
            if (d < 1 || d > count) {
                button.setVisible(false);
                continue;
            }
            calendar.set(Calendar.DAY_OF_MONTH, d);
            // The minimum is cut to the start of its day, so its own day stays enabled. Each cell
            // is at midnight, so the maximum's own day is enabled too.
            boolean inRange = (minDate == null || !calendar.getTime().before(dayOf(minDate)))
                    && (maxDate == null || !calendar.getTime().after(maxDate));
            button.setText(String.valueOf(d));
            button.setVisible(true);
            button.setEnabled(inRange);
            button.setFont(button.getFont().deriveFont(d == day ? java.awt.Font.BOLD : java.awt.Font.PLAIN));
            button.setForeground(d == day ? Color.blue : Color.black);
        }
    }

    /**
     * @return the start of the day of the date
     */
    private static Date dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
