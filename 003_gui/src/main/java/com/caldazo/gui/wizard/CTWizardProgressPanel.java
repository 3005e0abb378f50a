package com.caldazo.gui.wizard;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTGradientPanel;
import com.caldazo.gui.form.CTPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * Panel indicating the current position in a wizard.
 */
public class CTWizardProgressPanel extends CTGradientPanel {

	/**
	 * Step descriptions last passed to setStepDescriptions; updateUI checks it for null to tell
	 * whether labels exist yet.
	 */
	private String[] steps;
	private CTLabel[] labels;
	private CTPanel innerPanel;
	/**
	 * Index of the highlighted label, or -1 while no step is highlighted.
	 */
	private int currentPosition = -1;

	/**
	 * Both borders stay null until initComponent runs, so labels built earlier would get no
	 * border.
	 */
	private Border activeBorder = null;
	private Border inactiveBorder = null;
	private Color highlightColor;

	/**
	 * Creates a new instance of CTWizardProgressPanel
	 *
	 */
	public CTWizardProgressPanel () {

		super();

		initComponent();

	}

	/**
	 * Borders and colour must be ready before setStepDescriptions, which applies inactiveBorder to
	 * each label.
	 */
	private void initComponent() {

		setLayout(new BorderLayout());

		setBorder (new CompoundBorder(new EtchedBorder(),
										new EmptyBorder(10, 10, 10, 10)
										)
										);

		innerPanel = new CTPanel();
		innerPanel.setOpaque(false);

		innerPanel.setLayout(new GridLayout(0, 1, 5, 5));
		add(innerPanel, BorderLayout.NORTH);

		// Ideally the size should follow the labels, but for the moment, to keep it simple, it is hardcoded
		setPreferredSize(new Dimension(180, 1000));

		// Borders and highlight colour are cached and recalculated in updateUI
		Color baseColor = UIManager.getColor("TextArea.selectionBackground");
		// A 1 px line plus 3 px padding equals the 4 px of inactiveBorder, so label text does not
		// shift when highlighted.
		activeBorder = new CompoundBorder(new LineBorder(baseColor, 1), new EmptyBorder(3, 3, 3, 3));
		inactiveBorder = new EmptyBorder(4, 4, 4, 4);
		// Mixes one part selection colour with three parts white, e.g. (0, 0, 255) gives (191,
		// 191, 255).
		highlightColor = new Color( (baseColor.getRed() + 3 * 255) / 4, (baseColor.getGreen() + 3 * 255) / 4, (baseColor.getBlue() + 3 * 255) / 4);
	}

	/**
	 * Set the wizard steps which will be used for display.
	 *
	 * @param s Wizard steps.<br>
	 */
	public void setStepDescriptions(String[] s) {

		steps = s;

		// Rebuild the screen
		invalidate();
		innerPanel.removeAll();
		labels = new CTLabel[ s.length ];
		currentPosition = -1;

		for (int i = 0; i < s.length; i++) {

			// Produces text such as " 1. Name "; setPosition appends and strips two more spaces on
			// top of this.
			labels[i] = new CTLabel(" " + (i + 1) + ". " + s[i] + " ");
			labels[i].setBorder(inactiveBorder);

			labels[i].setOpaque(false);

			innerPanel.add (labels[i]);

		}

		revalidate();

	}

	/**
	 * Set the current step for display highlighting.
	 *
	 * @param pos Wizard step position.<br>
	 */
	public void setPosition(int pos) {

		// Requires labels to exist and pos to be a valid index into them.
		if (currentPosition != -1) {

			labels[ currentPosition ].setBorder(inactiveBorder);

			labels[ currentPosition ].setBackground( UIManager.getColor("Label.background") );
			labels[ currentPosition ].setOpaque(false);

			// Strip the padding added when the label was highlighted
			String s = labels[ currentPosition ].getText();
			// Removes exactly the two spaces added below, so only the highlighted label carries
			// the extra padding.
			labels[ currentPosition ].setText(s.substring(0, s.length() - 2));

		}

		labels[ pos ].setBorder( activeBorder );

		labels[ pos ].setBackground( highlightColor );
		labels[ pos ].setOpaque(true);

		labels[ pos ].setText( labels[pos].getText() + "  " );

		currentPosition = pos;
	}

	/**
	 * Recalculates the border depending on the LookAndFeel.
	 *
	 */
	@Override
	public void updateUI () {

		super.updateUI();

		Color baseColor = UIManager.getColor("TextArea.selectionBackground");
		highlightColor = new Color( (baseColor.getRed() + 3 * 255) / 4, (baseColor.getGreen() + 3 * 255) / 4, (baseColor.getBlue() + 3 * 255) / 4);
		activeBorder = new CompoundBorder(new LineBorder(baseColor, 1), new EmptyBorder(3, 3, 3, 3));

		// Calling setPosition on the current label again strips and re-adds the padding, so its
		// text length is unchanged while the new colours apply. The steps check also skips this
		// when updateUI runs before any labels exist.
		if (currentPosition != -1 && steps != null && steps.length != 0) {

			// Reset the last label with the new activeBorder/highlightColor highlighting
			setPosition(currentPosition);

		}
	}
}
