package com.caldazo.sm.sqm.ant.deploy;

import com.caldazo.sm.sqm.ant.deploy.db.ConnectionFactory;
import com.caldazo.sm.sqm.ant.deploy.db.DatabaseMetaDataLoader;
import com.caldazo.sm.sqm.ant.deploy.db.Table;
import com.caldazo.sm.sqm.ant.deploy.db.Tables;
import com.caldazo.sm.sqm.ant.deploy.ddl.DdlFileProcessor;
import com.caldazo.sm.sqm.ant.deploy.xml.Parser;
import com.caldazo.sm.sqm.ant.deploy.xml.Relation;
import com.caldazo.sm.sqm.ant.deploy.xml.Relations;
import com.caldazo.sm.sqm.ant.deploy.xml.RelationsHandler;
import com.ibm.icu.text.SimpleDateFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DdlGen Magic class
 * 
 * ANT task class that perform the following main functions ( update the master list for changes) 1) compare XML from build file with XML extracted from database
 * 2) create DDL ( table,index,triggers etc) based on 1) 3) process DDL in database
 * 
 */

public class DdlGen extends Task
{

	private static final String GENERATEDESTRUCTIVEXML = "com.caldazo.sm.sqm.ant.deploy.generateDestructiveXml";
	private static final String DELETEONEXIT = "com.caldazo.sm.sqm.ant.deploy.deleteOnExit";
	private static final String RESOURCE_PATH = "resources/db/xslt/deploy/";
	private static final String DDLGEN_PROPERTIES = "resources/sm/db/config/syncdbupdate.properties";
	private static final String STYLE_SHEET_PFX = "Build_";
	private static final String STYLE_SHEET_SFX = ".xsl";
	private static final String KPI_MERGED_PFX = "kpidata";
	private static final String KPI_MERGED_SFX = ".tmp";
	private static final String STYLE_SHEETS[] = { "kpi_tab.ddl", "kpi_trg.ddl", "kpi_sqs.ddl", "kpi_prc.ddl", "kpi_pks.ddl", "kpi_pkb.ddl", "kpi_ind.ddl",
			"kpi_con.ddl", "kpi_add_fk.ddl", "kpi_vew.ddl", "kpi_mis.ddl", "kpi_drop_tab.ddl", "kpi_drop_fk.ddl", "kpi_drop_ind.ddl", "kpi_alter_con.ddl",
			"kpi_alter_ind.ddl", "kpi_alter_tab.ddl" };

	private Properties properties;
	private boolean generateDestructiveXml = false;
	private Relations relations;
	private Tables tables;
	private Updates updates;
	private String outputXmlFileName;

	// ant task attributes
	private String dbUser, dbOwnerUser, dbPwd, dbUrl, dbDriver;
	private Connection connection;
	private String tableSpace;
	private String kpifile = "kpi.xml",todir;

	private boolean nodiff = false;
	private Map<String, String> templateFileNames = new HashMap<String, String>();

	// allow for parameterised queries
	private Vector<QueryParam> parameters = new Vector<QueryParam>();

	private boolean deleteOnExit; // whether to delete temporary files on

	// exit

	/**
	 * Default Ctor
	 */
	public DdlGen()
	{

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.tools.ant.Task#execute()
	 */
	@Override
	public void execute()
	{

		// setup logging object
		Logging.getInstance().setProject(getProject());

		// create tables object to hold database metadata
		tables = new Tables();

		// create updates object
		updates = new Updates();

		// setup flag indicating whether to delete tmp files on exit
		deleteOnExit = true;

		try
		{

			// get database connection
			connection = ConnectionFactory.getConnection(dbUrl, dbUser, dbPwd, dbDriver);

			// Both branches end with the generateDdl() call below, so in diff mode the DDL is
			// generated twice: once before processing and again after it. With nodiff, processDdl
			// is never reached, so DDL files are written but nothing is run against the database.
			if (!nodiff)
			{
				// load DdlGen properties, typically found in resources/syncdbupdate.properties
				loadProperties();

				// load /extract kpi xml from database.xml
				log("loading kpi file:" + kpifile, Project.MSG_INFO);
				// Must run before generateXml(), which throws a BuildException if relations is
				// still null. A merge failure returns null from mergeXml, so the FileInputStream
				// here would fail.
				processXml();

				// load /extract database metadata from database connection
				log("loading database metadata:" + dbUrl, Project.MSG_INFO);
				// Fills the tables field created in execute(). TableComparator reads it against
				// relations, so both loads must finish before generateXml().
				loadMetaData();
				log("metadata loading complete", Project.MSG_INFO);

				// compare xml with database metadata and generate updated xml
				generateXml();

				// pass update xml throught xslt templates to create ddl
				log("generating DDL", Project.MSG_INFO);
				ArrayList<String> fileNames = generateDdl();

				log("processing DDL", Project.MSG_INFO);

				// process ddl in database
				processDdl(fileNames);

			}
			else
			{

				// no diff requested so update file equals
				// combined kpitest file
				this.outputXmlFileName = this.mergeXml();
			}

			// create ddl files in tmpdir directory
			generateDdl();

			log("task finished", Project.MSG_INFO);
		}
		catch (Exception ex)
		{
			// Every failure, including a BuildException, is logged here and rethrown,
			// so the Ant build fails when this task does.
			log(ex.getMessage(), Project.MSG_ERR);
			throw new BuildException(ex.getMessage(), ex);

		}
		finally
		{
			// remove database handle
			try
			{
				// connection stays null if ConnectionFactory throws, so the null check is needed
				// before isClosed().
				if ((connection != null) && (!connection.isClosed()))
				{
					connection.close();
				}

			}
			catch (Exception ex)
			{
				log(ex.getMessage(), Project.MSG_ERR);
			}
		}

	}

	/**
	 * Process the DDL files extracted from xml relationship file ( kpi.xml).
	 * 
	 * 
	 * @param ArrayList
	 *            <String> a list of the full path names of DDL files to be processed
	 */
	private void processDdl(ArrayList<String> fileNames)
	{

		// Each file is handed to the processor in STYLE_SHEETS order. The first exception stops
		// the remaining files, and statements already committed stay applied.
		try
		// here we process the DDL, committing each statement when its successfully
		// processed so we dont commit all or nothing, but we may leave the db in an inconsistent state
		{

			DdlFileProcessor ddlfp = new DdlFileProcessor(connection);

			for (String fileName : fileNames)
			{
				ddlfp.process(fileName);
			}

		}

		catch (Exception ex)
		{
			log(ex.getMessage(), Project.MSG_ERR);
			ex.printStackTrace();
			throw new BuildException(ex.getMessage(), ex);

		}

	}

	/**
	 * Load properties file from classpath ( resources directory) and use values extracted to set private variables
	 * 
	 * @throws IOException
	 */
	private void loadProperties() throws IOException
	{

		// Throws a BuildException if the properties file is not on the classpath. That exception
		// escapes loadProperties and is caught in execute().
		InputStream is = getInputStream(DDLGEN_PROPERTIES);

		this.properties = new Properties();
		this.properties.load(is);

		// extract generatedestructive property
		String value = (String) properties.get(GENERATEDESTRUCTIVEXML);

		if (value != null)
		{

			// Only the text "true", in any case, turns destructive output on. Any other value
			// keeps the default false.
			if (value.toLowerCase().equals("true"))
			{
				this.generateDestructiveXml = true;
			}

		}

		// extract deleteOnExit property
		value = (String) properties.get(DELETEONEXIT);

		if (value != null)
		{

			// deleteOnExit was set to true in execute() just before this. Only an explicit
			// "false", in any case, turns it off, and this must be read before any temp file is
			// created.
			if (value.toLowerCase().equals("false"))
			{
				this.deleteOnExit = false;
				log("Delete On Exit is turned off.", Project.MSG_INFO);
			}

		}

	}

	/**
	 * Use the DatabaseMetaDataLoader to load a list of the tables available in the database. These tables are held in a list of Table objects Tables
	 * 
	 * @throws Exception
	 */
	private void loadMetaData() throws Exception
	{

		try
		{

			DatabaseMetaDataLoader dbmd = new DatabaseMetaDataLoader(connection, properties, parameters);
			dbmd.loadTables(tables);

			// Wraps any loader failure so execute() sees a single message, "Failed to load meta
			// data".
			return;

		}
		catch (Exception ex)
		{
			log("Exception thrown while loading metadata : " + ex.getMessage(), Project.MSG_ERR);
			ex.printStackTrace();
			throw new Exception("Failed to load meta data", ex);

		}
	}

	/**
	 * Parse kpi xml master file
	 * 
	 * 
	 * @throws IOException
	 * @throws SAXException
	 */
	private void processXml() throws Exception
	{

		try
		{
			// Merge various KPIs
			String mergedFile = this.mergeXml();
			FileInputStream fis = new FileInputStream(mergedFile);

			RelationsHandler handler = new RelationsHandler();
			Parser parser = new Parser();

			// parse file
			parser.parse(fis, handler);
			this.relations = handler.getRelations();

		}
		catch (IOException ex)
		{
			log("File I/O Error:" + ex.getMessage(), Project.MSG_ERR);
			throw ex;

		}
		catch (SAXException ex)
		{
			log("SAX Exception:" + ex.getMessage(), Project.MSG_ERR);
			throw ex;

		}

	}

	/**
	 * Returns the path of the merged temp file, or null if any step throws. todir defaults to the
	 * JVM temp directory here, and generateDdl later writes its DDL files into todir.
	 */
	private String mergeXml()
	{
		try
		{
			InputStream kpiXmlInputStream = null;
			// inputstream for xml file containing KPI relationship data, this must be on classpath
			kpiXmlInputStream = this.getInputStream(this.kpifile);
			// Building the list of the KPIs XML file to process
			if (todir == null)
			{
				// Only applied when mergeXml runs. generateDdl relies on todir having been set by
				// this point.
				todir = System.getProperty("java.io.tmpdir");
			}
			List<String> kpiFileList = this.buildInputXmlFileList(kpiXmlInputStream);
			// and finaly merge all the extracted kpi xml
			return concatKpiFiles(kpiFileList);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			return null;
		}

	}

	/**
	 * Use the TableComparator class to compare what is in the database with what is in the XML file. Calculate whats changed where, and build a list of differences
	 */
	private void generateXml() throws BuildException
	{

		// output xml file name, we'll put this in the tmp dir
		File outputXmlFile = null;

		if (this.relations == null)
		{
			throw new BuildException("No Relation objects loaded, check input Xml file " + this.kpifile);
		}

		// create and open output xml file for final table definitions
		// output file will contain master table definitions plus any table updates

		String fileDir = System.getProperty("java.io.tmpdir");

		try
		{
			// A new temp file is created on each call, so the file name is unique for every run.
			outputXmlFile = File.createTempFile(KPI_MERGED_PFX, KPI_MERGED_SFX, new File(fileDir));
			outputXmlFileName = outputXmlFile.getCanonicalPath();
			if (deleteOnExit)
			{
				outputXmlFile.deleteOnExit();
			}

		}
		catch (IOException ex)
		{
			// cant open output file, so throw BuildException
			throw new BuildException("unable to create tmp xml file: " + ex.getMessage());
		}

		// create writer to output.xml
		Writer writer = null;
		try
		{
			TableComparator tableComparator = new TableComparator(updates);
			tableComparator.compareCollections(tables, relations, generateDestructiveXml);

			// now write the output needed for DDL creation
			writer = getWriter(outputXmlFileName);

			// write xml doc header
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<relations>\n");

			// The order of the written sections is fixed: created relations first, then an
			// optional <drop> block, then an optional <alter> block, all inside one <relations>
			// root.
			for (Relation r : updates.getToCreate())
			{

				writer.write(r.toXml());
			}

			// after created

			// write "drop" xml if there any tables to be dropped
			if ((generateDestructiveXml) && (updates.getToDrop().size() > 0))
			{
				Table t = null;

				writer.write("\t<drop>\n");
				for (DropTable dt : updates.getToDrop())
				{
					writer.write(dt.toXml());
				}

				writer.write("\t</drop>\n");

			}

			// Now the tables containing alter elements
			if (updates.getToAlter().size() > 0)
			{

				writer.write("\t<alter>\n");
				for (AlterTable at : updates.getToAlter())
				{
					// Each AlterTable decides from this flag whether to include destructive
					// alterations.
					writer.write(at.toXml(generateDestructiveXml));
				}
				writer.write("\t</alter>\n");
			}

			// write closing tag
			writer.write("</relations>\n");

		}
		catch (Exception ex)
		{
			// Write errors are logged but not rethrown, so generateDdl may still run on a partial
			// XML file.
			log("Exception thrown while writing XML : " + ex.getMessage(), Project.MSG_ERR);
			ex.printStackTrace();

		}
		finally
		{
			try
			{
				// writer is null if getWriter threw, in which case close() raises a
				// NullPointerException that this catch does not handle.
				writer.close();
			}
			catch (IOException e)
			{
				log(e.getMessage(), Project.MSG_ERR);
			}
		}

	} // end generateXml()

	/**
	 * Pass the output xml through the various xslt's to extract the DDL ( table, function, trigger etc). Pass back a list of the DDL files generated, one for
	 * each STYLE_SHEET template found
	 * 
	 * @return ArrayList<String> containing the full path names of the generated DDL files
	 */
	private ArrayList<String> generateDdl()
	{

		String dirSeparator = System.getProperty("file.separator");
		ArrayList<String> ddlFiles = new ArrayList<String>();

		// Every template is re-extracted on each call, overwriting the entries in the map. Any
		// template missing from the classpath throws a BuildException before any DDL is produced.
		extractXslTemplates(templateFileNames);

		String templateName = null;
		try
		{
			// here we iterate across all of xslt output files i.e tables, index, constraints etc
			for (String styleSheet : STYLE_SHEETS)
			{
				templateName = styleSheet;

				String path = templateFileNames.get(styleSheet);

				if (path != null)
				{

					// Output names match the template names, for example todir + "/" +
					// "kpi_tab.ddl". A second run overwrites the files from the first.
					String outputFileName = todir + dirSeparator + styleSheet;

					// generate output file from xslt template and xml
					processXslTemplate(outputXmlFileName, outputFileName, path);
					ddlFiles.add(outputFileName);

				}
			}

			return ddlFiles;
		}
		catch (Exception ex)
		{
			// templateName holds the stylesheet being processed when the failure happened.
			StringBuilder msg = new StringBuilder("failed to process Xsl Template:" + templateName);
			if (ex.getMessage() != null)
			{
				msg.append(ex.getMessage());
			}
			else
			{
				msg.append(ex.toString());
			}
			throw new BuildException(msg.toString(), ex);
		}
	}

	/**
	 * Does the actual generation of DDL from pairing up the xml file with an xsl
	 * 
	 * @param String
	 *            inputMergedFile - a file name, contain all of the relationships from all of the kpi xml files merged together
	 * @param String
	 *            outputFileName - a file name, the destination of the xslt output i.e actual DDL
	 * @param String
	 *            fullXslTemplateName - a file name, the xslt template containing style sheets which converts xml to ddl
	 */
	private final void processXslTemplate(String inputMergedFile, String outputFileName, String fullXslTemplateName) throws TransformerException
	{

		// get File objects
		File xmlFile = new File(inputMergedFile);
		File xsltFile = new File(fullXslTemplateName);

		// get File object for output
		File outputFile = new File(outputFileName);

		// get Source and Result objects from files
		Source xmlSource = new StreamSource(xmlFile);
		Source xsltSource = new StreamSource(xsltFile);
		Result result = new StreamResult(outputFile);

		// transform xml file into ddl
		TransformerFactory transFact = TransformerFactory.newInstance();
		Transformer trans = transFact.newTransformer(xsltSource);

		// set up parameters for style sheet
		if ((dbOwnerUser != null) && (dbOwnerUser.length() > 0))
			trans.setParameter("sadb_username", dbOwnerUser);
		else
			trans.setParameter("sadb_username", "--SADB_USERNAME--");

		// The tablespace parameter is only set when a non-empty value is given. Otherwise the
		// stylesheet's own default applies.
		if ((tableSpace != null) && (tableSpace.length() > 0))
			trans.setParameter("tablespace", tableSpace);

		// Example: a run on 5 March 2024 passes todaysdate as "20240305".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String date = formatter.format(new Date());

		trans.setParameter("todaysdate", date);

		trans.transform(xmlSource, result);

	}

	/**
	 * Extract our quasi XSL templates from the classpath to temporary directory
	 * 
	 * @param Map
	 *            <String,String> mapOfExtractedFiles, detailing style sheets,file names extracted
	 */
	private final void extractXslTemplates(Map<String, String> mapOfExtractedFiles)
	{

		// Each template is copied in 2048-byte chunks. read() returns -1 at end of stream, which
		// ends the copy loop.
		byte[] buffer = new byte[2048]; // good size buffer
		int bytesRead;

		for (int i = 0; i < STYLE_SHEETS.length; i++)
		{
			InputStream xslData = DdlGen.class.getClassLoader().getResourceAsStream(RESOURCE_PATH + STYLE_SHEETS[i]);

			if (xslData == null) { throw new BuildException("unable to extract xsl template " + STYLE_SHEETS[i]); }

			try
			{
				// create temporary file:
				File tmpXslFile = File.createTempFile(STYLE_SHEET_PFX + STYLE_SHEETS[i], STYLE_SHEET_SFX, new File(System.getProperty("java.io.tmpdir")));

				if (deleteOnExit)
				{
					tmpXslFile.deleteOnExit();
				}

				// The map is filled before the copy finishes, so a failed copy leaves an entry
				// that points to a partial file. The BuildException thrown below stops the run.
				mapOfExtractedFiles.put(STYLE_SHEETS[i], tmpXslFile.getCanonicalPath());

				// copy file:
				FileOutputStream output = new FileOutputStream(tmpXslFile, false);

				while ((bytesRead = xslData.read(buffer)) != -1)
				{
					output.write(buffer, 0, bytesRead);
				}

				output.flush();
				output.close();

			}

			catch (Exception ex)
			{

				throw new BuildException("unable to copy xsl template " + STYLE_SHEETS[i] + ", " + ex.getMessage());
			}

		}

	}

	/**
	 * Extract the individual files to be concatenated from the master file kpi.xml.
	 * 
	 * This method uses an XML parser to retrieves the kpi files tags. Each tag will represent a file to be concatenated.
	 * 
	 * @param kpiInputStream
	 *            the input stream of the main kpi.xml file
	 * @return the list of files contained in the master tag.
	 */
	private final List<String> buildInputXmlFileList(InputStream kpiInputStream)
	{

		List<String> kpiFileList = new ArrayList<String>();
		try
		{

			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

			Document doc = builder.parse(kpiInputStream);
			// Read first child of the root element
			Node n = doc.getDocumentElement().getFirstChild();
			int slashIndex;
			while (n != null)
			{
				if (n.getNodeName().compareToIgnoreCase("relation") == 0)
				{
					NodeList children = n.getChildNodes();
					// getChildNodes never returns null, so this continue cannot be reached. If it
					// were, it would skip the getNextSibling step and loop forever.
					if (children == null)
					{
						continue;
					}
					int len = children.getLength();
					for (int i = 0; i < len; ++i)
					{
						String someFileName = children.item(i).getNodeValue().trim();
						// Any path is reduced to its last segment, for example "a/b/kpi1.xml"
						// becomes "kpi1.xml". A trailing slash is treated as a directory entry and
						// rejected.
						if ((slashIndex = someFileName.lastIndexOf('/')) != -1)
						{
							if (slashIndex >= someFileName.length() - 1)
							{
								throw new BuildException(kpiInputStream + " contains a directory entry:" + someFileName);
							}
							someFileName = someFileName.substring(slashIndex + 1);
						}

						// Duplicates are compared after the path is stripped, so "x/k.xml" and
						// "y/k.xml" clash.
						if (kpiFileList.contains(someFileName))
						{
							throw new BuildException(someFileName + " is a duplicate entry in :" + kpiInputStream);
						}

						kpiFileList.add(someFileName);
					}

				}
				n = n.getNextSibling();
			}

			return kpiFileList;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new BuildException("unable to parse file " + kpiInputStream);
		}

	}

	/**
	 * Procedure used to perform the merging of the kpi relationship files into a single DOM document.
	 * 
	 * For each file to process, extract the relation tag and add it to the root "relations" element. All kpi files are loaded from the classpath via
	 * getInputStream. The merged document is written to a temporary file.
	 * 
	 * @param fileList
	 *            the list of kpi file names to be concatenated.
	 * 
	 * @return FileName a file containing all of the relationships in a single list, the output from concatenation
	 */
	private final String concatKpiFiles(List<String> fileList)
	{

		String fileName = null;
		File outputFile = null;

		// For a null or empty list no file is created, and the method returns null.
		if (fileList != null && !fileList.isEmpty())
		{

			String fileDir = System.getProperty("java.io.tmpdir");
			String dirSeparator = System.getProperty("file.separator");
			try
			{
				outputFile = File.createTempFile(KPI_MERGED_PFX, KPI_MERGED_SFX, new File(fileDir));
				fileName = outputFile.getCanonicalPath();

				if (deleteOnExit)
				{
					outputFile.deleteOnExit();
				}
			}
			catch (IOException ex)
			{
				throw new BuildException("unable to create tmp kpi file: " + ex.getMessage());
			}
			// Creating the master KPI relation
			Document rootMergedDocument = null;
			try
			{
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				rootMergedDocument = builder.newDocument();
			}
			catch (ParserConfigurationException e)
			{
				throw new BuildException("unable to create DOM document " + e.getMessage());
			}

			Element rootElement = rootMergedDocument.createElement("relations");
			rootMergedDocument.appendChild(rootElement);

			Node relationNode = null;
			for (String kpiFileName : fileList)
			{
				InputStream inputStream = this.getInputStream(kpiFileName);
				relationNode = extractKpiFileContent(rootMergedDocument, inputStream, null);
				if (relationNode != null)
				{
					// extractKpiFileContent either returns a node or throws, so the null check
					// here never skips an entry.
					rootElement.appendChild(relationNode);
				}
			}
			// Write output kpi.xml
			Writer writer = null;
			try
			{
				writer = getWriter(fileName);
				try
				{
					// The empty string is passed as the system id.
					Source source = new DOMSource(rootMergedDocument, "");
					Result result = new StreamResult(writer);
					Transformer xformer = TransformerFactory.newInstance().newTransformer();
					xformer.transform(source, result);
				}
				catch (Exception e)
				{
					throw new BuildException("unable to transform DOM document into XML file:" + e.getMessage());
				}

				finally
				{
					writer.flush();
					writer.close();
				}
			}
			catch (IOException ex)
			{
				throw new BuildException("unable to create merge file for kpi files:" + ex.getMessage());
			}

		}

		return fileName;
	}

	/**
	 * 
	 * @param fileName
	 *            the name of the file to get as an input stream
	 * @return the InputStream corresponding to the filename
	 */
	private InputStream getInputStream(String fileName)
	{

		InputStream inputStream = DdlGen.class.getClassLoader().getResourceAsStream(fileName);
		if (inputStream == null)
		{
			throw new BuildException("Failed to load " + fileName + " from classpath");
		}
		return inputStream;
	}

	/**
	 * Add the content of the kpi specified to the XML document specified This procedure is called recursively for the extends ( dependencies )
	 * 
	 * 
	 * @param targetDocument
	 *            the destination of the merge process
	 * @param kpiInputStream
	 *            the kpi xml file to read
	 * @param addToRelation
	 *            the node to which we should add the content of the file, or null to create a new one
	 * 
	 */
	private final Node extractKpiFileContent(Document targetDocument, InputStream kpiInputStream, Element addToRelation)
	{
		try
		{

			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.parse(kpiInputStream);
			// Read relationschema
			Node n = doc.getDocumentElement().getFirstChild();
			while (n != null)
			{
				if (n.getNodeName().compareToIgnoreCase("relationschema") == 0)
				{
					NodeList children = n.getChildNodes();
					if (children == null)
					{
						// Same as above: getChildNodes does not return null. Reaching this
						// continue would loop forever, because n would never advance.
						continue;
					}
					int len = children.getLength();
					for (int i = 0; i < len; ++i)
					{
						// Only the first relation under the first relationschema is used. Any
						// later ones in the file are ignored.
						if (children.item(i).getNodeName().compareToIgnoreCase("relation") == 0) { return this.extractRelationContent(targetDocument, children.item(i),
								addToRelation); }
					}
				}
				n = n.getNextSibling();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new BuildException("unable to parse kpi relation file " + kpiInputStream);
		}
		// Reached when the document has no relationschema/relation pair.
		throw new BuildException("unable to locate <relation> tag in kpi file " + kpiInputStream);
	}

	/**
	 * Copy the content of a relation node into the target document
	 * 
	 * This procedure has to deal with two use cases, whether there is an "Extends" node, or a node corresponding to the Relation organised
	 * 
	 * @param targetDocument
	 *            the destination of the merge process
	 * @param relationContent
	 *            the relation node to copy
	 * @param existingRelationContent
	 *            the node to add the content to, or null to import a new one
	 * @return the relation node holding the copied content
	 */
	private final Node extractRelationContent(Document targetDocument, Node relationContent, Node existingRelationContent)
	{
		NodeList children = relationContent.getChildNodes();
		Node newRelationContent = null;

		if (existingRelationContent == null)
		{
			// This is a shallow import: only the element and its attributes are copied. Its
			// children are added one by one below, so that extends entries can be expanded rather
			// than copied.
			newRelationContent = targetDocument.importNode(relationContent, false);
		}
		else
		{
			newRelationContent = existingRelationContent;
		}

		for (int i = 0; i < children.getLength(); ++i)
		{
			if (children.item(i).getNodeName().compareToIgnoreCase("extends") == 0)
			{

				Element element = (Element) children.item(i);
				NodeList textChildren = element.getChildNodes();
				if (textChildren != null)
				{
					int len = textChildren.getLength();
					for (int textIndex = 0; textIndex < len; ++textIndex)
					{
						String extendFileName = textChildren.item(textIndex).getNodeValue().trim();
						InputStream inputStream = this.getInputStream(extendFileName);

						// Content from the extended file is merged into this same relation node,
						// recursively. There is no check for cycles, so two files that extend each
						// other would recurse without end.
						this.extractKpiFileContent(targetDocument, inputStream, (Element) newRelationContent);
					}
				}

			}
			else
			{
				// Every child other than extends, including whitespace text nodes, is deep-copied
				// in document order.
				newRelationContent.appendChild(targetDocument.importNode(children.item(i), true));
			}

		}

		return newRelationContent;
	}

	@SuppressWarnings("unused")
	private final String getKpiFilesDirectory(final String kpiFileName)
	{
		File theKpiFile = new File(kpiFileName);
		File parentDir = null;

		// Retrieve parent directory of kpi file
		// The canonical name of the parent directory will be the directory
		// to include in kpi files name (included and extended) to find files
		String tmpDirectory = "";

		if ((parentDir = theKpiFile.getParentFile()) != null)
		{
			try
			{
				tmpDirectory = parentDir.getCanonicalPath();
			}
			catch (Exception ex)
			{
				// There is a problem with path changes: program will load file in
				// the execution
				// directory.
			}
		}

		return tmpDirectory;
	}

	/**
	 * Collection of getters and setters for our private ANT task variables
	 */

	public void setDbDriver(String dbDriver)
	{
		this.dbDriver = dbDriver;
	}

	public void setDbPwd(String dbPwd)
	{
		this.dbPwd = dbPwd;
	}

	public void setDbUrl(String dbUrl)
	{
		this.dbUrl = dbUrl;
	}

	public void setDbUser(String dbUser)
	{
		this.dbUser = dbUser;
	}

	public void setKpifile(String kpifile)
	{
		this.kpifile = kpifile;
	}

	public void setTodir(String todir)
	{
		this.todir = todir;
	}

	public boolean isNodiff()
	{
		return nodiff;
	}

	public void setNodiff(boolean nodiff)
	{
		this.nodiff = nodiff;
	}

	/**
	 * override ant task logging to append a newline after every message. This allows for easier reading of output
	 */
	@Override
	public void log(String msg, int severity)
	{

		// Appends a newline to every message to separate entries in the Ant output.
		msg = msg + "\n";
		super.log(msg, severity);
	}

	/**
	 * used by ant task to hold query paramters
	 * 
	 * 
	 */
	public class QueryParam
	{
		private String queryName;
		private String paramName;
		private String paramValue;

		public String getQueryName()
		{
			return queryName;
		}

		public void setQueryName(String queryName)
		{
			this.queryName = queryName;
		}

		public String getParamName()
		{
			return paramName;
		}

		public void setParamName(String paramName)
		{
			this.paramName = paramName;
		}

		public void setParamValue(String paramValue)
		{
			this.paramValue = paramValue;
		}

		public String getParamValue()
		{
			return paramValue;
		}
	}

	/**
	 * Ant calls this for each nested queryParam element. Parameters accumulate in insertion order
	 * and are passed to DatabaseMetaDataLoader.
	 */
	public QueryParam createQueryParam()
	{
		QueryParam qp = new QueryParam();
		parameters.add(qp);
		return qp;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Subclass used to send log output to stdout when the task runs outside Ant, where no
		// Project is set.
		class DDLGeneratorSysOut extends DdlGen
		{
			public void log(String msg, int severity)
			{
				System.out.println(msg);
			}
		}

		DdlGen ddlGenerator = new DDLGeneratorSysOut();

		ddlGenerator.setDbUser("SAMPLE_SCHEMA_01");
		ddlGenerator.setDbPwd("<password>");
		ddlGenerator.setDbUrl("jdbc:oracle:thin:@dbhost.example:1521:DEVDB");
		ddlGenerator.setDbDriver("oracle.jdbc.driver.OracleDriver");
		ddlGenerator.setDbOwnerUser("SAMPLE_SCHEMA_01");

		QueryParam qp = ddlGenerator.createQueryParam();
		qp.setQueryName("getAllTablesSql");
		qp.setParamName("XXTABLESPACE_NAMEXX");
		qp.setParamValue("SAMPLE_SCHEMA_01");

		qp = ddlGenerator.createQueryParam();
		qp.setQueryName("getForeignKeysSql");
		qp.setParamName("XXDB_OWNER_USERXX");
		qp.setParamValue("SAMPLE_SCHEMA_01");

		ddlGenerator.execute();

	}

	public String getDbOwnerUser()
	{
		return dbOwnerUser;
	}

	public void setDbOwnerUser(String dbOwnerUser)
	{
		this.dbOwnerUser = dbOwnerUser;
	}

	public String getTableSpace()
	{
		return tableSpace;
	}

	public void setTableSpace(String tableSpace)
	{
		this.tableSpace = tableSpace;
	}

	private Writer getWriter(String fileName) throws IOException
	{
		// Opening the stream truncates any existing file. Output is always UTF-8, to match the
		// encoding declared in the header that generateXml writes.
		FileOutputStream fileOutputStream = new FileOutputStream(fileName);
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
		Writer writer = new BufferedWriter(outputStreamWriter);

		return writer;

	}

}
