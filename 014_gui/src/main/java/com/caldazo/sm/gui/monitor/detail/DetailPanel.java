package com.caldazo.sm.gui.monitor.detail;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTStatus;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.timezone.CTDateFormat;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.sqm.bundle.SQMBundle;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The class <code>DetailPanel</code> is the base class for all panels
 * presenting SQM details. All detail panels in the SQM GUI share a common
 * look-and-feel and general behaviour to ease use of the application.
 * 
 */
public class DetailPanel extends CTPanel implements ActionListener, KeyListener {

  /** Resource bundle of the detail panels */
  private static final String RESOURCE = "gui.monitor.detail.detail";

  /** The close button */
  protected CTButton buttonClose = null;

  /** Status line */
  protected CTStatus status = new CTStatus();

  /** <code>CTPanel</code> holding the main content */
  protected CTPanel mainPanel = new CTPanel();

  /**
   * Identifier handed in by the subclass constructor; this class only stores it.
   */
  protected Object contractId = null;

  /**
   * Set by each subclass constructor; -1 is the value before the constructor assigns it.
   */
  protected int type = -1;

  /**
   * Null when the panel is not hosted in a CTApplicationFrame; close, default button and title
   * generation are then skipped.
   */
  protected CTApplicationFrame container = null;

  protected CTPanel panelButton = new CTPanel();

  /**
   * Null for a top-level panel; when set, closing detaches from this parent instead of disposing
   * the frame.
   */
  protected DetailPanel parentPanel = null;

  /**
   * Created in the constructor, so it is never null for a constructed panel.
   */
  protected List children = null;

  /**
   * Passed to the dialog factory for unregistering and used by toString, so it must not be set to
   * null.
   */
  protected Object key = "";

  protected DetailNavigationPanel navigationPanel = null;

  protected String title = "";

  private static Icon icon = SQMBundle.getIcon("sqm.application.smallicon");;

  /**
   * Used by derived classes to construct the a new dialog.
   * 
   * @param container the internal frame to dispose when this dialog closes.
   */
  protected DetailPanel(JInternalFrame container, Object contractId, int type) {
    // Any other JInternalFrame leaves container null, and the panel then behaves as frameless.
    if (container instanceof CTApplicationFrame)
      this.container = (CTApplicationFrame) container;

    this.type = type;
    this.contractId = contractId;

    // Expect 10 child windows
    children = new ArrayList(10);
  }

  /**
   * Closes the panel when the close button is pressed
   * 
   * @param event java.awt.event.ActionEvent
   * @see java.awt.event.ActionListener
   */
  public void actionPerformed(ActionEvent event) {
    // equals is called on the source; the panel is also registered on other controls, and only the
    // close button closes it.
    if (event.getSource().equals(this.buttonClose)) {

      // cleanup
      cleanup();

      // if detail window belongs to a frame dispose of it,
      if (parentPanel == null && container != null)
        container.dispose();

      // attach to a navigation panel?
      else if (parentPanel != null) {
        // remove it
        parentPanel.removeChildPanel(this);

        // Sends navigation back to the parent after this panel leaves the parent's child list.
        if (navigationPanel != null)
          navigationPanel.setPanel(parentPanel);
      }
    }
  }

  /**
   * Returns the frame this panel is attached to
   */
  public CTApplicationFrame getInternalFrame() {
    return this.container;
  }

  /**
   * Cleanup
   */
  public void cleanup() {
    // unregister ourselves
    if (Trace.isDebug1On())
      Trace.debug1("Cleaning detail window for:" + key);

    // Unregisters first so the factory no longer hands out this panel while its children are being
    // torn down.
    DetailDialogFactory.getInstance().unregisterDetailDialog(key);

    // cleanup all child panels
    List children = getChildPanels();
    // Children clean up recursively, and each child unregisters its own key as well.
    for (Iterator it = children.iterator(); it.hasNext();) {
      DetailPanel childPanel = (DetailPanel) it.next();
      // cleanup
      childPanel.cleanup();
    }

    // clear children
    children.clear();
  }

  /**
   * Panel button initialisation
   */
  public void initComponents() {

    // Initialize the panel of buttons.
    // - right align
    panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // We provide our mainpanel with a padded border
    EmptyBorder empty = new EmptyBorder(0, 0, 0, 0);

    // BorderLayout is required because showStatusBar and subclasses add to the SOUTH and CENTER
    // slots.
    this.mainPanel.setLayout(new BorderLayout());
    this.mainPanel.setBorder(empty);

    // The button is created here, not at field declaration, so buttonClose stays null until
    // initComponents runs.
    buttonClose = new CTButton();
    buttonClose.loadResources(RESOURCE, "button.close");
    buttonClose.addActionListener(this);
    panelButton.add(buttonClose);

    // add buttons to main panel.
    setLayout(new BorderLayout());
    add(panelButton, BorderLayout.SOUTH);
    add(mainPanel, BorderLayout.CENTER);

    // Default button. If the user presses 'Return', the
    // the same action as if the user had pressed 'Close' is issued.
    buttonClose.requestFocus();
    // Return triggers Close through the default button; closing the frame directly also runs
    // cleanup through the listener.
    if (container != null) {
      container.getRootPane().setDefaultButton(buttonClose);
      // Cleanup if the container closes
      container.setDefaultCloseOperation(CTApplicationFrame.DISPOSE_ON_CLOSE);
      // A frame closed by its title bar still unregisters the panel; cleanup may run twice if the
      // close button disposed it.
      container.addInternalFrameListener(new InternalFrameAdapter() {
        public void internalFrameClosed(InternalFrameEvent e) {
          cleanup();
        }
      });
    }

  }

  /**
   * Called by derivatives to handle all keyboard short-cuts do we handle this
   * particular key?
   * 
   * @see java.awt.event.KeyListener
   */
  public void keyPressed(KeyEvent event) {
    int code = event.getKeyCode();
    // Escape performs the same close sequence as the close button in actionPerformed.
    if (code == KeyEvent.VK_ESCAPE) {
      // cleanup
      cleanup();

      // if detail window belongs to a frame dispose of it,
      if (parentPanel == null && container != null)
        container.dispose();

      // attach to a navigation panel?
      else if (parentPanel != null) {
        // remove it
        parentPanel.removeChildPanel(this);

        if (navigationPanel != null)
          navigationPanel.setPanel(parentPanel);
      }
    }
  }

  /**
   * Removes the panel button from the panel
   */
  public void hidePanelButton() {
    // Only valid after initComponents has added panelButton.
    this.remove(this.panelButton);
  }

  /**
   * @see java.awt.event.KeyListener
   */
  public void keyReleased(KeyEvent event) {
    // do nothing on release for now.
  }

  /**
   * @see java.awt.event.KeyListener
   */
  public void keyTyped(KeyEvent event) {
    // do nothing when a key is typed for now.
  }

  /**
   * Shows status bar
   */
  public void showStatusBar() {
    // Occupies mainPanel's SOUTH slot, replacing anything a subclass put there.
    mainPanel.add(this.status, BorderLayout.SOUTH);
  }

  /**
   * Hide the status bar
   */
  public void hideStatusBar() {
    mainPanel.remove(this.status);
  }

  /**
   * Call to initialize the panel
   */
  public void initialize() {
  }

  /**
   * Call to initialize the panel
   */
  public void initializeContext(Object context) {
  }

  /**
   * Set the parent panel this panel is attached to
   */
  public void setParentPanel(DetailPanel detailPanel) {
    this.parentPanel = detailPanel;
  }

  /**
   * Return the parent panel this panel is attached to
   */
  public DetailPanel getParentPanel() {
    return this.parentPanel;
  }

  /**
   * Add a child panel
   */
  public void addChildPanel(DetailPanel detailPanel) {
    this.children.add(detailPanel);
  }

  /**
   * Remove a child panel
   */
  public void removeChildPanel(DetailPanel detailPanel) {
    this.children.remove(detailPanel);
  }

  /**
   * Return a list of pointers to the child panels This method does not guarentee
   * the order of the list for each call !
   */
  public List getChildPanels() {
    return this.children;
  }

  /**
   * Sets the key for this panel
   */
  public void setKey(Object key) {
    this.key = key;
  }

  /**
   * Returns the key for this panel
   */
  public Object getKey() {
    return this.key;
  }

  /**
   * Returns the string representation of the object
   */
  public String toString() {
    // Throws if key was set to null.
    return this.key.toString();
  }

  /**
   * Returns the title of the panel
   */
  public String getTitle() {
    return title;
  }

  /**
   * Return the icon from the SQM resource bundle
   */
  public Icon getIcon() {
    // Shared static icon loaded once for every panel.
    return this.icon;
  }

  /**
   * @see java.lang.Object#finalize()
   */
  protected void finalize() throws Throwable {
    // Only logs collection; the panel holds no native resources.
    if (Trace.isDebug1On())
      Trace.debug1("Detail window garbage collected:" + key);

    super.finalize();
  }

  /**
   * Helper method that geneartes a base Title string for the frame
   * 
   * @param prepend this string is inserted in front of the title string
   * @param includeDateTime true if the start date of the kqi should be included
   *          in the title
   * @return String the title
   */
  public String generateTitle(Context context, String prepend, boolean includeDateTime) {

    // Stays empty when there is no container, so only the prepend string is returned.
    String _title = "";

    // If the container is null we do not have to geneate a title
    if (container != null) {

      // The context must hold a CachedKQIModel under "model" and a String[] under "resourceNames";
      // a missing array throws.
      _title = ": " +(( CachedKQIModel) context.getContext("model")).getModelName();
      String[] resources = (String[]) (String[]) context.getContext("resourceNames");
      for (int x = 0; x < resources.length; x++)
        _title += (" " + resources[x]);

      // The date is added only when a start time is present, formatted in the parent frame's
      // application time zone.
      if (includeDateTime) {
        if (context.getContext("kqiStartTime") != null) {

          // Fetch the timezone of the caller, to demonstrate the times in this timezone
          CTApplicationFrame appFrame = (CTApplicationFrame) context.getContext("parentFrame");
          // We use the application dateformat here.
          CTDateFormat dateFormat = CTDateFormat.getDateFormatter(appFrame.getApplication().getClass());
          String formattedDate = dateFormat.formatDate((Date) context.getContext("kqiStartTime"));

          _title += (" (" + formattedDate + ")");
        }
      }
    }
    // Example: prepend "KQI", model "Avail", resources {"r1"} gives "KQI: Avail r1".
    return prepend + _title;
  }
}
