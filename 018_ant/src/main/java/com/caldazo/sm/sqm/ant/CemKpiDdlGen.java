/*
 * Generates DDL scripts for the cem adapter. It merges KPI relation definitions into one temporary
 * XML document and runs XSL style sheets over it with Xalan. execute loads adapter.properties for
 * the tablespace number, lets the base class run the main pass, then processSummaryFiles repeats
 * the merge and transform for the files in the summary directory. After that, it appends a call to
 * summary_drop.ddl onto kpi_drop.ddl. While merging, each relation gets an isTemp flag, and its
 * index names get a suffix taken from the table name, with a length cap. The summary pass reuses
 * the inherited merged-file name and template map, so it must follow the base run.
 */
package com.caldazo.sm.sqm.ant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Java;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CemKpiDdlGen extends BaseDdlGenData {
	
	/**
	 * List of driving XSL style sheets. 
	 */
	protected static final String[] STYLE_SHEETS = 
		{ "cem/kpi_tab.ddl", 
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
	
	
       /**
	 * List of driving XSL style sheets for summary tables. 
	 */
	private static final String[] SUMMARY_STYLE_SHEETS = { "cem/summary/summary_drop.ddl", "cem/summary/summary_tab.ddl",
			"cem/summary/summary_ind.ddl", "cem/summary/summary_tblspc.ddl", "cem/summary/kpi_sql.ddl" };
    
	/**
	 * Longest index name allowed after processIndices adds its suffix; a longer name stops the
	 * build.
	 */
	private static final int MAX_IDX_LENGTH=28;
	
	@Override
	protected String[] getStyleSheets() {
		return STYLE_SHEETS;
	}
	
	@Override
	protected String getAdapterType() {
		return "cem";
	}

	/*
	 * (non-Javadoc)
	 * @see com.caldazo.sm.sqm.ant.BaseDdlGenData#addRelationToMap(java.util.Map, int, java.lang.String, java.lang.String)
	 */
	@Override
	protected void addRelationToMap(Map<String, String> relations, int relationCount, String relationName, String someFileName) {
		// Each relation is registered twice against the same file: under its own name and under
		// name plus _T, which concatKpiFiles later marks as temporary. Names already present are
		// kept, so the first file seen for a name wins; relationCount is not used here.
		if (!relations.containsKey(relationName)) {
			relations.put(relationName, someFileName);
			AntTraceUtils.traceDebug2("Adding <" + relationName + ", " + someFileName + "> to relationMap");
		}
		if (!relations.containsKey(relationName+"_T")) {
			relations.put(relationName+"_T", someFileName);
			AntTraceUtils.traceDebug2("Adding <" + relationName + "_T" + ", " + someFileName + "> to relationMap");		
		}
	}


	/**
	 * Process individual XSL template
	 */
	@Override
	protected final void processXslTemplate (Project taskProject, String inputMergedFile, String outputFileName, String fullXslTemplateName, boolean upgrade) {
		//
		// build destination directory. 
		(new File(new File(outputFileName).getParent())).mkdirs();
		
		// With an Ant project, Xalan runs through an Ant java task inside the same JVM, since fork
		// is false. Without one, as from main, Process.main is called directly.
		if (taskProject != null) {
			Java javaTask = (Java)taskProject.createTask("java");
			javaTask.setClassname("org.apache.xalan.xslt.Process");
			javaTask.createArg().setValue("-qc");
			javaTask.createArg().setValue("-in");
			javaTask.createArg().setValue(inputMergedFile); 
			javaTask.createArg().setValue("-xsl");
			javaTask.createArg().setValue(fullXslTemplateName); 
			javaTask.createArg().setValue("-out");
			javaTask.createArg().setValue(outputFileName);
			// Style sheet parameters go as -param name value triples: upgrade as the text true or
			// false, the adapter type, and tblspcNum.
			javaTask.createArg().setValue("-param");
			javaTask.createArg().setValue("upgrade");
			if ( !upgrade)
				javaTask.createArg().setValue("false");
			else
				javaTask.createArg().setValue("true");			
			javaTask.createArg().setValue("-param");
			javaTask.createArg().setValue("adapterType");
			javaTask.createArg().setValue(getAdapterType());
			javaTask.createArg().setValue("-param");
			javaTask.createArg().setValue("tblspcNum"); 
			javaTask.createArg().setValue(tblspcNum);
			javaTask.setFork(false);
			
			javaTask.execute();
		}
		else{
			// This direct path passes upgrade as false whatever the upgrade argument is.
			AntTraceUtils.traceDebug1(
					"Running new Java Task: java org.apache.xalan.xslt.Process " 
					+ "-in " 
					+ inputMergedFile 
					+ " -xsl " 
					+ fullXslTemplateName 
					+ " -out " 
					+ outputFileName
					+ " -param "
					+ "adapterType="
					+ getAdapterType()
					+ " -param "
					+ "tblspcNum="
					+ tblspcNum);
			String[] args = {"-qc"
					, "-in" 
					, inputMergedFile
					, "-xsl"
					, fullXslTemplateName
					, "-out"
					, outputFileName
					, "-param"
					, "upgrade"
					, "false"
					, "-param"
					, "adapterType"
					, getAdapterType()
					, "-param"
					, "tblspcNum" 
					, tblspcNum 
				};
			org.apache.xalan.xslt.Process.main(args);
		}
	}

       @Override
	public void execute() throws BuildException {

		Project project = getProject();
		
		// A fresh Properties object is made on every run. With no propertiesFile set, the default
		// is basedir/admin/deploy/adapter.properties, joined with the platform file separator.
		properties = new Properties();
		//
		// check to see if a location for the properties file has been specified
		if (propertiesFile == null || propertiesFile.equals(""))
			propertiesFile =
				project.getBaseDir().getPath() + System.getProperty("file.separator") + "admin" + System.getProperty("file.separator") + "deploy" + System.getProperty("file.separator") + "adapter.properties";
		//
		// load properties
		try {
			properties.load(new FileInputStream(propertiesFile));
		}
		catch (IOException ioe) {
			// Any IOException, including a read error on a file that exists, ends the build with
			// this message.
			throw new BuildException("cannot find properties file " + propertiesFile);
		}
		
		// The tablespace number is set before the base run, because processXslTemplate passes
		// tblspcNum to every style sheet; a missing tblspc_num gives null.
		setTblspcNum(properties.getProperty("tblspc_num"));
		
		super.execute();
		
		// Runs after the base pass, writing into the same todir and overwriting the inherited
		// merged file name and template map.
		processSummaryFiles();
	}


	 private void processSummaryFiles() {

		 // The summary directory comes from summary.dir, or else dir.cem plus a summary
		 // subdirectory; if it is not a directory the whole summary pass is skipped without error.
		 String summaryDir = this.project.getProperty("summary.dir");
		 if(summaryDir == null){
			 summaryDir = this.project.getProperty("dir.cem")+System .getProperty("file.separator")+"summary";
		 }
		 File f = new File(summaryDir);
		 if(!f.isDirectory()){
			 AntTraceUtils.traceDebug1("Summary directory " + summaryDir + " does not exist");
			 return;
		 }
		 // File.list gives null on an I/O error and an empty array for an empty directory; the
		 // empty case yields an empty map, so concatKpiFiles returns null and no template runs.
		 String[] summaryRelations = f.list();
	         if(summaryRelations == null){
		     AntTraceUtils.traceDebug1("No Summary definitions provided");
		     return;
		 }
		 Map<String, String> summaryMap = new HashMap<String, String>();
		 for(int i = 0; i< summaryRelations.length; i++){
		     // Each file gets the relation name summary_0, summary_1 and so on in listing order;
		     // these names end in no suffix that processIndices knows and not in _T, so their
		     // indices keep their names and get isLocal true.
		     summaryMap.put("summary_" + i, summaryRelations[i]);
		 }

		 Project project = getProject();
	         super.mergedFileName = super.concatKpiFiles(project.getBaseDir() + System.getProperty("file.separator")
						     + project.getProperty("dir.src"), summaryDir, summaryMap);

	         // Clearing drops the base pass entries so only the summary style sheets run below.
	         super.templateFileNames.clear();
	         if (super.mergedFileName != null) {
	             extractXslTemplates(project, SUMMARY_STYLE_SHEETS, super.templateFileNames);

	             for (Iterator iter = super.templateFileNames.keySet().iterator(); iter.hasNext();) {
			 String templateName = (String) iter.next();
			 // Each output lands in todir under the template's map key, with the same upgrade flag
			 // as the base pass.
			 processXslTemplate(project, super.mergedFileName, todir + System.getProperty("file.separator") + templateName, super.templateFileNames.get(templateName), upgrade);
	             }
	         }

		 //
		 // if summary_drop.ddl was generated, append a command to kpi_drop.ddl that runs it.

		 File summaryDrop = new File(super.todir + System.getProperty("file.separator") + "summary_drop.ddl");
		 try {
		     // The line is added only when summary_drop.ddl exists in todir, whether just written
		     // or left from an earlier run; append mode keeps the existing contents and creates
		     // kpi_drop.ddl if missing.
		     if(summaryDrop.exists()){
			 String fileName = super.todir + System.getProperty("file.separator") + "kpi_drop.ddl";
			 FileOutputStream fileOutputStream = new FileOutputStream(fileName, true);
			 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
			 BufferedWriter writer = new BufferedWriter(outputStreamWriter);
			 // Write a line to tell kpi_drop.ddl to run summary_drop.ddl
			 writer.write("@@summary_drop.ddl");
			 writer.write('\n');
			 writer.close();
		     }
		 }catch(Exception e){
		     // Any failure while appending is logged and rethrown, stopping the build.
		     AntTraceUtils.traceDebug1("Failed to generate kpi_drop.ddl" + e.getMessage());
		     throw new BuildException(e);
		 }
	 }

	 @Override
	 protected String concatKpiFiles (String srcDir, String directory, Map<String, String> relationMap) {
	    	AntTraceUtils.traceMethodEntry(new Object[] {srcDir, directory, relationMap});

	        // Returns null and writes nothing when relationMap is null or empty; otherwise returns
	        // the canonical path of a kpidata*.tmp file in java.io.tmpdir, deleted when the JVM
	        // exits.
	        String fileName = null;
	        File outputFile = null;
	        if (relationMap != null && !relationMap.isEmpty()) {
	        	String fileDir = System.getProperty("java.io.tmpdir");
	        	String fileSeparator = System.getProperty("file.separator");
	
	        	Document rootMergedDocument;
	        	try {		
	        		outputFile = File.createTempFile("kpidata", ".tmp", new File(fileDir));
	        		fileName = outputFile.getCanonicalPath();
	        		outputFile.deleteOnExit();
	        		rootMergedDocument = null;
	        	}
	        	catch (IOException ioe) {
	        		throw new BuildException("unable to create tmp kpi file: " + ioe.getMessage());
	        	}
	
	        	//
	        	// create xml document
	        	try {
	        		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        		DocumentBuilder builder = factory.newDocumentBuilder();           
	        		rootMergedDocument = builder.newDocument();
	        	}
	        	catch (ParserConfigurationException pce) {
	        		throw new BuildException("unable to create DOM document " + pce.getMessage());
	        	}
					 
	        	Element rootElement = rootMergedDocument.createElement("relations");
	        	rootMergedDocument.appendChild(rootElement);
	
	        	Node relationNode = null;
	        	for (String tableName : relationMap.keySet()) {
	        		String kpiFileName = relationMap.get(tableName);				 
	        		// A null directory falls back to the current one, so entry a.xml becomes
	        		// ./a.xml.
	        		StringBuffer fullFileName = new StringBuffer((directory != null) ? directory : ".");
	
	        		fullFileName.append(fileSeparator).append(kpiFileName);
	        		AntTraceUtils.traceDebug1("Processing " + tableName + ", " + fullFileName);
	        		relationNode = extractKpiFileContent(srcDir, rootMergedDocument, fullFileName.toString(), null);			
	        		// The name read from the file is replaced by the map key, so a file registered
	        		// as X and X_T yields two relation nodes named X and X_T, the second with
	        		// isTemp true.
	        		relationNode.getAttributes().getNamedItem("name").setNodeValue(tableName);
	        		addAttr(rootMergedDocument, relationNode, "isTemp", tableName.endsWith("_T"));
	        		
	        		/*
	        		 * Index names get a suffix derived from the table name suffix:
					  * _CR_T - citacao.append("_CT")
					  * _CR - citacao.append("_C")
					  * _CR_FL_T - citacao.append("_CFT")
					  * _CR_FL - citacao.append("_CF")
					  * _DE_MC_T - citacao.append("_DT")
					  * _DE_MC - citacao.append("_D")
					  * _DE_FL_T - citacao.append("_DFT")
					  * _DE_FL - citacao.append("_DF")
					  * _CG_T - citacao.append("_GT")
					  * _CG - citacao.append("_G")
					  * _CG_FL_T - citacao.append("_GFT")
					  * _CG_FL - citacao.append("_GF")
					  */					 				 
	        		processIndices(rootMergedDocument, relationNode, tableName);
	        		
	        		
	        		if (relationNode != null) {
	        			rootElement.appendChild(relationNode);
	        		}
	        	}

	        	// The document is written once every entry is processed; HashMap iteration order
	        	// sets the order of relations in the file.
	        	writeDoc(fileName, rootMergedDocument);
	        	AntTraceUtils.traceMethodExit(fileName);	 
	        }

	        return fileName;
	}		


	/**
	 * Iterates over indexes of a relation iNode making trasformation on names of indexes and attaching properties to the node
	 * @param iRelation
	 */
	private void processIndices(Document rootMergedDocument, Node iRelation, String relationName) {
		// Only children named index, in any letter case, are handled; text and other nodes are
		// skipped. Each index is expected to carry a name attribute.
		NodeList indices = iRelation.getChildNodes();	
		if(indices==null) return;
		for (int i=0, len = indices.getLength(); i<len; i++) {			 
			Node item = indices.item(i);			
			
			if (item.getNodeName().compareToIgnoreCase("index")!=0) continue;			
			 
			Node idxNameNode = item.getAttributes().getNamedItem("name");
			String oldidxName= idxNameNode.getNodeValue();
			
			AntTraceUtils.traceDebug2("Old index: " + oldidxName);
			
			//adds an attr called 'isLocal'			
			addAttr(rootMergedDocument, item, "isLocal", !relationName.endsWith("_T"));			
			
			// isLocal is true only for relations not ending in _T. The first matching ending in
			// the chain picks the suffix: index IDX_A on relation KPI_CR_T becomes IDX_A_CT, 8
			// characters.
			StringBuilder citacao = new StringBuilder(oldidxName);
			 				
			if (relationName.endsWith("_CR_T")){							
				citacao.append("_CT");							
			} else if (relationName.endsWith("_CR")){							
				citacao.append("_C");							
			}else if (relationName.endsWith("_CR_FL_T")){							
				citacao.append("_CFT");							
			} else if (relationName.endsWith("_CR_FL")){							
				citacao.append("_CF");							
			} else if (relationName.endsWith("_DE_MC_T")){							
				citacao.append("_DT");							
			} else if (relationName.endsWith("_DE_MC")){							
				citacao.append("_D");							
			} else if (relationName.endsWith("_DE_FL_T")){							
				citacao.append("_DFT");							
			} else if (relationName.endsWith("_DE_FL")){							
				citacao.append("_DF");							
			} else if (relationName.endsWith("_CG_T")){							
				citacao.append("_GT");							
			} else if (relationName.endsWith("_CG")){							
				citacao.append("_G");							
			} else if (relationName.endsWith("_CG_FL_T")){							
				citacao.append("_GFT");							
			} else if (relationName.endsWith("_CG_FL")){							
				citacao.append("_GF");							
			} 

			
			
			AntTraceUtils.traceDebug2("New index: " + citacao.toString());

			// The limit applies after the suffix: a 26-character name on a _CR_FL_T relation
			// becomes 30 characters and fails.
			if(citacao.length() > MAX_IDX_LENGTH){
			    throw new BuildException("Error with Index " + citacao.toString() + ". Name too long. Must be <= " + MAX_IDX_LENGTH + " characters");
			}
			
			item.getAttributes().getNamedItem("name").setNodeValue(citacao.toString());
		}
	}

	
	/**
	 * Create an attribute and attach to node. Useful if node is an xml Element 
	 * @param rootMergedDocument
	 * @param node
	 * @param attrStr acts as key and name of the attribute created
	 * @param attrValue
	 */
	private void addAttr(Document rootMergedDocument, Node node, String attrStr, boolean attrValue) {
		 // The value is the text true or false, and it is attached only when node is an Element;
		 // otherwise the attribute is discarded.
		 Attr localAttr = rootMergedDocument.createAttribute(attrStr);
		 localAttr.setValue(Boolean.toString(attrValue));

		 if (node.getNodeType() == Node.ELEMENT_NODE) {
		 	((Element)node).setAttributeNode(localAttr);
		 }
	}
	 
	 
	/**
	 * Runs the cem generation outside Ant: args[0] is the input from which the KPI file list and
	 * directory are derived, args[1] the output directory. A null project sends extraction and
	 * transforms down their non-Ant paths.
	 */
	public static void main(String args[]) {
		String afile = args[0];
		CemKpiDdlGen ddlGen = new CemKpiDdlGen();
	
		Map<String, String> kpiFileList = ddlGen.buildInputXmlFileList(afile);
	
		String kpiFileDir = getKpiFilesDirectory(afile);
	
		String outputFileName = ddlGen.concatKpiFiles("C:/", kpiFileDir, kpiFileList);
	
		Map<String, String> outputFiles = new HashMap<String, String>();
		extractXslTemplates(null, ddlGen.getStyleSheets(), outputFiles);
	
		String templateName = null;
			
		for (Map.Entry<String, String> entry : outputFiles.entrySet()) {
			templateName = entry.getKey();
			ddlGen.processXslTemplate(null, outputFileName, args[1] + '/' + templateName, entry.getValue(), false);
		}
		try {
			// Waits 20 seconds before returning; any exception from the sleep is ignored.
			Thread.sleep(20000);
		} 
		catch (Exception e) { }
	}
}
