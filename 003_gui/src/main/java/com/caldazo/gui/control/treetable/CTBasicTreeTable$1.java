/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.caldazo.gui.control.treetable;

 class CTBasicTreeTable$1 {}
