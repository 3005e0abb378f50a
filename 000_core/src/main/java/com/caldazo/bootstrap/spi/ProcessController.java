package com.caldazo.bootstrap.spi;

/**
 * The controller that runs a process; it is handed to the process's init.
 */
public interface ProcessController {
}
