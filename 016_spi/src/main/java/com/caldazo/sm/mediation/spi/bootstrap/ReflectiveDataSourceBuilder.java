/*
 * Builds data sources by reflection from a class that is checked up front. The class must
 * implement DataSource and have a public constructor taking a single MediationComponents. Each
 * buildDataSource call then creates a new instance through that constructor.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.MediationComponents;

import java.lang.reflect.Constructor;

public class ReflectiveDataSourceBuilder implements DataSourceBuilder {
	private final Constructor constructor;
	
	public ReflectiveDataSourceBuilder(Class clazz) {
		if(!checkImplements(clazz, DataSource.class))
			throw new IllegalArgumentException(clazz.getName() + " does not implement " + DataSource.class.getName());
		
		Class[] args = new Class[1];
		args[0] = MediationComponents.class;
		try {
			constructor = clazz.getConstructor(args);
		} catch(NoSuchMethodException exception) {
			throw new IllegalArgumentException(clazz.getName() + " does not have a constructor that takes a single " + MediationComponents.class.getName() + " argument");
		}
	}
	
	/**
	 * Walks the class and its superclasses but matches only directly declared interfaces by
	 * equality, so an interface that merely extends DataSource does not count. It returns false
	 * once the next superclass is Object.
	 */
	private boolean checkImplements(Class clazz, Class interfaceType) {
		Class interfaces[] = clazz.getInterfaces();
		int i = 0;
		while(i<interfaces.length && !interfaces[i].equals(interfaceType))
			++i;
		if(i == interfaces.length) {
			Class superClass = clazz.getSuperclass();
			if(Object.class.equals(superClass))
				return false;
			else
				return checkImplements(superClass, interfaceType); 
		} 
		return true;	 
	}
	
	public DataSource buildDataSource(MediationComponents components) {
		Object[] args = new Object[1];
		args[0] = components;
		try {
			return (DataSource)constructor.newInstance(args);
		} catch(Exception exception) {
			// Any reflective failure, including an exception thrown by the constructor itself, is
			// rethrown unchecked carrying only its toString text.
			throw new RuntimeException(exception.toString());
		}
	}
}
