package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.text.CTNumericDocument;
import com.caldazo.slm.sla.common.spi.util.unit.ThresholdNumberFormat;
import com.caldazo.slm.sla.common.ui.control.variable.editor.VariableEditState;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.Document;

/** A display class for threshold values, which may be either numbers or
 * SLA threshold variables. This class allows variables to be displayed
 * differently from regular numbers in the table cells, while preserving
 * the value of the variable.
 * @see com.caldazo.slm.sla.common.ui.control.variable.editor.VariableEditState
 */
public class RuleEditorVariableField {

	private String text;
	private boolean isVariable;
	/**
	 * Static and replaced by every call to getRuleEditorVariableFields, so the renderer shows
	 * tooltips from the most recent SLA map only.
	 */
	private static Map thresholdVariables;
	private static final ThresholdNumberFormat NUMBER_FORMAT = new ThresholdNumberFormat();

	/**
	 * One shared editor and renderer for every table; any state they hold, such as oldValue, is
	 * shared too.
	 */
	private final static RuleVariableComboBoxEditor variableEditor = new RuleVariableComboBoxEditor();
	private final static RuleVariableRenderer variableRenderer = new RuleVariableRenderer();


	/** Constructor.
	 * @param t     Text (number or variable) to represent
	 * @param isVar TRUE if a variable; FALSE if a number
	 */
	public RuleEditorVariableField(String t, boolean isVar) {
		this.text = t;
		this.isVariable = isVar;
	}


	// Looked up by name from the combo box editor's getItem
	public RuleEditorVariableField valueOf(String t) {
		// Called reflectively by getItem on the current value; typed text always comes back as a
		// number, never a variable.
		RuleEditorVariableField revf = new RuleEditorVariableField(t, false);
		return revf;
	}


	public String toString() {
		return text;
	}

	public double getDoubleValue() throws NumberFormatException {
		return Double.parseDouble(text);
	}

	public boolean isVariable() {
		return isVariable;
	}


	/** Looks through a {@link Map} of threshold variables to build a list
	 * of values that can be used. The first value in the list is a blank field,
	 * then the first variable, then the second, and so on.
	 * @param slaVariables  A {@link Map} of all Thresholds for this SLA. Names will become
	 *            keys and the {@link VariableEditState} objects will form
	 *            the values.
	 * @return A {@link Vector} which can be used to display as drop-down menu items.
	 */
	public static Vector getRuleEditorVariableFields(Map slaVariables) {
		Vector displayVars = new Vector();
		// A blank entry first, so a threshold can be left unset.
		displayVars.addElement(new RuleEditorVariableField("", false));
		if (slaVariables != null) {
			// Only a non-null map replaces the stored variables; a null leaves the previous map
			// for the renderer.
			thresholdVariables = slaVariables;
			Iterator i = slaVariables.values().iterator();

			while (i.hasNext()) {
				VariableEditState ves = (VariableEditState) i.next();
				RuleEditorVariableField revf = new RuleEditorVariableField(ves.getName(), true);
				displayVars.addElement(revf);
			}
		}
		return displayVars;
	}


	public static RuleVariableComboBoxEditor getRuleVariableComboBoxEditor() {
		return variableEditor;
	}


	public static RuleVariableRenderer getRuleVariableTableRenderer() {
		return variableRenderer;
	}

	public static class RuleVariableComboBoxEditor extends BasicComboBoxEditor {

		protected CTTextField editField;

		private Object oldValue;

		private Document defaultDocument = null;

		public RuleVariableComboBoxEditor() {
			editField = new CTTextField();
			defaultDocument = editField.getDocument();
			// Numeric input by default; once a variable is shown the plain document replaces it
			// and is not swapped back here.
			editField.setDocument(new CTNumericDocument(3));
			editField.setBorder(null);
			editField.addFocusListener(new FocusAdapter() {

					public void focusGained(FocusEvent event) {
						if (event.getSource() == editField) {
							if (oldValue instanceof RuleEditorVariableField) {
								RuleEditorVariableField var = (RuleEditorVariableField) oldValue;
								if (var.isVariable()) {
									// Clears a variable name when editing starts, so the user
									// types a number rather than altering the name.
									editField.setText("");
								}
							}
						}
					}

					public void focusLost(FocusEvent event) {
						if (event.getSource() == editField) {
							if (oldValue == null) {
								oldValue = new RuleEditorVariableField(editField.getText(), false);
							}
							if (oldValue instanceof RuleEditorVariableField) {
								RuleEditorVariableField var = (RuleEditorVariableField) oldValue;
								if (!var.text.equals(editField.getText())) {
									// Edited text becomes a new number; the value object, which
									// the drop-down list may share, stays as it was.
									var = new RuleEditorVariableField(editField.getText(), false);
								}
								setItem(var);
								JComboBox comboBox = (JComboBox) SwingUtilities.getAncestorOfClass(JComboBox.class, editField);
								if (comboBox != null) {
									comboBox.setSelectedItem(editField.getText());
								}
							}
						}
					}
				});
		}


		/** Returns the component used to select/ edit the item.
		 * @return The text field component--appropriately formatted--to be
		 * used as the combo box editor.
		 */
		public Component getEditorComponent() {
			return editField;
		}


		/** Specifies an object to be the output data.
		 * @param anObject The object to use as the source for the editor.
		 * This could be either a string (text or numeric) or a
		 * {@link com.caldazo.slm.sla.common.ui.control.rule.editor.RuleEditorVariableField RuleEditorVariableField}
		 */
		public void setItem(Object anObject) {
			if (anObject instanceof RuleEditorVariableField) {
				RuleEditorVariableField var = (RuleEditorVariableField) anObject;
				if (var.isVariable) {
					editField.setDocument(defaultDocument);
					editField.setText(anObject.toString());
				}
				else {
					editField.setText(NUMBER_FORMAT.format(anObject, false));
				}

				if (anObject != null) {
					oldValue = anObject;
				}
			}
		}


		/** Returns the content of the text editor.
		 * @return	The text field string value.
		 */
		public Object getItem() {
			if (oldValue == null) {
				return null;

			}
			else if (oldValue instanceof String) {
				return editField.getText();
			}

			// Unchanged text returns the original object, which keeps a variable flagged as a
			// variable.
			if (!editField.getText().equals(oldValue.toString())) {

				Class cls = oldValue.getClass();
				try {

					// Any class without a public valueOf(String) falls through to returning the
					// plain text.
					Method method = cls.getMethod("valueOf", new Class[] {
							String.class
					});
					return method.invoke(oldValue, new Object[] {
							editField.getText()
					});

				}
				catch (Exception ex) {
					ex.printStackTrace();
				}

				return editField.getText();
			}
			else {
				return oldValue;
			}
		}


		/** Adds an {@link java.awt.event.ActionListener ActionListener} to the editor.
		 * @param l     The ActionListener to be added.
		 */
		public void addActionListener(ActionListener l) {
			editField.addActionListener(l);

		}


		/** Removes an {@link java.awt.event.ActionListener ActionListener} from the editor.
		 * @param l     The ActionListener to be removed.
		 */
		public void removeActionListener(ActionListener l) {
			editField.removeActionListener(l);
		}
	}

	public static class RuleVariableRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 8942485940273299728L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof RuleEditorVariableField) {
				RuleEditorVariableField revf = (RuleEditorVariableField) value;
				if (revf.isVariable()) {

					// Throws a NullPointerException if a variable is rendered before any variable
					// map has been stored.
					VariableEditState ves = (VariableEditState) thresholdVariables.get(revf.toString());
					if (ves != null) {
						// An unknown variable name keeps the previous tooltip, since this single
						// renderer component is reused for every cell.
						this.setToolTipText(ves.getTooltipCompatibleText());
					}

				}
				else {
					this.setToolTipText(null);
				}

			}
			return this;
		}
	}
}
