package com.caldazo.gui.application.explorer.tree.spi;

/**
 * notify class for node deletion.
 */
public interface CTNodeDeleteContext extends CTNodeListenerContext {
}
