/*
 * Opens the schedule element editor for an element covering weekdays 08:00-18:00 with one excluded
 * specific date. It checks how the controls show that element, then adds specific included days
 * through the calendar dialog and reads the edited element back after OK. Because show() blocks,
 * the dialog is shown with later(); each following step waits for the window it expects and then
 * runs on the event thread. A second test dispatches a window-closing event and expects the dialog
 * to be hidden and counted as cancelled.
 */
package com.caldazo.slm.sla.common.ui.control.schedule.editor.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextPane;

import org.junit.Test;

import com.caldazo.gui.calendar.MonthViewPanel;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.service.schedule.service.spi.transfer.DayPattern;
import com.caldazo.service.schedule.service.spi.transfer.DayPatternElement;
import com.caldazo.service.schedule.service.spi.transfer.ScheduleElement;
import com.caldazo.service.schedule.service.spi.transfer.TimePattern;

/**
 * The editor of a schedule element Monday to Friday 08:00-18:00 without 25 December: 1
 * January is added to the included days from the calendar; 25 December is refused there.
 */
public class ElementEditorDialogTest {

	/**
	 * Builds one included element per weekday, Calendar values 2 (Monday) to 6 (Friday), then an
	 * excluded specific date with -1 as its day of week. It adds one time period from minute 480
	 * to minute 1080 (8 × 60 and 18 × 60).
	 */
	private static ScheduleElement element() {
		DayPattern days = new DayPattern();
		for (int d = Calendar.MONDAY; d <= Calendar.FRIDAY; d++) {
			days.addPatternElement(new DayPatternElement(true, d, 0, 0, 0, 0, 0L, 0L));
		}
		days.addPatternElement(new DayPatternElement(false, -1, 25, Calendar.DECEMBER, 2030, 0, 0L, 0L));
		TimePattern times = new TimePattern();
		times.addPeriod(8 * 60, 18 * 60);
		ScheduleElement element = new ScheduleElement();
		element.setDayPattern(days);
		element.setTimePattern(times);
		return element;
	}

	/** Picks the date in the calendar opened by the add button of the included days. */
	private static void addIncluded(final ElementEditorDialog dialog, final Calendar date) throws Exception {
		// The add button is pressed with later() so that this thread stays free to wait for the
		// calendar dialog it opens. The button is found by its tooltip among every button of the
		// included-days control.
		DesktopFixture.later(new Runnable() {
			public void run() {
				SpecificDaysControl included = (SpecificDaysControl) DesktopFixture.find(dialog.getContentPane(),
						SpecificDaysControl.class).get(0);
				List buttons = DesktopFixture.find(included, AbstractButton.class);
				for (int i = 0; i < buttons.size(); i++) {
					if ("Add a day".equals(((AbstractButton) buttons.get(i)).getToolTipText())) {
						((AbstractButton) buttons.get(i)).doClick();
					}
				}
			}
		});
		final CalendarDialog calendar = (CalendarDialog) DesktopFixture.waitForWindow(CalendarDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				MonthViewPanel month = (MonthViewPanel) DesktopFixture.find(calendar.getScheduleCalendarView(),
						MonthViewPanel.class).get(0);
				// The date set on the month view is the one that OK hands back to the
				// included-days control.
				month.setCalendar(date);
				DesktopFixture.button(calendar.getContentPane(), "OK").doClick();
			}
		});
	}

	@Test
	public void includedDayIsAddedAndAnExcludedOneRefused() throws Exception {
		DesktopFixture.desktop();
		final ScheduleElement element = element();
		// A one-element array lets the anonymous runnable pass the dialog it creates back to the
		// test thread.
		final ElementEditorDialog[] dialog = new ElementEditorDialog[1];
		DesktopFixture.later(new Runnable() {
			public void run() {
				dialog[0] = new ElementEditorDialog();
				dialog[0].setScheduleElement(element);
				dialog[0].show();
			}
		});
		DesktopFixture.waitForWindow(ElementEditorDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				List boxes = DesktopFixture.find(dialog[0].getContentPane(), JCheckBox.class);
				// The first and fifth check boxes are ticked and the sixth is not, matching the
				// five weekday elements. Lists 0 and 1 hold the included dates (none yet) and the
				// one excluded date, and list 2 holds the time period.
				assertTrue(((JCheckBox) boxes.get(0)).isSelected());
				assertTrue(((JCheckBox) boxes.get(4)).isSelected());
				assertFalse(((JCheckBox) boxes.get(5)).isSelected());
				List lists = DesktopFixture.find(dialog[0].getContentPane(), JList.class);
				assertEquals(0, ((JList) lists.get(0)).getModel().getSize());
				assertEquals(1, ((JList) lists.get(1)).getModel().getSize());
				assertEquals("08:00 - 18:00", ((JList) lists.get(2)).getModel().getElementAt(0).toString());
			}
		});
		addIncluded(dialog[0], new GregorianCalendar(2031, Calendar.JANUARY, 1));
		// 25 December is already excluded, so adding it as an included day brings up a message
		// dialog and leaves the included list at one date.
		addIncluded(dialog[0], new GregorianCalendar(2030, Calendar.DECEMBER, 25));
		final CTMessageDialog message = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("This day is already excluded.",
						((JTextPane) DesktopFixture.find(message.getContentPane(), JTextPane.class).get(0)).getText());
				DesktopFixture.button(message.getContentPane(), "OK").doClick();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JList included = (JList) DesktopFixture.find(dialog[0].getContentPane(), JList.class).get(0);
				assertEquals(1, included.getModel().getSize());
				DesktopFixture.button(dialog[0].getContentPane(), "OK").doClick();
			}
		});
		assertFalse(dialog[0].wasCancelled());
		DayPattern days = dialog[0].getScheduleElement().getDayPattern();
		// There are seven elements: the five weekdays, then the new included date at index 5, with
		// the excluded date now after it at index 6.
		assertEquals(7, days.getElementCount());
		DayPatternElement included = days.getPatternElement(5);
		assertTrue(included.included && included.isSpecificDate());
		assertEquals(2031, included.year);
		assertEquals(Calendar.JANUARY, included.month);
		assertEquals(1, included.dayOfMonth);
		DayPatternElement excluded = days.getPatternElement(6);
		assertFalse(excluded.included);
		assertEquals(25, excluded.dayOfMonth);
		assertEquals(1, dialog[0].getScheduleElement().getTimePattern().getPeriodCount());
	}

	@Test
	public void closingTheWindowCancels() throws Exception {
		DesktopFixture.desktop();
		final ElementEditorDialog[] dialog = new ElementEditorDialog[1];
		DesktopFixture.later(new Runnable() {
			public void run() {
				dialog[0] = new ElementEditorDialog();
				dialog[0].setScheduleElement(element());
				dialog[0].show();
			}
		});
		DesktopFixture.waitForWindow(ElementEditorDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The closing event is dispatched on the event thread, and a separate onEdt call
				// checks the outcome afterwards.
				dialog[0].dispatchEvent(new java.awt.event.WindowEvent(dialog[0], java.awt.event.WindowEvent.WINDOW_CLOSING));
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertFalse(dialog[0].isShowing());
				assertTrue(dialog[0].wasCancelled());
			}
		});
	}
}
