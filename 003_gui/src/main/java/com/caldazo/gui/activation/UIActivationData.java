package com.caldazo.gui.activation;

/**
 * Declares no methods; each ActivatableUI casts the data to whatever concrete type it expects.
 */
public interface UIActivationData {
  //marker interface
  //used by the UIActivator as a data container  
}
