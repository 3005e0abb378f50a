package com.caldazo.slm.sla.common.ui.control.resource.chooser;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTProgressStatusBar;
import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTCommandGroupPanel;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Resource chooser dialog.<br>
 * This is the container for the event handlers, the UI and all calls off to the
 * backend.
 */
public class ResourceChooserDialog extends CTDialog implements ProgressListener {

	private static final long serialVersionUID = 1L;

	private final ResourceChooserModel chooserModel;

	private final CTButton okButton = new CTButton();

	private final CTButton cancelButton = new CTButton();

	private ResourceChooserPanel content = null;

	/** the table to the left */
	private CTTable selectTable = null;

	/** the table to the right */
	private CTTable selectedTable = null;

	private final CTProgressStatusBar status = new CTProgressStatusBar();

	/**
	 * Static, so it is overwritten by the bundle text each time a dialog is built and shared by
	 * every instance.
	 */
	private static String MSG_START = null;

	/**
	 * Set while the model reports progress; blocks the define button so no resources are added
	 * during a load.
	 */
	private boolean isLoading = false;

	public ResourceChooserDialog(ResourceChooserModel chooserModel) {
		super(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), true);

		this.chooserModel = chooserModel;
		// The model reports progress back to this dialog, so these callbacks can arrive before
		// init has finished.
		this.chooserModel.setProgressListener(this);

		CTUILocalResource bundle = ResourceChooserBundle.getUILocalResource();
		setTitle(bundle.loadString("slac.resource.dialog.title"));
		ResourceChooserDialog.MSG_START = bundle
				.loadString("slac.resource.status.start.string");

		init();
	}

	/**
	 * Make dialog visible.<br>
	 * When the dialog is closed, the chooserModel is cleaned up.
	 */
	public void setVisible(final boolean b) {
		if (b) {
			// select first cell of table
			selectedTable.getSelectionModel().setSelectionInterval(0, 0);
			selectedTable.getColumnModel().getSelectionModel()
					.setSelectionInterval(0, 0);
		} else {
			// Hiding the dialog releases the model as well, so a hidden dialog cannot be shown
			// again with the same model.
			this.chooserModel.close();
		}
		super.setVisible(b);
	};

	/** init GUI */
	private void init() {
		remove(getLogoPanel());

		setSize(690, 480);
		setResizable(true);

		// add the contents
		content = new ResourceChooserPanel(chooserModel);
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		// buttons OK
		final CTCommandPanel commandPanel = new CTCommandPanel();
		commandPanel.setBorder(BorderFactory.createEmptyBorder(6, 8, 4, 8));

		final CTCommandGroupPanel buttonPanel = new CTCommandGroupPanel();
		commandPanel.add(buttonPanel);

		okButton.loadResources(
				"slm/sla/common/ui/control/resource/ResourceChooser",
				"slac.resource.ok");
		okButton.addActionListener(new OkButtonListener());
		// OK stays disabled until the model reports SELECTIONS_COMPLETE.
		okButton.setEnabled(false);
		chooserModel
				.addStateListener(new ResourceChooserModel.StateListener() {

					@Override
					public void stateChanged(State state) {
						okButton
								.setEnabled(state == State.SELECTIONS_COMPLETE);
					}

				});
		buttonPanel.addItem(okButton);
		buttonPanel.addSeparator();

		// buttons Cancel
		cancelButton.loadResources(
				"slm/sla/common/ui/control/resource/ResourceChooser",
				"slac.resource.cancel");
		cancelButton.addActionListener(new CancelButtonListener());
		buttonPanel.addItem(cancelButton);
		// Indexes 0 and 2 are the two buttons; index 1 is the separator between them.
		buttonPanel.makeSameSize(new int[] { 0, 2 });

		// progress status
		status.setBorder(BorderFactory.createEmptyBorder(0, 8, 4, 8));

		CTPanel footerPanel = new CTPanel(new BorderLayout());
		footerPanel.add(status, BorderLayout.NORTH);
		footerPanel.add(commandPanel, BorderLayout.SOUTH);

		// top level panel
		CTPanel main = new CTPanel(new BorderLayout());
		main.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		main.add(content, BorderLayout.CENTER);
		main.add(footerPanel, BorderLayout.SOUTH);

		getContentPane().add(main);

		// the event listeners do not live on their own but rely on
		// the contents here
		selectTable = content.getResourceSelectTable();
		selectedTable = content.getResourceSelectedTable();

		initActionKeyListeners();
		initKeyListeners();
		initTableSelectionListeners();
		initWindowListener();

	}

	/** init the action key listeners */
	private void initActionKeyListeners() {
		// rollup level combo
		content.rollupLevelCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object item = content.rollupLevelCombo.getSelectedItem();
				chooserModel.setSelectedRollupLevel(item);
			}
		});

		// define new Resource button
		content.defineButton.addActionListener(new DefineResourceListener());

		// add new named Resource button
		content.addNamedResourceButton
				.addActionListener(new AddNamedResourceListener());

		// delete selected button action. Delete always nuke all selected cells
		content.deleteSelectedButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				deleteSelectedRows();
			}
		});
	}

	/** init the key listeners for one time use */
	private void initKeyListeners() {
		// enter on find: must select all
		content.findTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent event) {
				if (event.getKeyChar() == '\n') {
					int row;

					row = selectTable.getRowCount();
					// Selects every found row only when the table has rows and the search text is
					// not empty.
					if (!(row == 0 | content.findTextField.getText().length() == 0)) {
						selectTable.getSelectionModel().setSelectionInterval(0,
								selectTable.getRowCount() - 1);
					}
				}
			}
		});

		// enter finish define mode
		content.namedResourceTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent event) {
				if (event.getKeyChar() == '\n') {
					content.addNamedResourceButton.doClick();
				} else {
					// avoid to enter a blank string
					boolean enabled = (!Character.isWhitespace(event
							.getKeyChar()) && event.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
							|| content.namedResourceTextField.getText().trim()
									.length() > 0;
					content.addNamedResourceButton.setEnabled(enabled);
				}
			}
		});

		// escape on selectTable: avoid to trigger ESC handler of CTDialog
		selectTable.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// Consuming the key stops the CTDialog ESC handler from running after this dialog
				// has closed.
				if (event.getKeyChar() == KeyEvent.VK_ESCAPE) {
					// Close the dialog.
					closeDialog();
					event.consume();
				}
			}
		});

		// delete selected rows
		selectedTable.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent event) {
				if (event.getKeyChar() == KeyEvent.VK_DELETE) {
					deleteSelectedRows();
					event.consume();
				}
			}
		});
	}

	protected void deleteSelectedRows() {

		// get selection
		final int row[] = selectedTable.getSelectedRows();
		final int column[] = selectedTable.getSelectedColumns();

		// Deletion needs both a row and a column, because the model removes cells, not whole rows.
		if (row.length == 0 || column.length == 0) {
			// nothing to do
			return;
		}

		// forward to model
		chooserModel.deleteSelection(row, column);

	}

	/** init table selection listeners */
	private void initTableSelectionListeners() {
		// handle the selection in the table on the left
		selectTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// enable define button only if something is selected
						// and the table is not loading. If firstIndex is -1,
						// nothing is selected
						content.defineButton.setEnabled(e.getFirstIndex() >= 0
								&& !isLoading);
					}
				});
	}

	/** add window listener */
	private void initWindowListener() {
		// Handle any window close gestures seen.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				// Closing the window counts as cancel, the same as the Cancel button.
				chooserModel.cancel();

				closeDialog(evt);
			}
		});
	}

	// ================== PROGRESS METHODS

	public void onProgressStart() {
		status.startProgress();
		status.setStatus(ResourceChooserDialog.MSG_START, 2);
		isLoading = true;

		// prevent further edits
		content.defineButton.setEnabled(false);
	}

	public void onProgressUpdate(String progress, int type) {
		status.setStatus(progress, type);
	}

	public void onProgressStop() {
		status.stopProgress();
		isLoading = false;
	}

	@Override
	public void closeDialog() {
		// let the model clean up the resources
		chooserModel.close();
		super.closeDialog();
	}

	public void onProgressFailed(String message) {
		isLoading = false;
		// 64 is the status type used for failure messages.
		status.setStatus(message, 64);
	}

	public void onProgressSucceeded(String message) {
		isLoading = false;
	}

	// ================ LISTENERS

	/** button OK pressed */
	class OkButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			closeDialog();
		}
	}

	/** button CANCEL pressed */
	class CancelButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			chooserModel.cancel();
			closeDialog();
		}
	}

	/** button DEFINE pressed */
	class DefineResourceListener implements ActionListener {
		/**
		 * Find the selected resources in the top table and ...define them
		 */
		public void actionPerformed(ActionEvent event) {
			int[] rows;
			int col, row;

			rows = selectTable.getSelectedRows();
			col = selectedTable.getSelectedRow();
			// col holds the selected row of the right-hand table, which the model uses as its
			// insertion point.
			int numAdded = chooserModel.addSelectedResources(rows, col);
			if (numAdded > 0) {
				// there are new cells.
				// now the magic is to scroll the table on the
				// cell where the last one was added to

				// selection of last cell added :have to check
				// again because rows can loop back to top
				row = selectedTable.getSelectedRow();
				col = selectedTable.getSelectedColumn();

				// Moves to the cell after the current selection, wrapping to column 0 of the next
				// row at the end of a row.
				if (++col >= selectedTable.getColumnCount()) {
					col = 0;
					row++;
				}

				// select immediately to avoid trouble with viewport if the
				// selected
				// row must be added.

				selectedTable.getSelectionModel().setSelectionInterval(row, row);
				selectedTable.getColumnModel().getSelectionModel()
						.setSelectionInterval(col, col);

				// area of the selected cell to scroll to
				Rectangle rect = selectedTable.getCellRect(row,
						col == 0 ? -1 : col, true);
				selectedTable.scrollRectToVisible(rect);
			}
		}
	}

	/** button ADD NAMED pressed */
	class AddNamedResourceListener implements ActionListener {
		/**
		 * Add the named Resource to the selected row and column number.
		 */
		public void actionPerformed(ActionEvent event) {
			String resourceId = content.namedResourceTextField.getText();
			// Only an empty string is rejected here; typed blanks are kept out by the key
			// listener.
			if (resourceId.length() == 0) {
				// no blank strings
				return;
			}

			// get selection in table and add
			int row = selectedTable.getSelectedRow();
			int column = selectedTable.getSelectedColumn();
			if (row == -1 || column == -1) {
				// buzz, nothing selected
				return;
			}

			// The field is cleared only when the model accepts the resource, so a rejected id can
			// be corrected and tried again.
			if (chooserModel.addNamedResource(resourceId, row, column)) {
				// clear entry
				content.namedResourceTextField.setText("");
			}
		}
	}
}
