/*
 * Keeps an application's toolbars and menus in the desktop tool bar and menu bar in step with the
 * view context of the child controller. The constructor adds every toolbar to the tool container
 * hidden, may add the view menu, and builds the application menu once. A context change stores the
 * new nodes on the child view controller, then refreshes toolbars and menus from them. Setting a
 * child fires a context change with that child's context, and a child-controller change repeats
 * both refreshes.
 */
package com.caldazo.gui.application.desktop;

import com.caldazo.gui.application.controller.CTContainerController;
import com.caldazo.gui.application.controller.CTContextHelper;
import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.controller.CTViewController;
import com.caldazo.gui.context.UIContextChangeEvent;
import com.caldazo.gui.context.UIContextualNode;
import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.toolbar.GenericToolbar;
import com.caldazo.gui.desktop.CTDesktopMenuBar;
import com.caldazo.gui.desktop.CTDesktopToolBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;

/**
 * Il controller per la disposizionenel desktop del menu/toolbar di una applicazione.
 * 
 *
 */
public abstract class CTApplicationController extends CTContainerController {

    // The desktop tool bar and menu bar.
    protected CTDesktopToolBar toolContainer = null;
    protected CTDesktopMenuBar menuBar = null;
    protected UIContextualNode[] nodes = null;
    
    // Tutte le toolbar dell'applicazione.
    protected Set alltoolbars = null;

    // Menu
    private CTMenu application = new CTMenu();
    
    // Constructors.
    public CTApplicationController(CTDesktopToolBar tool,CTDesktopMenuBar menu) {
		application.loadResources("gui/application/shared/Fmk","application");
        this.toolContainer = tool;
        this.menuBar = menu;
        // Toolbars start hidden; only refreshVisibleToolbarList later decides which ones show.
        this.initializeToolbar(tool);
        // The view menu is offered only with more than one view action, e.g. two actions add it
        // and one does not; it must be in contextualMenus before the refresh below so it appears
        // at once.
        if (actionViewList.size()>1)
        	this.contextualMenus.add(this.getViewMenu());
        
        // A menu refresh here runs with no view context when no child controller exists yet.
        this.refreshVisibleMenuList();
        
    }
    
    // Private methods.
    private void initializeToolbar(CTDesktopToolBar tool) {
    	// Ottengo la lista di tutte le toolbar definite nella'applicazione
    	alltoolbars = this.getAllToolbars();
    	// E le inizializzo nella toolcontainer
  		Iterator iterator = this.alltoolbars.iterator();
  		while (iterator.hasNext()){
            GenericToolbar tb = (GenericToolbar)iterator.next();
            tool.addApplicationToolBar(tb);
            tb.setVisible(false);	
  		}
    }

    // Interface methods.
    public void contextChange(UIContextChangeEvent event) {
        CTViewController ctr = (CTViewController)getChildController();
        // The nodes are stored on the child first because both refreshes read them back through
        // getViewContext.
        ctr.setViewContext(event.getUIContextualNodes());
        this.refreshVisibleToolbarList();	
        this.refreshVisibleMenuList();
    }
    
    
    protected void refreshVisibleToolbarList() {
        CTViewController ctr = (CTViewController)getChildController();
        if (ctr != null) {
            UIContextualNode[] nodes = (UIContextualNode[])ctr.getViewContext();
            List ctxts = CTContextHelper.getContextList(nodes);
            List vistbs = getContextualToolbars(ctxts);
            // With a non-empty context, every known toolbar is shown exactly when its context
            // selects it; with null or no nodes, only the contextual toolbars are hidden and the
            // others keep their state.
            if (nodes != null && nodes.length>0) {
            	// Mostro solo le toolbar corrispondenti alle regole di validità attive
        		Iterator iterator = this.alltoolbars.iterator();
        		while (iterator.hasNext()){
                    GenericToolbar tb = (GenericToolbar)iterator.next();
                    boolean visible = vistbs.contains(tb);
                    tb.setVisible(visible);	
        		}	
            } else {
            	// Nascondo tutte le toolbar contestuali
        		Iterator iterator = this.contextualToolbars.iterator();
        		while (iterator.hasNext()){
                    GenericToolbar tb = (GenericToolbar)iterator.next();
                    tb.setVisible(false);	
        		}
            }
        }
    }

    private void refreshVisibleMenuList(){
        CTViewController ctr = (CTViewController)getChildController();
        // Returns before clearing anything when either bar is missing.
        if ((this.toolContainer==null) || (this.menuBar==null)) return;
        // Ripulisco 
        this.application.removeAll();
        // Clearing first keeps repeated refreshes from adding the same entries twice.
        this.menuBar.reset();
        // Aggiorno
        UIContextualNode[] nodes = (ctr != null) ? (UIContextualNode[])ctr.getViewContext() : null;
        List contexts = CTContextHelper.getContextList(nodes);
        List tmp = this.getContextualMenus(contexts);
        // The rebuilt application menu is put back at this index of the menu bar.
        int idx = this.menuBar.getApplicationIndex();
        
        // I menu
        int added = 0;
        // A separator goes before every menu but the first, e.g. contextual A, B and controller C
        // give A, sep, B, sep, C.
        for (int i=0;i<tmp.size();i++){
        	if (added>0)
        		this.application.addSeparator();
        	
        	JMenu menu = (JMenu)tmp.get(i);
            this.application.add(menu);
            added++;
        }

    	// I menu del controller
        tmp = this.getControllerMenus();
        for (int i=0;i<tmp.size();i++){
        	// added is not raised in this loop, so with no contextual menus the controller menus C
        	// and D are added with no separator between them.
        	if (added>0) 
        		this.application.addSeparator();
        	JMenu menu = (JMenu)tmp.get(i);
        	this.application.add(menu);
        }
        

        // Refresh
        this.menuBar.add(this.application,idx);
        this.menuBar.repaint();
    }
    
    
    // Overrides.
    public void setChildController(CTController c) {
        // The parent is updated first so later refreshes see the new child; a null child fires no
        // context change.
        super.setChildController(c);
        if (c != null) {
            CTViewController ctr = (CTViewController)c;
            UIContextualNode[] nodes = (UIContextualNode[])ctr.getViewContext();
            fireUIContextChange(nodes);
        }
    }
    
    /**
     * Returns a new list each call, empty when there is no child controller.
     */
    public List getContextualToolbars(List ctxlist){
    	List result = new ArrayList();
    	if (this.getChildController()!=null)
    		result.addAll(this.getChildController().getContextualToolbars(ctxlist));
    	
    	return result;
    }
    
    /**
     * Both arguments are ignored; menus and then toolbars are rebuilt from the current child.
     */
    protected void fireChildControllerChanged(CTController parent, CTController controller) {
        this.refreshVisibleMenuList();
        this.refreshVisibleToolbarList();
    }
}
