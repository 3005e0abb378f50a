/*
 * Stand-in for the KQI model editor, whose wizard (017_wizard) is not in the build: stores the
 * simple KQI models of a properties file through the management session of the KQI model server
 * (README "Stand-ins").
 */
package com.caldazo.sm.provisioning.kqimodeleditor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.support.InstantiationMethod;
import com.caldazo.sm.kqims.om.kqimodel.support.PersistenceInfo;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * Reads the models of a file and stores each one the server doesn't have yet. The file lists the
 * names in <code>models</code>; the keys of model N are <code>model.N.&lt;key&gt;</code>:
 * datasource (type), formula (Custom, Expression...), resourcetype, rollup (level id), promoted,
 * unit; for Custom: context, column, aliases (e.g. weight=ATTEMPTS); for Expression: inputs
 * (name;model;aggregation|...), value and weight (formulas); persisted, table; rollup.type
 * (ADAPTER, COMBINER, SQL), rollup.formula (aggregation), rollup.paths (level ids a-b-c, paths
 * separated by ';'), rollup.drilldown.
 */
public final class ModelLoader {

	private ModelLoader() {
	}

	public static SimpleKqiModelValue[] read(InputStream in) throws IOException {
		Properties p = new Properties();
		p.load(in);
		String[] names = p.getProperty("models").split(",");
		SimpleKqiModelValue[] models = new SimpleKqiModelValue[names.length];
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim();
			String k = "model." + name + ".";
			SimpleKqiModelValue m = new SimpleKqiModelValue();
			m.setModelName(name);
			m.setDataSourceType(p.getProperty(k + "datasource"));
			m.setFormulaName(p.getProperty(k + "formula"));
			m.setResourceTypeKey(new ResourceTypeKey(p.getProperty(k + "resourcetype")));
			m.setRollupId(Integer.valueOf(p.getProperty(k + "rollup")));
			m.setPromoted(Boolean.valueOf(p.getProperty(k + "promoted", "false")));
			m.setInstantiationMethod(new InstantiationMethod(1));
			m.setInstantiationTags(new ArrayList<String>());
			if (p.getProperty(k + "unit") != null) {
				m.setUnit(Integer.valueOf(p.getProperty(k + "unit")));
			}
			m.setInputs(p.getProperty(k + "inputs"));
			m.setResolvedAliases(p.getProperty(k + "aliases"));
			boolean expression = "Expression".equals(m.getFormulaName());
			m.setPersistenceInfo(new PersistenceInfo(p.getProperty(k + "context"), p.getProperty(expression ? k + "value"
					: k + "column"), p.getProperty(k + "table"), p.getProperty(expression ? k + "weight" : k + "hmdl"),
					Boolean.valueOf(p.getProperty(k + "persisted", "false")).booleanValue()));
			if (p.getProperty(k + "rollup.type") != null) {
				RollupFormula rf = new RollupFormula();
				rf.setType(RollupFormula.Type.valueOf(p.getProperty(k + "rollup.type")));
				rf.setValueFormula(p.getProperty(k + "rollup.formula"));
				rf.setWithDrilldown(Boolean.valueOf(p.getProperty(k + "rollup.drilldown", "false")).booleanValue());
				String[] paths = p.getProperty(k + "rollup.paths").split(";");
				int[][] ids = new int[paths.length][];
				for (int j = 0; j < paths.length; j++) {
					String[] levels = paths[j].trim().split("-");
					ids[j] = new int[levels.length];
					for (int l = 0; l < levels.length; l++) {
						ids[j][l] = Integer.parseInt(levels[l].trim());
					}
				}
				rf.setRollupLevelIds(ids);
				m.storeRollupComputation(rf);
			}
			models[i] = m;
		}
		return models;
	}

	/**
	 * java ... ModelLoader &lt;file&gt;: stores the models of the file that the server doesn't have.
	 */
	public static void main(String[] args) throws Exception {
		MiddlewareSettings.initRmiHost();
		InputStream in = new FileInputStream(args[0]);
		SimpleKqiModelValue[] models;
		try {
			models = read(in);
		} finally {
			in.close();
		}
		KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		for (int i = 0; i < models.length; i++) {
			try {
				session.getKqiModel(models[i].getModelName());
				System.out.println("Model " + models[i].getModelName() + " is there already");
			} catch (com.caldazo.om.exceptions.ObjectNotFoundException e) {
				KqiModelKey key = session.createKqiModel(models[i]);
				System.out.println("Model " + models[i].getModelName() + " stored with id " + key.getPrimaryKey());
			}
		}
	}
}
