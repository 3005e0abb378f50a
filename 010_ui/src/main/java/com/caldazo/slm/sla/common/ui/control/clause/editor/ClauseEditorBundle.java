package com.caldazo.slm.sla.common.ui.control.clause.editor;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Singleton resource bundle for the clause editor; its constructor is private.
 */
public class ClauseEditorBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String CLAUSE_EDITOR_BUNDLE = "slm/sla/common/ui/control/clause/editor/ClauseEditorBundle";

    /**
     * Icon Clause
     */
    public static final String ICON_CLAUSE = "icon.clause";

    /**
     * Icon Clause-New
     */
    public static final String ICON_CLAUSE_NEW = "icon.clauseNew";

    /**
     * ClauseEditorBundle
     */
    public static final ClauseEditorBundle bundle = new ClauseEditorBundle();

    /**
     * Constructor
     */
    private ClauseEditorBundle() {
        super(CLAUSE_EDITOR_BUNDLE);
    }


    /**
     * Getter method, to enforce the singleton contract.
     *
     * @return the Local UI bundle for common UI components.
     */
    public static ClauseEditorBundle getLocalUIBundle() {
        return bundle;
    }

    /**
     * Static uility method which can be used to get Strings.
     *
     * @param key String the Resource Key
     * @return String the resource String
     */
    public static String getString(String key) {
        // Looks up the key in the shared bundle; the result for an unknown key depends on
        // CTUILocalResource.
        return bundle.loadString(key);
    }
}
