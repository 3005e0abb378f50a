/*
 * Reads the calendar's colors and weekend days from a resource bundle through the inherited
 * loadString, parsing them once in the constructor. A shared instance is built from the default
 * bundle and locale when the class loads. The two-argument getUILocalResource replaces it, so
 * later callers of the no-argument form, such as DayViewPanel, get the most recently loaded
 * values.
 */
package com.caldazo.gui.calendar;

import com.caldazo.gui.util.CTUILocalResource;

import java.awt.Color;
import java.util.Locale;
import java.util.StringTokenizer;

public class CalendarParameters extends CTUILocalResource {
  public static final String RESOURCE_BUNDLE = "gui/calendar/CTCalendar";
  /**
   * Built during class initialization, so any parsing exception from the default bundle is raised
   * when the class is first used.
   */
  private static CalendarParameters bundle = new CalendarParameters ();

  private Color background = null;
  private Color foreground = null;
  private Color todayColor = null;
  private Color selectedColor = null;
  private Color weekendColor = null;
  /**
   * Holds Calendar day-of-week numbers, which DayViewPanel.drawDays compares with DAY_OF_WEEK.
   */
  private int[] weekendDays = null;

  public CalendarParameters () {
    this (RESOURCE_BUNDLE,Locale.getDefault ());
  }

  public CalendarParameters (String resourceName, Locale l) {
    super(resourceName,l);
    // The value is a comma list of integers; for example, "1,7" yields {1, 7}, Calendar's SUNDAY
    // and SATURDAY. A non-numeric token throws NumberFormatException.
    String tmp = super.loadString ("gui.control.calendar.control.weekend");
    StringTokenizer st = new StringTokenizer (tmp, ",");
    weekendDays = new int[st.countTokens ()];
    int i = 0;
    while (st.hasMoreTokens ()) {
      weekendDays[i++] = Integer.parseInt (st.nextToken ());
    }
    tmp = super.loadString ("gui.control.calendar.color.background");
    background = resolveColor (tmp);
    tmp = super.loadString ("gui.control.calendar.color.foreground");
    foreground = resolveColor (tmp);
    tmp = super.loadString ("gui.control.calendar.color.today");
    todayColor = resolveColor (tmp);
    tmp = super.loadString ("gui.control.calendar.color.weekend");
    weekendColor = resolveColor (tmp);
    tmp = super.loadString ("gui.control.calendar.color.selected");
    selectedColor = resolveColor (tmp);
  }

  public static CalendarParameters getUILocalResource () {
    return bundle;
  }

  public static CalendarParameters getUILocalResource (String resourceName, Locale l) {
    // Replaces the shared instance for every later caller of the no-argument getter.
    bundle = new CalendarParameters (resourceName, l);
    return bundle;
  }

  public Color getBackground() {
    return background;
  }

  public Color getForeground() {
    return foreground;
  }

  public Color getSelectedColor() {
    return selectedColor;
  }

  public Color getTodayColor() {
    return todayColor;
  }

  public Color getWeekendColor () {
    return weekendColor;
  }

  public int[] getWeekendDays() {
    // Returns the field array itself, so any change a caller makes to it is seen by every holder
    // of this instance.
    return weekendDays;
  }

  // parses an "r,g,b" string
  public Color resolveColor (String txt) {
    // "255,128,0" gives Color(255, 128, 0). With fewer than three tokens the missing components
    // stay 0, a fourth token overruns the array, and a value outside 0–255 is rejected by Color.
    int[] colors = new int[3];
    StringTokenizer st = new StringTokenizer (txt, ",");
    int i = 0;
    while (st.hasMoreTokens ()) {
      colors[i++] = Integer.parseInt (st.nextToken ());
    }
    return new Color (colors[0], colors[1], colors[2]);
  }
}
