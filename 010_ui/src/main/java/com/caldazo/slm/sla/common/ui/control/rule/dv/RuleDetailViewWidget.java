/*
 * A read-only HTML text pane that shows the rules of a Clause, either all of them or only those
 * whose schedule qualifier matches a given string. Both setClause overloads funnel into
 * setFilteredRules. For an empty list it clears the text. Otherwise it picks a KQI unit, taken
 * from the clause or else looked up through the KQI cache service found in the constructor. It
 * passes the rules, clause, unit, look-and-feel editor font and HTML font size to
 * RuleDetailViewFormatter, which builds the markup.
 */
package com.caldazo.slm.sla.common.ui.control.rule.dv;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class RuleDetailViewWidget extends JTextPane {
	
	private KQICacheService kqiCacheService = null;
	private Font defaultEditorPaneFont = null;
	
	/**
	 * HTML font size handed to the formatter with every rendering.
	 */
	private String defaultHtmlFontSize = "3";

	public RuleDetailViewWidget() {
		
		// Super-class properties
		this.setContentType("text/html");
		this.setEditable(false);
		this.setPreferredSize(new Dimension(300, 100));
		
		// Local properties
		ServiceManager mgr = ServiceManager.getServiceManager();
		// Looked up once per widget; getKQIModelUnit returns no unit when this is null.
		kqiCacheService = (KQICacheService)mgr.lookupService(KQICacheService.class);
		defaultEditorPaneFont = getLookAndFeelEditorDefaultFont();
		
	}
	
	
	public void setClause(Clause clause) {
		if (clause != null) {
			
			List rules = clause.getRules();
			setFilteredRules(clause, rules);
		}
	}
	

	/**
	 * Unlike the one-argument overload, clause must be non-null. A null schedule shows every rule;
	 * otherwise only rules whose qualifier equals schedule are kept. A null rule list with a
	 * non-null schedule leaves the current text in place.
	 */
	public void setClause(Clause clause, String schedule) {
		
		List rules = clause.getRules();
		if (schedule == null) {
			setFilteredRules(clause, rules);
		} else if (rules != null) {
			
			List filteredRules = new ArrayList();
			for (int i = 0; i < rules.size(); i++) {
				Rule rule = (Rule)rules.get(i);
				String tmp = rule.getScheduleQualifier();
				// Each rule's qualifier must be non-null whenever a schedule is given, since
				// equals is called on it.
				if (tmp.equals(schedule)) {
					filteredRules.add(rule);
				}
			}
			setFilteredRules(clause, filteredRules);
		}
		
	}
	
	
	private void setFilteredRules(Clause clause, List rules) {
		// An empty or null list clears the pane.
		if (rules == null || rules.size() == 0) {
			this.setText("");
		}
		if (rules != null && rules.size() > 0) {	
			
			String model = clause.getKqiModelName();
			KqiUnitTypes unit = clause.getKqiModelUnit();
			// The clause's own unit wins; the cache lookup by model name is only the fallback and
			// may also yield null.
			if (unit == null) {
				unit = getKQIModelUnit(model);
			}
			String text = RuleDetailViewFormatter.formatClauseRules(rules, clause, unit, defaultEditorPaneFont, defaultHtmlFontSize);
			this.setText(text);
		
		}
	}
	
	
	/**
	 * Returns null when the cache service is absent or holds no model under that name; otherwise
	 * maps the cached unit type through KqiUnitTypes.getUnitType.
	 */
	private KqiUnitTypes getKQIModelUnit(String modelName) {
		
		if (kqiCacheService != null) {
		
			CachedKQIModel ckm = kqiCacheService.getCachedKQIModel(modelName);
			if (ckm != null) {
				return KqiUnitTypes.getUnitType(ckm.getUnitType());
			}
			return null;
		}
		
		return null;
		
	}
	
	
	/**
	 * Reads "EditorPane.font" from the current look-and-feel defaults; any exception yields null,
	 * which is passed to the formatter unchanged.
	 */
	private Font getLookAndFeelEditorDefaultFont() {
		
		try {
			LookAndFeel lf = UIManager.getLookAndFeel();
			UIDefaults defaults = lf.getDefaults();
			return defaults.getFont("EditorPane.font");
		} catch (Exception e) {
			// no font available from the look and feel
			return null;
		}
	}
	

}
