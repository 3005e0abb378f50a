/*
 * Stand-in for com.jgoodies.uif.util.Mode of the JGoodies UIF library (commercial, not served by
 * any registry): a condition that is on or off, such as "the look and feel is Aqua".
 */
package com.jgoodies.uif.util;

public interface Mode {

    /**
     * @return true when the condition holds now
     */
    boolean enabled();
}
