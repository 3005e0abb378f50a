package com.caldazo.sm.slm.ui.activation;

/**
 * Data handed to a component that is activated for a node (see the desktop's
 * {@link com.caldazo.gui.activation.UIActivationData}).
 */
public interface UIActivationData extends com.caldazo.gui.activation.UIActivationData {
}
