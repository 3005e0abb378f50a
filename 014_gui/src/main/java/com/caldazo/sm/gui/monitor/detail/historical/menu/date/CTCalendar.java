/*
 * Composes a day chooser with year and month choosers that are built on it, and reads the choice
 * back by combining their year, month and day into a Calendar. The header buttons step the month
 * chooser. Property change events from the month and year choosers keep the month-and-year title
 * current. Date bounds are forwarded to the day chooser, and setMaxDate also pulls a later choice
 * back onto the maximum.
 */
package com.caldazo.sm.gui.monitor.detail.historical.menu.date;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A date picker: the month and year with buttons to the previous and next month above the days of
 * the month. Its calendar is the chosen day at midnight.
 */
public class CTCalendar extends CTPanel implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    /**
     * Declared first because the year and month choosers below take it in their constructors, and
     * field initializers run in textual order.
     */
    private CTDayChooser dayChooser = new CTDayChooser();

    private CTYearChooser yearChooser = new CTYearChooser(dayChooser);

    private CTMonthChooser monthChooser = new CTMonthChooser(yearChooser, dayChooser);

    private CTLabel title = new CTLabel();

    public CTCalendar() {
        setLayout(new BorderLayout());
        JButton previous = new JButton("<");
        JButton next = new JButton(">");
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                monthChooser.decrement();
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                monthChooser.increment();
            }
        });
        title.setHorizontalAlignment(SwingConstants.CENTER);
        CTPanel header = new CTPanel(new BorderLayout());
        header.add(previous, BorderLayout.WEST);
        header.add(title, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);
        add(dayChooser, BorderLayout.CENTER);
        monthChooser.addPropertyChangeListener(this);
        yearChooser.addPropertyChangeListener(this);
        updateTitle();
    }

    /**
     * @return the chosen day at midnight
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight of the chosen day; the month
        // is the zero-based Calendar month.
        calendar.clear();
        calendar.set(yearChooser.getYear(), monthChooser.getMonth(), dayChooser.getDay());
        return calendar;
    }

    public void setMinDate(Date date) {
        dayChooser.setMinDate(date);
    }

    /**
     * Limits the choice to the date, and chooses it when the chosen day lies after it.
     */
    public void setMaxDate(Date date) {
        dayChooser.setMaxDate(date);
        // The choice is at midnight, so a choice on the maximum's own day is never after it and
        // stays; only a later day is moved.
        if (getCalendar().getTime().after(date)) {
            Calendar max = Calendar.getInstance();
            max.setTime(date);
            yearChooser.setYear(max.get(Calendar.YEAR));
            monthChooser.setMonth(max.get(Calendar.MONTH));
            dayChooser.setDay(max.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
        updateTitle();
    }

    private void updateTitle() {
        // getMonths() is indexed by the same zero-based month value, and its names come from the
        // default locale.
        title.setText(new DateFormatSymbols().getMonths()[monthChooser.getMonth()] + " " + yearChooser.getYear());
    }
}
