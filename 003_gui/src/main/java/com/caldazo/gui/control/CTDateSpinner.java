package com.caldazo.gui.control;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.UIManager;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Date spinner component 
 * 
 */
public class CTDateSpinner extends JSpinner {

	private static final long serialVersionUID = -3284723306455657887L;
	private static final String DEFAULT_FORMAT = "dd MMM yyyy HH:mm";
	
	/**
	 * Default constructor
	 * Default format is new SimpleDateFormat()
	 */
	public CTDateSpinner() {
		// The SimpleDateFormat goes to the SimpleDateFormat constructor, which installs it as the
		// text field's formatter in place of DEFAULT_FORMAT.
		this(new SimpleDateFormat(), null, null, null);
	}
	
	/**
	 * Constructor with format and date limits, field type is Calendar.DATE
	 * @param format
	 * @param value
	 * @param start
	 * @param end
	 */
    public CTDateSpinner(String format, Date value, Date start, Date end) {
    	this(format, value, start, end, Calendar.DATE);
    }
	
    /**
	 * Constructor with format and date limits
	 * @param format date format ie "dd MMM yyyy HH:mm"
	 * @param value date initial value
	 * @param start date min limit
	 * @param end date max limit
	 * @param field date field ie Calendar.DATE
	 */
	public CTDateSpinner(String format, Date value, Date start, Date end, int field) {
		// A null value starts the model at the current time; null start or end leaves that side of
		// the range unbounded.
		super(new SpinnerDateModel((value==null? new Date(): value), start, end, field));
		// A null pattern falls back to DEFAULT_FORMAT, e.g. "05 Mar 2024 14:30".
		if (format == null) format = DEFAULT_FORMAT;
        DateEditor editor = new DateEditor(this, format);
        final JFormattedTextField textField = editor.getTextField();
    	// Shows the caret only while the field holds focus, so an editable field gives a visible
    	// cue when it is being typed into.
    	textField.addFocusListener(new FocusListener() { //add a listener to activate caret when focus
			public void focusGained(FocusEvent e) {
				textField.getCaret().setVisible(true);
			}
			public void focusLost(FocusEvent e) {
				textField.getCaret().setVisible(false);
			}
		});
		// The spinner editor's text field is not editable by default; this lets the date be typed
		// as well as spun.
		textField.setEditable(true);
        setEditor(editor);
	}
	
	/**
	 * Constructor with SimpleDateFormat
	 * @param format simple date format for spinner
	 * @param value initial value
	 * @param start min limit Date
	 * @param end max limit Date
	 * @see java.text.SimpleDateFormat
	 * @see java.util.Date
	 * @see java.util.Calendar
	 * @see SimpleDateFormat
	 */
	public CTDateSpinner(SimpleDateFormat format, Date value, Date start, Date end) {
		// Builds the editor with DEFAULT_FORMAT first, then replaces only the formatter, so the
		// spinner model, limits and caret listener set up above are kept.
		this(DEFAULT_FORMAT, value, start, end);
		SpinnerDateModel model = (SpinnerDateModel) this.getModel();
		// The model-backed formatter keeps the text field's min/max in step with the spinner's
		// start/end instead of holding its own copies.
		DateFormatter formatter = new DateEditorFormatter(model, format);
		DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
		DateEditor editor = (DateEditor) this.getEditor();
		JFormattedTextField textField = editor.getTextField();
		textField.setFormatterFactory(factory);
	}
	
	/**
	 * Formatter whose minimum and maximum read and write the SpinnerDateModel bounds, so limits
	 * set through either object are seen by both.
	 */
	private static class DateEditorFormatter extends DateFormatter {
	    private final SpinnerDateModel model;
	
	    DateEditorFormatter(SpinnerDateModel model, DateFormat format) {
	        super(format);
	        this.model = model;
	    }
	
	    public void setMinimum(Comparable min) {
	        model.setStart(min);
	    }
	
	    public Comparable getMinimum() {
	        return model.getStart();
	    }
	
	    public void setMaximum(Comparable max) {
	        model.setEnd(max);
	    }
	
	    public Comparable getMaximum() {
	        return model.getEnd();
	    }
	}
	
	/**
	 * Small demo: shows the spinner and copies its current value into a text field when Enter is
	 * pressed.
	 */
	public static void main(String[] args) {
		try {
			// Falls back to the default look and feel when the system one cannot be set; the
			// failure is ignored.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { }
		
		final CTDateSpinner spinner = new CTDateSpinner(new SimpleDateFormat(), null, null, null);
		final JButton button = new JButton("Enter");
		final JTextField result = new JTextField(20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Date date = (Date)spinner.getValue();
				result.setText(date.toString());
				result.validate();
			}
		});
		JPanel panel = new JPanel();
		panel.add(spinner);
		panel.add(button);
		panel.add(result);
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(new Dimension(450, 75));
		frame.getContentPane().add(panel);
		frame.setVisible(true);
	}
}
