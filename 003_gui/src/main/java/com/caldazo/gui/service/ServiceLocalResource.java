package com.caldazo.gui.service;

import com.caldazo.gui.util.CTUILocalResource;

public class ServiceLocalResource extends CTUILocalResource {
	/**
	 * Created once, when the class loads, and shared through getUILocalResource.
	 */
	private static ServiceLocalResource bundle = new ServiceLocalResource();
	public static final String RESOURCE_BUNDLE = "gui/service/Service";

   /**
	 * Constructor
	 */
	public ServiceLocalResource() {
		super (RESOURCE_BUNDLE);
	}

   /**
	 * Method to retrieve the resource bundle
	 * @return the initialized bundle
	 */
	public static CTUILocalResource getUILocalResource() {
		return bundle;
	}
}
