package com.caldazo.gui.form;

import com.caldazo.gui.control.CTCheckBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;

/**
 * Titled panel whose title is a check box enabling or disabling its content.
 */
public class CTCheckTitlePanel extends CTPanel {

    private static final long serialVersionUID = -1248168849744866992L;

    /**
     * Action Command Handler for the check box.
     */
    private class CheckActionHandler implements ActionListener {
      /**
       * Either enables or disables the content pane depending on whether
       * the check box is currently checked.
       */
      public void actionPerformed(ActionEvent e) {
        setComponentEnabled(contentPane, checkBox.isSelected());
        contentPane.revalidate();
      }
    }

    /**
     * Property Change Listener for Label Change.
     */
    private class LabelChangeHandler implements PropertyChangeListener {
      /**
       * Adjusts the border title when the check box's label is
       * changed.
       */
      public void propertyChange(PropertyChangeEvent evt) {
        // Both property names are watched, and compared ignoring case, so either change event
        // updates the border title.
        if ("label".compareToIgnoreCase(evt.getPropertyName()) == 0
            || "text".compareToIgnoreCase(evt.getPropertyName()) == 0) {
          setTitle((String)evt.getNewValue());
        }
      }
    }

    /**
     * Resize Handler.
     */
    private class ResizeHandler extends ComponentAdapter {
      /**
       * Repositions and resizes the content pane and the check box
       * when this panel is resized.
       */
      public void componentResized(ComponentEvent evt) {
        // The panel has no layout manager, so the content pane and check box are placed by hand on
        // every resize.
        Dimension dim = getSize();
        Insets insets = getInsets();
        contentPane.setLocation(insets.left, insets.top);
        // The content pane fills the area inside the titled border's insets.
        contentPane.setSize(dim.width - insets.left - insets.right,
                            dim.height - insets.top - insets.bottom);
        contentPane.doLayout();
        // The check box sits over the border's title at y 0, its height equal to the top inset so
        // it covers the title text.
        checkBox.setLocation(insets.left + 2, 0);
        // Adds 6 pixels to the check box's preferred width, so its width stays the same however
        // often the panel is resized.
        checkBox.setSize(checkBox.getPreferredSize().width + 6, insets.top);
      }
    }

    /** Renders the label in an enabled state. */
    private final CTCheckBox checkBox;

    /**
     * Wraps the contents of this pane and is the one disabled/enabled
     * when the check box's state changes.
     */
    private final CTPanel contentPane;

    /**
     * Constructs a panel without a title and with its check box checked.
     */
    public CTCheckTitlePanel() {
      this("");
    }

    /**
     * Constructs a panel with the specified title and with its check
     * box checked.
     *
     * @param title the panel's title
     */
    public CTCheckTitlePanel(String title) {
      this(title, true);
    }

    /**
     * Constructs a panel with the specified title and selection state.
     *
     * @param title the panel's title
     * @param selected whether the panel initially is checked
     */
    public CTCheckTitlePanel(String title, boolean selected) {
      // Call superclass constructor and turn off the layout manager.
      super(null);

      // Null titles become empty so the check box and titled border never receive null.
      if(title == null) { title = ""; }
      checkBox = new CTCheckBox(title, selected);
      checkBox.setSize(checkBox.getPreferredSize());
      checkBox.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      checkBox.addActionListener(new CheckActionHandler());
      checkBox.addPropertyChangeListener(new LabelChangeHandler());
      contentPane = new CTPanel();

      // The border title is drawn under the check box, which covers it; it mainly reserves the top
      // inset.
      setBorder(BorderFactory.createTitledBorder(title));
      add(checkBox);
      add(contentPane);
      addComponentListener(new ResizeHandler());
    }

    /**
     * @return the preferred size to display this component in
     */
    public Dimension getPreferredSize() {
      // Make sure the checkbox fits in the titled panel's border.
      Dimension cb = checkBox.getPreferredSize();
      Dimension cp = contentPane.getPreferredSize();
      Insets insets = getInsets();
      // Width is at least the check box plus 12 pixels so the title never gets clipped, e.g. an
      // 80-pixel box and 50-pixel content give 92 plus insets.
      int width = cb.width + 12;
      if(cp.width > width) { width = cp.width; }
      return new Dimension(width + insets.left + insets.right,
                           cp.height + insets.top + insets.bottom);
    }

    /**
     * @return true when this panel's content pane is checked
     */
    public boolean isSelected() {
      return checkBox.isSelected();
    }

    /**
     * Sets whether this panel's check box is currently checked.
     *
     * @param selected the new check state
     */
    public void setSelected(boolean selected) {
      // Content is enabled before the check box changes; setSelected fires no action event, so
      // CheckActionHandler is not relied on here.
      setComponentEnabled(contentPane, selected);
      checkBox.setSelected(selected);
      contentPane.revalidate();
    }

    /**
     * @return this panel's check box
     */
    public CTCheckBox getCheckBox() {
      return checkBox;
    }

    /**
     * @return this panel's content pane
     */
    public CTPanel getContentPane() {
      return contentPane;
    }

    /**
     * @return the title
     */
    public String getTitle() {
      return checkBox.getText();
    }

    /**
     * Sets this panel's title.
     *
     * @param title the title to use
     */
    public void setTitle(String title) {
      if (title == null) {
        title = "";
      }
      // Changing the text also fires LabelChangeHandler, which calls back here with the same text.
      checkBox.setText(title);
      setBorder(BorderFactory.createTitledBorder(title));
      contentPane.revalidate();
    }

    /**
     * Utility method to enable or disable an entire hierarchy beginning.
     * If the specified component is a container, the method recursively
     * enables/disables its children. If the specified component is null,
     * nothing happens.
     *
     * @param root the component and its hierarchy to enable or disable
     */
    public static void setComponentEnabled(Component root, boolean enabled) {
      // Recurses through every child container, so nested controls follow the check box too.
      if(root == null) { return; }
      root.setEnabled(enabled);
      if(root instanceof Container) {
        Component[] children = ((Container)root).getComponents();
        for (int index = 0; index < children.length; index++) {
          setComponentEnabled(children[index], enabled);
        }
      }
    }
  }
