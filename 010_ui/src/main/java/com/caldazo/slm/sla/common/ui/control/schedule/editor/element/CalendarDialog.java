package com.caldazo.slm.sla.common.ui.control.schedule.editor.element;

import com.caldazo.gui.application.dv.form.CTDVPanel;
import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.service.schedule.service.spi.transfer.DayPattern;
import com.caldazo.slm.sla.common.ui.control.schedule.calendar.ScheduleCalendarView;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * CalendarDialog displays a calendar view and allows the user to choose one
 * date only. Call getSelectedCalendar() to obtain the selected date.
 * 
 */
public class CalendarDialog extends JDialog implements ActionListener {

    /**
     * The calendar view.
     */
    private ScheduleCalendarView view = null;

    /**
     * The selected date.
     */
    private Calendar calendar = null;

    /**
     * The ok button.
     */
    private CTButton okButton = null;

    /**
     * The cancel button.
     */
    private CTButton cancelButton = null;

    /**
     * The CalendarDialog constructor.
     * 
     * @param parent the parent frame
     * @param pattern the calendar pattern
     */
    public CalendarDialog(Frame parent, DayPattern pattern) {
        // Modal and undecorated, so the caller's show() blocks until OK, Cancel or Escape hides
        // the dialog, and positioning is left to the caller.
        super(parent);
        okButton = CTButtonHelper.createButton("ok");
        cancelButton = CTButtonHelper.createButton("cancel");
        setModal(true);
        setUndecorated(true);
        view = new ScheduleCalendarView(pattern, 1, 1, 1);
        CTDVPanel content = new CTDVPanel(new BorderLayout());
        setContentPane(content);
        content.setBorder(new CTSmallBevelBorder(0));
        Dimension viewSize = view.getPreferredSize();
        // increase the width of the view
        viewSize.setSize(viewSize.getWidth() + 40, viewSize.getHeight());
        view.setPreferredSize(viewSize);
        view.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        content.add(view, BorderLayout.CENTER);
        // bottom command bar
        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addGlue();
        builder.addGridded(okButton);
        builder.addRelatedGap();
        builder.addGridded(cancelButton);
        builder.addGlue();
        builder.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        content.add(builder.getPanel(), BorderLayout.SOUTH);
        // OK, Cancel and the Escape key binding all share this listener, so actionPerformed tells
        // them apart by the event source.
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // pack() must come after all components are added so the dialog takes the enlarged
        // preferred size of the view.
        pack();
    }

    /**
     * Close the dialog.
     */
    public void closeDialog() {
        // Hides without disposing, so getSelectedCalendar() still works after show() returns; the
        // caller owns dispose().
        setVisible(false);
    }

    /**
     * Returns the selected date.
     * 
     * @return the selected date
     */
    public Calendar getSelectedCalendar() {
        // Null after Cancel or Escape, and null when the view itself reported no selection on OK.
        return calendar;
    }

    /**
     * Returns the calendar view.
     * 
     * @return the calendar view
     */
    public ScheduleCalendarView getScheduleCalendarView() {
        return view;
    }

    /**
     * Creates the root panel.
     */
    protected JRootPane createRootPane() {
        // Called by JDialog during construction, before the constructor body runs, so it must not
        // use instance fields; the listener is only invoked later.
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape arrives with a source that is not okButton, so it is treated exactly like Cancel.
        rootPane.registerKeyboardAction(this, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Handle ok and cancel buttons event.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            // Any source other than okButton clears the selection, which also resets a value left
            // from an earlier OK.
            calendar = view.getSelected();
        } else
            calendar = null;
        closeDialog();
    }
}
