package com.caldazo.gui.psheet;

import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.psheet.spi.CTPropertySheet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * This class is a dialog to display a property sheet. <br><br>
 * 
 * WARNING: Using this dialog for a property sheet means that the property sheet view and the property sheet
 * controller interfaces are the same class. This class was intended to allow the implementation of a general
 * property sheet. If you want to implement a property sheet that works in a specific way you have to build up
 * your own dialog.
 * 
 */
public class CTPropertySheetDialog extends CTDialog {

    /**
     * Every constructor stores the sheet and shows its view.
     */
    private CTPropertySheet pSheet = null;

    /**
     * Construct a dialog owned by the given dialog.
     * 
     * @param owner The <code>Dialog</code> from which the dialog is displayed.
     * @param pSheet The property sheet to display.
     * @param modal Specifies whether dialog blocks user input to other top-level windows when shown.
     */
    public CTPropertySheetDialog(Dialog owner, CTPropertySheet pSheet, boolean modal) {
        super(owner, modal);
        this.pSheet = pSheet;
        getContentPane().add((Component) pSheet.getPropertySheetView());
        // The dialog is sized with pack before center, so centering uses the final size.
        pack();
        center();
    }

    /**
     * Construct a dialog owned by the given frame.
     * 
     * @param owner The <code>Frame</code> from which the dialog is displayed.
     * @param pSheetEditor The property sheet to display.
     * @param modal Specifies whether dialog blocks user input to other top-level windows when shown.
     */
    public CTPropertySheetDialog(Frame owner, CTPropertySheet pSheetEditor, boolean modal) {
        super(owner, modal);
        this.pSheet = pSheetEditor;
        getContentPane().add((Component) pSheetEditor.getPropertySheetView());
        pack();
        center();
    }

    /**
     * Construct a dialog without a parent.
     * 
     * @param pSheetEditor The property sheet to display.
     * @param modal Specifies whether dialog blocks user input to other top-level windows when shown.
     */
    public CTPropertySheetDialog(CTPropertySheet pSheetEditor, boolean modal) {
        super();
        setModal(modal);
        this.pSheet = pSheetEditor;
        getContentPane().add((Component) pSheetEditor.getPropertySheetView());
        pack();
        center();
    }

    /**
     * Creates a new property sheet dialog owned by the first <code>Frame</code> or <code>Dialog</code>
     * found in the containment hierarchy of the given component. A new dialog is created on each call.
     * 
     * @param parentComponent The component from which the property sheet dialog will be displayed.
     * @param pSheet The property sheet to display.
     * @param modal Specifies whether dialog blocks user input to other top-level windows when shown.
     * @return the newly created dialog.
     */
    public static CTPropertySheetDialog createInstance(Component parentComponent, CTPropertySheet pSheet,
            boolean modal) {
        Container owner = null;

        // A container is checked itself first, so a Frame or Dialog passed in becomes the owner
        // directly.
        if (parentComponent instanceof Container) {
            owner = (Container) parentComponent;
        } else {
            // A plain component starts the search at its parent.
            owner = parentComponent.getParent();
        }

        // The walk climbs the hierarchy and stops at the first Frame or Dialog it finds, the
        // nearest window.
        while (owner != null) {
            // Check if the current parent is an instance of Frame.
            if (owner instanceof Frame) {
                return new CTPropertySheetDialog((Frame) owner, pSheet, modal);
            }

            // Check if the current parent is an instance of Dialog.
            else if (owner instanceof Dialog) {
                return new CTPropertySheetDialog((Dialog) owner, pSheet, modal);
            }
            // Otherwise move up to the parent container.
            else {
                // Reaching a null parent ends the loop and falls through to an unowned dialog.
                owner = owner.getParent();
            }
        }

        // No top-level container found, so we create with a null parent.
        return new CTPropertySheetDialog(pSheet, modal);
    }
}
