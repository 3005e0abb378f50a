package com.caldazo.gui.command;

/**
 * Base class for defining <code>Command</code>.
 * 
 * <P>This class implements associated setter and getter for
 *  data (<code>data</code>) associated with an <code>Command</code>.</P> 
 * 
 * @see Command
 */
public class GenericCommand implements Command {
    
    protected boolean cancelled = false;
    
    protected Object data = null; 

    /**
     * Populate user interface.
     * 
     * @param data Data used to populate interface
     */
    public void populate( Object data ) {
    	
    } 
    
    /**
     * Wizard execution.
     * 
     * @see com.caldazo.gui.command.Command#execute()
     */
    public void execute() {
    }
    
    /**
	 * Method called to update data model according to used action. 
	 * 
	 * @param data Data modifed by user action.
	 */
    public void callback(Object data) {
      
    }
    
	/**
	 * @see com.caldazo.gui.command.Command#display(boolean, java.lang.Exception)
	 */
	public void display(boolean success, Exception ex) {
	}
    
    
    /**
     * Get data associated to command.
     * 
     * @return Data
     */
    public Object getData() {
        return this.data;
    }
    
    /**
     * Positionne les données associé à la commande.
     * 
     * @param data Données
     */
    public void setData(Object data) {
        // Null data is refused, so a command has either no data (empty constructor) or a non-null
        // object; display() uses that to skip showing results.
        if( data == null ) {
            throw new IllegalArgumentException();
        }
        this.data = data;
    }
    
    /**
     * Si la commande a été annulé.
     * 
     * @return Vrai si commande annulée.
     */
    public boolean cancelled() {
        return this.cancelled;
    }
    
    /**
     * Positionne l'annulation de la commande.
     * 
     * @param cancelled Vrai pour annuler la commande.
     */
    public void cancel(boolean cancelled) {
        // This only records the flag; nothing in this class checks it, so asynchronous commands
        // must read cancelled() themselves.
        this.cancelled = cancelled;
    }
    
}
