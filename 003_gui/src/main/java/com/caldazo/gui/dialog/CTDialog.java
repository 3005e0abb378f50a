package com.caldazo.gui.dialog;

import com.caldazo.gui.form.CTLogoPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Base dialog of the framework: a logo banner at the top of its content pane (subclasses that
 * don't want it remove getLogoPanel()), Escape closes the dialog through closeDialog.
 */
public class CTDialog extends JDialog
{
    private static final String ESCAPE_ACTION = "CTDialog.escape";

    private CTLogoPanel logoPanel;

    public CTDialog()
    {
        super();
        initDialog();
    }

    public CTDialog(boolean modal)
    {
        // The cast selects the Frame-owner constructor; a null owner gives Swing's shared hidden
        // frame.
        super((Frame) null, modal);
        initDialog();
    }

    public CTDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initDialog();
    }

    public CTDialog(Dialog parent, boolean modal)
    {
        super(parent, modal);
        initDialog();
    }

    private void initDialog()
    {
        getContentPane().setLayout(new BorderLayout());
        logoPanel = new CTLogoPanel();
        getContentPane().add(logoPanel, BorderLayout.NORTH);

        // WHEN_IN_FOCUSED_WINDOW makes Escape work wherever the focus is inside the dialog.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION);
        getRootPane().getActionMap().put(ESCAPE_ACTION, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
            }
        });
    }

    /**
     * @return the logo banner placed at the top of the content pane
     */
    public CTLogoPanel getLogoPanel()
    {
        return logoPanel;
    }

    /**
     * Hides and releases the dialog.
     */
    public void closeDialog()
    {
        setVisible(false);
        // dispose releases the native window; the dialog can still be shown again afterwards.
        dispose();
    }

    protected void closeDialog(WindowEvent evt)
    {
        closeDialog();
    }

    /**
     * Centres the dialog on its owner when the owner is showing, else on the screen; a dialog
     * that has no size yet is first given its preferred size.
     */
    public void center()
    {
        // A dialog not yet packed has a zero size and would centre by its top-left corner.
        if (getWidth() == 0 || getHeight() == 0)
        {
            pack();
        }
        Window owner = getOwner();
        Dimension size = getSize();
        if (owner != null && owner.isShowing())
        {
            // Not clamped: an owner at x 0 and 400 wide with a dialog 600 wide gives x = -100.
            setLocation(owner.getX() + (owner.getWidth() - size.width) / 2,
                    owner.getY() + (owner.getHeight() - size.height) / 2);
        }
        else
        {
            // The default toolkit's screen size is used when the owner is null or not showing.
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
        }
    }
}
