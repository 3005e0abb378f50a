package com.caldazo.gui.application.view;

import com.caldazo.gui.form.CTPanel;

/**
 * Predstavlja formu za prikaz detail view-a. Treba da se koristi kada je ekran za unos/azuriranje. Kada je posrednja forma u
 * master detail arhitekturi koristi se CTIntermediateView.
 * 
 *  
 */
public abstract class CTDetailView extends CTPanel implements CTView {

}
