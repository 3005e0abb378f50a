package com.caldazo.gui.application.explorer.tree.spi;

/**
 * Receives node events. Through CTAbstractNodeService, the calls arrive on the event dispatch
 * thread.
 */
public interface CTNodeListener {
	
	/**
	 * listener is notified about node created event.
	 * 
	 * @param source :
	 *            node source object.
	 * @param context :
	 *            node create context.
	 */
    public void notifyNodeCreated(Object source, CTNodeCreateContext context);

	/**
	 * listener is notified about node deleted event.
	 * 
	 * @param source :
	 *            node source object.
	 * @param context :
	 *            node deleted context.
	 */
    public void notifyNodeDeleted(Object source, CTNodeDeleteContext context);

	/**
	 * listener is notified about node modified event.
	 * 
	 * @param source :
	 *            node source object.
	 * @param context :
	 *            node modify context.
	 */
    public void notifyNodeMofified(Object source, CTNodeModifyContext context);
}
