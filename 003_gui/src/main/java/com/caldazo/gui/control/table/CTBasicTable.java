/*
 * A table whose cell renderers can be recoloured as a group. Renderers implementing CTTheme are
 * kept in a list, and each primary or secondary colour set on the table is forwarded to every one
 * of them in registration order. Each constructor delegates to the matching superclass
 * constructor, then creates the empty list. It then registers a CTObjectRenderer as both the
 * default renderer for Object cells and the first themed renderer.
 */
package com.caldazo.gui.control.table;

import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.table.renderer.CTObjectRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * CTBasicTable
 * This class extends the CTTable in order to have
 * different renderers which have the ability to change
 * their background !
 */
public class CTBasicTable extends CTTable implements CTTheme{

	/**
	 * Holds CTTheme entries only, since addRenderer is the only way in and both colour setters
	 * cast each element to CTTheme.
	 */
	protected List renderers;
	protected Color customPrimary;
	protected Color customSecondary;
	
	public CTBasicTable() {
		super();
		renderers		= new ArrayList();
		customPrimary 	= null;
		customSecondary	= null;
		initDefaultRenderers();
	}

	public CTBasicTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);	
		renderers		= new ArrayList();
		customPrimary 	= null;
		customSecondary	= null;
		initDefaultRenderers();
	}

	public CTBasicTable(TableModel dm) {
		super(dm);
		renderers		= new ArrayList();
		customPrimary 	= null;
		customSecondary	= null;
		initDefaultRenderers();
	}

	public CTBasicTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		renderers		= new ArrayList();
		customPrimary 	= null;
		customSecondary	= null;
		initDefaultRenderers();
	}

	public CTBasicTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		renderers		= new ArrayList();
		customPrimary 	= null;
		customSecondary	= null;
		initDefaultRenderers();
	}

	public CTBasicTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		renderers		= new ArrayList();
		customPrimary 	= null;
		customSecondary	= null;
		initDefaultRenderers();
	}
	
	/**
	 * Called from every constructor after super() returns. An override runs before the subclass's
	 * own field initialisers, and may call addRenderer so that more renderers receive colour
	 * updates.
	 */
	protected void initDefaultRenderers() {
		CTObjectRenderer object = new CTObjectRenderer();
		setDefaultRenderer(Object.class, object);
		addRenderer(object);
	}
	
	/**
	 * A look-and-feel refresh can replace colours, so the stored custom colours are pushed to the
	 * renderers again. The null checks also cover calls made before the fields are assigned.
	 */
	public void updateUI() {
		super.updateUI();
		if (customPrimary != null)
			setPrimaryColor(customPrimary);
		if (customSecondary != null)
			setSecondaryColor(customSecondary);
	}

	/**
	 * The colour is not stored; it is only forwarded to the renderers registered so far, so a
	 * renderer added later keeps its own colours.
	 */
	public void setPrimaryColor(Color theme) {
		for (int index = 0; index < renderers.size(); index++)
			((CTTheme) renderers.get(index)).setPrimaryColor(theme);
	}
	public void setSecondaryColor(Color theme) {
		for (int index = 0; index < renderers.size(); index++)
			((CTTheme) renderers.get(index)).setSecondaryColor(theme);
	}
	public void addRenderer(CTTheme theme) {
		renderers.add(theme);
	}

}
