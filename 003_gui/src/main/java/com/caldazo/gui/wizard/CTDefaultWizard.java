package com.caldazo.gui.wizard;

import com.caldazo.gui.wizard.event.CTWizardListener;
import com.caldazo.gui.wizard.spi.CTWizard;
import com.caldazo.gui.wizard.spi.CTWizardDataModel;
import com.caldazo.gui.wizard.spi.CTWizardPanel;
import com.caldazo.gui.wizard.spi.CTWizardPanelModel;
import com.caldazo.gui.wizard.spi.CTWizardView;

import java.util.ArrayList;

/**
 * Cette classe est une implémentation par défaut de l'interface <code>CTWizard</code>
 *
 */
public class CTDefaultWizard implements CTWizard {
	/**
	 * Modèle associé à l?auteur
	 */
	protected CTWizardPanelModel wizardPanelModel = null;
	/**
	 * Vue associée à l?auteur
	 */
	protected CTWizardView wizardView = null;
	/**
	 * La liste des listeners du wizard
	 */
	protected ArrayList listeners = null;
	/**
	 * Creates new CTDefaultWizard
	 *
	 * @param wizardDataModel  le modèle de données du wizard
	 */
	public CTDefaultWizard(CTWizardDataModel wizardDataModel) {
		// The panel model is left null here; setWizardPanelModel must be called before
		// startWizard, back, next, finish or help, or they throw NullPointerException.
		listeners = new ArrayList();
		wizardView = new CTDefaultWizardView(wizardDataModel, this);
	}
	/**
	 * Creates new CTDefaultWizard
	 *
	 * @param wizardPanelModel  le modèle associé à l?auteur
	 * @param wizardDataModel   le modèle de données du wizard
	 */
	public CTDefaultWizard(CTWizardPanelModel wizardPanelModel,
			CTWizardDataModel wizardDataModel) {
		listeners = new ArrayList();
		// The panel model is set before the view is built so it is in place before any button of
		// the view can call back into this controller.
		setWizardPanelModel(wizardPanelModel);
		wizardView = new CTDefaultWizardView(wizardDataModel, this);
	}
	/**
	 * Affiche le wizard
	 */
	public void startWizard() {
		// getFirstPanel also makes the first panel current when none is set yet, so it must run
		// before setWizardPanel and before any later getCurrent call.
		CTWizardPanel current = wizardPanelModel.getFirstPanel();
		// Step descriptions are pushed before the first panel so the progress panel has its labels
		// when setWizardPanel moves its position.
		wizardView.setStepDescriptions(wizardPanelModel.getStepDescriptions());
		wizardView.setWizardPanel(current);
	}
	/**
	 * Ajoute un listener à la liste des listeners
	 *
	 * @param listener le listener
	 */
	public synchronized void addWizardListener(CTWizardListener listener) {
		// Null is rejected here so that the notification loops never need a null check.
		if (listener == null) {
			throw new IllegalArgumentException();
		}
		listeners.add(listener);
	}
	/**
	 * Supprime un listener de la liste des listeners
	 *
	 * @param listener le listener
	 */
	public synchronized void removeWizardListener(CTWizardListener listener) {
		listeners.remove(listener);
	}
	/**
	 * Reviens a l'écran prècèdent
	 */
	public void back() {
		ArrayList list = new ArrayList();
		CTWizardPanel current = wizardPanelModel.getCurrent();
		// Errors collected by validateBack are shown only on failure; on success the list is
		// thrown away.
		if (current.validateBack(list)) {
			// On the first panel the same panel is shown again and listeners are still told of a
			// change.
			if (wizardPanelModel.hasPrevious()) {
				current = wizardPanelModel.getPrevious();
			}
			wizardView.setWizardPanel(current);
			list.clear();
			list = null;
			// Listeners are copied under the lock and notified outside it, so a listener may add
			// or remove listeners without breaking the loop or deadlocking.
			synchronized (this) {
				list = (ArrayList) listeners.clone();
			}
			int size = list.size();
			CTWizardListener listener = null;
			for (int index = 0; index < size; ++index) {
				listener = (CTWizardListener) list.get(index);
				// A listener that throws is ignored so the remaining listeners are still notified.
				try {
					listener.wizardChanged(this);
				}
				catch (Throwable exception) {
				}
			}
		} else {
			wizardView.displayError(list);
		}
	}
	/**
	 * Va à l'ecran suivant
	 */
	public void next() {
		ArrayList list = new ArrayList();
		CTWizardPanel current = wizardPanelModel.getCurrent();
		if (current.validateNext(list)) {
			// On the last panel a successful validation does nothing: the view stays and no
			// listener is notified.
			if (wizardPanelModel.hasNext()) {
				current = wizardPanelModel.getNext();
				wizardView.setWizardPanel(current);
				list.clear();
				list = null;
				synchronized (this) {
					list = (ArrayList) listeners.clone();
				}
				int size = list.size();
				CTWizardListener listener = null;
				for (int index = 0; index < size; ++index) {
					listener = (CTWizardListener) list.get(index);
					try {
						listener.wizardChanged(this);
					}
					catch (Throwable exception) {
					}
				}
			}
		} else {
			wizardView.displayError(list);
		}
	}
	/**
	 * Termine le wizard
	 */
	public void finish() {
		ArrayList list = new ArrayList();
		// Listeners are notified only after validateFinish succeeds; closing the window is left to
		// them.
		if (wizardPanelModel.getCurrent().validateFinish(list)) {
			list.clear();
			list = null;
			synchronized (this) {
				list = (ArrayList) listeners.clone();
			}
			int size = list.size();
			CTWizardListener listener = null;
			for (int index = 0; index < size; ++index) {
				listener = (CTWizardListener) list.get(index);
				try {
					listener.wizardFinished(this);
				}
				catch (Throwable throwable) {
				}
			}
		} else {
			wizardView.displayError(list);
		}
	}
	/**
	 * Annule le wizard, on previens les listeners de l?annulation afin qu?ils puissent
	 * réagir. Habituelement le composant s?en occupe (détruit la fenêtre associée?)
	 */
	public void cancel() {
		// Cancel runs no validation and always notifies every listener.
		ArrayList list = null;
		synchronized (this) {
			list = (ArrayList) listeners.clone();
		}
		int size = list.size();
		CTWizardListener listener = null;
		for (int index = 0; index < size; ++index) {
			listener = (CTWizardListener) list.get(index);
			try {
				listener.wizardCancelled(this);
			}
			catch (Throwable throwable) {
			}
		}
	}
	/**
	 * redirige la fonction d?aide sur le panel en cours de l?auteur
	 */
	public void help() {
		wizardPanelModel.getCurrent().help();
	}
	/**
	 * Retourne la vue de l'auteur
	 *
	 */
	public CTWizardView getWizardView() {
		return wizardView;
	}
	/**
	 * Positionne la vue de l'auteur
	 *
	 * @param wizardView la vue
	 */
	public void setWizardView(CTWizardView wizardView) {
		this.wizardView = wizardView;
	}
	/**
	 * Retourne le modele de panel associe a l'autuer
	 *
	 */
	public CTWizardPanelModel getWizardPanelModel() {
		return wizardPanelModel;
	}
	/**
	 * Positionne le modele de panel associe a l'auteur
	 *
	 * @param wizardPanelModel le modele
	 */
	public void setWizardPanelModel(CTWizardPanelModel wizardPanelModel) {
		this.wizardPanelModel = wizardPanelModel;
	}
}
