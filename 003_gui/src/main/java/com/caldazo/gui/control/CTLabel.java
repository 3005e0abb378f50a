package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

public class CTLabel extends JLabel implements CTHelpComponent {

	/**
	 * These suffixes are appended to a resource id, e.g. id "login" with RESOURCE_TEXT reads key
	 * "login.control.text".
	 */
	public static final String RESOURCE_TEXT = ".control.text";
	public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
	public static final String RESOURCE_ICON = ".control.icon";
	public static final String RESOURCE_DISABLEDICON = ".control.disabledicon";
	public static final String RESOURCE_MNEMONIC = ".control.mnemonic";
	protected String helpSet = null;
	protected String helpId = null;
	
	/**
	 * Whether the text starts with an html tag; paint then turns
	 * text antialiasing on explicitly
	 */
	protected boolean isHTML = false;
	
	public CTLabel() {
		super();
	}
	
	public CTLabel(Icon icon) {
		super(icon);
	}

	public CTLabel(Icon icon, int horizontalAlignment) {
	    super(icon, horizontalAlignment);
	}

	public CTLabel(String text, int horizontalAlignment) {
	    super(text, horizontalAlignment);
	    checkHTML(text);
	}
	
	public CTLabel(String text) {
		super(text);
	    checkHTML(text);		
	}

	public CTLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	    checkHTML(text);		
	}
	/**
	 * Overrides paint to set the text antialiasing hint.
	 * @see javax.swing.JComponent#paint(Graphics)
	 */
	public void paint(Graphics g) {
		// Both branches set the hint every time because the Graphics object may carry a hint left
		// by earlier painting.
		if(isHTML) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		} else {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
		}
		super.paint(g);
	}
	
	/* ======= WE HAVE HERE THE HELPSET RELATED STUFF I.E. CONTEXT HELP ======= */
    

	/**
	 * Returns the associated id.
	 *
	 * @return the help id
	 */
	public String getHelpId() {
		return helpId;
	}

	/**
	 * Returns the associated helpset.
	 *
	 * @return the help set name
	 */
	public String getHelpSet() {
		return helpSet;
	}

	/**
	 * Sets the help id of this component.
	 *
	 * @param helpId the help id
	 */
	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	/**
	 * Sets the help set of this component.
	 *
	 * @param helpSet the help set name
	 */
	public void setHelpSet(String helpSet) {
		this.helpSet = helpSet;
	}

	/**
	 * Sets the help information for this component.
	 *
	 * @param helpSet the help set name
	 * @param helpId the help id
	 */
	public void setHelpInfo(String helpSet, String helpId) {
		this.helpId = helpId;
		this.helpSet = helpSet;
	}
	
	/* ======= WE HAVE HERE THE i18n STUFF ======= */
	
	/**
	 * Loads UI resource from the resource bundle with resourceId
	 * @param resourceBundle
	 * @param resourceId
	 */
	public void loadResources(String resourceBundle, String resourceId) {
		CTUILocalResource resource = CTResourceHelper.loadLocalResource(resourceBundle);
		if(resource == null) return;

		String text = resource.loadString(resourceId + RESOURCE_TEXT);
		// A missing text key clears the label to an empty string instead of passing null.
		if(text == null) text = "";
		setText(text);
		// Tooltip, mnemonic and icons are all applied from the bundle, so keys missing from it
		// overwrite any values set earlier.
		setToolTipText(resource.loadString(resourceId + RESOURCE_TOOLTIPTEXT));
		setDisplayedMnemonic(resource.loadChar(resourceId + RESOURCE_MNEMONIC));
		setIcon(resource.loadIcon(resourceId + RESOURCE_ICON));
		setDisabledIcon(resource.loadIcon(resourceId + RESOURCE_DISABLEDICON));
	}

	/**
	 * @see javax.swing.JLabel#setText(java.lang.String)
	 */
	@Override
	public void setText(String text) {
		// Recomputed before super.setText so the first paint after a text change already uses the
		// right antialiasing.
		checkHTML(text);
		super.setText(text);
	}
	
	/* ======= WE HAVE HERE HTML STUFF ======= */
	private void checkHTML(String text) {
		// Treats text as HTML only when it is leading spaces followed by "<html>" with any letter
		// case, e.g. "  <HTML>x" is HTML but "<html x>" and "a<html>" are not.
		if(text == null) {
			isHTML = false;
			return;
		}
		isHTML = false;
		int l = text.length();
		// The state is the last character matched; space is both the start state and the state for
		// leading blanks.
		int state = ' ';
		// ascii state chart matching leading spaces then <html>
		for(int i = 0; i < l; i++) {
			char c = text.charAt(i);
			switch(state) {
			case ' ':
				if(c == '<' || c == ' ') {
					state = c;
				} else return;
				break;
			case '<':
				if(c == 'h' || c == 'H') {
					state = 'h';
				} else return;
				break;
			case 'h':
				if(c == 't' || c == 'T') {
					state = 't';
				} else return;
				break;
			case 't':
				if(c == 'm' || c == 'M') {
					state = 'm';
				} else return;
				break;
			case 'm':
				if(c == 'l' || c == 'L') {
					state = 'l';
				} else return;
				break;
			case 'l':
				if(c == '>') {
					isHTML = true;
				}
				// In the last state the check ends whatever the character, so only '>' right after
				// "html" marks the text as HTML.
				return;
			}
		}
	}


}
