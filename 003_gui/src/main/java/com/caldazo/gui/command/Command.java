package com.caldazo.gui.command;

/**
 * User command.
 * <p/>
 * A <code>Command</code> is an object that represents a relation
 * between the DAO/BLL object and a user interface.
 * <p/>
 * A Command object is a base object that should be extended to create a
 * COMMAND pattern.
 */
public interface Command {

     /**
	 * Populate user interface.
	 * 
	 * @param data Data used to populate interface
	 */
	public void populate(Object data);
	
	/**
     * Start user interface.
     * 
     */
    public void execute();

    /**
	 * Method called to update data model according to used action. 
	 * 
	 * @param data Data modifed by user action.
	 */
	public void callback(Object data);
	
    /**
     * Display result of user action.
     * 
     * @param success Success of wizard execution.
     * @param ex In case of failure indeep description of error.
     */
    public void display(boolean success, Exception ex);

    /**
     * Get data associated to command.
     * 
     * @return Data
     */
    public Object getData();

    /**
     * Positionne les données associé à la commande.
     * 
     * @param data Données
     */
    public void setData(Object data);

    /*
     * Parfois des commandes asynchrones peuvent
     * ne pas se terminer et avoir besoin d'être interrompues.
     */
    /**
     * Si la commande a été annulé.
     * 
     * @return Vrai si commande annulée.
     */
    public boolean cancelled();

    /**
     * Positionne l'annulation de la commande.
     * 
     * @param cancelled Vrai pour annuler la commande.
     */
    public void cancel(boolean cancelled);
    
}
