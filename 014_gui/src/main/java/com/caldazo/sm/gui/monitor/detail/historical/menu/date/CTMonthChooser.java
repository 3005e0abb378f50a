package com.caldazo.sm.gui.monitor.detail.historical.menu.date;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;

/**
 * Holds a zero-based month (0 to 11, as in Calendar) and pushes changes to the day chooser,
 * rolling the year chooser at boundaries.
 */
public class CTMonthChooser
{
  private int month;
  private CTDayChooser dayChooser = null;
  private CTYearChooser yearChooser = null;

  /**
   * The property change support object.
   */
  protected PropertyChangeSupport support = null;

  /**
   * Creates a new instance.
   * @param yearChooser a year chooser.
   * @param dayChooser a day chooser.
   * @throws IllegalArgumentException if either the yearChooser or dayChooser is null.
   */
  public CTMonthChooser(CTYearChooser yearChooser, CTDayChooser dayChooser)
  {
    super();
    support = new PropertyChangeSupport(this);
    // The year chooser must be set before the month so the day chooser sees both; null choosers
    // throw.
    setYearChooser(yearChooser);
    setDayChooser(dayChooser);
    setMonth(Calendar.getInstance().get(Calendar.MONTH));
  }

  /**
   * Increase the month by one. Causes the year to increase if appropriate.
   */
  public void increment()
  {
    int month = getMonth();
    month++;
    // Going past December wraps to January and increments the year before the month is set.
    if (month == 12)
    {
      month = 0;
      if (yearChooser != null)
      {
        int year = yearChooser.getYear();
        year++;
        yearChooser.setYear(year);
      }
    }
    setMonth(month);
  }

  /**
   * Decrease the month by one. Causes the year to decrease if appropriate.
   */
  public void decrement()
  {
    int month = getMonth();
    month--;
    // Going before January wraps to December and decrements the year.
    if (month == -1)
    {
      month = 11;
      if (yearChooser != null)
      {
        int year = yearChooser.getYear();
        year--;
        yearChooser.setYear(year);
      }
    }
    setMonth(month);
  }

  /**
   * Set the month.
   * @param newMonth the month to be set.
   */
  public final void setMonth(int newMonth)
  {
    int oldMonth = month;
    month = newMonth;
    if (dayChooser != null)
      dayChooser.setMonth(month);
    // No event fires when the month is unchanged, per PropertyChangeSupport.
    support.firePropertyChange("month", oldMonth, month);
  }

  /**
   * Return the value of the month.
   * @return The month.
   */
  public int getMonth()
  {
    return month;
  }

  /**
   * Set the day chooser for month updates.
   * @param aDayChooser the day chooser.
   * @throws IllegalArgumentException if the day chooser is null.
   */
  public final void setDayChooser(CTDayChooser aDayChooser)
  {
    if (aDayChooser == null)
      throw new IllegalArgumentException();

    dayChooser = aDayChooser;
  }

  /**
   * Set the year chooser for month updates.
   * @param aYearChooser the year chooser.
   */
  public final void setYearChooser(CTYearChooser aYearChooser)
  {
    if (aYearChooser == null)
      throw new IllegalArgumentException();

    yearChooser = aYearChooser;
  }

  /**
   * Add a property change listener.
   * @param listener the listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    support.addPropertyChangeListener(listener);
  }
}
