package com.caldazo.gui.control.taskbar;

import javax.swing.JPopupMenu;

/**
 * Popup menu attached to the Task Bar buttons.
 *
 */
public class CTTaskBarPopupMenu extends JPopupMenu {
    // Constructors

    /**
     * Default constructor.
     */
    public CTTaskBarPopupMenu() {
        super();
    }

    // Public methods

    /**
     * Shows this popup menu above the given button.
     *
     * @param button
     *            Task button which it belongs to.
     */
    public void show(CTTaskBarButton button) {
        // A negative y offset equal to the menu's height places it directly above the button.
        show(button, 0, -(int) getPreferredSize().getHeight());

        for (int index = 0; index < getComponentCount(); index++) {
            Object item = getComponent(index);

            // Clearing the armed state stops an item from being highlighted as soon as the menu
            // opens.
            if (item instanceof CTTaskBarMenuItem) {
                ((CTTaskBarMenuItem) item).getModel().setArmed(false);
            }
        }
    }
}
