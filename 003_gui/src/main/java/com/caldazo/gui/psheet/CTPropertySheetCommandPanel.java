package com.caldazo.gui.psheet;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.form.CTCommandGroupPanel;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.psheet.handlers.CTCancelEventHandler;
import com.caldazo.gui.psheet.handlers.CTOkEventHandler;
import com.caldazo.gui.psheet.spi.CTPropertyPageController;

import java.awt.FlowLayout;

import javax.swing.border.EmptyBorder;

/**
 * This class is the default implementaion of the property sheet command panel.
 * Using this command panel in a property sheet is optional but default
 * implementation uses it. The command panel contains the <code>ok</code> and
 * <code>cancel</code> commands, aligned to the right.
 *
 */
public class CTPropertySheetCommandPanel extends CTCommandPanel {

    /** The panel that contains <code>ok</code> and <code>cancel</code> buttons. */
    protected CTCommandGroupPanel buttonPanel = null;

    /** The <code>cancel</code> button. */
    private CTButton cancelButton = null;

    /** The <code>ok</code> button. */
    protected CTButton okButton = null;

    /**
     * Construct the command panel for the given property sheet controller. The
     * property sheet itself is not stored; the buttons forward their events to
     * the given controller.
     * <br><br>
     * WARNING: pSheetController must be the same that you use to manage the
     * property sheet's pages using the <code>CTPropertyPageDataModel.setController()</code>
     * method.
     *
     * @param pSheetController The property sheet controller interface reference,
     *        used to access the actual property sheet.
     */
    public CTPropertySheetCommandPanel(CTPropertyPageController pSheetController) {
        initComponents(pSheetController);
    }

    private void initComponents(CTPropertyPageController pSheetController) {
        // A right-aligned flow with no gaps keeps the button group against the right edge.
        setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // The 7 pixel top border separates the buttons from the pages above.
        setBorder(new EmptyBorder(7, 0, 0, 0));

        buttonPanel = new CTCommandGroupPanel();

        // Both buttons forward to the same controller, which must be the one the page data model
        // uses.
        okButton = CTButtonHelper.createButton("ok");
        okButton.addActionListener(new CTOkEventHandler(pSheetController));
        buttonPanel.addItem(okButton);

        // Items are indexed in insertion order: ok is 0, the separator is 1 and cancel is 2.
        buttonPanel.addSeparator();

        cancelButton = CTButtonHelper.createButton("cancel");
        cancelButton.addActionListener(new CTCancelEventHandler(pSheetController));
        buttonPanel.addItem(cancelButton);

        // Indices 0 and 2 select the ok and cancel buttons and skip the separator at 1.
        buttonPanel.makeSameSize(new int[] {0, 2});

        add(buttonPanel);
    }

}
