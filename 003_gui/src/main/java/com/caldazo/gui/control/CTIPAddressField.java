/*
 * Builds an IPv4 entry panel from four right-aligned numeric text fields joined by painted dot
 * canvases. setText splits a dotted string into the four fields, and getAddress joins their texts
 * with dots and resolves the result through InetAddress. setEnabled passes the state on to every
 * field so the whole address locks together.
 */
package com.caldazo.gui.control;

import com.caldazo.gui.control.text.CTBoundedNumericDocument;
import com.caldazo.util.FastTokenizer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

/**
 * This class implements a simple JPanel based IP address input field.
 */
public class CTIPAddressField extends JPanel {

	/**
	 * The first field's document is created with bounds 1 to 255, the other three with 0 to 255.
	 */
	JTextField firstField = createBoundedField(new Integer(1), new Integer(255));
	JTextField secondField = createBoundedField(new Integer(0), new Integer(255));
	JTextField thirdField = createBoundedField(new Integer(0), new Integer(255));
	JTextField fourthField = createBoundedField(new Integer(0), new Integer(255));

	public CTIPAddressField() {
		initLayout();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		firstField.setEnabled(enabled);
		secondField.setEnabled(enabled);
		thirdField.setEnabled(enabled);
		fourthField.setEnabled(enabled);
	}

	/**
	 * Joins the four texts as they stand, so the result depends on InetAddress.getByName, which
	 * throws UnknownHostException when it cannot resolve the string.
	 */
	public InetAddress getAddress() throws UnknownHostException {
		StringBuffer sb = new StringBuffer();
		sb.append(firstField.getText());
		sb.append('.');
		sb.append(secondField.getText());
		sb.append('.');
		sb.append(thirdField.getText());
		sb.append('.');
		sb.append(fourthField.getText());
		return InetAddress.getByName(sb.toString());
	}
	
	/**
	 * Set IP address with a String in IPv4 format
	 * (ex: 203.0.113.12)
	 * @param ipaddress
	 */
	public void setText(String ipaddress) {
		// A null or empty string leaves all four fields unchanged.
		if (ipaddress == null || ipaddress.length() == 0 ) return;
		FastTokenizer st = new FastTokenizer(".");
		List l  = st.parse(ipaddress);
		// Exactly four dot-separated tokens are required; "10.0.1" yields three and throws
		// IllegalArgumentException before any field changes.
		if (l.size() != 4) {
			throw new IllegalArgumentException("Badly formatted IP address : " + ipaddress);
		}
		firstField.setText((String) l.get(0));
		secondField.setText((String) l.get(1));
		thirdField.setText((String) l.get(2));
		fourthField.setText((String) l.get(3));
	}



	private void initLayout() {
		// Each dot canvas is sized 2 pixels wide and as tall as a field, so the dot can be drawn
		// near the field's bottom edge.
		Dimension d = new Dimension(2, firstField.getPreferredSize().height);

		add(firstField);
		addDotPanel(d);
		add(secondField);
		addDotPanel(d);
		add(thirdField);
		addDotPanel(d);
		add(fourthField);

	}

	private JTextField createBoundedField(Number minimum, Number maximum) {
		Document doc = new CTBoundedNumericDocument(minimum, maximum);
		JTextField tf = new JTextField(doc, "", 4);
		tf.setHorizontalAlignment(SwingConstants.RIGHT);
		return tf;
	}
	private void addDotPanel(Dimension d) {
		Component component = new DotPanel(2, Color.black);
		component.setSize(d);
		add(component);
	}

	private static class DotPanel extends Canvas {
		private final int dotWidth;

		private final Color dotColor;

		public DotPanel(int dotWidth, Color dotColor) {
			this.dotWidth = dotWidth;
			this.dotColor = dotColor;
		}

		/**
		 * Centres the dot horizontally and places it at the bottom; with width 2, height 20 and
		 * dotWidth 2 the circle starts at x 0, y 17.
		 */
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			int w = getWidth();
			int h = getHeight();
			g2.setColor(dotColor);
			int dotX = (w / 2) - (dotWidth / 2);
			int dotY = h - 1 - dotWidth;
			Shape dot = new Ellipse2D.Float(dotX, dotY, dotWidth, dotWidth);
			g2.fill(dot);
		}
	}
}
