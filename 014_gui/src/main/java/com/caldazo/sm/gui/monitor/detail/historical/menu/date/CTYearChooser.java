package com.caldazo.sm.gui.monitor.detail.historical.menu.date;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;

/**
 * Keeps the year and forwards every change to the day chooser.
 */
public class CTYearChooser
{
  private int year;
  private CTDayChooser dayChooser;

  /**
   * The property change support object.
   */
  protected PropertyChangeSupport support = null;

  /**
   * Create a new instance.
   * @param dayChooser the named day chooser to associate.
   */
  public CTYearChooser(CTDayChooser dayChooser)
  {
    super();
    support = new PropertyChangeSupport(this);
    // The day chooser is required; null throws IllegalArgumentException.
    setDayChooser(dayChooser);
    Calendar calendar = Calendar.getInstance();
    // Starts on the current year, pushed to the day chooser immediately.
    setYear(calendar.get(Calendar.YEAR));
  }

  /**
   * Set the year.
   * @param newYear the year.
   */
  public final void setYear(int newYear)
  {
    int oldYear = year;
    year = newYear;
    if (dayChooser != null)
      dayChooser.setYear(newYear);

    support.firePropertyChange("year",oldYear,year);
  }

  /**
   * Add a property change listener.
   * @param listener the listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    support.addPropertyChangeListener(listener);
  }

  /**
   * Return the value of the year.
   * @return The year.
   */
  public int getYear()
  {
    return year;
  }

  /**
   * Set the day chooser.
   * @param aDayChooser the dayChooser to set.
   */
  public final void setDayChooser(CTDayChooser aDayChooser)
  {
    if (aDayChooser == null)
      throw new IllegalArgumentException();

    dayChooser = aDayChooser;
  }
}
