/*
 * Shows one month as a 7-by-7 grid of buttons: the top row holds short weekday names starting at
 * the calendar's first day of the week, and the other 42 cells hold the month's days, with unused
 * cells hidden. It keeps its own copy of the model's calendar, plus a second copy fixed at
 * construction as "today", and registers with the model, which then routes day, month and year
 * changes through setDay, setMonth and setYear. drawDays rebuilds labels and colors for the
 * calendar's month; setDay finds the button whose text matches the day and colors it as selected.
 */
package com.caldazo.gui.calendar;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.plaf.basic.CTCalendarButtonUI;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class DayViewPanel extends CTPanel {
  /**
   * Indices 0–6 are headers and 7–48 are day cells.
   */
  protected CTButton[] days = null;
  protected CTButton selectedDay = null;
  protected int day = 0;
  protected Calendar calendar = null;
  /**
   * Holds the model's date at construction, so highlighting does not move when that date is later
   * changed.
   */
  protected Calendar today = null;

  /**
   * Builds no grid; days stays null.
   */
  public DayViewPanel() {
  }

  public DayViewPanel(ActionListener listener, CalendarDateModel mod) {
    super();
    if (mod == null)
      throw new IllegalArgumentException ();
    if (listener == null)
      throw new IllegalArgumentException ();
    calendar = (Calendar) mod.getCalendar ().clone ();
    today = (Calendar) mod.getCalendar ().clone ();
    CalendarParameters cp =
        CalendarParameters.getUILocalResource ();
    super.setForeground (cp.getForeground ());
    super.setBackground (cp.getBackground ());
    days = new CTButton[49];
    setLayout (new GridLayout (7, 7));

    // first row holds the weekday headers, the other six rows the days
    for (int j = 0; j < 7; j++) {
      for (int i = 0; i < 7; i++) {
      int pos=7*j+i;
        if(j==0){
           days[pos]  = new HeaderButton();
            days[pos].setBackground(super.getBackground ());
        }
        else{
        days[pos] =
            new DayButton ("x");
        days[pos].addActionListener (listener);
        }
        add (days[pos]);
      }
    }
    // drawDays must run first so the day buttons carry their numbers before setDay searches them
    // by text.
    drawDays();
    setDay (mod.getDay (), true);
    mod.setDayView (this);
  }

   
  public void drawDays(){
  
   Calendar tempCal = (Calendar) calendar.clone();
   CalendarParameters cp =
        CalendarParameters.getUILocalResource();
         // getShortWeekdays is indexed by Calendar's day numbers 1–7; ii wraps from 7 back to 1.
         // With Monday (2) first, the headers read days 2 to 7, then 1.
         int ll= tempCal.getFirstDayOfWeek();
    tempCal.set(Calendar.DATE,1);
    DateFormatSymbols dfs=new DateFormatSymbols(super.getLocale());
    String[] temp=dfs.getShortWeekdays();
    int ii=ll;
    int k;
    for (k = 0; k < 7; k++) {
    	days[k].setText(temp[ii]);
        // Header colors are swapped relative to the day cells.
        days[k].setBackground(super.getForeground ());
        days[k].setForeground(super.getBackground ());
    	if(ii<7)ii++;
        else ii=ii-6;
    }
    // hide the cells before the first day of the month
    int value = tempCal.get(Calendar.DAY_OF_WEEK)-ll;
    if(value<0)value+=7;
    int i;
    for (i = 0; i < value; i++) {
       days[i+7].setVisible(false);
       days[i+7].setText("");
    }
    tempCal.add(Calendar.MONTH,1);
    // stop is the first of the next month; the loop below walks one day at a time until it reaches
    // it.
    Date stop = tempCal.getTime();
    tempCal.add(Calendar.MONTH,-1);
    Date temp2 = tempCal.getTime();
    int inc=0;
    int pos=0;
    int[] w = cp.getWeekendDays ();
    while(temp2.before(stop)){
        pos=i+inc+7;
    	days[pos].setText(Integer.toString(inc+1));
        days[pos].setVisible(true);
        // highlight the current day
        if( (tempCal.get(Calendar.DAY_OF_YEAR)==today.get(Calendar.DAY_OF_YEAR) )
            &&(tempCal.get(Calendar.YEAR)==today.get(Calendar.YEAR)) 
            && (tempCal.get(Calendar.MONTH)==today.get(Calendar.MONTH)))
            days[pos].setForeground(cp.getTodayColor ());
        else
          days[pos].setForeground (super.getForeground ());
          
        // Both branches give the plain background; only the reference is recorded here, and setDay
        // applies the selected color.
        if (inc + 1 == day) {
          days[pos].setBackground(super.getBackground ());
          selectedDay = days[pos];
        }
        else {
          days[pos].setBackground(super.getBackground ());
        }
    	
    	// Applied after the today color, so a weekend date is shown in the weekend color even when
    	// it is today.
    	int dayOfWeek = tempCal.get(Calendar.DAY_OF_WEEK);
    	for (int j = 0; j < w.length; j++) {
        
      if (dayOfWeek == w[j])
              days[pos].setForeground(cp.getWeekendColor());
          }
      inc++;
      tempCal.add(Calendar.DATE,1);
      temp2 = tempCal.getTime();
    }
    // hide the cells after the last day of the month
    pos=i+inc+7;
    for (int h = pos; h < days.length; h++) {
       days[h].setVisible(false);
       days[h].setText("");
    }
    
 }

  // clamps the day to the current month, marks it and returns the clamped day
  public final int setDay (int i,boolean flag) {
    // The month length comes from the first of the next month minus one day; in February 2023 that
    // is 28, so 31 becomes 28.
    int j=i;
    if (i < 1) {
      j = 1;
    }
    Calendar temp = (Calendar) calendar.clone ();
    temp.set(Calendar.DATE,1);
    temp.add(Calendar.MONTH,1);
    temp.add(Calendar.DATE,-1);
    int max = temp.get(Calendar.DATE);
    if(i>max){
     j=max;
    }
    day = j;
    // Clears the mark on the previously marked button.
    if (selectedDay != null) {
      selectedDay.setBackground (super.getBackground ());
      selectedDay.repaint ();
    }
    CalendarParameters cp =
        CalendarParameters.getUILocalResource ();
    // Hidden cells have empty text and never match; when flag is false the matched button gets the
    // plain background.
    for (int k = 7; k < days.length; k++) {
      if (days[k].getText ().equals (Integer.toString (j))) {
        selectedDay = days[k];
        if(flag)selectedDay.setBackground (cp.getSelectedColor ());
        else selectedDay.setBackground (super.getBackground ());
        break;
      }
    }
    return day;
  }

  public int getDay () {
    return day;
  }
  
  public void setMonth(int m){
     // The month is set first so setDay clamps against the new month's length, and drawDays then
     // relabels the grid.
     calendar.set(Calendar.MONTH,m);
     setDay(day,true);
     drawDays();
  }

  public void setYear(int m){
     // Unlike setMonth, this does not clamp the day again.
     calendar.set(Calendar.YEAR,m);
     drawDays();
  }

  public class DayButton extends CTButton {
    /**
     * The initial text is replaced by drawDays.
     */
    public DayButton (String name) {
      super(name);
      super.setFont (UIManager.getFont ("Label.font"));
      super.setBorder (new EmptyBorder (0, 0, 0, 0));
      super.setMargin (new Insets (0, 0, 0, 0));
      super.setFocusPainted (false);
      setUI(new CTCalendarButtonUI());
    }
    
    public void updateUI() {
      setUI(new CTCalendarButtonUI());
    }
    
  }

   public class HeaderButton extends CTButton {
    public HeaderButton () {
      super();
      super.setFont (UIManager.getFont ("Label.font"));
      super.setBorder (new EmptyBorder (0, 0, 0, 0));
      super.setMargin (new Insets (0, 0, 0, 0));
      super.setFocusPainted (false);
      setUI(new CTCalendarButtonUI());
    }
    
    public void updateUI() {
      setUI(new CTCalendarButtonUI());
    }
    
    /**
     * Headers never take keyboard focus.
     */
    public boolean isFocusable(){
        return false;
    }
    
    // headers ignore mouse listeners
    public void addMouseListener(MouseListener listener){
    }

  }

}
