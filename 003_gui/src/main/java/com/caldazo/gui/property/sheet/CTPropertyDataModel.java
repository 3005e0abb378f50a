package com.caldazo.gui.property.sheet;

import com.caldazo.log.manager.LoggingManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/** Default data model for property pages (CTPropertySheet).
 * Maintain:
 * - a user (domain) object
 * - state information (is dirty?)
 * - a list of property errors for a use object
 *
 */
public class CTPropertyDataModel implements PropertyChangeListener
{
	/** Use to notify a data model change.
	 * Should be used internally only by the model or a derivated class.
	 */
	public static final String          APPLY_ENABLED    = "apply.enabled";
	
	/** Domain object.
	 */
	protected Object userObject	= null;
	
	/** Dirty flag.
	 */
	protected boolean	dirty	= false;
	
	/** Gather data errors.
	 */
	protected HashMap propertyErrors = null;
	
	/** PropertyChangeSupport set during construction.
	 * Subclasses can fire event using it.
	 */
	protected PropertyChangeSupport propertyChangeSupport = null;
	
	/** Constructor.
    */
   public CTPropertyDataModel()
   {
	   // Created before any other step so that listeners can be registered even when no user
	   // object is set yet.
	   propertyChangeSupport = new PropertyChangeSupport(this);
	   // The map starts empty rather than null, so getPropertyErrors and clearPropertyErrors work
	   // straight after construction.
	   propertyErrors = new HashMap();
   }
   
   /** Full constructor.
    *
    *  @param userObject - the user or domain object
    */
   public CTPropertyDataModel(Object userObject)
   {
	   // Runs the default constructor first so the support object and error map exist before
	   // setUserObject runs.
	   this();
	   // A null user object makes this constructor throw, so a model built this way always holds a
	   // domain object.
	   setUserObject(userObject);
   }
   
   
   //=========================================================================================
   // public
   //=========================================================================================
   /** Indicates that a user object property have been changed
    * since last synchronization. 
    * @return true if yes; otherwise false
    */
   public boolean isDirty() { return dirty; }
   
   /** Sets a user object property have been changed.
    *
    * @param dirty - a dirty flag
    */
   public void setDirty(boolean dirty) 
   { 
   	// Only stores the flag; no event is fired, so listeners such as the apply button are not told
   	// of the change.
   	this.dirty = dirty; 
   }
   
   /** Gets the user object.
    * Could be of any types.
    * @return the user object
    */
   public Object getUserObject() { return userObject; }
   
   /** Set the user object.
    * @param userObject - the user object
    */
   public void setUserObject(Object userObject)  
   {
   	// Null is refused, so once set, the user object can never be cleared back to null through this
   	// method.
   	if (userObject == null)
   		throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(15));
   	
   	this.userObject = userObject; 
   }
   
   
   /** Gets the error map.
    * Map is a list of property name with associated errors.
    * Can be used for validation to save a user object.
    * @return a map (can be empty)
    */
   public Map getPropertyErrors() 
   {
   	// The live map is returned, not a copy, so changes made by the caller alter this model's
   	// errors.
   	return propertyErrors;
   }
   
   
 	/** Clears the error map.
 	 */
 	public void clearPropertyErrors()
 	{
 		// Entries are removed but the map stays, so later calls to addPropertyError still work.
 		propertyErrors.clear();
 	}
   
   /** Add a listener who want to be notify when the datamodel change (for example 
    * the state 'dirty') 
    * Derivated classes can fire PropertyChangeEvent if needed.
    *
    * @param propertyChangeListener - a listener
    */
   public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener)
   {
   	/* First, check if see if the listener is not already added
   	 */
   	PropertyChangeListener[] listeners = propertyChangeSupport.getPropertyChangeListeners();
   	
   	// The equals check makes a second add of the same listener do nothing, so each listener gets
   	// one event per change.
   	for(int i=0; i<listeners.length; i++)
   	{
   		if (listeners[i].equals(propertyChangeListener))
   			return;
   	}
   	// Reached only when no equal listener was found in the loop above.
   	propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
   }
   
   
	/** Remove a listener.
	 * @param propertyChangeListener - the listener to remove.
	 */
	public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener)
	{
		// A listener that was never added is ignored by PropertyChangeSupport.
		propertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
	}
   
      
   //=========================================================================================
   // Implements PropertyChangeListener
   //=========================================================================================
   /** Handles notifications.
    * Implement PropertyChangeListener.
    *
    * This method is called by each component involved in this property sheet.
    * Derivated classes should override it to focus the handling of event.
    *
    * @param evt - the event
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
   	/* Does nothing here.
   	 */
   	return;
   }
   
   
   
   //=========================================================================================
   // protected
   //=========================================================================================
   /** Add error for a property.
    *
    * Property name is used as a key.
    * propertyName should not be null an empty.
    * propertyError should not be null.
    *
    * @param propertyName - a string identifying the property.
    * @param propertyError - a string indentifying the error.
    */
   protected void addPropertyError(String propertyName, String propertyError)
   {
      // Both null and empty names are refused, because the name is the key of the error map.
      if ((propertyName == null) || (propertyName.length() == 0))
         throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(16));
   	
   	// A null error is refused so that every entry in the map holds a message.
   	if (propertyError == null)
   		throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(17));
   	
   	// One error per property: a second error for the same name replaces the first.
   	propertyErrors.put(propertyName, propertyError);
   }
   
   
   /** Remove a error for a property in the list.
    *
    * @param propertyName - a string identifying the property.
    */
   protected void removePropertyError(String propertyName)
   {
      // A name with no recorded error is ignored.
      propertyErrors.remove(propertyName);
   }
}
