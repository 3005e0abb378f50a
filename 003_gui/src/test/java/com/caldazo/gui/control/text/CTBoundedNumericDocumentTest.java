/*
 * Types into bounded numeric documents and checks which inserts are kept and which are dropped.
 */
package com.caldazo.gui.control.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CTBoundedNumericDocumentTest {

  @Test
  public void refusesLettersAndValuesOutOfBounds() throws Exception {
    CTBoundedNumericDocument doc = new CTBoundedNumericDocument(Integer.valueOf(1), Integer.valueOf(100));
    doc.insertString(0, "4", null);
    doc.insertString(1, "a", null);
    assertEquals("4", doc.getText(0, doc.getLength()));
    // This would give 420, which is above the maximum of 100, so the insert is dropped.
    doc.insertString(1, "20", null);
    assertEquals("4", doc.getText(0, doc.getLength()));
    doc.insertString(1, "2", null);
    assertEquals("42", doc.getText(0, doc.getLength()));
  }

  @Test
  public void aNegativeMinimumTakesTheMinusSignAndAPrefixBelowTheMinimumIsTyped() throws Exception {
    CTBoundedNumericDocument doc = new CTBoundedNumericDocument(Integer.valueOf(-10), Integer.valueOf(10));
    // The minus sign is accepted because the minimum is negative.
    doc.insertString(0, "-", null);
    doc.insertString(1, "5", null);
    assertEquals("-5", doc.getText(0, doc.getLength()));
    // This would give -50, which is below the minimum of -10.
    doc.insertString(2, "0", null);
    assertEquals("-5", doc.getText(0, doc.getLength()));

    doc = new CTBoundedNumericDocument(Integer.valueOf(10), Integer.valueOf(50));
    // With a minimum of 10, the minus sign is refused. The 1 is then kept even though it is below
    // 10, because it is a prefix of in-range values such as 12.
    doc.insertString(0, "-", null);
    doc.insertString(0, "1", null);
    doc.insertString(1, "2", null);
    assertEquals("12", doc.getText(0, doc.getLength()));
  }
}
