package com.caldazo.slm.alarm.active.spi.transfer;

import com.caldazo.sen.param.TerminationCause;
import com.caldazo.util.LocalResource;

import java.io.Externalizable;
import java.util.HashMap;
import java.util.Map;

public interface AlarmAcknowledgementStatus extends Externalizable
{
	
	/**
	 * Each constant carries a one-letter code used by toString/fromString for externalized form,
	 * plus an OID loaded from resources.
	 */
	public enum AcknowledgementStatus
	{
		Unspecified ("UNSPECIFIED"),
		Acknowledged ("ACKNOWLEDGED"),
		NotAcknowledged ("NOTACKNOWLEDGED"),
		Terminated ("TERMINATED");
		private static Map resources;
		/**
	     * The Hexadecimal value in the resources.
	     */
	    private final int oid;
		/**
		 * Runs during enum class initialization, once per constant; a missing "<KEY>_OID" entry in
		 * the resource fails that initialization.
		 */
		private AcknowledgementStatus(String key)
		{
			LocalResource r = getLocalResource("slm/alarm/AcknowledgementStatus");
	        oid = r.loadInt(key + "_OID");
		}
		
		/**
	     * Get the hexadecimal value of the acknowledgement status
	     * @return The hexadecimal value
	     */
	    public int getOid()
	    {
	        return oid;
	    }
	    
		/**
		 * Method to convert an acknowledgement status to a character.
		 * 
		 * @return a char
		 */
		public char toChar()
		{
			switch (this)
			{
				case Unspecified :
					return 'U';
				case Acknowledged :
					return 'A';
				case NotAcknowledged :
					return 'N';
				case Terminated :
					return 'T';
				default : throw new IllegalStateException("Impossible state");
			}
		}

		/**
		 * Method to convert a character to an acknowledgement status.
		 * 
		 * @return an acknowledgement status
		 */
		public static AcknowledgementStatus fromChar(char c)
		{
			// Accepts lower case too, so fromChar('a') returns Acknowledged.
			switch (Character.toUpperCase(c))
			{
				case 'U' :
					return Unspecified;
				case 'A' :
					return Acknowledged;
				case 'N' :
					return NotAcknowledged;
				case 'T' :
					return Terminated;
				default : throw new IllegalArgumentException("Invalid acknowledgement status type char " + c);
			}
		}

		/**
		 * Method to convert an acknowledgement status to a String.
		 *
		 * @return a string
		 */
		public String toString()
		{
			// These letters are the externalized form read back by fromString; changing one breaks
			// reading stored values.
			switch (this)
			{
				case Unspecified :
					return "U" ;
				case Acknowledged :
					return "A" ;
				case NotAcknowledged :
					return "N" ;
				case Terminated :
					return "T" ;
				default : throw new IllegalStateException("Impossible state");
			}
		}

		/**
		 * Method to convert a String to an acknowledgement status.
		 *
		 * @return an acknowledgement status
		 */
		public static AcknowledgementStatus fromString(String str)
		{
			// Only a one-character string is accepted; "" or "AC" falls through to the exception.
			// A null str throws NullPointerException here.
			if (str.length() == 1) {
				char c = str.charAt(0);
				switch (Character.toUpperCase(c))
				{
					case 'U' :
						return Unspecified;
					case 'A' :
						return Acknowledged;
					case 'N' :
						return NotAcknowledged;
					case 'T' :
						return Terminated;
					default :
						break;
				}
			}
			throw new IllegalArgumentException("Invalid acknowledgement status type char " + str);
		}
		
		
		
        /**
         * Called from the enum constructors, so the map is created lazily; it caches one
         * LocalResource per file name, so all four constants share one load.
         */
        private static synchronized LocalResource getLocalResource(String filename)
        {        	
            if (resources == null) {
                resources = new HashMap();
            }
            
    		if (resources.containsKey(filename)) {
    			return (LocalResource) resources.get(filename);
    		}
    		else {
    			synchronized(resources) {
    				LocalResource resource = new LocalResource(filename);
    				resources.put(filename, resource);
    				return resource;
    			}
    		}
        }
	}

	/**
	 * Time of first occurrence stays fixed; time last follows the event time of the latest alarm
	 * information.
	 */
	public String getUserIdentity();

	public AcknowledgementStatus getStatus();

	/**
	 * True only while no update has been received since the acknowledgement; isAcknowledged stays
	 * true after updates.
	 */
	public boolean isOperatorAcknowledged();

	public boolean isAcknowledged();

	public void acknowledge(String userIdentity);

	public boolean isOperatorTerminated();

	public boolean isTerminated();

	public void terminate(TerminationCause cause, String userIdentity);

	public void update();

}
