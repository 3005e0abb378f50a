/*
 * Runs as an Ant task that merges KPI relation definitions into one temporary XML file and turns
 * it into output files with XSL stylesheets. execute resolves the kpi list file and output
 * directory, buildInputXmlFileList reads the file names listed there, and concatKpiFiles parses
 * each one and copies its relation content into a single DOM. extractKpiFileContent and
 * extractRelationContent call each other to follow "extends" references. The merged DOM is written
 * to a temp file, each stylesheet named by the subclass is copied from the classpath to a temp
 * file, and Xalan runs once per stylesheet, writing into todir.
 */
package com.caldazo.sm.sqm.ant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Java;
import org.apache.tools.ant.util.FileUtils;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ant fills the fields through the public setters from task attributes before it calls execute;
 * subclasses supply the stylesheet names and the adapterType parameter given to every transform.
 */
public abstract class BaseDdlGenData extends Task {
	/**
	 * Path of the top-level kpi list file; when it is null, execute derives it from the dir.src
	 * project property.
	 */
	protected String kpifile;
	/**
	 * Output directory; when it is null, execute derives it from dir.db.schema and appends the
	 * upgrade and project-name subdirectories.
	 */
	protected String todir;
	protected boolean upgrade = false;
	protected String tblspcNum = "";
	protected String mergedFileName;
	/**
	 * Maps a stylesheet's base file name to the canonical path of its extracted temp copy; execute
	 * uses the key as the output file name and the value as the stylesheet.
	 */
	protected Map<String, String> templateFileNames = new HashMap<String, String>();
	protected String propertiesFile = "";
	protected Properties properties;
	
    /**
     * A prefix of at least three characters is needed by File.createTempFile, so even a one-letter
     * stylesheet name gives a valid prefix.
     */
    protected static final String STYLE_SHEET_PFX = "Build_";
	protected static final String STYLE_SHEET_SFX = ".xsl";
	protected static final String KPI_MERGED_PFX = "kpidata";
	protected static final String KPI_MERGED_SFX = ".tmp";
	/**
	 * A relation name ending in this suffix has it removed, e.g. "cell_TMP1" becomes "cell".
	 */
	protected static final String TMP_ENDING    = "_TMP1";

	/**
	 *
	 * @param outputFileName String
	 * @param fullXslTemplateName String
	 * @param upgrade boolean
	 */
    protected void processXslTemplate(Project taskProject, String inputMergedFile, 
    		  							String outputFileName, String fullXslTemplateName, 
                                          boolean upgrade) {
        // Assure directory is created before processing
        File f = new File(outputFileName);
        // The output path must have a parent directory here, and mkdirs creates any missing part
        // of it before Xalan writes the file.
        File parent = new File(f.getParent());
        parent.mkdirs();

        // With a project, Xalan's command-line entry point runs as an Ant java task; with no
        // project it is called directly.
        if (taskProject != null) {
            Java java = (Java)taskProject.createTask("java");
            java.setClassname("org.apache.xalan.xslt.Process");
            java.createArg().setValue("-qc");
            java.createArg().setValue("-in");
            java.createArg().setValue(inputMergedFile);
            java.createArg().setValue("-xsl");
            java.createArg().setValue(fullXslTemplateName);
            java.createArg().setValue("-out");
            java.createArg().setValue(outputFileName);
            // Two stylesheet parameters are passed: upgrade as the text "true" or "false", and
            // adapterType from the subclass.
            java.createArg().setValue("-param");
            java.createArg().setValue("upgrade");
            if (!upgrade) {
                java.createArg().setValue("false");
            } else {
                java.createArg().setValue("true");
            }
            java.createArg().setValue("-param");
            java.createArg().setValue("adapterType");
            java.createArg().setValue(getAdapterType());
            // fork false runs Xalan inside Ant's own JVM, so the Xalan classes must be on the
            // task's classpath.
            java.setFork(false);
            java.execute();
        } else {
            AntTraceUtils.traceDebug1("Running new Java Task: java org.apache.xalan.xslt.Process -in " +
                    inputMergedFile + " -xsl " +
                    fullXslTemplateName + " -out " +
                    outputFileName + " -param adapterType=" +
                    getAdapterType());
            // Same arguments as the Ant branch, except upgrade is given as the literal "false"
            // here.
            String[] args = {
                    "-qc",
                    "-in",
                    inputMergedFile,
                    "-xsl",
                    fullXslTemplateName,
                    "-out",
                    outputFileName,
                    "-param",
                    "upgrade",
                    "false",
                    "-param",
                    "adapterType",
                    getAdapterType()};
            org.apache.xalan.xslt.Process.main(args);
        }
	}

	/**
	 * extractXslTemplates
	 *
	 * @param project Project
	 * @param styleSheets String[]
	 * @param mapOfExtractedFiles Map
	 */
	protected static final void extractXslTemplates(Project project,
													String[] styleSheets,
													Map<String, String> mapOfExtractedFiles) {
		AntTraceUtils.traceMethodEntry(new Object[] {project, styleSheets, mapOfExtractedFiles});
        // One 2 KB buffer is reused for every stylesheet copied in the loop below.
        byte[] buffer = new byte[2048];
		int i;
		for (i=0; i<styleSheets.length; ++i) {
            InputStream xslData =
                    BaseDdlGenData.class.getClassLoader().getResourceAsStream("resources/db/xslt/" + styleSheets[i]);
			if (xslData == null)
				throw new BuildException("unable to extract xsl template " + styleSheets[i]);
			try {
				// create temporary file + extract bytes
				File f = new File(styleSheets[i]);
				// The temp copy lives in java.io.tmpdir under a name built from the prefix, the
				// base name and ".xsl", and is removed when the JVM exits.
				File tmpXslFile = File.createTempFile(STYLE_SHEET_PFX + f.getName(),
													  STYLE_SHEET_SFX,
                                                      new File(System.getProperty("java.io.tmpdir")));
                tmpXslFile.deleteOnExit();
                // Keyed by base name only, so two stylesheets in different subfolders with the
                // same file name leave one entry, the later one.
                mapOfExtractedFiles.put(f.getName(), tmpXslFile.getCanonicalPath());
                FileOutputStream output = new FileOutputStream(tmpXslFile, false);
                int bytesRead;
                while ((bytesRead = xslData.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
                output.close();
			} catch (Exception ex) {
				throw new BuildException(
						"unable to copy xsl template " + styleSheets[i], ex);
			}
		}
	}

    /**
     * extractKpiFileContent
     *
     * @param directory String
     * @param targetDocument Document
     * @param kpiFileName String
     * @param addToRelation Element
     * @return Node
     */
    protected static final Node extractKpiFileContent(String directory,
                                                      Document targetDocument,
                                                      String kpiFileName,
                                                      Element addToRelation) {
        // Extract <relation> tag;
        try {
            // The whole file is parsed with Xerces; only children of the document element named
            // relationschema (any case) are examined.
            DOMParser p = new DOMParser();

            p.parse(kpiFileName);
            Document doc = p.getDocument();

            Node n = doc.getDocumentElement().getFirstChild();
            while (n != null) {
                if (n.getNodeName().compareToIgnoreCase("relationschema") == 0) {
                    NodeList children = n.getChildNodes();
                    if (children == null) {
                        continue;
                    }
                    int len = children.getLength();
                    // Copy information about the relation
                    for (int i = 0; i < len; i++) {
                        // Only the first child named relation of the first relationschema element
                        // is used; later ones are ignored.
                        if (children.item(i).getNodeName().compareToIgnoreCase("relation") == 0) {
                            return extractRelationContent(directory, targetDocument, children.item(i), addToRelation);
                        }
                    }
                }
                n = n.getNextSibling();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the try block, including a BuildException raised while following
            // a nested extends file, is replaced by this message naming the current file.
            throw new BuildException("unable to parse kpi relation file " + kpiFileName);
        }
        // Reached when the file parses but has no relationschema/relation element.
        throw new BuildException("unable to locate <relation> tag in kpi file " +
                                 kpiFileName);
    }

    /**
     * extractRelationContent
     *
     * @param directory String
     * @param targetDocument Document
     * @param relationContent Node
     * @param existingRelationContent Node
     * @return Node
     */
    private static final Node extractRelationContent(String directory,
                                                 Document targetDocument,
                                                 Node relationContent,
                                                 Node existingRelationContent) {
        NodeList children = relationContent.getChildNodes();
        Node newRelationContent = null;
        // The first file of a chain creates the element; extended files pass that element back in,
        // so their content is appended to it instead of forming a new element.
        if (existingRelationContent == null) {
            // A shallow import copies the relation element and its attributes but no children; the
            // children are added one by one below.
            newRelationContent = targetDocument.importNode(relationContent, false);
        } else {
            newRelationContent = existingRelationContent;
        }
        for (int i = 0; i < children.getLength(); i++) {
            // An extends element holds file names as text; each is parsed and its relation content
            // merged into the same element at this position among the siblings.
            if (children.item(i).getNodeName().compareToIgnoreCase("extends") == 0) {
                Element element = (Element) children.item(i);
                NodeList textChildren = element.getChildNodes();
                if (textChildren != null) {
                    int len = textChildren.getLength();
                    for (int z = 0; z < len; z++) {
                        String extendFileName = textChildren.item(z).getNodeValue().trim();
                        // Append base directory to parent file
                        String fileSeparator = System.getProperty("file.separator");
                        // Extended files resolve against the directory argument, which
                        // concatKpiFiles passes as the source directory, not the kpi file's
                        // folder; with null it becomes ".", e.g. "base.xml" gives "./base.xml" on
                        // a '/' system.
                        StringBuffer fullFileName = new StringBuffer(directory != null ? directory : ".");
                        fullFileName.append(fileSeparator);
                        fullFileName.append(extendFileName);
                        // The return value is not needed: the passed element is the one that
                        // receives the appended content.
                        extractKpiFileContent(directory, targetDocument, fullFileName.toString(), (Element) newRelationContent);
                    }
                }
            } else {
                // Every other child, whitespace text included, is deep-copied into the target
                // document in document order.
                newRelationContent.appendChild(targetDocument.importNode(children.item(i), true));
            }
        }
        return newRelationContent;
    }

	/**
	 * getKpiFilesDirectory
	 *
	 * @param kpiFileName String
	 * @return String
	 */
	protected static final String getKpiFilesDirectory(String kpiFileName) {
		// E.g. "conf/kpi.xml" gives the canonical path of "conf", while "kpi.xml" gives ".".
		File theKpiFile = new File(kpiFileName);
		File parentDir = null;
		String tmpDirectory = ".";
		// A bare file name has no parent, and then "." is returned; a failed canonical path also
		// gives ".".
		if ((parentDir = theKpiFile.getParentFile()) != null) {
			try {
				// The result is the directory that holds the kpi file.
				tmpDirectory = parentDir.getCanonicalPath();
			} catch (Exception ex) {
			}
		}
		return tmpDirectory;
	}

	/**
	 * setAntLogLevel
	 *
	 * @param logLevel int
	 */
	public void setAntLogLevel(int logLevel) {
		// The level is static in AntTraceUtils, so it applies to every task in the same JVM; 0 is
		// error and 4 is the most detailed, with info (1) as the default.
		AntTraceUtils.setAntLogLevel(logLevel);
	}

	/**
	 * execute
	 *
	 * @throws BuildException
	 */
	public void execute() throws BuildException {
		try {
			Project project = getProject();
			String dirSeparator = System.getProperty("file.separator");

            String absoluteSrcDir = null;
			// absoluteSrcDir is set only when kpifile is derived here; with an explicit kpifile it
			// stays null and extends references resolve against ".".
			if (kpifile == null) {
                String srcDir = project.getProperty("dir.src");
                if (srcDir != null) {
                   kpifile = FileUtils.newFileUtils().resolveFile(
                       project.getBaseDir(), srcDir + "/resources/relations/kpi/kpi.xml").getAbsolutePath();
                   // Base directory and dir.src joined with the platform separator; concatKpiFiles
                   // resolves extends file names against it.
                   absoluteSrcDir = project.getBaseDir() + System.getProperty("file.separator") + srcDir;
                }
			}
			if (kpifile == null || !new File(kpifile).exists()) {
				throw new BuildException("cannot find kpi file " + kpifile);
			}
            // The upgrade and project-name subdirectories are added only when todir comes from
            // dir.db.schema, not when it is given directly.
            if (todir == null) {
                todir = project.getProperty("dir.db.schema");
                if (todir != null) {
                    todir = FileUtils.newFileUtils().resolveFile(project.getBaseDir(), todir).getAbsolutePath();
                    String prname = project.getProperty("ant.project.name");
                    // Keeps the text after the last dot when no slash follows it: "a.b.schema"
                    // gives "schema", while "my.proj/x" stays whole because its slash comes after
                    // the dot.
                    int index = (prname == null) ? -1 : prname.lastIndexOf('.');
                    if (index != -1) {
                        int findSlash1 = prname.lastIndexOf('/');
                        int findSlash2 = prname.lastIndexOf('\\');
                        if ((findSlash2 < index) && (findSlash1 < index)) {
                            prname = prname.substring(index + 1);
                        }
                    }
                    if (upgrade) {
                        System.out.println("Upgrading  ");
                        todir += (dirSeparator + "upgrade");
                    }
                    if (prname != null) {
                        todir += (dirSeparator + prname);
                    }
                }
            }
			if (todir == null) {
				throw new BuildException(
						"todir parameter must be specified or dir.db.schema property must exist");
			}
			// Created before any output is written; processXslTemplate also creates parent
			// directories for each file.
			new File(todir).mkdirs();
            Map<String, String> kpiFileList = buildInputXmlFileList(kpifile);
            String kpiFileDir = getKpiFilesDirectory(kpifile);
            // Listed files resolve against the kpi file's own folder, but extends references
            // inside them resolve against absoluteSrcDir.
            mergedFileName = concatKpiFiles(absoluteSrcDir, kpiFileDir, kpiFileList);
			// Null means the list file named no relation files; then no stylesheets are extracted
			// and no output is written.
			if (mergedFileName != null) {
				extractXslTemplates(project, getStyleSheets(), templateFileNames);
                // One Xalan run per extracted stylesheet; each output is todir plus the
                // stylesheet's base name.
                Iterator iter = templateFileNames.keySet().iterator();
                while (iter.hasNext()) {
                    String templateName = (String) iter.next();
                    processXslTemplate(project,
                                             mergedFileName, todir + dirSeparator +
                                             templateName, templateFileNames.get(templateName),
                                             upgrade);
                }
			}
		} catch (Exception ex) {
			// Every failure is printed here and then thrown as a BuildException, so the Ant
			// build stops.
			ex.printStackTrace();
			throw (ex instanceof BuildException) ? (BuildException) ex : new BuildException(ex);
		}
	}

	/**
	 * setPropertiesFile
	 *
	 * @param propertiesFile String
	 */
	public void setPropertiesFile(String propertiesFile) {
		this.propertiesFile = propertiesFile;
	}

	/**
	 * setKpifile
	 *
	 * @param kpifile String
	 */
	public void setKpifile(String kpifile) {
		this.kpifile = kpifile;
	}

	/**
	 * setTodir
	 *
	 * @param todir String
	 */
	public void setTodir(String todir) {
		this.todir = todir;
	}

	/**
	 * setUpgrade
	 *
	 * @param upgrade boolean
	 */
	public void setUpgrade(boolean upgrade) {
		this.upgrade = upgrade;
	}


    public void setTblspcNum(String tblspcNum)
    {
        this.tblspcNum = tblspcNum;
    }

    /**
     * Serializes the merged DOM as UTF-8 to fileName with an identity transformer.
     */
    protected void writeDoc(String fileName, Document rootMergedDocument) throws TransformerFactoryConfigurationError{
    	Writer writer = null;
        try {
    		FileOutputStream fileOutputStream = new FileOutputStream(fileName);
    		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream,"UTF-8");
    		writer = new BufferedWriter(outputStreamWriter);

    		try {
      	      // The empty system id is required because DOMSource needs one; it is not used to
      	      // resolve anything here.
      	      Source source = new DOMSource(rootMergedDocument, "");
      	      Result result = new StreamResult(writer);
      	      Transformer xformer =
      	              TransformerFactory.newInstance().newTransformer();
      	      xformer.transform(source, result);

        	} catch (Exception e) {
        		throw new BuildException("unable to transform DOM document into XML file:" + e.getMessage());
        	}
        	finally{
        		// flush and close run even when the transform fails; an IOException from them is
        		// turned into the outer BuildException.
        		writer.flush();
        		writer.close();
        	}
        } catch (IOException ex) {
            throw new BuildException("unable to create merge file for kpi files:" + ex.getMessage());
        }
    }
    /**
     * buildInputXmlFileList
     *
     * @param kpifile String
     * @return Map
     */
    protected Map<String, String> buildInputXmlFileList(String kpifile) {
        AntTraceUtils.traceMethodEntry(new Object[] {kpifile});
        // Keys are decimal counter strings and TreeMap orders them as text, so with eleven entries
        // "10" comes before "2" when concatKpiFiles walks the values.
        Map<String, String> relations = new TreeMap<String, String>();
        int relationCount = 0;
        try {
	       DOMParser p = new DOMParser();
	       p.parse(kpifile);

	       Document doc = p.getDocument();
	       String someFileName;

	       String relationName;
	       Node n = doc.getDocumentElement().getFirstChild();
	       while (n != null) {
	    	   if (n.getNodeName().compareToIgnoreCase("relation") == 0) {
	    		   relationName = "";
	    		   Node namedItemNode = n.getAttributes().getNamedItem("name");
	    		   if (namedItemNode != null) {
	    			   relationName = namedItemNode.getNodeValue();
	    		   }
	    		   // The cleaned name is passed on, but addRelationToMap keys entries by counter
	    		   // only.
	    		   if (relationName.endsWith(TMP_ENDING)) {
	    			   relationName = relationName.substring(0, relationName.length() - TMP_ENDING.length());
	    		   }
	    		   NodeList children = n.getChildNodes();
	    		   if (children == null) {
	    			   continue;
	    		   }
	    		   int len = children.getLength();
	    		   for (int i=0; i<len; ++i) {
	    			   // Each child's node value is read, so children are expected to be text; an
	    			   // element child has a null value and ends in the BuildException below. Only
	    			   // the base name is kept, e.g. "x/y/a.xml" becomes "a.xml".
	    			   File f = new File(children.item(i).getNodeValue().trim());
	    			   someFileName = f.getName();
	    			   // The counter runs across all relation elements, so keys stay unique over
	    			   // the whole file.
	    			   addRelationToMap(relations, relationCount++, 
	    					   relationName, someFileName);
	    		   }
	    	   }
	    	   n = n.getNextSibling();
	       }
        } catch (Exception e) {
        	  throw new BuildException(
                "unable to parse file " + kpifile, e);
        }
        AntTraceUtils.traceMethodExit(relations);
        return relations;
    }

    /**
     * Returns the value passed to each stylesheet as the adapterType parameter.
     */
    protected abstract String getAdapterType();

    /**
     * concatKpiFiles
     *
     * @param srcDir String
     * @param directory String
     * @param relationMap Map
     * @throws BuildException
     * @return String
     */
    protected String concatKpiFiles(String srcDir, String directory, Map<String, String> relationMap) {
        AntTraceUtils.traceMethodEntry(new Object[] {srcDir, directory, relationMap});
        String fileName = null;
        File outputFile = null;
        // A null or empty map creates no temp file and returns null, which makes execute skip the
        // transforms.
        if ((relationMap != null) && (!relationMap.isEmpty())) {
            // create temporary output file
            String fileDir = System.getProperty("java.io.tmpdir");
            String fileSeparator = System.getProperty("file.separator");
            Document rootMergedDocument;
            try {
                // Created in java.io.tmpdir and deleted when the JVM exits, so the merged file
                // exists only for this build.
                outputFile = File.createTempFile(KPI_MERGED_PFX,
                                                 KPI_MERGED_SFX,
                                                 new File(fileDir));
                fileName = outputFile.getCanonicalPath();
                outputFile.deleteOnExit();
                rootMergedDocument = null;
            } catch (IOException ex) {
               throw new BuildException(
                    "unable to create tmp kpi file: " + ex.getMessage());
            }

            // copy headers (all relation tags from all files)
            try {
                DocumentBuilder builder =
                            DocumentBuilderFactory.newInstance().
                            newDocumentBuilder();
                rootMergedDocument = builder.newDocument();
            } catch (ParserConfigurationException e) {
                throw new BuildException("unable to create DOM document " +
                                         e.getMessage());
            }
            // All relation elements from all files become children of one root named relations, in
            // the map's key order.
            Element rootElement = rootMergedDocument.createElement("relations");
            rootMergedDocument.appendChild(rootElement);

            Node relationNode = null;
            // Each file is resolved against directory, the kpi file's folder, with "." used when
            // it is null.
            for (String kpiFileName : relationMap.values()) {
                // Append base directory to parent file
                StringBuffer fullFileName = new StringBuffer(directory != null ?
                    directory : ".");
                fullFileName.append(fileSeparator);
                fullFileName.append(kpiFileName);
                AntTraceUtils.traceDebug1("Processing " + kpiFileName + ", " +
                    fullFileName);
                // null as the last argument makes a new relation element for each listed file;
                // srcDir is the base for its extends references.
                relationNode = extractKpiFileContent(srcDir, rootMergedDocument,
                                                     fullFileName.toString(), null);
                if (relationNode != null) {
                    rootElement.appendChild(relationNode);
                }
            }

            // The DOM must be written before the path is returned, since execute hands this file
            // to Xalan.
            writeDoc(fileName, rootMergedDocument);
            AntTraceUtils.traceMethodExit(fileName);
            return fileName;
        }
        return null;
    }

    /**
     * getStyleSheets
     *
     * @return String[]
     */
    protected abstract String[] getStyleSheets();
    
    /**
     * Rejects a file name already present under any key, so the same base name listed under two
     * different relations also fails.
     */
    protected void addRelationToMap(Map<String, String> relations, 
    		                           int relationCount, String relationName, String someFileName)
    {
    	  // containsValue scans every entry, so each insert costs time in proportion to the number
    	  // of files already added.
    	  if (relations.containsValue(someFileName)) {
              throw new BuildException(someFileName + " is a duplicate entry");
          }
          // The caller's counter becomes the key; the increment below changes only this method's
          // own copy of the int.
          relations.put("" + relationCount, someFileName);
          relationCount++;
    }
}
