package com.caldazo.gui.property;

import com.l2fprod.common.propertysheet.DefaultProperty;

/**
 * A property that can be made editable or read-only at construction.
 */
public class CTDefaultProperty extends DefaultProperty implements CTProperty
{
	/** Constructor.
	 * Interactive by default
	 */
   public CTDefaultProperty()
   {
      // The no-argument form delegates here, so a default property is editable until setEditable
      // is called again.
      this(true);
   }
   
   /** Constructor.
    *
    *  @param interactive - define if the property is interactive 
 	*/
   public CTDefaultProperty(boolean interactive)
   {
      // Editability is stored in the base property, so a later setEditable call can still change
      // it.
      super.setEditable(interactive);
   }
}
