/*
 * Read-only view of one configuration entry with an id, where each getter looks up a property by
 * name and returns it as the chosen type. Most getters come in pairs, one of which takes a
 * fallback value. getConfigurationItem returns a nested item, so configuration can be read as a
 * tree.
 */
package com.caldazo.sm.mediation.spi;

import java.util.Date;

/**
 * Interface to configuration.
 *
 */
    public interface ConfigurationItem{
	public String getId();
	public String getString(String name);
	public String getString(String name, String dflt);
	public boolean getBoolean(String name, boolean dflt);
	public int getInt(String name);
	public int getInt(String name, int dflt);
	public long getLong(String name);
	public long getLong(String name, long dflt);
	public long getTimeOffset(String name);
	public long getTimeOffset(String name, long dflt);
	public Date getDate(String name);
	public Date getDate(String name, Date dflt);
	
	public String getFilename(String name, boolean mustExist);
	public String getDirectory(String name, boolean autoCreate);
	public ConfigurationItem getConfigurationItem(String name);
    public Double getDouble(String name, Double dflt);
    public Double getDouble(String name);
    }
