/*
 * An empty type that declares no members for implementors to provide.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

public interface DataSources {
	
}
