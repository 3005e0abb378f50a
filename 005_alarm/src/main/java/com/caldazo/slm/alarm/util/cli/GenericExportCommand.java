package com.caldazo.slm.alarm.util.cli;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.alarm.util.record.CsvRecordWriter;
import com.caldazo.slm.alarm.util.record.HtmlRecordWriter;
import com.caldazo.slm.alarm.util.record.RecordProvider;
import com.caldazo.slm.alarm.util.record.RecordWriter;
import com.caldazo.slm.alarm.util.record.XmlRecordWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * GenericExportCommand is a command that exports records in CSV, XML or
 * HTML format.
 *
 */
public abstract class GenericExportCommand extends Command {
    private static final CTLogger LOGGER =
        LoggingManager.getLogger(GenericExportCommand.class);
    
    /**
     * The Writer to write the output to.
     */
    private Writer out = null;
    /**
     * The output handler. Derived from {@link RecordWriter}.
     */
    private RecordWriter writer = null;
    private RecordProvider provider = null;
     
    /**
     *<i>-t</i> Constant field: specifies the type of the
     * export file. This must be <i>csv, xml or html</i>.
     */
    private static final char OPT_OUTPUT_TYPE = 't';
	
    /**
     * Output file type <i>csv</i>
     */
    private static final String DEFAULT_OUTPUT_TYPE = "csv";
    
    /**
    * This is the common -t option used by all related commands to specify
    * the type of the export file
    */
   private static final String OPT_SPEC = "[ -"+OPT_OUTPUT_TYPE+":<"+DEFAULT_OUTPUT_TYPE+"|xml|html> ]";
    
    /**
     * Protected Constructor to be used by subclasses.
     *
     * @param name Name of the command.
     * @param optSpec Additional command option specification, appended to
     *                the common -t option. An option letter followed by a
     *                colon ":" requires an argument; text in angle brackets
     *                describes that argument in the usage statement.
     * @param argSpec Textual description of the command arguments.
     * @param description Command description text.
     * @param provider the record provider
     */
    protected GenericExportCommand(String name, String optSpec, String argSpec, String description, RecordProvider provider) {
        // The common -t option comes first, so the full spec is "[ -h ] [ -t:<csv|xml|html> ]"
        // followed by the subclass spec.
        super(name, optSpec == null ? GenericExportCommand.OPT_SPEC : 
                GenericExportCommand.OPT_SPEC + " " + optSpec, argSpec, description);
        this.provider = provider;
    }
	
    /**
     * This method sets the export output file. If the file is null the
     * output will go to the standard out.
     *
     * @param file the name of the output file.
     */
    protected void setOutputFile(String file) {
        // Must be called before run(), since run() hands this.out to the record writer it creates.
        if (file == null) {
            this.out = new OutputStreamWriter(System.out);
            LOGGER.debug1("Output file is: stdout");
        } else {
            LOGGER.debug1("Output file is: " + file);
            try {
                this.out = new FileWriter(file);
            } catch (IOException e) {
                LOGGER.error(e);
                // A file that cannot be opened is logged and rethrown unchecked, so the command
                // stops.
                throw new RuntimeException(e.toString());
            }
        }
    }
	
    /**
     * run method. This method executes the Command. 
     */
    public void run() {
        // Handles -h first, and help throws before any writer is created.
        super.run();
        LOGGER.debug1("Executing command: " + this);

        String type = GenericExportCommand.DEFAULT_OUTPUT_TYPE;
        if (this.hasOpt(GenericExportCommand.OPT_OUTPUT_TYPE)) {
            // -t requires an argument in the spec, so when it is present the value is not null.
            type = this.getOptArg(GenericExportCommand.OPT_OUTPUT_TYPE);
        }
        // The type is case-insensitive, so "XML" selects the XML writer.
        type = type.toLowerCase();
        if (type.equals(GenericExportCommand.DEFAULT_OUTPUT_TYPE)) {
            this.writer = new CsvRecordWriter(this.out, provider);
        } else if (type.equals("html")) {
            this.writer = new HtmlRecordWriter(this.out, provider);
        } else if (type.equals("xml")) {
            this.writer = new XmlRecordWriter(this.out, provider);
        } else {
            throw new CommandException("Unrecognized output type: " + type);
        }
    }
	
    /**
     * Writes the given records to the <code>RecordWriter writer</code>.
     *
     * @param records the records to export
     * @throws IOException the IO exception
     */
    protected void export(List records) throws IOException {
        // Only valid after run() has selected a writer.
        this.writer.writeRecords(records);
    }
	
    /**
     * Method close.
     */
    protected void close() {
        // Null when run() failed or was not called, in which case there is nothing to close.
        if (this.writer != null) {
            try {
                this.writer.close();
            } catch (IOException e) {
                LOGGER.error(e);
            }
        }
    }
}
