/*
 * Builds a bordered panel whose centre is a titled view holding a scrollable SQM tree table, and
 * lets callers add KQI entities to it and read them back. The table and its model are created once
 * in the constructor and kept in fields, and the model's cap is read from SQMUtil at that point.
 * Adding goes through the model. The panel shows a modal error dialog when entities were left out
 * because the cap was reached.
 */
package com.caldazo.sm.gui.monitor.sqm.ui.panel;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.sm.gui.monitor.sqm.SQMUtil;
import com.caldazo.sm.gui.monitor.sqm.bundle.SQMBundle;
import com.caldazo.sm.gui.monitor.sqm.entity.KQIEntity;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.RootNode;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.SQMTreeTable;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.SQMTreeTableModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;

/**
 * SQM Panel. 
 *
 */
public class SQMPanel extends CTPanel {

	private SQMTreeTable table = null;
	private SQMTreeTableModel model = null;

	public SQMPanel() {
		super();
		initComponent();
	}

	private void initComponent() {
		this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		this.setLayout(new BorderLayout());

		//panel centre
		String title = SQMBundle.getString("banner.sqm.title");
		CTTitlePanel view = new CTTitlePanel(title);
		view.setSelected(false);
		
		String rootName = SQMBundle.getString("sqm.panel.root");
		RootNode root = new RootNode(rootName);
		String[] names = {SQMBundle.getString("clause.title.model"), SQMBundle.getString("clause.title.type"),
							SQMBundle.getString("clause.title.resources")};

		// Column names are given in the order model, type, resources, matching the values
		// KQINode.getValueAt returns for columns 0, 1 and 2.
		model = new SQMTreeTableModel(root, names);
		table = new SQMTreeTable(model);
		CTTableScrollPane pane = new CTTableScrollPane(table);
		CTTableScrollPane.addHideShowCorner(pane, table);
		//without border
		pane.setBorder(BorderFactory.createEmptyBorder());
		view.setContent(pane);
		
		//get max number to display
		int max = SQMUtil.getMaxDisplayKQI();
		// The cap must be set before any entity is added, since the model's addKQIEntities stops
		// inserting once the KQI count equals it.
		model.setMax(max);
		
		this.add(view, BorderLayout.CENTER);
	}

	public void addKQIEntities(List<KQIEntity> entities) {
		int added = model.addKQIEntities(entities);
		int total = entities.size();
		if( added == total )
			return;
	
		// Entities can also be left out for having no model or for being duplicates, but the
		// dialog only appears when the cap is reached. Example: with a cap of 1000 and 990 shown,
		// offering 20 gives added 10 and count 1000, and the message is built from 10, 20 and
		// 1000.
		if( model.getKQICount() == model.getMax() ) {
			//best get desktop frame
			Frame frame = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
			
			CTMessageDialog dialog = new CTMessageDialog(frame, true);
			String title  = SQMBundle.getString("query.add.error.title");
			String pattern = SQMBundle.getString("query.add.error.msg");
			Object[] args = { new Integer(added), new Integer(total), new Integer(model.getMax()) };
			String msg = MessageFormat.format(pattern, args);
			dialog.showErrorMessage(title, msg);
		}
		
	}
		
	public List getKQIEntities() {
		return model.getKQIEntities();
	}
		
}
