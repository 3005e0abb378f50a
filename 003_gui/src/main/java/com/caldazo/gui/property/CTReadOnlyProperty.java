package com.caldazo.gui.property;

import com.l2fprod.common.propertysheet.DefaultProperty;

/**
 * Editability is fixed rather than stored, so setEditable on this class has no effect on
 * isEditable.
 */
public class CTReadOnlyProperty extends DefaultProperty implements CTProperty
{

 /** Return false to indicate that the property is not interacive.
  */
	public boolean isEditable()
	{
		// Always false, whatever setEditable was given.
		return false;
	}
}
