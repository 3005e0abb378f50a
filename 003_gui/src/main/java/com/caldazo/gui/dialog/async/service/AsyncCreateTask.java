/*
 * Performs one create request through a CommandService on a worker thread and reports the outcome
 * through the AbstractAsyncTask notifications.
 */
package com.caldazo.gui.dialog.async.service;

import com.caldazo.gui.command.AbstractCreateCommand;
import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.gui.service.spi.CommandService;

/**
 * 
 * Run asynchronously an task from a service
 */
public class AsyncCreateTask  extends AbstractAsyncTask {
		
	private long minDisplay = 0;
	private CommandService service = null;
	private AbstractCreateCommand command = null;
	
	
	public AsyncCreateTask(String text, long minDisplay, AbstractCreateCommand command, CommandService service) {
		super(false, true, 2);
		this.text = text;
		this.minDisplay = minDisplay;		
		this.command = command;
		this.service = service;
	}
	
	/**
	 * A preset taskResult of 10 skips the service call and ends in notifyTaskCancelled. Otherwise
	 * the code returned by performTask decides the outcome. On 11 the value is stored, and
	 * notifyTaskFinished waits until minDisplay ms have passed since start: with minDisplay 1000
	 * and a 300 ms call, it sleeps 700 ms. On 13 the value is stored and reported at once.
	 */
	public void run() {
		long startTime = System.currentTimeMillis();
		int status = 12;
		
		//Check if the worker has been canceled prior to the start...
		if (this.taskResult != 10){
			status = performTask();
		}
		
		if (this.taskResult == 10){
			this.notifyTaskCancelled();
		}
		else if (status == 11){
			this.taskResult = 11;
			long executionTime = (System.currentTimeMillis() - startTime);
			if (executionTime < this.minDisplay){
				try{
				Thread.sleep(this.minDisplay - executionTime);
				}catch(InterruptedException ie){}
			}
			this.notifyTaskFinished();
		} else if (status == 13){
			this.taskResult = status;
			this.notifyTaskFinished();
		}
		
	}
	
	public int performTask(){
		notifyTaskProgress();
		boolean success = service.create(command);
		if (success) {
			return 11;
		} else {
			return 13;			
		}
	}
}
