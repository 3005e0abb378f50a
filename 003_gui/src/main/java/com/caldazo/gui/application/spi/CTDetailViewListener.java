package com.caldazo.gui.application.spi;

import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;

/**
 * Interfejs koji treba da implementiraju svi slucajevi koji pokrecu uc koji je u ulozi detail view-a
 *  
 */
public interface CTDetailViewListener {
	
	/**
	 * Metoda koja ce biti pozvana u slucaju da je detail view uc privatan, tj ne hendluje sve tipove koji se pojavljuju u
	 * tabeli ili drvetu.
	 * 
	 * @param node
	 */
	public void notifyDVContextChange(CTExplorerNodeBase node);

	/**
	 * Metoda koja ce biti pozvana u slucaju da je detail view uc javan, tj hendluje sve tipove koji se pojavljuju u
	 * tabeli ili drvetu.
	 * 
	 * @param node
	 */
	public void notifyDVContextUpdate(CTExplorerNodeBase node);
}
