package com.caldazo.slm.alarm.util.cli;

/**
 * CommandException carries the text to print when a command line can't be parsed or a command
 * stops with its usage. It is unchecked, because {@link Command#run()} throws it.
 */
public class CommandException extends RuntimeException {

    /**
     * Fixed because RuntimeException is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the text to print
     */
    public CommandException(String message) {
        super(message);
    }
}
