/*
 * Swing panel with an hour spinner and a minute spinner. getTime reads them back as a millisecond
 * offset within a day, which IntervalPanel adds to a calendar date.
 */
package com.caldazo.sm.gui.monitor.detail.historical.menu.date;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.text.CTBoundedNumericDocument;
import com.caldazo.gui.form.CTPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class CTTimePanel extends CTPanel
{
  /**
   * Hours default to 12 and step by 1 within 0 to 23; minutes default to 0 within 0 to 59.
   */
  protected SpinnerModel hoursModel = new SpinnerNumberModel(12, 0, 23, 1);
  protected JSpinner hours = new JSpinner(hoursModel);
  protected SpinnerModel minutesModel = new SpinnerNumberModel(0, 0, 59, 1);
  protected JSpinner minutes = new JSpinner(minutesModel);

  /**
   * Create a new instance.
   */
  public CTTimePanel()
  {
    initialize();
  }

  /**
   * Initialize this panel.
   */
  public void initialize(){

    setLayout(new FlowLayout(FlowLayout.LEFT));

    add(hours);
    add(new CTLabel("h"));
    add(minutes);
    add(new CTLabel("m"));
    hours.setPreferredSize(new Dimension(40,21));
    minutes.setPreferredSize(new Dimension(40,21));

    // The spinner editors' text fields get bounded numeric documents with the same ranges as the
    // spinner models.
    JFormattedTextField hoursTextField = ((JSpinner.DefaultEditor) hours.getEditor()).getTextField();
    hoursTextField.setDocument(new CTBoundedNumericDocument(new Integer(0),new Integer(23)));

    JFormattedTextField minutesTextField = ((JSpinner.DefaultEditor) minutes.getEditor()).getTextField();
    minutesTextField.setDocument(new CTBoundedNumericDocument(new Integer(0),new Integer(59)));
  }


  /**
   * Return the timer value associated to this panel.
   * @return the timer value.
   */
  public long getTime()
  {
    int h = ((Integer) hours.getValue()).intValue();
    int m = ((Integer) minutes.getValue()).intValue();
    // For example, 13 h 30 m gives 48,600,000 ms. The largest value, 23 h 59 m, is 86,340,000,
    // which fits in int arithmetic.
    return h*60*60*1000+m*60*1000;
  }
}
