package com.caldazo.slm.sla.common.ui.control.rule.editor;

import java.util.Vector;

/**
 * Kind of threshold of a rule row: a static value or an adaptive one (a deviation from the
 * aggregate of the KQI's history). The two constants are the only instances, so types compare
 * with ==.
 */
public final class RuleThresholdType {

    public static final RuleThresholdType STATIC_THRESHOLD = new RuleThresholdType(0, "table.type.static");

    public static final RuleThresholdType ADAPTIVE_THRESHOLD = new RuleThresholdType(1, "table.type.adaptive");

    private final int type;

    private final String key;

    /**
     * The constructor is private, so the two constants are the only instances and isAdaptive can
     * compare by identity.
     */
    private RuleThresholdType(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public boolean isAdaptive() {
        return this == ADAPTIVE_THRESHOLD;
    }

    public int getType() {
        return type;
    }

    /**
     * @return a new Vector of both types, static first, for the type combo box
     */
    public static Vector getRuleThresoldTypes() {
        // Each call builds a new Vector, so a combo box may keep or change its own copy.
        Vector types = new Vector();
        types.addElement(STATIC_THRESHOLD);
        types.addElement(ADAPTIVE_THRESHOLD);
        return types;
    }

    public String toString() {
        // The key is resolved on every call, so the text follows the bundle.
        return RuleEditorBundle.getString(key);
    }
}
