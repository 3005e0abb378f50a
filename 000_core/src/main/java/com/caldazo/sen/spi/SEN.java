package com.caldazo.sen.spi;

import java.io.Externalizable;

/**
 * A service event notification; it travels in the byte form that its writeExternal gives.
 */
public interface SEN extends Externalizable {
}
