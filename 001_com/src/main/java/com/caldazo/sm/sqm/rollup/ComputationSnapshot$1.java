/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.caldazo.sm.sqm.rollup;

class ComputationSnapshot$1 {
}
