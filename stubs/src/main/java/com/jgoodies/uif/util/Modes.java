/*
 * Stand-in for com.jgoodies.uif.util.Modes of the JGoodies UIF library (commercial, not served by
 * any registry): the look-and-feel modes the toolbar buttons use, checked against the installed
 * look and feel each time.
 */
package com.jgoodies.uif.util;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public final class Modes {

    /** On while the Mac OS Aqua look and feel is installed. */
    public static final Mode LAF_AQUA = new Mode() {
        public boolean enabled() {
            return isAqua();
        }
    };

    /** On while any other look and feel is installed. */
    public static final Mode LAF_NON_AQUA = new Mode() {
        public boolean enabled() {
            return !isAqua();
        }
    };

    private Modes() {
    }

    private static boolean isAqua() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        return laf != null && "Mac OS X".equals(laf.getID());
    }
}
