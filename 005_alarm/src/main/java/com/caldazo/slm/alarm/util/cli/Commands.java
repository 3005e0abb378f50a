package com.caldazo.slm.alarm.util.cli;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Commands groups CLI commands under one entry point: the first argument names the command, the
 * others are its command line.
 */
public class Commands {
    /**
     * Commands by name, in the order they were added.
     */
    private final Map commands = new LinkedHashMap();

    public Commands() {
    }

    /**
     * Adds a command; a later command of the same name replaces the earlier one.
     *
     * @param command the command
     */
    public void addCommand(Command command) {
        // Keyed by name. In a LinkedHashMap, replacing an existing name keeps the earlier
        // command's position in the order.
        this.commands.put(command.getName(), command);
    }

    /**
     * @return the usage of every command, one after the other
     */
    public String getUsage() {
        StringBuffer buffer = new StringBuffer();
        for (Iterator it = this.commands.values().iterator(); it.hasNext();) {
            buffer.append(((Command) it.next()).getUsage());
            // A newline goes only between usages, so there is no trailing newline, and no commands
            // give an empty string.
            if (it.hasNext()) {
                buffer.append('\n');
            }
        }
        return buffer.toString();
    }

    /**
     * Runs the command named by the first argument with the remaining arguments.
     *
     * @param commands the commands to choose from
     * @param args the command name and its arguments
     * @throws CommandException if no command or an unknown one is named, or the command fails on
     *         its command line
     */
    public static void main(Commands commands, String[] args) {
        // With no arguments, the message is the usage of all commands.
        if (args.length == 0) {
            throw new CommandException(commands.getUsage());
        }
        Command command = (Command) commands.commands.get(args[0]);
        if (command == null) {
            throw new CommandException("Unknown command: " + args[0] + "\n" + commands.getUsage());
        }
        // The command name is dropped: {"export", "-t", "csv"} gives {"-t", "csv"}. A bare name
        // gives an empty array.
        String[] rest = new String[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        // The command line must be set before run.
        command.setCommandLine(rest);
        command.run();
    }
}
