package com.caldazo.slm.sla.common.ui.control.schedule.editor.element;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTCommandGroupPanel;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.service.schedule.service.spi.transfer.DayPattern;
import com.caldazo.service.schedule.service.spi.transfer.DayPatternElement;
import com.caldazo.service.schedule.service.spi.transfer.ScheduleElement;
import com.caldazo.service.schedule.service.spi.transfer.TimePattern;
import com.caldazo.slm.sla.common.ui.control.schedule.editor.ScheduleEditorBundle;
import com.caldazo.slm.sla.common.ui.control.schedule.util.PatternHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;

/**
 * ElementEditorDialog.
 * 
 */
public class ElementEditorDialog extends CTDialog {

    /**
     * The schedule element edited.
     */
    private ScheduleElement element = null;

    /**
     * The panel for inclusion or exclusion of public holidays.
     */
    private final PublicHolidaysPanel holidaysPanel = new PublicHolidaysPanel();

    /**
     * The panel for selecting some days of the week.
     */
    private final WeekdaysPanel weekdaysPanel = new WeekdaysPanel();

    /**
     * The panel for adding and removing specific days of year.
     */
    private final SpecificDaysPanel specificDaysPanel = new SpecificDaysPanel();

    /**
     * The panel for editing hours and minutes periods.
     */
    private final TimePeriodPanel timePanel = new TimePeriodPanel();

    /**
     * <code>true</code> when dialog is cancelled, until OK is pressed.
     */
    private boolean cancelled = true;

    /**
     * Create the ElementEditorDialog with a parent dialog.
     * 
     * @param parent the parent dialog
     */
    public ElementEditorDialog(CTDialog parent) {
        // Modal dialog: callers read wasCancelled() and getScheduleElement() after it closes.
        super(parent, true);
        initComponent();
    }

    /**
     * Create the ElementEditorDialog with a parent frame.
     * 
     * @param parent the parent frame
     */
    public ElementEditorDialog(JFrame parent) {
        super(parent, true);
        initComponent();
    }

    /**
     * Create the ElementEditorDialog.
     */
    public ElementEditorDialog() {
        super(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), true);
        initComponent();
    }

    /**
     * Initializes components.
     */
    private void initComponent() {
        CTUILocalResource bundle = ScheduleEditorBundle.getUILocalResource();
        // dialog properties
        setResizable(false);
        setTitle(bundle.loadString("element.editor.dialog.title"));
        // build the bottom command area
        CTCommandGroupPanel buttonPanel = new CTCommandGroupPanel();
        CTButton okButton = new CTButton();
        okButton.loadResources("slm/sla/common/ui/control/schedule/ScheduleEditorBundle", "schedule.editor.ok");
        okButton.setToolTipText(null);
        CTButton cancelButton = new CTButton();
        cancelButton.loadResources("slm/sla/common/ui/control/schedule/ScheduleEditorBundle", "schedule.editor.cancel");
        cancelButton.setToolTipText(null);
        buttonPanel.addItem(okButton);
        buttonPanel.addSeparator();
        buttonPanel.addItem(cancelButton);
        // Indices 0 and 2 are the two buttons; index 1 is the separator added between them.
        buttonPanel.makeSameSize(new int[] { 0, 2 });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Reset on OK so a dialog reused after a cancel reports the new outcome.
                cancelled = false;
                closeDialog();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                cancelled = true;
                closeDialog();
            }
        });
        CTCommandPanel commandPanel = new CTCommandPanel();
        commandPanel.add(buttonPanel);
        // add components
        CTPanel main = new CTPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.PAGE_AXIS));
        main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(main);
        // Panels stack vertically in this order; the command panel must come last to sit at the
        // bottom.
        main.add(holidaysPanel);
        main.add(weekdaysPanel);
        main.add(specificDaysPanel);
        main.add(timePanel);
        main.add(commandPanel);
        // pack the dialog
        pack();
        center();
    }

    /**
     * Returns all day patterns and the time period defined by editor.
     * 
     * @return the constructed ScheduleElement
     */
    public ScheduleElement getScheduleElement() {
        // Requires setScheduleElement() to have been called first; element is otherwise null and
        // the call below throws.
        DayPattern weekDP = weekdaysPanel.getDayPattern();
        DayPattern incDP = specificDaysPanel.getIncludedDayPattern();
        DayPattern excDP = specificDaysPanel.getExcludedDayPattern();
        TimePattern timeP = timePanel.getTimePattern();
        // Merges weekday, included and excluded elements into one fresh pattern in that order; the
        // holiday flag is taken from its own panel.
        DayPattern newDP = new DayPattern();
        newDP.setBankHolidayInclusion(holidaysPanel.getStatus());
        for (int i = 0; i < weekDP.getElementCount(); i++) {
            newDP.addPatternElement(weekDP.getPatternElement(i));
        }
        for (int i = 0; i < incDP.getElementCount(); i++) {
            newDP.addPatternElement(incDP.getPatternElement(i));
        }
        for (int i = 0; i < excDP.getElementCount(); i++) {
            newDP.addPatternElement(excDP.getPatternElement(i));
        }
        // Mutates and returns the same element passed to setScheduleElement, not a copy.
        element.setDayPattern(newDP);
        element.setTimePattern(timeP);
        return element;
    }

    /**
     * Sets the ScheduleElement displayed in the editor.
     * 
     * @param e the ScheduleElement to edit
     */
    public void setScheduleElement(ScheduleElement e) {
        element = e;
        // Assumes breakdown returns at least four groups: 0 weekdays, 2 included dates, 3 excluded
        // dates. Group 1 is not used by this editor.
        DayPatternElement[][] dpeArray = PatternHelper.breakdown(element.getDayPattern());
        holidaysPanel.setStatus(e.getDayPattern().getBankHolidayInclusion());
        DayPattern weekdaysPattern = new DayPattern();
        // Weekday slots may be null and are skipped; groups 2 and 3 are added without a null
        // check.
        for (int i = 0; i < dpeArray[0].length; i++) {
            DayPatternElement dpe = dpeArray[0][i];
            if (dpe != null)
                weekdaysPattern.addPatternElement(dpe);
        }
        weekdaysPanel.setDayPattern(weekdaysPattern);
        DayPattern includedDP = new DayPattern();
        for (int i = 0; i < dpeArray[2].length; i++) {
            includedDP.addPatternElement(dpeArray[2][i]);
        }
        specificDaysPanel.setIncludedDayPattern(includedDP);
        DayPattern excludedDP = new DayPattern();
        for (int i = 0; i < dpeArray[3].length; i++) {
            excludedDP.addPatternElement(dpeArray[3][i]);
        }
        specificDaysPanel.setExcludedDayPattern(excludedDP);
        setTimePattern(e.getTimePattern());
    }

    /**
     * Returns all day patterns defined by editor.
     * 
     * @return the week days, included days and excluded days patterns
     */
    public DayPattern[] getDayPatterns() {
        return new DayPattern[] { weekdaysPanel.getDayPattern(), specificDaysPanel.getIncludedDayPattern(),
                specificDaysPanel.getExcludedDayPattern() };
    }

    /**
     * Sets the day patterns displayed in the editor.
     * 
     * @param dp the array of DayPattern to edit
     */
    public void setDayPatterns(DayPattern[] dp) {
        // Expects at least three entries in the same order getDayPatterns() returns: weekdays,
        // included, excluded.
        DayPattern weekdaysPattern = dp[0];
        DayPattern includedDP = dp[1];
        DayPattern excludedDP = dp[2];
        weekdaysPanel.setDayPattern(weekdaysPattern);
        specificDaysPanel.setIncludedDayPattern(includedDP);
        specificDaysPanel.setExcludedDayPattern(excludedDP);
    }

    /**
     * Returns the time pattern defined by editor.
     * 
     * @return the constructed time pattern
     */
    public TimePattern getTimePattern() {
        return timePanel.getTimePattern();
    }

    /**
     * Sets the time pattern displayed in the editor.
     * 
     * @param tp the TimePattern to edit
     */
    public void setTimePattern(TimePattern tp) {
        timePanel.setTimePattern(tp);
    }

    /**
     * Returns <code>true</code> when dialog is cancelled.
     * 
     * @return <code>true</code> when dialog is cancelled.
     */
    public boolean wasCancelled() {
        // True until OK is pressed, so closing the dialog by other means also cancels it.
        return cancelled;
    }
}
