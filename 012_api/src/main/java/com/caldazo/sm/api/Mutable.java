package com.caldazo.sm.api;

/**
 * An object which can mutate
 */
public interface Mutable {
}
