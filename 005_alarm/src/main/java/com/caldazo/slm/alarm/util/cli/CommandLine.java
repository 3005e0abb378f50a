package com.caldazo.slm.alarm.util.cli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An object of this class simply represents an argument line passed to a command. It
 * seperates out options, arguments and the remainder of the arguments.
 * 
 */
public class CommandLine {
	/**
	 * EMPTY constant
	 */
	public static final CommandLine EMPTY = new CommandLine(new String[] { },
			null);

	/**
	 * Array of arguments that were neither options nor option arguments.
	 */
	private final String[] args;
	private final Map opts = new HashMap();

	private final String usage;

	/**
	 * Constructor for CommandLine.
	 * 
	 * @param args
	 *            the arguments and options passed to the command
	 * @param optSpec
	 *            the description of the options that this command recognizes
	 * @throws CommandException
	 *             invalid command format
	 */
	public CommandLine(String[] args, String optSpec)
		throws CommandException {
		// remove the textual descriptions from optSpec.
		usage = optSpec;
		// Strips the spec down to bare option letters and colons, so "[ -h ] [ -t:<csv|xml|html>
		// ]" becomes "ht:". Text between angle brackets is dropped whole, so letters in argument
		// descriptions never become options.
		if (optSpec != null) {
			StringBuffer tmp = new StringBuffer();
			boolean inUsage = false;
			for (int i = 0; i < optSpec.length(); i++) {
				char c = optSpec.charAt(i);
				if (c == '<') {
					inUsage = true;
				} else if (c == '>') {
					inUsage = false;
				} else if (!inUsage && c != '-' && c != ' ' && c != '['
						&& c != ']') {
					tmp.append(c);
				}
			}
			optSpec = tmp.toString();
		}
		List tmp = new ArrayList(Arrays.asList(args));
		// With a null or empty spec, no options are parsed and tokens starting with '-' stay in
		// args.
		if (optSpec != null && optSpec.length() > 0) {
			for (Iterator it = tmp.iterator(); it.hasNext();) {
				String s = (String) it.next();
				if (s.charAt(0) != '-') continue;
				it.remove();
				// A lone "-" is removed and ignored.
				if (s.length() == 1) continue;
				s = s.substring(1);
				// Letters may be grouped, as in "-hf", and each one is looked up separately.
				for (int i = 0; i < s.length(); i++) {
					char opt = s.charAt(i);
					int offset = optSpec.indexOf(opt);
					if (offset < 0) {
						throw new CommandException("illegal option -- " + opt);
					} else {
						if ((offset < optSpec.length() - 1)
								&& (optSpec.charAt(offset + 1) == ':')) {
							// The argument is always the following token, even if it starts with
							// '-'. The rest of the current group is still read as flags.
							if (!it.hasNext()) {
								throw new CommandException(
										"arg required for option -- " + opt);
							} else {
								this.opts.put(new Character(opt), it.next());
								it.remove();
							}
						} else {
							// Flags map to null, which is why hasOpt() tests the key rather than
							// the value.
							this.opts.put(new Character(opt), null);
						}
					}
				}
			}
		}
		this.args = (String[]) tmp.toArray(new String[tmp.size()]);
	}

	/**
	 * Method hasOpt.
	 * 
	 * @param opt
	 *            the option to look for
	 * @return boolean true if the command line has the option
	 */
	public boolean hasOpt(char opt) {
		return this.opts.containsKey(new Character(opt));
	}

	/**
	 * Method getOptArg.
	 * 
	 * @param opt
	 *            the option to look for
	 * @return String the option argument or null.
	 */
	public String getOptArg(char opt) {
		return (String) this.opts.get(new Character(opt));
	}

	/**
	 * Method getArgs.
	 * 
	 * @return an array of the arguments that weren't options to a command (if
	 *         any)
	 */
	public String[] getArgs() {
		return this.args;
	}

	/**
	 * @return the string rep of this command line
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("args=").append(Arrays.asList(this.args));
		buffer.append(", opts=").append(this.opts);
		buffer.append(", usage=").append(this.usage);
		return buffer.toString();
	}

	/**
	 * @return the usage description of this object's command line.
	 */
	public String getUsage() {
		return this.usage;
	}
}
