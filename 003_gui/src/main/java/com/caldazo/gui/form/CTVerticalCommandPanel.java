package com.caldazo.gui.form;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JComponent;

/**
 * Panel permettant d'ajouter des composants en les positionnant par un <code>ButtonStackBuilder</code>
 */
public class CTVerticalCommandPanel extends CTPanel {

	 /**
	 * Variable utilisé pour positionner les objets.
	 */
	private ButtonStackBuilder _builder;

	/**
	 * Crée une instance de <code>CTVerticalCommandPanel</code>.
	 */
	public CTVerticalCommandPanel() {
		super();
		initComponent();
	}

	/**
	 * Initialise les composants graphiques et les objets
	 */
	private void initComponent() {
		_builder = new ButtonStackBuilder();
		// The builder's panel is the only child, so every item added later goes into that stacked
		// column.
		add( _builder.getPanel());
	}

	/**
	 * Ajoute des composants à ce container.
	 *
	 * @param component 
	 */
	public void addItem(JComponent component) {
		// A null component is rejected with an exception whose message comes from the logger's
		// error code.
		if( component == null ){
			CTLogger category = LoggingManager.getLogger(this.getClass());
			throw new IllegalArgumentException( category.error(150));
		}
		_builder.addGridded(component);
	}

	/**
	 * Ajoute un séparateur
	 */
	public void addSeparator() {
		_builder.addRelatedGap();
	}

	/**
	 *	Ajoute un double séparateur.
	 */
	public void addDoubleSeparator() {
		_builder.addUnrelatedGap();
	}

	/**
	 *	Force les boutons à faire la même taille en ajoutant une contrainte sur la taille du panel
	 */
	public void makeSameSize(){
		// Column 1 of the builder layout is set to preferred size, the column the gridded buttons
		// sit in.
		_builder.getLayout().setColumnSpec(1, new ColumnSpec(Sizes.PREFERRED) );
	}

}
