/*
 * Contract for a display that shows waiting text and busy state.
 */
package com.caldazo.gui.application.spi;

public interface CTProgressIndicator {
    public void setText(String text);
    public void start();
    public void stop();
}
