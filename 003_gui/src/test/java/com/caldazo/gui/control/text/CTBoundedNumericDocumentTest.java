package com.caldazo.gui.control.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CTBoundedNumericDocumentTest {

  @Test
  public void refusesLettersAndValuesOutOfBounds() throws Exception {
    CTBoundedNumericDocument doc = new CTBoundedNumericDocument(Integer.valueOf(1), Integer.valueOf(100));
    doc.insertString(0, "4", null);
    // A letter is refused, and "4" stays.
    doc.insertString(1, "a", null);
    assertEquals("4", doc.getText(0, doc.getLength()));
    // Inserting "20" at 1 would make 420, which is above 100, so the whole insertion is refused.
    doc.insertString(1, "20", null);
    assertEquals("4", doc.getText(0, doc.getLength()));
    // 42 lies within 1..100 and is accepted.
    doc.insertString(1, "2", null);
    assertEquals("42", doc.getText(0, doc.getLength()));
  }
}
