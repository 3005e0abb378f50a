package com.caldazo.gui.form;

import com.caldazo.gui.layout.CTTableLayout;

/**
 * Panel permettant d'ajouter des composants en les positionnant par un CTTableLayout
 */
public class CTTablePanel extends CTPanel {
	
	/**
	 * Crée une instance de <code>CTTablePanel</code>.
	 */
	public CTTablePanel() {
		// The layout is passed to the superclass constructor, so it is in place before any child
		// is added.
		super( new CTTableLayout() );
		initComponent();
	}

	public CTTablePanel( boolean isDoubleBuffered ){
		super( new CTTableLayout(),isDoubleBuffered );
		initComponent();
	}
	/**
	 * Initialise les composants graphiques
	 */
	private void initComponent() {
	}

	/**
	 * Retourne un objet CTPanel pour l'ajout des composants
	 *
	 * @return	  the CTPanel
	 */
	public CTPanel getContentPane(){
		// Components are added straight to this panel, so the returned pane lays them out with the
		// CTTableLayout given to the constructor.
		return this;
	}
}
