/*
 * A modal dialog that asks for one line of text, showing a message label, a text field and
 * OK/Cancel buttons. select fills and shows it, blocks until a button closes it, and returns the
 * field's text after OK or null otherwise. A document listener enables OK only while the field
 * holds at least one character. createInstance picks the nearest Frame or Dialog ancestor as the
 * owner.
 */
package com.caldazo.gui.dialog;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.control.CTMultiLineLabel;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.form.CTPanel;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class CTSingleStringDialog extends CTDialog
{
  /**
   * Only the OK listener sets this to true; select resets it to false first, so closing the window
   * any other way makes select return null.
   */
  protected boolean result = false;

  private CTButton okButton;
  private CTTextField nameField;
  private CTButton cancelButton;
  private CTMultiLineLabel label;

  public CTSingleStringDialog(Dialog parent)
  {
    super(parent, true);
    initComponent();
  }

  public CTSingleStringDialog(Frame parent)
  {
    super(parent, true);
    initComponent();
  }

  public CTSingleStringDialog()
  {
    setModal(true);
    initComponent();
  }

  /**
   * The listener added in initComponent stays on the old document, so a new one is attached to
   * keep OK's enabled state tracking the new text.
   */
  public void setDocument(Document doc)
  {
    nameField.setDocument(doc);
    nameField.getDocument().addDocumentListener(new EmptyFieldListener());
  }

  public CTTextField getTextField()
  {
    return nameField;
  }

  public static CTSingleStringDialog createInstance(Component parent)
  {
    Container container;

    // The search starts at the parent itself if it is a Container, else at its parent. It climbs
    // getParent until it meets a Frame or Dialog. With null or no such ancestor, the dialog is
    // built without an owner.
    if (parent == null)
      container = null;
    else if (parent instanceof Container)
      container = (Container) parent;
    else
      container = parent.getParent();

    while (container != null)
    {
      if (container instanceof Frame)
        return new CTSingleStringDialog((Frame) container);
      else if (container instanceof Dialog)
        return new CTSingleStringDialog((Dialog) container);
      container = container.getParent();
    }
    return new CTSingleStringDialog();
  }

  private void initComponent()
  {
    super.getContentPane().remove(getLogoPanel());

    CTPanel internalPanel = new CTPanel();
    CellConstraints cc = new CellConstraints();

    // Column 2 and rows 2, 4 and 6 hold the label, field and button bar; the other columns and
    // rows are fixed gaps.
    FormLayout layout = new FormLayout("10px, pref, 6px", 
      "5px, pref, 5px, pref, 5px, pref, 6px");
    internalPanel.setLayout(layout);

    // first row
    label = new CTMultiLineLabel();
    label.setMargins(new Dimension(1, 1));
    internalPanel.add(label, cc.xy(2, 2, "left, bottom"));

    // second row
    nameField = new CTTextField();
    nameField.setColumns(25);
    nameField.getDocument().addDocumentListener(new EmptyFieldListener());
    internalPanel.add(nameField, cc.xy(2, 4));

    // third row
    okButton = CTButtonHelper.createButton("ok");

    cancelButton = CTButtonHelper.createButton("cancel");

    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        result = true;
        closeDialog();
      }
    });

    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        result = false;
        closeDialog();
      }
    });

    ButtonBarBuilder builder = new ButtonBarBuilder();
    builder.addGlue();
    builder.addGridded(okButton);
    builder.addRelatedGap();
    builder.addGridded(cancelButton);

    internalPanel.add(builder.getPanel(), cc.xy(2, 6));

    getContentPane().add(internalPanel, BorderLayout.CENTER);

    pack();
    center();
  }

  /**
   * With a null oldName the field keeps whatever text it held from earlier use. A non-null oldName
   * is trimmed and fully selected, so typing replaces it.
   */
  public Object select(String title, String oldName, String message)
  {
    result = false;
    setTitle(title);
    nameField.grabFocus();
    if (oldName != null)
    {
      nameField.setText(oldName.trim());
      nameField.setSelectionStart(0);
      nameField.setSelectionEnd(nameField.getText().length());
    }
    // Pressing Enter triggers OK.
    this.getRootPane().setDefaultButton(okButton);
    label.setText(message);
    pack();

    setResizable(false);

    center();

    // Every constructor makes the dialog modal, so show returns only after closeDialog; result
    // then says which button was pressed.
    show();

    if (!result)
      return null;
    else
      return nameField.getText();
  }

  class EmptyFieldListener implements DocumentListener
  {
    public void changedUpdate(DocumentEvent event)
    {
      /* empty method */
    }

    public void insertUpdate(DocumentEvent event)
    {
      fieldChanged();
    }

    public void removeUpdate(DocumentEvent event)
    {
      fieldChanged();
    }

    private void fieldChanged()
    {
      // A single character is enough to enable OK; deleting the last one disables it again.
      if (nameField.getText() == null || nameField.getText().length() < 1)
        okButton.setEnabled(false);
      else
        okButton.setEnabled(true);
    }
  }
}
