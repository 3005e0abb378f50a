package com.caldazo.gui.calendar;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * <P>
 * Panneau affichant un mois du calendrier avec la liste des jours.
 * </P>
 */
public class MonthViewPanel extends CTPanel implements PropertyChangeListener, ActionListener
{
    /**
     * Model of the displayed date, built by makeCalendarDateModel in the locale constructor and
     * null when the empty constructor is used, so every accessor below needs the locale
     * constructor.
     */
    protected CalendarDateModel dateModel = null;
    
    // List of days buttons
    protected DayViewPanel dayView = null;
    
    // Month/Year label
    protected CTLabel label = null;

    // Toggled on each day selection
    protected int alternate = 0;
    protected boolean focus= false;
    
    /**
     * Constructeur vide.
     */
    public MonthViewPanel()
    {
    }

    /**
     * The model is created before makeDayViewPanel is called because the default DayViewPanel is
     * built from this.dateModel; an override of either factory must keep that order.
     */
    public MonthViewPanel(Locale locale)
    {
        // On cree la vue (Date)
        setLayout(new java.awt.BorderLayout());
        
        CalendarParameters parameters = CalendarParameters.getUILocalResource();
        
        CTPanel p = new CTPanel();
        p.setLayout( new java.awt.BorderLayout());
        p.setBackground(parameters.getBackground());

        // Label (Month Year)
        CTPanel pl = new CTPanel();
        pl.setLayout(new java.awt.BorderLayout() );
        pl.setBorder(new EtchedBorder());
        
        // Background of MonthViewPanel is the same as DayViewPanel
        super.setBackground(java.awt.Color.white);
    
        this.label = new CTLabel();
        this.label.setHorizontalAlignment(CTLabel.CENTER);
        pl.add(this.label, BorderLayout.CENTER );

        p.add(pl, "North" );

        this.dateModel = this.makeCalendarDateModel(locale);
        this.dayView = makeDayViewPanel();

        // This panel listens to both the model and the day view so that "day", "month" and "year"
        // changes from either are forwarded as a single "calendar" property.
        this.dateModel.addPropertyChangeListener(this);        
        this.dayView.addPropertyChangeListener(this);

		CTPanel pbis = new CTPanel();
	    pbis.setBackground(java.awt.Color.white);
	    pbis.setBorder(new EmptyBorder(0, 2, 0, 2));
	    pbis.setLayout(new java.awt.BorderLayout());  
        pbis.add(this.dayView, BorderLayout.CENTER);
        p.add(pbis, "Center");
        super.add(p, BorderLayout.CENTER );
        
        setFont( javax.swing.UIManager.getFont("Label.font"));
        
        // The label is filled once here because it is otherwise refreshed only on "month" or
        // "year" events, not at startup.
        changeLabel();
    }
    
    /**
     * Positionne une nouvelle date d'affichage et verifie la pertinance des changements.
     * 
     * @param calendar Date à afficher.
     */
    public void setCalendar(Calendar calendar)
    {
        // A null calendar is refused before the model is touched, so listeners never see a
        // "calendar" event with a null new value.
        if( calendar == null)
        {
            throw new IllegalArgumentException();
        }
        
        Calendar oldCalendar = this.dateModel.getCalendar();
        this.dateModel.setCalendar(calendar, true);
        this.firePropertyChange("calendar", oldCalendar, calendar);
    }

    public Calendar getCalendar()
    {
        return this.dateModel.getCalendar();
    }
    
    public CalendarDateModel getCalendarDateModel()
    {
        return this.dateModel;
    }
    
    /**
     * Réception d'un événement de propriété. Ces propriétés viennent 
     * de la vue de la date. 
     * <P>Examen des propriétés (jour, mois, année) et envoi d'un événement</P>
     * 
     * @param pce La propriété en cours de modifications.
     */
    public void propertyChange(PropertyChangeEvent pce)
    {
        // A clone is fired so listeners cannot alter the model's own Calendar through the event
        // value.
        Calendar c = (Calendar)this.dateModel.getCalendar().clone();
        if( pce.getPropertyName().equals("day") )
        {
            // The old value is null, which makes PropertyChangeSupport fire even when the new
            // calendar equals the previous one.
            this.firePropertyChange("calendar", null, c);
        }
        else if( pce.getPropertyName().equals("month") )
        {
            this.firePropertyChange("calendar", null, c);
            this.changeLabel();
        }
        else if( pce.getPropertyName().equals("year") )
        {
            this.firePropertyChange("calendar", null, c);
            this.changeLabel();
        }
    }

    /**
     * Positionne le libellé du panneau avec le nom du mois en cours. 
     */
    protected void changeLabel()
    {
        int m = this.dateModel.getMonth();
        String mn[] = this.dateModel.getMonthSymbols();
        // getMonth() is used directly as an index into the month symbols, so it must be
        // zero-based, for example 0 giving the first symbol followed by " " and the year.
        this.label.setText( mn[m] + " " + this.dateModel.getYear() );
        this.label.invalidate();
    }

	/**
	 * @return Returns the focus.
	 */
	public boolean isFocus() {
		return focus;
	}

	/**
	 * @param focus The focus to set.
	 */
	public void setFocus(boolean focus) {
	    // The day view is updated before the flag is stored, re-selecting the current day with the
	    // new focus state.
	    this.dayView.setDay(this.dayView.getDay(), focus);
		this.focus = focus;
	}

	/**
	 * Defines the {@link DayViewPanel} to use to display days
	 * 
	 * @return DayViewPanel to use
	 * @see DayViewPanel 
	 */
    public DayViewPanel makeDayViewPanel() {
        return new DayViewPanel(this, this.dateModel);
	}
	
    /**
	 * Defines the {@link CalendarDateModel} to use to navigate
	 * into <code>Calendar</code> data.
	 * 
	 * @param locale Locale
	 * @return CalendarDateModel to use
	 * @see CalendarDateModel 
	 */
    public CalendarDateModel makeCalendarDateModel(Locale locale) {
        return new CalendarDateModel(locale);
	}

    /**
     * Selects the day of the pressed button and toggles the alternate property.
     */
    public void actionPerformed(ActionEvent evt) {
        CTButton b = (CTButton)evt.getSource();
        String v = b.getText();
        // The button text must be a plain decimal day number; any other text throws
        // NumberFormatException here.
        int i = (new Integer(v)).intValue();
        this.dateModel.setDay(i);
        // alternate flips between 0 and 1 on every click, so the "alternate" event fires even when
        // the same day is clicked twice.
        int oa = this.alternate;
        if( this.alternate == 0 ) {
        	this.alternate = 1;
        }
        else {
        	this.alternate = 0;
        }
        this.firePropertyChange("alternate", oa, this.alternate);
    }
    
}
