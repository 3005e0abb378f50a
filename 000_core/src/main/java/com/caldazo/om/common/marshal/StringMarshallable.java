package com.caldazo.om.common.marshal;

/**
 * An object that has a string form.
 */
public interface StringMarshallable {

	String marshal();
}
