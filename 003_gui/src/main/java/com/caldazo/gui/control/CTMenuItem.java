package com.caldazo.gui.control;

import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;
import com.jgoodies.uif.util.Mode;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A CENTRACOM menuItem
 */

public class CTMenuItem extends JMenuItem {
   /**
    * Resource constants to define the name of the entries to be retrieved from the resource file
    */
   /** Resource label text	*/
   public static final String RESOURCE_TEXT = ".control.text";
   /** Resource label tooltiptext	*/
   public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
   /** Resource label icon	*/
   public static final String RESOURCE_ICON = ".control.icon";
   /** Resource label disabledicon	*/
   public static final String RESOURCE_DISABLEDICON = ".control.disabledicon";
   /** Resource label mnemonic	*/
   public static final String RESOURCE_MNEMONIC = ".control.mnemonic";
   /** Resource label accelerator	*/
   public static final String RESOURCE_ACCELERATOR = ".control.accelerator";

   /** Control states */
   private boolean iconVisible = true;
   /**
    * These fields hold the icons hidden by setIconVisible(false) so that setIconVisible(true) can
    * restore them.
    */
   private Icon backedIcon;
   private Icon backedSelectedIcon;
   private Icon backedDisabledIcon;
   private Icon backedDisabledSelectedIcon;
   private Icon backedPressedIcon;
   private Icon backedRollOverIcon;
   private Icon backedRollOverSelectedIcon;
   private Mode iconVisibleMode;

   /**
    * Constructor
    */
   public CTMenuItem() {
       super();
   }

   /**
    * Constructor
    * @param text the text displayed on the entry
    */
   public CTMenuItem( String text ) {
       super( text );
   }

   /**
    * Constructor
    * @param a the action assigned to the entry
    */
   public CTMenuItem( Action a ) {
       super( a );
   }

   /**
    * Constructor
    * @param icon the icon displayed on the entry
    */
   public CTMenuItem( Icon icon ) {
       super( icon );
   }

   /**
    * Constructor
    * @param text the text displayed on the entry
    * @param icon the icon displayed on the entry
    */
   public CTMenuItem( String text, Icon icon ) {
       super( text, icon );
   }

   /**
    * Constructor
    * @param text the text displayed on the entry
    * @param mnemonic a keyevent mnemonic
    */
   public CTMenuItem( String text, int mnemonic ) {
       super( text, mnemonic );
   }

   /**
    * Sets the labels on the menu item.
    *
    * @param name a name to format the label, tooltiptext, icon capabilities such as "name.label.text"
    * <ul>
    * <li>name.control.text</li>
    * <li>name.control.tooltiptext</li>
    * <li>name.control.icon</li>
    * <li>name.control.disabledicon</li>
    * <li>name.control.mnemonic</li>
    * Where name could be "Screen", "Screen.Form" or "Screen.Form.Table"
    * @param resource the resource
    */
   public void loadResources( String resource, String name ) {
       // With no resource found the item is left unchanged rather than cleared.
       CTUILocalResource res = CTResourceHelper.loadLocalResource( resource );
       if( res == null ) {
           return;
       }

       // sets the label string
       String label = res.loadString( name + RESOURCE_TEXT );
       // A missing text entry becomes an empty label, so setText never receives null.
       if( label == null ) {
           label = "";
       }
       setText( label );

       // sets the tooltip string
       setToolTipText( res.loadString( name + RESOURCE_TOOLTIPTEXT ) );

       // retrieves the mnemonic
       setMnemonic( res.loadChar( name + RESOURCE_MNEMONIC ) );

       // sets icons (normal and disabled)
       setIcon( res.loadIcon( name + RESOURCE_ICON ) );
       // Icons and the tooltip are set even when their entries are missing, which replaces any
       // previous value with whatever loadIcon or loadString returns.
       setDisabledIcon( res.loadIcon( name + RESOURCE_DISABLEDICON ) );

       // sets the accelerator
       String acceleratorString = res.loadString( name + RESOURCE_ACCELERATOR );
       // The accelerator is changed only when an entry exists. An unparsable string gives
       // setAccelerator the null result of KeyStroke.getKeyStroke.
       if( acceleratorString != null ) {
           setAccelerator( KeyStroke.getKeyStroke( acceleratorString ) );
       }
   }

   //----------------------------- Start For Icon Mode --------------------------------------
   /**
    * Tells if the Icon of a menuIcon must be displayed.
    * @return true if the Icon of a menuIcon should be displayed
    */
   public boolean isIconVisible() {
       return iconVisible;
   }

   /**
    * Tells if the Icon of a menuIcon is displayed.
    * If so, sets all the icons to null and hide the icon.
    * If not, restore the icons and show them.
    * @param newVisible true if the icons must be displayed
    */
   public void setIconVisible( boolean newVisible ) {
       boolean oldVisible = isIconVisible();
       // This early return matters: hiding twice would overwrite the backed icons with the nulls
       // set by the first hide.
       if( oldVisible == newVisible ) {
           return;
       }
       iconVisible = newVisible;
       if( newVisible ) {
           setIcon( backedIcon );
           setSelectedIcon( backedSelectedIcon );
           setDisabledIcon( backedDisabledIcon );
           setDisabledSelectedIcon( backedDisabledSelectedIcon );
           setPressedIcon( backedPressedIcon );
           setRolloverIcon( backedRollOverIcon );
           setRolloverSelectedIcon( backedRollOverSelectedIcon );
       } else {
           // Every icon variant is saved before being nulled. Restoring brings back exactly these
           // values, including nulls.
           backedIcon = getIcon();
           backedSelectedIcon = getSelectedIcon();
           backedDisabledIcon = getDisabledIcon();
           backedDisabledSelectedIcon = getDisabledSelectedIcon();
           backedPressedIcon = getPressedIcon();
           backedRollOverIcon = getRolloverIcon();
           backedRollOverSelectedIcon = getRolloverSelectedIcon();
           setIcon( null );
           setSelectedIcon( null );
           setDisabledIcon( null );
           setDisabledSelectedIcon( null );
           setPressedIcon( null );
           setRolloverIcon( null );
           setRolloverSelectedIcon( null );
       }
       // The event is fired only on a real change, because of the early return above.
       firePropertyChange( "iconVisible", oldVisible, newVisible );
   }

   /**
    * Returns the mode used to display icons.
    *
    * @return the icon visible mode
    */
   public Mode getIconVisibleMode() {
       return iconVisibleMode;
   }

   /**
    * Sets the mode used to display icons.
    *
    * @param newMode the mode used to display the icons
    */
   public void setIconVisibleMode( Mode newMode ) {
       Mode oldMode = getIconVisibleMode();
       iconVisibleMode = newMode;
       // A null mode leaves the current visibility as it is. A non-null mode forces visibility to
       // the value of its enabled() state.
       if( getIconVisibleMode() != null ) {
           setIconVisible( getIconVisibleMode().enabled() );
       }
       firePropertyChange( "iconVisibleMode", oldMode, newMode );
   }
   //----------------------------- End For Icon Mode --------------------------------------

   /**
    * Configures the item from the action, then applies the displayed mnemonic index
    * @param a an action
    */
   protected void configurePropertiesFromAction( Action a ) {
       super.configurePropertiesFromAction( a );
       // This runs after the superclass has copied the Action properties, so the hook sees the
       // final mnemonic.
       setDisplayedMnemonicIndex( this, a );
   }

   /**
    * Hook for setting the displayed mnemonic based on the <code>Action</code>; does nothing.
    *
    * @param menuItem the menu item
    * @param action the action
    */
   public static void setDisplayedMnemonicIndex( JMenuItem menuItem, Action action ) {
   }

   /**
    * Overrides the updateUI() method
    */
   public void updateUI() {
       super.updateUI();
       if( getIconVisibleMode() != null ) {
           // A look-and-feel change may reset icons, so the mode is applied again here.
           // setIconVisible does nothing if the state is unchanged.
           setIconVisible( getIconVisibleMode().enabled() );
       }
   }
}
