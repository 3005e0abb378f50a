package com.caldazo.bootstrap.spi;

/**
 * A process run by a process controller: init, then start; shutdown when the process ends.
 */
public interface CTProcess {

	void init(ProcessController controller, String[] args) throws Exception;

	void start() throws Exception;

	/**
	 * Also called after a failed init or start, so it must handle partial state.
	 */
	void shutdown();
}
