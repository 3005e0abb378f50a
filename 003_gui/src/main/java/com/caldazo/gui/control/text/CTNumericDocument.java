package com.caldazo.gui.control.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Filters input character by character through a NumericMode that tracks state such as the decimal
 * point. Optional min/max bounds are applied to the whole resulting text.
 */
public class CTNumericDocument extends CTSizeDocument {
	
	private static final long serialVersionUID = -2596668046280702262L;
	
	public static final int INTEGER = 0;
	public static final int FLOAT = 1;
	public static final int HEXDECIMAL = 2;
	public static final int SCIENTIFIC = 3;
	public static final int UNSIGNED_INTEGER = 4;
	public static final int UNSIGNED_FLOAT = 5;
	
	private final NumericMode mode;
	
	private boolean modified = false;
	
	// user specified min/max bounds
	private Double minValue= null;
	private Double maxValue= null;
	
	public CTNumericDocument() {
		this(INTEGER);
	}
	
	/**
	 * Integer modes get a 10-character limit and hex gets 8; float and scientific keep the default
	 * size limit.
	 */
	public CTNumericDocument(int mode) {
		this.mode = createMode(mode);
		
		switch(mode) {
		case INTEGER:
			setSizeConstraint(10);
			break;
		case HEXDECIMAL:
			setSizeConstraint(8);
			break;
		case UNSIGNED_INTEGER:
			setSizeConstraint(10);
			break;
		}
	}
	
	public boolean isModified() {
		return modified;
	}
	
	public void setModified(boolean isModified) {
		this.modified = isModified;
	}
	
	/**
	 * Each accepted character updates the mode state. If one fails, the state added by earlier
	 * characters is rolled back, so "12a" at offset 0 undoes "12" ending at position 1.
	 */
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
		for(int i=0; i < str.length(); ++i) {
			if(!mode.insert(str.charAt(i), offset+i)) {
				mode.remove(str.substring(0,i),offset+i-1);
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		// Bounds are checked on the text as it would be after the insert, not on the inserted
		// fragment.
		if(minValue != null || maxValue != null){
	        String curText = this.getText(0,this.getLength());
	        String preOffset = curText.substring(0, offset);
	        String postOffset = curText.substring(offset, curText.length());
	        String newStr = preOffset + str + postOffset;
	        if(!withinBounds(newStr))
	        {
				// undo only the state added by the rejected characters
				mode.remove(str,offset+str.length()-1);
				Toolkit.getDefaultToolkit().beep();
	            return;
	        }
		}
		modified = true;
		super.insertString(offset, str, attributes);
	}
	
	/**
	 * Characters are released from the mode state last to first, before the text is removed.
	 */
	public void remove(int offset, int length) throws BadLocationException {
		String text = super.getText(offset, length);
		
		for(int i=text.length()-1; i >= 0; --i) {
			mode.remove(text.charAt(i), offset+i);
		}
		
		modified = true;
		super.remove(offset, length);
	}

	/**
	 * If the mode in effect allows fraction digits (i.e., its a type of float),
	 * limit the permissible number entered to n digits right of the decimal
	 * point. This must be set prior to loading any text into this document.
	 *
	 * The default number of permissible digits is -1 (unlimited), which
	 * disables checking for this maximum; it cannot be set back to -1 by
	 * this method. Modes without fraction digits do not support this method.
	 *
	 * @param n is the number of digits to the right of decimal point
	 * @throws IllegalArgumentException if n is negative
	 * @throws UnsupportedOperationException if mode does not support it
	 */
	public void setMaxFractionalDigits(int n) {
		mode.setMaximumFractionalDigits(n);
	}

	/**
	 * Bounds must be strictly ordered; equal min and max throw.
	 */
	public void setMaxValue(double maxValue)
	{
		if(this.minValue != null && maxValue <= this.minValue)
		{
			throw new IllegalArgumentException("maxValue (" + maxValue + ") must be greater than minValue(" + this.minValue + ")");
		}
		this.maxValue = new Double(maxValue);
	}
	
	public void setMinValue(double minValue)
	{
		if(this.maxValue != null && minValue >= this.maxValue)
		{
			throw new IllegalArgumentException("minValue (" + minValue + ") must be less than maxValue(" + this.maxValue + ")");
		}
		this.minValue = new Double(minValue);
		// A minimum of 0 or more makes the mode refuse a leading '-'.
		mode.setMinValue(minValue);
	}
	
	/**
	 * Text ending in a non-digit, such as "1." or "-", is not range-checked yet, so partial input
	 * can still be typed. So is a positive value below the minimum, which more digits can raise.
	 */
	protected boolean withinBounds(String str) {
	       if(Character.isDigit(str.charAt(str.length()-1))) //Only check for ranges once the text ends in a digit
	       {
	           double d = Double.valueOf(str);
	           if(maxValue != null && d > maxValue.doubleValue()){
	               return false;
	           }
	           if(minValue != null && d < minValue.doubleValue() && d <= 0){
	               return false;
	           }
	       }
	       return true;
	}

	private static class NumericMode {
		protected boolean canInsertNegative = true;

		public boolean insert(char ch, int position) {
			return Character.isDigit(ch);
		}
		
		public void remove(char ch, int position) {
		}

		public void remove(String str, int position) {
		}

		public void setMaximumFractionalDigits(int n) {
			throw new UnsupportedOperationException(
				"Can't set maximumFractionalDigits on " +
				getClass().getName());
		}
		
		/**
		 * canInsertNegative defaults to true until a minimum is set.
		 */
		public void setMinValue(double minValue) {
			canInsertNegative = minValue < 0;
		}
	}
	
	private static class SignedMode extends NumericMode {
		public boolean insert(char ch, int position) {
			// '-' is accepted only as the first character.
			if(ch=='-') {
				if(position == 0) {
					return canInsertNegative;
				}
				return false;
			}
			return super.insert(ch, position);
		}
	}
	
	private static class HexMode extends NumericMode {
		public boolean insert(char ch, int position) {
			if((ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f')) {
				return true;
			}
			return super.insert(ch, position);
		}
	}
	
	private static class FloatMode extends SignedMode {
		/**
		 * Read once per class load; only the first character of the property is used.
		 */
		private static final char DECIMAL_SEPARATOR =
				System.getProperty("decimal.separator", ".").charAt(0);

		private boolean hasPoint = false;
		private int maxFractionalDigits = -1;
		private int fractionalDigits = 0;

		/**
		 * Fraction digits are counted only after the separator. With a maximum of 2, "1.23" is
		 * accepted and a further digit is refused.
		 */
		public boolean insert(char ch, int position) {
			if(ch == DECIMAL_SEPARATOR) {
				if(hasPoint || maxFractionalDigits == 0) {
					return false;
				}
				hasPoint = true;
				return true;
			}

			if(hasPoint && maxFractionalDigits > -1 &&
					fractionalDigits >= maxFractionalDigits) {
				return false;
			}

			if(super.insert(ch, position)) {
				if(hasPoint) {
					++fractionalDigits;
				}
				return true;
			}

			return false;
		}
		
		/**
		 * Removing the separator clears hasPoint and the fraction digit count.
		 */
		public void remove(char ch, int position) {
			if(ch == DECIMAL_SEPARATOR) {
				hasPoint = false;
				fractionalDigits = 0;
			} else {
				if(hasPoint) {
					--fractionalDigits;
				}
				super.remove(ch, position);
			}
		}
		
		public void remove(String str, int position) {
			for(int i=str.length()-1; i >= 0; --i) {
				remove(str.charAt(i), position--);
			}
		}

		public void setMaximumFractionalDigits(int n) {
			if(n < 0) {
				throw new IllegalArgumentException("n must be " +
						"positive: " + n);
			}

			maxFractionalDigits = n;
		}
	}

	
	private static class UnsignedFloatMode extends FloatMode {
		public boolean insert(char ch, int position) {
			if(ch=='-' || ch=='+') {
				return false;
			}
			
			return super.insert(ch, position);
		}
	}
	
	private static class ScientificMode extends FloatMode {
		private boolean hasExponent = false;
		private boolean hasExponentSign = false;
		
		/**
		 * After 'e' or 'E', only digits and a single '-' are accepted.
		 */
		public boolean insert(char ch, int position) {
			if(ch == 'e' || ch == 'E') {
				if(hasExponent) {
					return false;
				}
				hasExponent = true;
				return true;
			} else if(ch == '-' && hasExponent && !hasExponentSign) {
				hasExponentSign = true;
				return true;
			} else if(hasExponent) {
				return Character.isDigit(ch);
			}
			
			return super.insert(ch, position);
		}
		
		@Override
		public void remove(char ch, int position) {
			if(ch=='e' || ch=='E') {
				hasExponent = false;
			} else if(ch == '-' && hasExponent) {
				hasExponentSign = false;
			} else if(!hasExponent || !Character.isDigit(ch)) {
				super.remove(ch, position);
			}
		}
	}
	
	/**
	 * Maps the public mode constants to filters; any other value throws.
	 */
	private static NumericMode createMode(int mode) {
		switch(mode) {
		case INTEGER:
			return new SignedMode();
		case FLOAT:
			return new FloatMode();
		case HEXDECIMAL:
			return new HexMode();
		case SCIENTIFIC:
			return new ScientificMode();
		case UNSIGNED_INTEGER:
			return new NumericMode();
		case UNSIGNED_FLOAT:
			return new UnsignedFloatMode();
		}
		throw new IllegalArgumentException("Unsupported mode: " + mode);
	}
}
