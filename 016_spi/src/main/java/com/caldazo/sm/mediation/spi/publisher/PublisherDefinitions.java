package com.caldazo.sm.mediation.spi.publisher;

/**
 * Storage of user-level function definitions.
 * This class is NOT part of a public interface and SHOULD
 * NOT be used in user-level code.
 */
public final class PublisherDefinitions
{
    /**
     * Holds whatever object was registered; null until setDefinedFunctions is called.
     */
    private Object definedFunctions = null;
    /**
     * Once a get has happened, any later set is refused, so readers never see the value change
     * underneath them.
     */
    private boolean retrieved = false;
    private static final PublisherDefinitions instance =
        new PublisherDefinitions();

   /**
     * Set the defined functions object.
     * @param functions the definitions.
     */
    private synchronized void set(Object functions) {
        // Only one registration is allowed; a second set throws even with the same object.
        if (definedFunctions != null) {
            throw new RuntimeException("The user-level functions are already defined");
        }
	    if (retrieved) {
	        throw new RuntimeException("The user-level functions are already retrieved");
	    }
        this.definedFunctions = functions;
    }

   /**
     * Get the defined functions object.
     * The retrieved flag is set to TRUE.
     * @return Object corresponding to the definitions.
     */
    private synchronized Object get() {
        // Marks the value as read even when it is still null, which blocks every later set.
        retrieved = true;
        return definedFunctions;
    }

   /**
     * Set the defined functions object.
     * @param functions the definitions object
     */
    public static void setDefinedFunctions(Object functions) {
	    instance.set(functions);
    }

   /**
     * Get the definitions object.
     * @return Object corresponding to the definitions
     */
    public static Object getDefinedFunctions() {
	    return instance.get();
    }

}
