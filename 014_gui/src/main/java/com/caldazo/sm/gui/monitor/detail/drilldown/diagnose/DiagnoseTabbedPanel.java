/*
 * Shows diagnosis results as numbered tabs along the bottom of a detail panel, and moves one
 * shared DiagnosePanel into whichever tab is selected. displayHierarchy appends each result list
 * to diagnoseBuffer and adds an empty placeholder tab, keeping buffer index and tab index aligned.
 * The change listener loads the selected entry's objects into the shared panel and places it in
 * that tab. removeAllTabs clears both and sets a flag so changes fired during removal are ignored;
 * the next created tab clears the flag. A criteria panel is added above the tabs only for combined
 * KQI models.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.diagnose;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.criteria.DiagnoseCriteriaPanel;
import com.caldazo.sm.gui.monitor.preference.DiagnosePreference;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DiagnoseTabbedPanel extends DetailPanel  {
        
    private static final CTLogger category = LoggingManager.getLogger(DiagnoseTabbedPanel.class);
    private JInternalFrame container = null;
    private Object identifier = null;
    private Context context = null;
    private JTabbedPane tabbedPane = null;
    /**
     * Entry i holds the result list of tab i; the listener relies on entries and tabs being added
     * and cleared together.
     */
    private List diagnoseBuffer = new ArrayList();
    private DiagnosePanel diagnosePanel;
    /**
     * Set while tabs are being cleared so the listener does not index into the emptied buffer;
     * cleared again when the next tab is created.
     */
    private boolean allTabsRemoved = false;
    
    /**
     * Constructor
     *
     * @param container
     * @param identifier
     * @param contextObj
     */
    public DiagnoseTabbedPanel(JInternalFrame container, Object identifier,
        Object contextObj) {
        super(container, identifier, 11);
        this.container = container;
        this.identifier = identifier;
        // The context must be built before initComponents, which reads it for the title, the
        // DiagnosePanel and the combined-KQI check.
        initializeContext(contextObj);
        initComponents();
    }

    
    /**
     * @see com.caldazo.sm.gui.monitor.detail.DetailPanel#generateTitle()
     */
    public void generateTitle() {
        String title = DiagnoseBundle.getUILocalResource().loadString("diagnose.dialog.title");
        setTitle(super.generateTitle(context, title, true));
    }
    
    /**
     * Override parent's initComponents() and call it within.
     */
    @Override
    public void initComponents() {
        super.initComponents();
        
        tabbedPane = new JTabbedPane();
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabbedPane.addChangeListener(new ChangeListener(){

            public void stateChanged(ChangeEvent e) {
                JTabbedPane tp = (JTabbedPane)e.getSource();
                // some safety 
                if(0 == tp.getTabCount()){
                    return;
                }
                if(allTabsRemoved){
                    return;
                }
                int idx = tp.getSelectedIndex();
                // The selected tab index is used directly as the buffer index, which holds only
                // while both are kept aligned.
                DiagnoseElement diag = (DiagnoseElement) diagnoseBuffer.get(idx);
                try {
                    diagnosePanel.load(diag.getObjects());
                    // The single DiagnosePanel is added to the selected tab's placeholder; since a
                    // Swing component has one parent, this takes it out of the previously selected
                    // tab.
                    changeTabComponent(idx, diagnosePanel);
                } catch (Exception ex) {
                    // If loading fails, the error is logged and the tab keeps its previous
                    // contents.
                    category.error(ex);
                }
            }});
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        
        diagnosePanel = new DiagnosePanel(container, identifier, context);
        diagnosePanel.initialize();
        diagnosePanel.hidePanelButton();
        diagnosePanel.hideStatusBar();
        generateTitle();
        try {
            // Saved preference criteria take precedence; the DiagnoseService's current criteria
            // are used only when none are saved.
            CriteriaDescriptor crit = DiagnosePreference.get().getCriteriaDescriptor();
            if(null == crit){
                ServiceManager mgr = ServiceManager.getServiceManager();
                DiagnoseService service = (DiagnoseService)mgr.lookupService(DiagnoseService.class);
                crit = service.getCriteriaDescriptor();
            }
            DiagnoseCriteriaPanel critPanel = new DiagnoseCriteriaPanel(crit, this, context);
            final DiagnoseTaskPane diagnoseTaskPane = new DiagnoseTaskPane();
            
            // if it is not a combined KQI, do not display
            if(context.getKQIModel().isCombined())
                diagnoseTaskPane.add(critPanel);
            
            // The task pane is added later on the event dispatch thread, after construction has
            // finished.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    mainPanel.add(diagnoseTaskPane, BorderLayout.NORTH);
                }});
        } catch (ObjectNotFoundException e) {
            Trace.error(e);
        } catch (OMIllegalStateException e) {
            Trace.error(e);
        } catch (OMIllegalArgumentException e) {
            Trace.error(e);
        } catch (Exception e) {
            Trace.error(e);
        }
    }

    
    /**
     * @see com.caldazo.sm.gui.monitor.detail.DetailPanel#initializeContext(java.lang.Object)
     */
    @Override
    public void initializeContext(Object contextObj) {
        this.context = Context.buildContext((Context)contextObj);
        // Registers this panel in the context under the "containingpanel" key.
        this.context.setContext("containingpanel", this);
    }
    

    /**
     * Set the title of the panel.
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
        // The title is also applied to the enclosing internal frame.
        container.setTitle(title);
    }

    
    /**
     * Display a result set, hierarchical in a tab.
     * 
     * @param tabNumber
     * @param objects
     */
    public void displayHierarchy(int tabNumber, List objects){
        // The element is buffered before the tab is added because adding the first tab selects it
        // and fires the change listener, which reads the buffer at that index.
        diagnoseBuffer.add(new DiagnoseElement(tabNumber, objects));
        
        // add a new tab per element;
        tabbedPane.addTab(" " + String.valueOf(tabNumber) + " ", createTabComponent());
        tabbedPane.setOpaque(false);
    }
    
    /**
     * Remove all diagnosehierarchy results.
     */
    public void removeAllTabs(){
        // The flag is set before removeAll so that selection changes fired while the tabs are
        // removed are ignored.
        allTabsRemoved = true;
        tabbedPane.removeAll();
        diagnoseBuffer.clear();
    }
    
    /**
     * Helper method to change the tab's content.
     * 
     * @param tabNumber
     * @param newPanel
     */
    private void changeTabComponent(int tabNumber, JComponent newPanel) {
        // The tab's component is the placeholder JPanel from createTabComponent; its contents are
        // replaced while the placeholder itself stays in the tab.
        JComponent oldPanel = (JComponent) tabbedPane.getComponentAt(tabNumber);
        oldPanel.removeAll();
        oldPanel.add(newPanel);
    }
    
    
    /**
     * Create an empty component for the tabs.
     * 
     * @return
     */
    private JComponent createTabComponent() {
        JPanel component = new JPanel();
        component.setLayout(new BorderLayout());
        // Creating a tab re-enables the change listener after an earlier removeAllTabs.
        allTabsRemoved = false;
        return component;
    }
    
    /**
     * Inner class to hold Tree information
     */
    private class DiagnoseElement {
        private final int index;
        private final List objects;

        /**
         * Constructor
         * 
         * @param index
         * @param objects
         */
        public DiagnoseElement(int index, List objects) {
            this.index = index;
            this.objects = objects;
        }

        public int getIndex() {
            return this.index;
        }

        public List getObjects() {
            return this.objects;
        }
    }
}
