package com.caldazo.gui.psheet;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.psheet.spi.CTPropertyPagePanel;
import com.caldazo.gui.psheet.spi.CTPropertySheet;
import com.caldazo.gui.psheet.spi.CTPropertySheetView;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * This class is a sample implementation of a property sheet view that uses a
 * tabbed pane for show the pages and a command panel with the
 * <code>ok</code> and <code>cancel</code> buttons that command the property sheet.
 * 
 */
public class CTDefaultPropertySheetView extends CTPanel implements CTPropertySheetView {

    /** The property pages to show. */
    private JTabbedPane tabbedPane = null;

    /** The command panel for the property sheet. */
    protected CTPanel buttonCommandPanel = null;

    /**
     * Constructs the <code>CTDefaultPropertySheetView</code> with the given
     * array of property pages to display. Build the command panel for the
     * property sheet too.
     * 
     * @param pages An array of property pages to display.
     * @param pSheet The property sheet to command with the created command
     *            panel.
     */
    public CTDefaultPropertySheetView(CTPropertyPagePanel[] pages, CTPropertySheet pSheet) {
        // The tabbed pane must exist before pages are added through addPropertyPage in the loop
        // below.
        tabbedPane = new JTabbedPane();

        // The insets give 6 pixels at the top and 7 at the left, bottom and right.
        setBorder(new EmptyBorder(6, 7, 7, 7));
        setLayout(new BorderLayout());

        // The sheet is passed as the controller, so the ok and cancel buttons call the sheet's ok
        // and cancel.
        buttonCommandPanel = new CTPropertySheetCommandPanel(pSheet);
        // A null pages array throws here. Pages become tabs in array order.
        for (int i = 0; i < pages.length; i++) {
            CTPropertyPagePanel currPanel = pages[i];
            addPropertyPage(currPanel);
        }

        add(BorderLayout.CENTER, tabbedPane);
        add(BorderLayout.SOUTH, buttonCommandPanel);
    }

    /** {@inheritDoc} */
    public void addPropertyPage(CTPropertyPagePanel page) {
        // Each page is wrapped in a panel with a 7 pixel margin on every side, so the tab
        // component is the wrapper, not the page.
        CTPanel paddingPanel = new CTPanel(new BorderLayout());
        paddingPanel.setBorder(new EmptyBorder(7, 7, 7, 7));
        paddingPanel.add(BorderLayout.CENTER, page);
        // The tab title is read once from the page, so later title changes go through
        // updatePageTitle.
        tabbedPane.addTab(page.getPageTitle(), paddingPanel);
    }

    /** {@inheritDoc} */
    public void removePropertyPage(String pageName) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++)
            if (tabbedPane.getTitleAt(i).equals(pageName))
                tabbedPane.remove(i);
    }

    /** {@inheritDoc} */
    public void removePropertyPage(int pageIndex) {
        // Indices follow insertion order, and removing a tab shifts the following ones down by
        // one.
        tabbedPane.remove(pageIndex);
    }

    /** {@inheritDoc} */
    public void updatePageTitle(int tabIndex, String newTitle) {
        tabbedPane.setTitleAt(tabIndex, newTitle);
    }
}
