package com.caldazo.sm.gui.monitor.detail.historical.menu.date;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.BorderFactory;

/**
 * Panel creation to select a date interval
 * with a date and a hour for each date.
 */
public class IntervalPanel
    extends CTPanel
{
    /**
     * The start and end pickers each pair a calendar with a time of day.
     */
    private CTCalendar start = new CTCalendar();
    private CTCalendar end = new CTCalendar();
    private CTTimePanel endTime = new CTTimePanel();
    private CTTimePanel startTime = new CTTimePanel();
    private Date min = null;
    private Date max = null;

    /**
     * Class constructor
     * @param min
     *      the smallest authorized date
     * @param max
     *      the biggest authorized date
     */
    public IntervalPanel(Date min, Date max) {
        this.max  = max;
        this.min = min;
        initialize();
    }

    /** Set up interval panel. */
    private void initialize(){
        this.setLayout(new GridLayout(1,2,3,3));
        this.setBorder(BorderFactory.createEmptyBorder(3,3,0,0));

        String tmp = HistoricalBundle.getString("custom.dialog.title.start");
        CTTitlePanel startPanel = new CTTitlePanel(tmp);
        CTPanel tmpStart = new CTPanel(new BorderLayout());
        tmpStart.add(start,BorderLayout.CENTER);
        tmpStart.add(startTime,BorderLayout.SOUTH);
        startPanel.setSelected(false);
        startPanel.setContent(tmpStart);
        start.setBorder(null);

        tmp = HistoricalBundle.getString("custom.dialog.title.end");
        CTTitlePanel endPanel = new CTTitlePanel(tmp);
        CTPanel tmpEnd = new CTPanel(new BorderLayout());
        tmpEnd.add(end,BorderLayout.CENTER);
        tmpEnd.add(endTime,BorderLayout.SOUTH);
        endPanel.setSelected(false);
        endPanel.setContent(tmpEnd);
        end.setBorder(null);

        this.add(startPanel);
        this.add(endPanel);
        // Date limits apply only when both bounds are given; otherwise any date can be picked.
        if ((min != null) && (max != null)) {
            start.setMinDate(min);
            start.setMaxDate(max);
            end.setMinDate(min);
            end.setMaxDate(max);
        }
    }

    /**
     * Return the start date.
     *
     * @return the start date.
     */
    public long getStartTime()
    {
        // Adds the hour-and-minute offset to the calendar's date; this assumes the calendar time
        // sits at midnight.
        long date = start.getCalendar().getTime().getTime();
        long offset = startTime.getTime();
        return date + offset;
    }

    /**
     * Return the end date.
     *
     * @return the end date.
     */
    public long getEndTime()
    {
      // Nothing checks that the end comes after the start.
      return end.getCalendar().getTime().getTime() + endTime.getTime();
    }
}
