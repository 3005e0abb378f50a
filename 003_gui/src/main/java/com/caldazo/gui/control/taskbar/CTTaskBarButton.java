package com.caldazo.gui.control.taskbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Task bar toggle button for the CT status bar.
 *
 */
class CTTaskBarButton extends JToggleButton implements ActionListener {
    // Declarations

    private List subTasks = new ArrayList();

    private CTTaskBarPopupMenu menu = new CTTaskBarPopupMenu();

    private ActionListener primary = null;

    // Constructors

    /**
     * Constructs a button.
     *
     * @param text
     *            The button text.
     */
    public CTTaskBarButton(String text) {
        super(text);
        // The button is its own listener, so this handler runs for every click along with any
        // listener the bar adds.
        addActionListener(this);
    }

    // Public methods

    /**
     * Sets the listener notified when the button has no sub tasks.
     *
     * @param primary
     *            the listener to notify.
     */
    public void setActionListener(ActionListener primary) {
        this.primary = primary;
    }

    /**
     * Adds the specified item to the task button.
     *
     * @param menuItem
     *            Sub task menu item to add.
     */
    public void addItem(Object menuItem) {
        subTasks.add(menuItem);
    }

    /**
     * Removes the specified item from the task button.
     *
     * @param menuItem
     *            Sub task menu item to remove.
     */
    public void removeItem(Object menuItem) {
        subTasks.remove(menuItem);
    }

    /**
     * Returns whether the popup menu is being showed.
     *
     * @return true if the popup menu is being displayed, otherwise return false.
     */
    public boolean isShowingMenu() {
        return menu.isShowing();
    }


    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        // A button with no sub tasks forwards the click to the primary listener, if one is set,
        // and shows no menu.
        if (subTasks.size() == 0) {
            if (primary != null) {
                primary.actionPerformed(event);
            }
        } else if (isSelected()) {
            // A click while the menu is open closes it and deselects the button.
            if (menu.isShowing()) {
                setSelected(false);
                menu.setVisible(false);
            } else {
                // The menu is rebuilt from the list on each open, so items added or removed since
                // the last open show up; each item must be a JComponent or the cast fails.
                menu.removeAll();

                int index = 0;
                while (index < subTasks.size()) {
                    menu.add((JComponent) subTasks.get(index));
                    index++;
                }

                menu.show(this);
            }
        }
    }
}
