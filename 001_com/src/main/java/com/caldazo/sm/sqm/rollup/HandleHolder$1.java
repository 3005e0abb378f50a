package com.caldazo.sm.sqm.rollup;

/**
 * Empty class.
 */
class HandleHolder$1 {
}
