package com.caldazo.gui.control.text;

/**
 * Numeric document whose mode is chosen from the bound types; both bounds must be the same Number
 * class.
 */
public class CTBoundedNumericDocument extends CTNumericDocument
{
	public CTBoundedNumericDocument(Number minValue, Number maxValue)
	{
		// The mode is fixed before the bounds are set, because setMinValue also updates the mode's
		// negative-sign rule.
		super(toEnumType(minValue, maxValue));
		super.setMinValue(minValue.doubleValue());
		super.setMaxValue(maxValue.doubleValue());
	}
	
	/**
	 * Integer, Short and Byte map to INTEGER, and Float and Double to FLOAT; a minimum of 0 or more
	 * then refuses the minus sign. Any other class, or mixed classes, throws.
	 */
	private static int toEnumType(Number minValue, Number maxValue)
	{
	    if(!minValue.getClass().equals(maxValue.getClass())) {
	        throw new IllegalArgumentException("Bounded values must be of the same class");
	    }
	    
	    if(minValue.getClass().equals(Integer.class)) {
	        return CTNumericDocument.INTEGER;
	    }
	    if(minValue.getClass().equals(Float.class)) {
	        return CTNumericDocument.FLOAT;
	    }
	    if(minValue.getClass().equals(Double.class)) {
	        return CTNumericDocument.FLOAT;
	    }
	   	if(minValue.getClass().equals(Short.class)) {
			return CTNumericDocument.INTEGER;
	    }
		if(minValue.getClass().equals(Byte.class)) {
			return CTNumericDocument.INTEGER;
		}
	    throw new IllegalArgumentException("Unsupported class " + minValue.getClass().getName());
	}

	protected boolean verifyString(String str)
	{        
		return super.withinBounds(str);
	}
}
