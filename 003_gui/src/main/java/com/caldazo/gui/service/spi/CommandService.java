package com.caldazo.gui.service.spi;

import com.caldazo.gui.command.Command;

/**
 * A service that also takes create, update and delete commands; each call reports success as a
 * boolean.
 */
public interface CommandService extends Service {

    /**
     * Create method for command
     * @param command the command to issue to the service.
     * @returns boolean true if the command succeeds
     */
    public boolean create(Command command);

    /**
     * Update method for command
     * @param command the command to issue to the service.
     * @returns boolean true if the command succeeds
     */
    public boolean update(Command command);

    /**
     * Delete method for command
     * @param command the command to issue to the service.
     * @returns boolean true if the command succeeds
     */
    public boolean delete(Command command);

}
