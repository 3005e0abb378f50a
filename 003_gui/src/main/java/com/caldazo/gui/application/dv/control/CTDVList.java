/*
 * A list control for detail views that draws a gray line border, whichever of its four
 * constructors builds it.
 */
package com.caldazo.gui.application.dv.control;

import com.caldazo.gui.control.CTList;

import java.awt.Color;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.border.LineBorder;

public class CTDVList extends CTList {

	/**
	 * Default constructor
	 */
	public CTDVList() {
		super();
		initComponent();
	}

	public CTDVList(ListModel dataModel) {
		super(dataModel);
		initComponent();
	}

	public CTDVList(Object[] listData) {
		super(listData);
		initComponent();
	}

	public CTDVList(Vector listData) {
		super(listData);
		initComponent();
	}

	/**
	 * Every constructor calls this after super, so this border replaces any border the parent set.
	 */
	private void initComponent() {
		setBorder(new LineBorder(Color.GRAY));
	}

}
