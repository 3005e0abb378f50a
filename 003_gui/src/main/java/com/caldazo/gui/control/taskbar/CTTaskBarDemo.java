/*
 * Shows a frame with a CTTaskBar docked at its bottom holding three toggle buttons. Only
 * "Composed" has sub-task menu items, so clicking it opens a popup above it. The other two have no
 * listener set through setActionListener, so a click only changes their selection. The buttons are
 * added after the frame is shown, so the bar has a real width when addTaskButton resizes them.
 */
package com.caldazo.gui.control.taskbar;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.control.CTIcon;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class CTTaskBarDemo {
    public static void main(String[] arg) {
        CTToolkit.setDefaultLookAndFeel();

        JFrame fr = new JFrame("test");
        fr.getContentPane().setLayout(new BorderLayout());

        CTTaskBar bar = new CTTaskBar();

        CTTaskBarButton button = new CTTaskBarButton("Simple");
        CTTaskBarButton button3 = new CTTaskBarButton("Simple2");
        CTTaskBarButton button2 = new CTTaskBarButton("Composed");

        CTTaskBarMenuItem but1 = new CTTaskBarMenuItem("TEST");
        CTTaskBarMenuItem but2 = new CTTaskBarMenuItem("test tests");

        but1.setIcon(CTIcon.getIcon("icon.clear"));
        but2.setIcon(CTIcon.getIcon("icon.clock"));

        // add the menu items to the task buttons
        button2.addItem(but1);
        // With sub tasks present, CTTaskBarButton builds and shows its popup menu from these items
        // instead of calling a primary listener.
        button2.addItem(but2);

        fr.getContentPane().add(bar, BorderLayout.SOUTH);
        fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        fr.setSize(500, 500);
        fr.show();

        bar.addTaskButton(button);
        bar.addTaskButton(button2);
        bar.addTaskButton(button3);

        button.setIcon(CTIcon.getIcon("icon.customer"));
        button2.setIcon(CTIcon.getIcon("icon.play"));
        button3.setIcon(CTIcon.getIcon("icon.critical"));
    }
}
