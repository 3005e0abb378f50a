package com.caldazo.slm.sla.common.ui.control.schedule.editor.element;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTList;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.service.schedule.service.spi.transfer.DayPattern;
import com.caldazo.service.schedule.service.spi.transfer.DayPatternElement;
import com.caldazo.slm.sla.common.ui.control.schedule.editor.ScheduleEditorBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * SpecificDaysControl displays a list of specific days.
 * <p>
 * The title displayed must indicate if displayed lines are included or excluded
 * days !
 * 
 */
class SpecificDaysControl extends CTPanel implements ActionListener, ListSelectionListener {

    /**
     * The included or excluded days of year.
     */
    private DayPattern dayPattern;

    /**
     * The add button.
     */
    private final CTButton addButton = new CTButton();

    /**
     * The remove button.
     */
    private final CTButton removeButton = new CTButton();

    /**
     * The list model.
     */
    private final DefaultListModel model = new DefaultListModel();

    /**
     * The list used to display the specific days.
     */
    private final CTList list = new CTList(model);

    /**
     * The scrollable view used for the list.
     */
    private CTScrollPane scroll = new CTScrollPane(list);

    /**
     * The component title.
     */
    protected String title = null;

    /**
     * Weither the days are included or excluded.
     */
    private final boolean isIncluded;

    /**
     * The validators that must be called before adding a date.
     */
    private ISpecificDaysControlValidator[] validators = null;

    /**
     * The SpecificDaysControl constructor.
     *
     * @param t
     *            the panel title
     * @param include
     *            <code>true</code> when specific days are included
     */
    public SpecificDaysControl(String t, boolean include) {
        super(new BorderLayout());
        dayPattern = new DayPattern();
        title = t;
        isIncluded = include;
        initComponent();
    }

    /**
     * Initializes components.
     */
    private void initComponent() {
        ScheduleEditorBundle.getUILocalResource();
        add(scroll, BorderLayout.CENTER);
        // list setup
        list.setCellRenderer(new CalendarListRenderer());
        // Fixed viewport of 120x90 keeps both included and excluded lists the same size side by
        // side.
        scroll.setPreferredSize(new Dimension(120, 90));
        list.addListSelectionListener(this);
        // other components
        addButton.loadResources("slm/sla/common/ui/control/schedule/ScheduleEditorBundle", "schedule.editor.date.add");
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.addActionListener(this);
        removeButton.loadResources("slm/sla/common/ui/control/schedule/ScheduleEditorBundle", "schedule.editor.date.remove");
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.addActionListener(this);
        // Enabled only once a row is selected; see valueChanged.
        removeButton.setDisabledIcon(null);
        removeButton.setEnabled(false);
        CTPanel buttonPanel = new CTPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.PAGE_AXIS));
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(removeButton);
        add(buttonPanel, BorderLayout.EAST);
        // if title is not null, it is a separate component
        CTLabel titleLabel = new CTLabel();
        // An empty or null title adds no label, so the NORTH slot stays empty.
        if (title != null && title.length() != 0) {
            titleLabel.setText(title);
            add(titleLabel, BorderLayout.NORTH);
        }
    }

    /**
     * Returns the included or excluded specific days defined in the control.
     * 
     * @return the list of included or excluded days
     */
    public DayPattern getDayPattern() {
        // Rebuilt from the list model on every call, replacing any pattern set through
        // setDayPattern; elements not shown in the list are dropped.
        dayPattern = null;
        dayPattern = new DayPattern();
        for (int i = 0; i < model.getSize(); i++) {
            Calendar cal = (Calendar) model.getElementAt(i);
            // Arguments: inclusion flag, -1 to mark a specific date, day of month, zero-based
            // Calendar month, year, week number 0, and zero period bounds.
            DayPatternElement dpe = new DayPatternElement(isIncluded, // the
                                    // day is
                                    // excluded
                    // or included
                    -1, // specific day
                    cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), // month
                    cal.get(Calendar.YEAR), 0, // week
                    // number
                    0L, // period start
                    0L // period end
            );
            dayPattern.addPatternElement(dpe);
        }
        return dayPattern;
    }

    /**
     * Sets the day pattern with specific included days.
     * 
     * @param dp
     *            the pattern that defines the specific days
     */
    public void setDayPattern(DayPattern dp) {
        model.removeAllElements();
        dayPattern = dp;
        for (int i = 0; i < dp.getElementCount(); i++) {
            DayPatternElement dpe = dp.getPatternElement(i);
            // Only specific-date elements are listed; any other kind in the pattern is ignored and
            // lost on the next getDayPattern().
            if (dpe.isSpecificDate()) {
                int year = dpe.year;
                int month = dpe.month;
                int day = dpe.dayOfMonth;
                // GregorianCalendar uses a zero-based month, matching the Calendar.MONTH stored by
                // getDayPattern, so dates round-trip unchanged.
                Calendar cal = new GregorianCalendar(year, month, day);
                model.addElement(cal);
            }
        }
    }

    /**
     * Action performed on the add and remove buttons.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == addButton) {
            addDay();
        } else if (source == removeButton) {
            removeDays();
        }
    }

    /**
     * Action performed on the list.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while a drag selection is still changing.
        if (e.getValueIsAdjusting())
            return;
        removeButton.setEnabled(list.getSelectedIndex() != -1);
    }

    /**
     * Add a specific day displayed on a ScheduleCalendarView.
     */
    private void addDay() {
        CTDesktopFrame desktop = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
        // Passes the current list so the calendar view can show the days already chosen.
        CalendarDialog popup = new CalendarDialog(desktop, getDayPattern());
        Point point = addButton.getLocationOnScreen();
        // Places the popup just below the add button; getLocationOnScreen requires the button to
        // be showing.
        popup.setLocation((int) point.getX(), (int) (point.getY() + addButton.getHeight()));
        // the modal dialog blocks until it is closed
        popup.show();
        Calendar date = popup.getSelectedCalendar();
        if (date != null) {
            // Validators run in array order and the first failure stops the add; with no
            // validators any picked date is added, duplicates included.
            if (validators != null) {
                // call validators
                boolean addElement = true;
                for (int i = 0; i < validators.length; i++) {
                    if (!validators[i].validate(date)) {
                        // validation has failed display a message if any and
                        // abort
                        // validators without a message return null
                        String validatorErrorMessage = validators[i].getErrorMessage();
                        if (validatorErrorMessage != null) {
                            CTMessageDialog errorDialog = CTMessageDialog.createInstance(this, true);
                            errorDialog.showMessage(title, validatorErrorMessage);
                        }
                        addElement = false;
                        break;
                    }
                }
                if (addElement) {
                    model.addElement(date);
                }
            } else
                model.addElement(date);
        }
        // The dialog only hides itself, so it is disposed here after its result is read.
        popup.dispose();
    }

    /**
     * Remove specific days.
     */
    private void removeDays() {
        int[] selected = list.getSelectedIndices();
        int lastIndex = selected.length - 1;
        // Removes from the highest index down so earlier removals don't shift the indices still to
        // be removed; this assumes the selected indices are ascending.
        for (int i = lastIndex; i != -1; i--) {
            model.remove(selected[i]);
        }
    }

    /**
     * A specific renderer for specific days in calendar.
     * 
     */
    static class CalendarListRenderer extends DefaultListCellRenderer {
        private static final CTUILocalResource bundle = ScheduleEditorBundle.getUILocalResource();

        private static final ImageIcon icon = bundle.loadIcon("schedule.editor.date.icon");

        private static final Border border = BorderFactory.createEmptyBorder(1, 4, 1, 0);

        /**
         * Shared static formats are not thread-safe; that holds only while rendering happens on
         * the event thread.
         */
        private static DateFormat LOCAL_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);

        private static DateFormat DAY_NAME_FORMAT = new SimpleDateFormat("EEEE");

        public CalendarListRenderer() {
            setIconTextGap(4);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass sets selection colours and font; the text and icon are then replaced.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setBorder(border);
            Calendar calendar = (Calendar) value;
            Date date = calendar.getTime();
            String localDate = LOCAL_DATE_FORMAT.format(date);
            String dayName = DAY_NAME_FORMAT.format(date);
            // Displays e.g. the short local date followed by " - " and the full weekday name.
            super.setText(localDate + " - " + dayName);
            super.setIcon(icon);
            return this;
        }
    }

    /**
     * Validates a Calendar.
     * 
     */
    interface ISpecificDaysControlValidator {
        /**
         * Validates a Calendar.
         * 
         * @param date
         *            the specific day to add in the list.
         * @return <code>true</code> if the date is valid
         */
        public boolean validate(Calendar date);

        /**
         * Returns The error message to display when validation fails.
         * 
         * @return the error message to display.
         */
        public String getErrorMessage();
    }

    /**
     * DefaultSpecificDaysControlValidator.
     * 
     */
    static class DefaultSpecificDaysControlValidator implements ISpecificDaysControlValidator {

        /**
         * The validator's parent.
         */
        private final SpecificDaysControl control;

        /**
         * The error message to display.
         */
        private String errorMessage = null;

        /**
         * The default validator ensures only that the new Calendar to add is
         * not already in a pre-defined list.
         * 
         * @param control
         *            the parent
         * @param errorMessage
         *            the error message to display
         */
        public DefaultSpecificDaysControlValidator(SpecificDaysControl control, String errorMessage) {
            this.control = control;
            this.errorMessage = errorMessage;
        }

        /**
         * Validates a Calendar.
         * 
         * @param date
         *            the specific day to add in the list.
         * @return <code>true</code> if the date is valid
         */
        public boolean validate(Calendar date) {
            int newYear = date.get(Calendar.YEAR);
            int newMonth = date.get(Calendar.MONTH);
            int newDay = date.get(Calendar.DAY_OF_MONTH);
            // Each call rebuilds the checked control's pattern from its list model.
            DayPattern dp = control.getDayPattern();
            for (int i = 0; i < dp.getElementCount(); i++) {
                DayPatternElement dpe = dp.getPatternElement(i);
                if (dpe.isSpecificDate()) {
                    int year = dpe.year;
                    int month = dpe.month;
                    int day = dpe.dayOfMonth;
                    // A match on year, month and day rejects the date, whatever its time of day.
                    if (newYear == year && newMonth == month && newDay == day)
                        return false;
                }
            }
            return true;
        }

        /**
         * Returns The error message to display when validation fails.
         * 
         * @return the error message to display.
         */
        public String getErrorMessage() {
            // May be null; SpecificDaysControl then rejects silently without showing a dialog.
            return errorMessage;
        }

    }

    /**
     * Sets the validators (maybe null) used to add some specific days in the
     * list of defined elements.
     * 
     * @param validators
     *            the specific days validators
     */
    public void setValidators(ISpecificDaysControlValidator[] validators) {
        this.validators = validators;
    }

}
