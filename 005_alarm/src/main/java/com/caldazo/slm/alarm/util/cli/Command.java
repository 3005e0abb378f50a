package com.caldazo.slm.alarm.util.cli;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
* Command is an abstract class that represents a CLI command. Extend this
* class to create specific command classes.
*
*/
public abstract class Command implements Runnable {
    /**
     * <i>-h</i> Constant field
     */
    public static final char OPT_HELP	  = 'h';
    /**
     * <i>-f</i> Constant field
     */
    public static final char OPT_FORCE =  'f';
    
    /**
     * Name of the command.
     */
    private final String name;
	
    /**
     * Option part of the command. This string contains a list of options for
     * the command. If the option requires an argument, use the option
     * character followed by a ':' (colon), for e.g. "t:" requires an
     * argument.
     * 
     * <p>
     * Text surrounded by angled brackets describes the argument of an option,
     * e.g. <i>"t:&lt;arg1|arg2&gt;"</i>. It is ignored when the options are
     * parsed by the CommandLine constructor, but it is shown in the usage
     * statement, where the colon is replaced by a space.
     */
    private String optSpec = "[ -" + Command.OPT_HELP + " ]";
	
    /**
     * Argument(s) to the command. This is a textual description of the args.
     * This string is really only used in printing out the usage statement for
     * the command.
     */
    private String argSpec = null;
	
    /**
     * The CommandLine object for this command.
     */
    private CommandLine commandLine = null;
	
    /**
     * Command description.
     */
    private String description = null;
	
    /**
     * Constructor for Command objects. 
     *
     * @param name the name of the CLI command e.g. &quot;ls&quot;,
     * &quot;sort&quot; etc.
     * @param optSpec option character(s). For example &quot;-opt &lt;opt opt&gt;&quot;.
     * @param argSpec Textual description of command arguments.
     * @param description the description of this command.
     */
    public Command(String name, String optSpec, String argSpec, String description) {
        this.name = name;
        if (optSpec != null) {
            // Every command's option spec starts with the help option, so -h is always parsed. Any
            // extra spec is appended after a space, e.g. "[ -h ] [ -f ]".
            this.optSpec += " " + optSpec;
        }
        this.argSpec = argSpec;
        this.description = description;
    }
	
    /**
     * @return the name of this command
     */
    public String getName() {
        return name;
    }
	
    /**
     * Method setCommandLine. This method initializes the CommandLine object
     * for this command.
     * @param args the arguments to pass to this command
     */
    public void setCommandLine(String[] args) {
        // Parsing happens here, so an unknown option or a missing option argument surfaces as a
        // CommandException from this call, not from run().
        commandLine = new CommandLine(args, optSpec);
    }
	
    /**
     * @return the initialized CommandLine object.
     */
    public CommandLine getCommandLine() {
        // Before setCommandLine() is called, the shared EMPTY line is returned, so hasOpt() is
        // false and getArgs() is an empty array.
        if (commandLine == null) {
            return CommandLine.EMPTY;
        }
        return commandLine;
    }
	
    /**
     * @return the usage for this Command.
     */
    public String getUsage() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("usage: ");
        buffer.append(this.getName());
        if (this.optSpec != null) {
            buffer.append(' ');
            // Colons mark options that take an argument and become spaces in the usage, e.g.
            // "-t:<csv>" shows as "-t <csv>". Every colon in the spec is replaced, including any
            // inside angle-bracket text.
            buffer.append(this.optSpec.replace(':', ' '));
        }
        if (this.argSpec != null) {
            buffer.append(' ');
            buffer.append(this.argSpec);
        }
        if (this.description != null) {
            buffer.append("\n       ");
            buffer.append(this.description);
        }
        return buffer.toString();
    }
    
    /**
     * run method. This method executes the Command. Override this method to
     * implement the functionality of the command.
     */
    public void run() {
        // Help is reported by throwing the usage text. Overrides should call this first so that -h
        // stops the command before any work is done.
        if (this.getCommandLine().hasOpt(Command.OPT_HELP)) {
            throw new CommandException(this.getUsage());
        }
    }
	
    /**
     * Method hasOpt.
     * @param opt the option to look for
     * @return boolean true if the option is present
     */
    public boolean hasOpt(char opt) {
        return this.getCommandLine().hasOpt(opt);
    }
	
    /**
     * Method getOptArg.
     * @param opt the option to look for
     * @return String the value of the option argument (or null if none)
     */
    public String getOptArg(char opt) {
        return this.getCommandLine().getOptArg(opt);
    }
	
    /**
     * Method getArgs.
     * @return String[] the arguments to this command (if any)
     */
    public String[] getArgs() {
        return this.getCommandLine().getArgs();
    }
	
    /** 
     * @return String representation of the command object.
     */
    public String toString() {
        return this.name + ": " + this.getCommandLine();
    }
	
    /**
     * Blocks until user confirms via the -f flag or via user input.
     *
     * @param message The user prompt.
     * @return true Iff command may proceed.
     */
    protected boolean getConfirmation(String message) {
        // The -f option is recognized only when the subclass adds it to its option spec. Otherwise
        // "-f" is rejected during parsing.
        if(this.hasOpt(Command.OPT_FORCE)) return true;
        System.out.print(message);
        try{
            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
            String line = reader.readLine();
            // Any answer starting with y or Y proceeds. End of input or any other answer refuses.
            return line != null && line.toLowerCase().startsWith("y");
        } catch(IOException e) {
           // A read failure counts as a refusal.
           e.printStackTrace();
           return false;
        }
    }
}
