package com.caldazo.gui.action;

import com.caldazo.gui.context.UIContextChangeListener;
import com.caldazo.gui.context.UIContextChangeManager;

import java.util.HashMap;

/**
 * This class is a factory of actions that should be used to create all application specific actions - those are system actions.
 *
 * @see SystemAction
 */
public class SystemActionManager
{
    //Singleton
    private static SystemActionManager factory = new SystemActionManager();

    //Registered actions, keyed by class name.
    private HashMap actions = new HashMap();

    //Singleton
    private SystemActionManager()
    {
    }

    /**
     * Single process-wide instance; all methods synchronize on it, including recursive calls for
     * service actions.
     */
    public static SystemActionManager getSystemActionManager()
    {
        return SystemActionManager.factory;
    }

    /**
     * Drops the registry only; context listeners added earlier stay registered with
     * UIContextChangeManager.
     */
    public synchronized void clearSystemActions()
    {
        this.actions.clear();
    }

    /**
     * Register provided action - do not associate it to any resource file.
     */
    public synchronized void registerSystemAction(SystemAction systemAction)
    {
        // One action per class: registering a second instance of a class already present is
        // rejected.
        if (systemAction == null) {
            throw new IllegalArgumentException();
        }

        String className = systemAction.getClass().getName();
        if (this.actions.containsKey(className) == true) {
            throw new IllegalArgumentException();
        }

        this.actions.put(className, systemAction);
    }

    /**
     * Unknown classes are ignored. A ServiceAction also unregisters its member actions
     * recursively, even if other service actions share them.
     */
    public synchronized void unregisterSystemAction(Class actionClass)
    {
        if (actionClass == null) {
            throw new IllegalArgumentException();
        }

        String className = actionClass.getName();
        SystemAction systemAction = (SystemAction) this.actions.remove(className);
        if (systemAction == null) {
            return;
        }

        //If the action is a context listener, remove it from the list so that it does not receive context change events.
        if (systemAction instanceof UIContextChangeListener)
        {
            UIContextChangeManager manager = UIContextChangeManager.getUIContextChangeManager();
            manager.removeUIContextChangeListener((UIContextChangeListener) systemAction);
        }

        //For the case of custom service actions, pass over the list of service actions and unregister each of them
        if (systemAction instanceof ServiceAction)
        {
            Class[] serviceActionsClasses = ((ServiceAction) systemAction).getServiceActions();
            // Nothing to cascade; the container itself is already removed.
            if (serviceActionsClasses == null) {
                return;
            }

            int ii;
            Class serviceClass = null;
            for (ii = 0; ii < serviceActionsClasses.length; ii++)
            {
                serviceClass = serviceActionsClasses[ii];
                if (serviceClass == null) {
                    continue;
                }

                this.unregisterSystemAction(serviceClass);
            }
        }
    }

    /**
     * Create a system action, or return the one already registered for the class
     */
    public synchronized SystemAction makeSystemAction(Class systemActionClass)
    {
        if (systemActionClass == null) {
            throw new IllegalArgumentException();
        }

        //Instantiate the action if it is not already registered
        String className = systemActionClass.getName();
        SystemAction systemAction = (SystemAction) this.actions.get(className);
        if (systemAction != null) {
            return systemAction;
        }

        systemAction = (SystemAction) this.instantiateAction(systemActionClass);
        // Registered before members are built, so a service action that lists its own class gets
        // itself back instead of recursing forever.
        this.actions.put(className, systemAction);

        //If the action is a context listener, associate it with the manager so it receives context change events.
        if (systemAction instanceof UIContextChangeListener)
        {
            UIContextChangeManager manager = UIContextChangeManager.getUIContextChangeManager();
            manager.addUIContextChangeListener((UIContextChangeListener) systemAction);
        }

        //For the case of custom service actions, pass over the list of service actions and create each associated instance
        if (systemAction instanceof ServiceAction)
        {
            Class[] serviceActionsClasses = ((ServiceAction) systemAction).getServiceActions();
            if (serviceActionsClasses == null) {
                // At this point the container is already registered and listening, so it stays in
                // the registry even though this call throws.
                throw new IllegalArgumentException();
            }

            SystemAction[] serviceActions = new SystemAction[serviceActionsClasses.length];

            int ii;
            Class serviceClass = null;
            for (ii = 0; ii < serviceActionsClasses.length; ii++)
            {
                serviceClass = serviceActionsClasses[ii];
                if (serviceClass == null) {
                    serviceActions[ii] = null;
                    continue;
                }

                serviceActions[ii] = this.makeSystemAction(serviceClass);
            }

            ((ServiceAction) systemAction).setSystemActions(serviceActions);
        }

        return systemAction;
    }

    /**
     * Returns null when the class was never made or registered; a null class throws
     * NullPointerException.
     */
    public synchronized SystemAction lookupSystemAction(Class systemActionClass)
    {
        return (SystemAction) this.actions.get(systemActionClass.getName());
    }

    //**********************
    //Helper methods
    //**********************

    private Object instantiateAction(Class actionClass)
    {
        // Reflection failures become an Error, leaving the registry unchanged; exceptions thrown
        // by the constructor itself pass through newInstance unchecked.
        Object action = null;
        try {
            action = actionClass.newInstance();
        }
        catch (IllegalAccessException exc) {
            throw new Error(exc.getMessage());
        }
        catch (InstantiationException exc) {
            throw new Error(exc.getMessage());
        }

        return action;
    }
}
