package com.caldazo.gui.application.view;

/**
 * Marker interfejs za odredjivanje pripadnosti viewu jednom od tipova [container/intermediate/detail].
 * 
 *  
 */
public interface CTView {

}
