/*
 * Backend that stores byte-array UI preferences keyed by context and subcontext.
 */
package com.caldazo.gui.pref;

public interface CTUIPreferenceService {

	public void savePreference(String context, String subcontext,
			byte[] preference);

	public byte[] loadPreference(String context, String subcontext);

}
