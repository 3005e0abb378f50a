/*
 * Runs an AsyncTask on its own thread while a progress dialog, registered as the task's listener,
 * follows it. start() sets a wait cursor on the dialog's parent, loads the task's range, value and
 * text into the dialog, starts the thread, then shows the dialog.
 */
package com.caldazo.gui.dialog.async;

import java.awt.Component;
import java.awt.Cursor;

public class AsyncTaskSyncWorker extends Thread {
	
	protected AsyncProgressDialog dialog = null;
	protected AsyncTask operation = null; 
	
	public AsyncTaskSyncWorker(Component parent, AsyncTask operation){
		
		// The thread's run() is the task's run(). The null check can only follow, because super()
		// must come first.
		super(operation);
		
		if (operation == null){
			throw new IllegalArgumentException();
		}
		
		dialog = AsyncProgressDialog.createInstance(parent, true, operation);
		this.operation = operation;
		this.operation.addAsyncOperationListener(dialog);		
	}
	
	public AsyncProgressDialog getAsyncProgressDialog(){
		return dialog;
	}
	
	public void setTitle(String title){
		dialog.setTitle(title);
	}
	
	public void start(){
		
		Component parent = dialog.getParent();
		if (parent != null){
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		dialog.update(operation.getMinimum(), 
								operation.getMaximum(), 
								operation.getValue(), 
								operation.getText());
		super.start();
		dialog.show();
	}
	
	public void cancel(){
		operation.cancel();
	}
	
}
