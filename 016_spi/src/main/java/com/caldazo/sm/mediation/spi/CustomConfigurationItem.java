/*
 * Abstract decorator over ConfigurationItem that forwards every getter unchanged to a wrapped
 * item. A subclass overrides only the lookups it wants to alter and inherits the rest. The
 * delegate is fixed at construction and stays reachable by subclasses through the protected field.
 * Nothing checks it for null, so a null delegate fails only on the first forwarded call, not when
 * the object is built.
 */
package com.caldazo.sm.mediation.spi;

import java.util.Date;

/**
 * Interface to configuration.
 * Client can extends it to add some specific behavior in client implementation
 *
 */
    public abstract class CustomConfigurationItem implements ConfigurationItem{
	/**
	 * delegate used to implements this objet as a decorator
	 */
	protected final ConfigurationItem delegate;

	/**
	 * build objet with global configuration wrapper
	 * @param delegate
	 */
	public CustomConfigurationItem(ConfigurationItem delegate) {
		super();
		this.delegate = delegate;
	}
	public boolean getBoolean(String name, boolean dflt) {
		return delegate.getBoolean(name, dflt);
	}
	public Date getDate(String name, Date dflt) {
		return delegate.getDate(name, dflt);
	}
	public Date getDate(String name) {
		return delegate.getDate(name);
	}
	public String getDirectory(String name, boolean autoCreate) {
		return delegate.getDirectory(name, autoCreate);
	}
	public String getFilename(String name, boolean mustExist) {
		return delegate.getFilename(name, mustExist);
	}
	public String getId() {
		// The id is forwarded as well, so a decorator reports the same id as the item it wraps
		// unless a subclass overrides this.
		return delegate.getId();
	}
	public int getInt(String name, int dflt) {
		return delegate.getInt(name, dflt);
	}
	public int getInt(String name) {
		return delegate.getInt(name);
	}
	public long getLong(String name, long dflt) {
		return delegate.getLong(name, dflt);
	}
	public long getLong(String name) {
		return delegate.getLong(name);
	}
	public String getString(String name, String dflt) {
		return delegate.getString(name, dflt);
	}
	public String getString(String name) {
		return delegate.getString(name);
	}
	public long getTimeOffset(String name, long dflt) {
		return delegate.getTimeOffset(name, dflt);
	}
	public long getTimeOffset(String name) {
		return delegate.getTimeOffset(name);
	}
    public Double getDouble(String name, Double dflt) {
        // The Double overloads return boxed values, so whatever the delegate returns, null
        // included, passes through untouched.
        return delegate.getDouble(name, dflt);
    }
     public Double getDouble(String name) {
     return delegate.getDouble(name);
     }
	
    }
