/*
 * Adapts the shared DDL generator in BaseDdlGenData to the sqm adapter: it supplies the sqm table
 * style sheet followed by the common kpi_*.ddl sheets, and reports sqm as the adapter type.
 */
package com.caldazo.sm.sqm.ant;

import java.util.HashMap;
import java.util.Map;

public final class KpiDdlGen extends BaseDdlGenData {


	
	/**
	 * List of driving XSL style sheets. 
	 */
	protected static final String[] STYLE_SHEETS = 
		{ "sqm/kpi_tab.ddl", 
			"kpi_trg.ddl",
			"kpi_sqs.ddl",
			"kpi_sql.ddl",
			"kpi_prc.ddl",
			"kpi_pks.ddl",
			"kpi_pkb.ddl",
			"kpi_ind.ddl",
			"kpi_con.ddl",
			"kpi_vew.ddl",
			"kpi_mis.ddl",
			"kpi_drop.ddl"
		 };
	
	@Override
	protected String[] getStyleSheets() {
		return STYLE_SHEETS;
	}
	
	private int relationCount;	


	@Override
	protected String getAdapterType() {
		return "sqm";
	}


	/**
	 * Standalone run: args[0] is the input from which the KPI file list and directory come, and
	 * args[1] is the directory that receives one file per template.
	 */
	public static void main(String args[]) {
       	String afile = args[0];
        KpiDdlGen ddlGen = new KpiDdlGen();

        Map<String, String> kpiFileList = ddlGen.buildInputXmlFileList(afile);

        String kpiFileDir = getKpiFilesDirectory(afile);

        // The merged temporary XML feeds every style sheet transform below, with upgrade passed as
        // false.
        String outputFileName = ddlGen.concatKpiFiles("C:/", kpiFileDir, kpiFileList);

        Map<String, String> outputFiles = new HashMap<String, String>(); 
        extractXslTemplates(null, ddlGen.getStyleSheets(), outputFiles);

        String templateName = null;
	
        for (Map.Entry<String, String> entry : outputFiles.entrySet()) {
	    	templateName = entry.getKey();
	       	ddlGen.processXslTemplate(null, outputFileName, args[1] + '/' + templateName, entry.getValue(), false);
       	}

        // Waits 20 seconds before returning; any exception from the sleep is ignored.
        try {
	    Thread.sleep(20000);
        } 

        catch (Exception e) {
        }
    }
}
