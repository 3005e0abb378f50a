/*
 * Lays out numMonth MonthViewPanels in a grid between back and next buttons; consecutive panels
 * show consecutive months and one panel holds the focus. It listens to its panels' property
 * changes. An "alternate" event moves the focus to the source panel, and a "calendar" event from
 * the focused panel updates the selected Calendar; both notify CalendarChangeListeners. The
 * buttons shift every panel by skip months and give the focus, with its day, to the panel now
 * showing the previously focused month when that panel exists.
 */
package com.caldazo.gui.calendar;

import com.caldazo.gui.calendar.event.CalendarChangeEvent;
import com.caldazo.gui.calendar.event.CalendarChangeListener;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.plaf.basic.CTCalendarButtonUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.border.EmptyBorder;

public class CalendarView extends CTPanel implements PropertyChangeListener {
  /**
   * Guarded by synchronizing on the list itself; fireCalendarChangeEvent works on a copy.
   */
  protected ArrayList listeners = null;
  protected MonthViewPanel[] months = null;
  /**
   * Months moved per click: numMonth - 1, or 1 for a single panel. With 3 panels, one click moves
   * by two months, so the last month shown becomes the first.
   */
  protected int skip = 1;
  /**
   * Filled lazily from the focused panel or from panel events; it stays null until one of these
   * happens.
   */
  protected Calendar selected = null;

  /**
   * Builds no panels or buttons; months is empty.
   */
  public CalendarView() {
    super(new BorderLayout());
    listeners = new ArrayList ();
    months = new MonthViewPanel[0];
  }

  public CalendarView(int numRows,int numColumn,int numMonth) {
    this(CalendarParameters.RESOURCE_BUNDLE, Locale.getDefault(), numRows, numColumn, numMonth);
  }

  public CalendarView(String resourceName, int numRows,int numColumn,int numMonth) {
    this(resourceName, Locale.getDefault(), numRows, numColumn, numMonth);
  }

  public CalendarView (String resourceName, Locale l,int numRows,int numColumn,int numMonth) {

    super(new BorderLayout ());
    if (numMonth < 1)
      throw new IllegalArgumentException ();
    listeners = new ArrayList ();
    if (numMonth > 1)
      skip = numMonth-1;

    // Each grid cell is allotted 186 by 137 pixels; for example, 2 rows by 3 columns gives 558 by
    // 274.
    Dimension dim=new Dimension(186*numColumn,137*numRows);
    super.setMinimumSize (dim);
    super.setPreferredSize (dim);

    CalendarParameters cp = 
      CalendarParameters.getUILocalResource (resourceName, l);
    super.setBackground (cp.getBackground ());

    NavigateBackListener nbl = new NavigateBackListener ();
    NavigationButton nb = new NavigationButton ("gui.control.calendar.back",nbl);
    nb.setBackground (cp.getBackground ());
    CTPanel wp = new CTPanel (new BorderLayout ());
    wp.setBackground (cp.getBackground ());
    wp.setBorder (new EmptyBorder (1, 2, 0, 1));
    wp.add (nb, BorderLayout.NORTH);
    super.add (wp, BorderLayout.WEST);
    NavigateNextListener nnl = new NavigateNextListener ();
    NavigationButton nb2 = new NavigationButton ("gui.control.calendar.next", nnl);
    nb2.setBackground (cp.getBackground ());
    CTPanel ep = new CTPanel (new BorderLayout ());
    ep.setBackground (cp.getBackground ());
    ep.setBorder (new EmptyBorder (1, 0, 0, 2));
    ep.add (nb2, BorderLayout.NORTH);
    super.add (ep, BorderLayout.EAST);
    GridLayout gg = new GridLayout (
           numRows,numColumn,10,10);
           
    CTPanel pp = new CTPanel (gg,true);
    pp.setBackground (cp.getBackground ());
    
    // Both makeMonthViewPanel methods are public and can be overridden to supply other panel
    // types.
    months=makeMonthViewPanel(numMonth);
    // each following panel shows the next month; the first one starts focused
    for (int i = 0; i < numMonth; i++) {
      MonthViewPanel m = this.makeMonthViewPanel(l);
      m.addPropertyChangeListener(this);
      months[i]=m;
      if (i != 0)
      m.getCalendarDateModel().increment (i);
      else m.setFocus(true);
      pp.add(m);
    }
   
    super.add (pp, BorderLayout.CENTER);
  }

  /**
   * Uses the first focused panel's calendar if nothing has been selected yet.
   */
  public Calendar getSelected(){
    if(this.selected==null){
    for (int i = 0; i < months.length; i++) {
      if(this.months[i].isFocus()){
        this.selected=this.months[i].getCalendar();
        break;
      }
    }
    }
    return this.selected;
  }

  public MonthViewPanel[] makeMonthViewPanel(int numMonth){
      return new MonthViewPanel[numMonth];
  }
  
  public MonthViewPanel makeMonthViewPanel(Locale l){
      return new MonthViewPanel(l);
  }
  
  public void propertyChange (PropertyChangeEvent ev) {
    Object source = ev.getSource ();
   if (ev.getPropertyName ().equals ("alternate")){
   
    	  // Does not stop at the match, so every other non-null panel loses its focus.
    	  for (int i = 0; i < months.length; i++) {
      if (source.equals (months[i])) {
        selected = months[i].getCalendar ();
        months[i].setFocus(true);
        CalendarChangeEvent ee = new CalendarChangeEvent (this,selected);
        fireCalendarChangeEvent (ee);
      }
      else{
      	if(months[i]!=null)months[i].setFocus(false);
      }
    }
    }
    else if(ev.getPropertyName().equals ("calendar")){
    
    	  for (int i = 0; i < months.length; i++) {
      // "calendar" events from panels without the focus are ignored.
      if (source.equals (months[i])&&months[i].isFocus()) {
        selected = months[i].getCalendar ();
        CalendarChangeEvent ee = new CalendarChangeEvent (this,selected);
        fireCalendarChangeEvent (ee);
        break;
      }
    }
    }
  }

  protected void fireCalendarChangeEvent (CalendarChangeEvent ev) {
    ArrayList temp = null;
    synchronized (listeners) {
      // Listeners are called on a copy, so they can add or remove listeners during dispatch;
      // anything a listener throws is swallowed so the remaining listeners still get the event.
      temp = (ArrayList) listeners.clone ();
    }
    CalendarChangeListener chl = null;
    for (int i = 0; i < temp.size (); i++) {
      chl = (CalendarChangeListener) temp.get (i);
      try {
        chl.calendarChange (ev);
      }
      catch (Throwable t) {
      }
    }
  }

  public void addCalendarChangeListener (CalendarChangeListener chl) {
    if (chl == null)
      throw new IllegalArgumentException ();
    synchronized (listeners) {
      listeners.add (chl);
    }
    if (selected == null) {
      for (int i = 0; i < months.length; i++) {
        if (months[i].isFocus()) {
          selected = months[i].getCalendar ();
          break;
        }
      }
    }
    // Every registered listener, not only the new one, gets this event; its calendar is null if no
    // panel has the focus.
    CalendarChangeEvent ee = new CalendarChangeEvent (this,selected);
    fireCalendarChangeEvent (ee);
  }

  public void removeCalendarChangeListener (CalendarChangeListener chl) {
    synchronized (listeners) {
      listeners.remove (chl);
    }
  }

  public String toString () {
   return selected.getTime().toString();
  }

 /**
  * Loads its resources under the given key from the calendar bundle; not focusable, so clicking it
  * leaves keyboard focus where it was.
  */
 public class NavigationButton extends CTButton {
    public NavigationButton (String name,
                             ActionListener listener) {
      super ();
      super.setBorder (new EmptyBorder (0, 0, 0, 0));
      super.loadResources (CalendarParameters.RESOURCE_BUNDLE,
                           name);
      super.addActionListener (listener);
      setUI(new CTCalendarButtonUI());
    }

    public void updateUI() {
      setUI(new CTCalendarButtonUI());
    }
   
    public boolean isFocusable() {
        return false;
    }
  
  }

  /**
   * If no panel has the focus, index 0 and day 1 are used.
   */
  public class NavigateNextListener implements ActionListener {
    public void actionPerformed (ActionEvent e) {
      int gg=1;
      MonthViewPanel m = null;
      int month = 0;
      for (int i = 0; i < months.length; i++) {
        m = months[i];
        if (m.isFocus ()) {
          gg = m.getCalendarDateModel ().getDay ();
          month = i;
          break;
        }
      }
      for (int i = 0; i < months.length; i++) {
        months[i].getCalendarDateModel ().increment (skip);
        months[i].setFocus(false);
      }
      // keep the focused month and day in view after shifting
      if(month==0 ||month-skip<0){
           months[0].setFocus(true);
            months[0].getCalendarDateModel ().setDay(gg); 
      }else{
      months[month-skip].setFocus(true);
       months[month-skip].getCalendarDateModel ().setDay(gg); 
       }
    }
  }

  /**
   * Mirror of NavigateNextListener. With Jan, Feb, Mar and the focus on index 0, stepping back 2
   * months gives Nov, Dec, Jan, and index 2 (January) takes the focus.
   */
  public class NavigateBackListener implements ActionListener {
    public void actionPerformed (ActionEvent e) {
      MonthViewPanel m = null;
      int gg=1;
      int month = 0;
      for (int i = 0; i < months.length; i++) {
        m = months[i];
        if (m.isFocus ()) {
          gg = m.getCalendarDateModel ().getDay ();
          month = i;
          break;
        }
      }
      for (int i = 0; i < months.length; i++) {
        months[i].getCalendarDateModel ().decrement (skip);
        months[i].setFocus(false);
      }
      // keep the focused month and day in view after shifting
      if(month==months.length-1 ||month+skip>=months.length){
            months[months.length-1].setFocus(true); 
            months[months.length-1].getCalendarDateModel ().setDay(gg); 
      }
      else{
      months[month+skip].setFocus(true);
      months[month+skip].getCalendarDateModel ().setDay(gg);
    }
          
    }
  }

}
