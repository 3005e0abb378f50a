package com.caldazo.gui.property;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * One shared instance backs every lookup in this package; the constructor is private so no second
 * copy is made.
 */
public class CTPropertyUIBundle extends CTUILocalResource
{
   	public static final String	RESOURCE_BUNDLE	= "gui/property/PropertyUI";
	/**
	 * Created during class loading, so getLocalUIBundle never returns null.
	 */
	public static CTPropertyUIBundle	bundle	= new CTPropertyUIBundle();
	
	
	/** Private Constructor.
	 * In order to prevent from public constructor
	 */
	private CTPropertyUIBundle()
	{
		super(RESOURCE_BUNDLE);
	}
	
	
	/** Gets the single instance of the bundle.
	 * @return an instance of this bundle
	 */
	public static CTPropertyUIBundle getLocalUIBundle() { return bundle; }
}
