package com.caldazo.gui.property;

import com.l2fprod.common.propertysheet.Property;

/** An extension of Property interface.
 *
 */
public interface CTProperty extends Property
{

}
