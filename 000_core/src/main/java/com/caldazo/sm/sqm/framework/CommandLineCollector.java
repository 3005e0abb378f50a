/*
 * Keeps, for each command name, the parameter values set for it, and on process runs the active
 * command with those values put in, writing its standard output to a temporary file that the
 * active parser then reads. Every public method first passes the name through loadCmd, so only
 * names with a template get parameters or become active. process uses the name and parser of the
 * latest activate call.
 */
package com.caldazo.sm.sqm.framework;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

import com.caldazo.sm.mediation.spi.batch.BatchProcessor.BatchProcessingException;
import com.caldazo.sm.mediation.spi.collector.cmdline.CmdLineCollector;
import com.caldazo.sm.mediation.spi.collector.cmdline.CmdLineCollectorConfiguration;
import com.caldazo.sm.mediation.spi.parser.Parser;
import com.caldazo.sm.mediation.spi.raw.LocalFileData;

/**
 * The command line collector: runs the command of a name (its template, words separated by blanks,
 * <code>${parameter}</code> standing for the value of a parameter) in the base directory and
 * parses what it writes to its standard output. A command that ends with another status than 0
 * fails the batch.
 */
public class CommandLineCollector implements CmdLineCollector {

	private final CmdLineCollectorConfiguration config;

	private final Logger logger;

	/**
	 * Parameter values by command name. The first load of a name gives it an empty map, and later
	 * loads keep the values already set.
	 */
	private final HashMap<String, HashMap<String, String>> commands = new HashMap<String, HashMap<String, String>>();

	private String active;

	private Parser parser;

	public CommandLineCollector(CmdLineCollectorConfiguration config, Logger logger) {
		this.config = config;
		this.logger = logger;
	}

	public void loadCmd(String name) {
		if (config.getCmdTemplate(name) == null) {
			throw new IllegalArgumentException("No command " + name);
		}
		if (!commands.containsKey(name)) {
			commands.put(name, new HashMap<String, String>());
		}
	}

	public void updateCmdParameter(String name, String parameter, String value) {
		loadCmd(name);
		commands.get(name).put(parameter, value);
	}

	public void activate(String name, Parser parser) {
		loadCmd(name);
		this.active = name;
		this.parser = parser;
	}

	public void process() throws BatchProcessingException {
		String command = config.getCmdTemplate(active);
		// Each ${key} is replaced literally by its value wherever it appears. For example, "ls
		// ${dir}" with dir=/tmp gives "ls /tmp". A placeholder with no value set stays in the
		// command as text.
		for (Iterator<Map.Entry<String, String>> i = commands.get(active).entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, String> parameter = i.next();
			command = command.replace("${" + parameter.getKey() + "}", parameter.getValue());
		}
		File out = null;
		try {
			out = File.createTempFile(active, ".out");
			// The split happens after substitution and no shell is involved, so a value with
			// blanks becomes several arguments and quotes are passed on as they are.
			ProcessBuilder builder = new ProcessBuilder(command.trim().split("\\s+"));
			builder.directory(new File(config.getCmdBaseDir()));
			builder.redirectOutput(out);
			builder.redirectError(ProcessBuilder.Redirect.INHERIT);
			// Blocks until the command ends. Its error output goes to this process's error stream.
			int status = builder.start().waitFor();
			if (status != 0) {
				logger.error("Command " + active + " (" + command + ") ended with status " + status);
				throw new BatchProcessingException(false);
			}
			parser.parse(new LocalFileData(out));
		} catch (IOException e) {
			logger.error("Command " + active + " (" + command + ") can't be run: " + e.getMessage());
			throw new BatchProcessingException(false);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new BatchProcessingException(false);
		} finally {
			// The output file is removed whether parsing succeeded or failed, so the parser must
			// have read it fully before parse returns.
			if (out != null) {
				out.delete();
			}
		}
	}
}
