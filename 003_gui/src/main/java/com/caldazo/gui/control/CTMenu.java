package com.caldazo.gui.control;

import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

/**
 * A CENTRACOM (CTMenu) is an enhanced JMenu
 */
public class CTMenu extends JMenu {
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
   /** Resource accelerator text	*/
   public static final String RESOURCE_ACCELERATOR = ".control.accelerator";

   /**
    * Constructor
    */
   public CTMenu() {
       super();
       initComponent();
   }

   /**
    * Constructor
    * @param s the menu label
    */
   public CTMenu( String s ) {
       super( s );
       initComponent();
   }

   /**
    * Constructor
    * @param action the action assigned to the menu
    */
   public CTMenu( Action action ) {
       super( action );
       initComponent();
   }

   /**
    * Constructor
    * @param s the menu label
    * @param b if the menu is a tearoff menu
    */
   public CTMenu( String s, boolean b ) {
       super( s, b );
       initComponent();
   }

   /**
    * Configures the component
    */
   private void initComponent() {
   }

   /**
    * Sets the labels on the menu.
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
       // With no resource found the menu is left unchanged rather than cleared.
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
}
