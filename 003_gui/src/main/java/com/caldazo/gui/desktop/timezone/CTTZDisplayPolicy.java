/*
 * Holds one time-zone display choice: the CTTZPolicy to use, whether the zone suffix is shown, and
 * whether this entry overrides the global default. The managers honour the policy and flag only
 * when defaultOverriden is true, and otherwise substitute their default. Instances are written and
 * read field by field through Externalizable.
 */
package com.caldazo.gui.desktop.timezone;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class CTTZDisplayPolicy implements Externalizable {

	private static final long serialVersionUID = 6648349889161728739L;

	private boolean defaultOverriden = false;

	private CTTZPolicy policy = null;

	private boolean abbreviationShown = true;

	public CTTZDisplayPolicy(boolean overrideDefault, CTTZPolicy policy,
			boolean abbreviationShown) {
		this.defaultOverriden = overrideDefault;
		this.abbreviationShown = abbreviationShown;
		this.policy = policy;
	}

	/**
	 * Externalizable needs this public no-arg constructor; it yields SERVER, not overriding, with
	 * the abbreviation shown.
	 */
	public CTTZDisplayPolicy() {
		this(false, CTTZPolicy.SERVER, true);
	}

	public boolean isAbbreviationShown() {
		return this.abbreviationShown;
	}

	public void setAbbreviationShown(boolean abbreviationShown) {
		this.abbreviationShown = abbreviationShown;
	}

	public CTTZPolicy getPolicy() {
		return this.policy;
	}

	public void setPolicy(CTTZPolicy policy) {
		this.policy = policy;
	}

	public boolean isDefaultOverriden() {
		return this.defaultOverriden;
	}

	public void setDefaultOverriden(boolean defaultOverriden) {
		this.defaultOverriden = defaultOverriden;
	}

	public String toString() {
		return "Default Overriden: " + this.defaultOverriden + "\nPolicy: "
				+ this.policy + "\n" + "Abbreviation Shown: "
				+ this.abbreviationShown;
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Reads must mirror writeExternal's order exactly: boolean, policy ordinal as int,
		// boolean.
		this.defaultOverriden = in.readBoolean();
		this.policy = (CTTZPolicy) CTTZPolicy.getEnumeration(in.readInt());
		this.abbreviationShown = in.readBoolean();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeBoolean(this.defaultOverriden);
		// The policy must be non-null here; only its ordinal is stored, and readExternal maps it
		// back through CTTZPolicy.getEnumeration.
		out.writeInt(this.policy.getOrdinal());
		out.writeBoolean(this.abbreviationShown);
	}
}
