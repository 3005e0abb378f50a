package com.caldazo.gui.wizard;

import com.caldazo.gui.wizard.spi.CTWizardPanel;
import com.caldazo.gui.wizard.spi.CTWizardPanelModel;

import java.util.ArrayList;

/**
 *	Implémentation par d?faut du modèle de panels
 */
public class CTDefaultWizardPanelModel implements CTWizardPanelModel {
	/**
	 * La liste des ?crans du wizard
	 */
	protected ArrayList panels = null;
	/**
	 * La liste et la description des diff?rentes ?tapes
	 */
	protected ArrayList steps = null;
	/**
	 * Position courante
	 */
	protected int position = 0;
	/**
	 * Panel courant
	 */
	protected CTWizardPanel current = null;
	/**
	 *	Creates new CTDefaultWizardPanelModel
	 */
	public CTDefaultWizardPanelModel() {
		// Panels and step descriptions are kept in two parallel lists that addWizardPanel fills at
		// the same index.
		panels = new ArrayList();
		steps = new ArrayList();
	}
	/**
	 * Retourne le premier panel du wizard
	 */
	public CTWizardPanel getFirstPanel() {
		CTWizardPanel panel = null;
		if (size() > 0) {
			panel = (CTWizardPanel) panels.get(0);
			// The first panel only reports a next panel when there are at least two.
			panel.setHasNext(size() > 1);
			// An existing current panel is kept, so calling this again does not move back to the
			// start.
			if (current == null) {
				setCurrent(panel);
			}
		}
		return panel;
	}
	/**
	 * Retourne le nombre d??crans du wizard
	 */
	public int size() {
		return panels.size();
	}
	/**
	 * Indique s?il y a des ?crans suivants
	 */
	public boolean hasNext() {
		// With 3 panels, size is 2 and a next panel exists only for positions 0 and 1.
		int size = panels.size() - 1;
		return position < size;
	}
	/**
	 * Indique s?il y a des ?crans pr?c?dents
	 */
	public boolean hasPrevious() {
		return position > 0;
	}
	/**
	 * Retourne l?'écran suivant
	 */
	public CTWizardPanel getNext() {
		// Precondition: hasNext() is true, otherwise the index leaves the list.
		CTWizardPanel panel = (CTWizardPanel) (panels.get(++position));
		panel.setHasNext(hasNext());
		setCurrent(panel);
		return panel;
	}
	/**
	 * Retourne l?'écran pr?c?dent
	 */
	public CTWizardPanel getPrevious() {
		// Precondition: hasPrevious() is true; unlike getNext, hasNext of the panel is not
		// refreshed here.
		CTWizardPanel panel = (CTWizardPanel) (panels.get(--position));
		setCurrent(panel);
		return panel;
	}
	/**
	 * Ajoute un ?cran au wizard
	 *
	 * @param step le descriptif de l'étape correspondant
	 * @param panel le panel à ajouter
	 * @param position la position
	 */
	public void addWizardPanel(String step, CTWizardPanel panel, int position) {
		// Position is 1-based: position 1 inserts at index 0. It must lie between 1 and size()+1,
		// otherwise the list throws.
		panels.add(position - 1, panel);
		steps.add(position - 1, step);
		// The panel keeps its 1-based position; the command panel and progress panel rely on it.
		panel.setPosition(position);
	}
	/**
	 * Retourne le descriptif des différentes étapes du wizard
	 */
	public String[] getStepDescriptions() {
		// Returns a new array, so callers cannot alter the list of steps through it.
		String[] result = new String[steps.size()];
		for (int i = 0; i < steps.size(); i++) {
			result[i] = (String) steps.get(i);
		}
		return result;
	}
	/**
	 * Retourne le panel courant
	 */
	public CTWizardPanel getCurrent() {
		return current;
	}
	/**
	 * Positionne le panel courant
	 *
	 * @param current le panel courant
	 */
	protected void setCurrent(CTWizardPanel current) {
		if (current == null) {
			throw new IllegalArgumentException();
		}
		this.current = current;
	}
}
