package com.caldazo.gui.control.taskbar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Status bar with optional task buttons.
 *
 */
public class CTTaskBar extends JToolBar implements ActionListener, ComponentListener {
    // Declarations

    protected static final int MIN_WIDTH = 40;

    /**
     * Buttons are clamped between MIN_WIDTH and MAX_WIDTH pixels whatever the bar width.
     */
    protected static final int MAX_WIDTH = 120;

    protected List tasks = new ArrayList();

    // Constructors

    /**
     * Default Constructor.
     */
    public CTTaskBar() {
        super();
        addComponentListener(this);
    }

    // Public methods

    /**
     * Adds the specified button to this taskbar.
     *
     * @param button
     *            Task button to be added.
     */
    public void addTaskButton(CTTaskBarButton button) {
        // A button already present is ignored, so it never gets a second listener or a second
        // strut.
        if (tasks.contains(button) == false) {
            tasks.add(button);
            button.addActionListener(this);
            super.add(button);
            // Each button is followed by a three-pixel gap.
            super.add(Box.createHorizontalStrut(3));
            resizeButtons();
        }
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        // Selecting one button deselects all the others, making the buttons act as a radio group;
        // deselecting changes nothing else.
        CTTaskBarButton but = (CTTaskBarButton) event.getSource();
        if (but.isSelected()) {
            for (int i = 0; i < tasks.size(); i++) {
                CTTaskBarButton tmp = (CTTaskBarButton) tasks.get(i);
                if (tmp != but) {
                    tmp.setSelected(false);
                }
            }
        }
    }

    /**
     * Returns expected buttons width
     */
    private final float getButtonWidth() {
        // include insets so not hugging sides
        int width = getWidth() - getInsets().left - getInsets().right;
        // Before the bar is laid out its width is zero, so MAX_WIDTH is used as the total; with
        // three buttons that gives 40 each.
        float buttonWidth = width <= 0 ? MAX_WIDTH : width;
        int numButtons = tasks.size();
        if (numButtons > 0) {
            buttonWidth /= numButtons;
        }
        // Example: 500 pixels over 3 buttons is 166.7, which is clamped to 120; 100 over 3 is
        // 33.3, which is raised to 40.
        if (buttonWidth < MIN_WIDTH) {
            buttonWidth = MIN_WIDTH;
        } else if (buttonWidth > MAX_WIDTH) {
            buttonWidth = MAX_WIDTH;
        }
        return buttonWidth;
    }

    /**
     * Removes the specified button from this taskbar.
     *
     * @param button
     *            button to be removed from this taskbar.
     */
    public void removeTaskButton(AbstractButton button) {
        if (button != null) {
            // Only the button is removed here; its trailing strut and the action listener added in
            // addTaskButton stay in place.
            super.remove(button);
            tasks.remove(button);
            resizeButtons();
            repaint();
        }
    }

    /**
     * Resizes the given component to the specified width, keeping its
     * preferred height.
     */
    private void resize(JComponent b, int buttonWidth) {
        // The maximum size is set to the preferred size so box layout cannot stretch the button
        // past its computed width.
        b.setMinimumSize(new Dimension(buttonWidth - 2, b.getPreferredSize().height));
        b.setPreferredSize(new Dimension(buttonWidth, b.getPreferredSize().height));
        Dimension newSize = b.getPreferredSize();
        b.setMaximumSize(newSize);
        b.setSize(newSize);
    }

    /**
     * This function uses the current calculated button width to resize all
     * task buttons.
     */
    public void resizeButtons() {
        final float exactButtonWidth = getButtonWidth();
        // The width is computed now, but sizing is deferred to the event thread; the list is read
        // again when the task runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CTTaskBarButton b = null;
                float currentButtonXLocation = 0.0f;

                for (int i = 0; i < tasks.size(); i++) {
                    b = (CTTaskBarButton) tasks.get(i);

                    // rounded widths so that the fractional parts do not accumulate
                    int buttonWidth = Math.round(currentButtonXLocation + exactButtonWidth)
                            - Math.round(currentButtonXLocation);
                    resize(b, buttonWidth);
                    currentButtonXLocation += exactButtonWidth;
                }
                revalidate();
            }
        });
    }

    /**
     * @see ComponentListener#componentHidden(ComponentEvent)
     */
    public void componentHidden(ComponentEvent event) {
    }

    /**
     * @see ComponentListener#componentMoved(ComponentEvent)
     */
    public void componentMoved(ComponentEvent event) {
    }

    /**
     * @see ComponentListener#componentResized(ComponentEvent)
     */
    public void componentResized(ComponentEvent event) {
        // The bar resizes its buttons whenever it is itself resized, so the widths follow the
        // bar's width.
        resizeButtons();
    }

    /**
     * @see ComponentListener#componentShown(ComponentEvent)
     */
    public void componentShown(ComponentEvent event) {
    }
}
