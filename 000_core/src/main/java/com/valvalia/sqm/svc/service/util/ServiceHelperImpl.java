/*
 * Builds service entity names of the form customer, slash, SLA name, and splits them apart again.
 * Both split methods throw ParseException when the name holds no slash.
 */
package com.valvalia.sqm.svc.service.util;

import java.text.ParseException;

/**
 * The name of a service entity: "&lt;customer&gt;/&lt;SLA name&gt;".
 */
public final class ServiceHelperImpl {

	private ServiceHelperImpl() {
	}

	public static String makeServiceEntityName(String customer, String slaName) {
		return customer + "/" + slaName;
	}

	public static String getSlaNameFromServiceEntityName(String name) throws ParseException {
		return name.substring(separator(name) + 1);
	}

	public static String getCustomerNameFromServiceEntityName(String name) throws ParseException {
		return name.substring(0, separator(name));
	}

	/**
	 * Only the first slash counts, so "acme/gold/x" gives the customer "acme" and the SLA name
	 * "gold/x".
	 */
	private static int separator(String name) throws ParseException {
		int i = name.indexOf('/');
		if (i < 0) {
			throw new ParseException("Not a service entity name (customer/SLA): " + name, 0);
		}
		return i;
	}
}
