/*
 * Hosts a ValidateResultPanel tree in a dialog parented to the desktop frame, with Clear and Close
 * buttons below it. Clear empties everything under the panel's root node. Close, and Escape
 * pressed in the tree, empty the tree and then close the dialog. updateDialog hands new results to
 * the panel, and getSlaType gives the key that ValidateResultDialogFactory uses to keep one dialog
 * per SLA type.
 */
package com.caldazo.slm.sla.common.ui.validate;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.ui.validate.treetable.SlaBaseValidateNode;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ValidateResultDialog extends CTDialog {

    private ValidateResultPanel validateResultPanel;

    /**
     * This is the key that the factory's window listener uses to remove this dialog from its cache
     * on close.
     */
    private Class slaType;

    public ValidateResultDialog(Class slaType) {
        super(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), false);

        // The logo panel is removed before the result panel is added, so the content pane holds
        // only the layout built below.
        super.getContentPane().remove(getLogoPanel());
        this.slaType = slaType;

        CTPanel internalPanel = new CTPanel(new BorderLayout());
        internalPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        CTUILocalResource bundle = ValidateBundle.getUILocalResource();

        CTButton closeButton = new CTButton(bundle.loadString("validate.dialog.button.close"));
        closeButton.setEnabled(true);
        // The listeners read validateResultPanel when an event fires, not when they are created,
        // so assigning the panel further down in the constructor is enough.
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The tree is emptied before closing, so a dialog kept in the factory cache does
                // not show old results next time.
                validateResultPanel.removeChildren(validateResultPanel.root);
                closeDialog();
            }
        });
        CTButton clearButton = new CTButton(bundle.loadString("validate.dialog.button.clear"));
        clearButton.setEnabled(true);
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                validateResultPanel.removeChildren(validateResultPanel.root);
            }
        });

        validateResultPanel = new ValidateResultPanel();
        internalPanel.add(validateResultPanel, BorderLayout.CENTER);

        validateResultPanel.getTree().addKeyListener(new KeyAdapter() {
           public void keyPressed(KeyEvent event) {
               // Escape produces key character 27, which equals the VK_ESCAPE code, so this
               // comparison matches the Escape key.
               if(event.getKeyChar()==KeyEvent.VK_ESCAPE) {
                   validateResultPanel.removeChildren(validateResultPanel.root);
                   closeDialog();
               }
           }
        });

        ButtonBarBuilder builder = new ButtonBarBuilder();
        // The leading glue pushes Clear and Close to the right edge; gridded buttons get equal
        // widths.
        builder.addGlue();
        builder.addGriddedButtons(new JButton[] { clearButton, closeButton });
        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        internalPanel.add(panel, BorderLayout.SOUTH);

        getContentPane().add(internalPanel, BorderLayout.CENTER);

        setTitle(bundle.loadString("validate.dialog.title"));
        // pack sizes the dialog from the panel's 400x400 preferred size before center positions
        // it.
        pack();
        center();
    }

    /**
     * Delegates to the panel; the boolean from update is not used here.
     */
    public void updateDialog(List valResult, SlaBaseValidateNode[] slaNodes) {
        validateResultPanel.update(valResult, slaNodes);
    }

    public Class getSlaType() {
        return slaType;
    }

}
