package com.caldazo.gui.application.view;

import com.caldazo.gui.form.CTPanel;

import javax.swing.BorderFactory;

/**
 * Predstavlja formu za detail view u slucaju da nije nista selektovano. Ovaj view treba da se koristi u attach metodi
 * detail/intermediate view-a.
 * 
 *  
 */
public class CTEmptyDetailView extends CTPanel implements CTView {

	/**
	 * Shown when nothing is selected; it has only the etched frame that the other detail panels
	 * also use.
	 */
	public CTEmptyDetailView() {
		super();
		setBorder(BorderFactory.createEtchedBorder());
	}

}
