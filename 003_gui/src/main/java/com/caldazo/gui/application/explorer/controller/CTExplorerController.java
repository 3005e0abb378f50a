/*
 * Coordinates an explorer screen: a navigator tree on one side and, on the other, a detail view
 * chosen per node class from metadata loaded at construction. setParentController wires up the
 * navigator and its tree controller, registers this object as detail-view and async-tree listener,
 * and then builds every configured detail view controller. Selection notices reach
 * displayContextualDetailView, which swaps in the matching controller and starts the worker
 * controller. loadDetailView then fetches detail info in a CTDetailViewWorker whose finished()
 * applies the result or shows an error dialog. The worker field is shared with stopWorker, which
 * cancels any fetch still running.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.application.controller.CTAbstractController;
import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.controller.CTControllerFactory;
import com.caldazo.gui.application.controller.CTDetailViewController;
import com.caldazo.gui.application.controller.CTViewController;
import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.application.explorer.view.CTExplorerView;
import com.caldazo.gui.application.spi.CTDetailViewInfo;
import com.caldazo.gui.application.spi.CTDetailViewListener;
import com.caldazo.gui.application.spi.CTDetailViewService;
import com.caldazo.gui.application.spi.CTServiceManager;
import com.caldazo.gui.application.util.ApplicationBundle;
import com.caldazo.gui.application.view.CTEmptyDetailView;
import com.caldazo.gui.control.tree.async.CTAsyncTreeListener;
import com.caldazo.gui.control.tree.async.util.CTTimeoutException;
import com.caldazo.gui.dialog.CTMessageDialog;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.tree.MutableTreeNode;

/**
 * Abstrtact explorer controller.
 * Derived class should implements:
 * - buildExplorerView
 * - getMetaDataLocation
 * - buildNavigatorController
 */
public abstract class CTExplorerController
    extends  CTAbstractController
    implements CTViewController,
               CTDetailViewListener,
               CTAsyncTreeListener  {

    /**
     * Shown whenever no detail view controller applies. Replacing it through setEmptyView only
     * affects later swaps.
     */
    protected JComponent defaultView = new CTEmptyDetailView();
    /**
     * Holds the navigator controller, not an explorer controller. Its child must be a
     * CTTreeController because setParentController casts it.
     */
    protected CTNavigatorController explorerController = null;
    // the current active detail view controller
    private CTDetailViewController  currentDVController = null;
    // List of controller for detail views
    protected Map detailViews = new HashMap();
    /**
     * The most recent detail fetch, or null. It is read by stopWorker and cleared by the worker's
     * own finished() only while it still refers to that worker.
     */
    protected CTDetailViewWorker worker = null;
    protected CTWorkerController workerController = new CTWorkerController(this);
    private Object contextView = null;
    /**
     * getMetaDataLocation() runs during field initialization, before a subclass's own fields are
     * assigned, so its result must not depend on them.
     */
    protected CTExplorerMetaData metadata
        = new CTExplorerMetaData(getMetaDataLocation());


    public abstract String getMetaDataLocation();

    /**
     * The parent's toolbars come first and the active detail view's toolbars are appended. The
     * result therefore changes whenever setDetailView swaps controllers.
     */
    public List getContextualToolbars(List ctxlist){
        ArrayList tmp = new ArrayList();

        tmp.addAll(super.getContextualToolbars((List)ctxlist));

        if (currentDVController != null)
            tmp.addAll(currentDVController.getContextualToolbars(ctxlist));

        return tmp;
    }


    public List getControllerMenus(){
        List result = new ArrayList();

        result.addAll(super.getControllerMenus());
        // Same merge as for toolbars. With no active detail view, only the parent's menus are
        // returned.
        if (currentDVController != null)
            result.addAll(currentDVController.getControllerMenus());
        return result;
    }

    /**
     * Register itself as specialized listener of controller
     * Create the related navigator and controller
     * Initialize contex menus i toolbar for explorer
     * Initialize all detail view controllers
     * @param parentController Controller controller.
     */
    public void setParentController(CTController parentController){
        // Order matters here. The view must exist before the navigator's view is placed in it.
        // Metadata must be set before the navigator's setParentController, which passes it to the
        // tree controller it builds.
        super.setParentController(parentController);
        view = buildExplorerView();

        explorerController = buildNavigatorController();
        explorerController.setMetadata(metadata);
        explorerController.setParentController(this);
        setChildController(explorerController);
        ((CTExplorerView) view).setExplorer(explorerController.getView());
        ((CTExplorerView) view).setDetailView(defaultView);

        // The tree controller exists only after the navigator's setParentController above, so
        // these registrations cannot move earlier.
        CTTreeController ctrl = (CTTreeController) explorerController.getChildController();
        ctrl.registerDetailViewListener(this);
        ctrl.register(this);

        // Needs the metadata and the parent link set above, because each detail view controller is
        // given this object as its parent.
        initializeDetailViewControllers();
    }

    /**
     * Build explorer view
     * @return CTExplorerView
     */
    protected CTExplorerView buildExplorerView(){
        return new CTExplorerView();
    }

    /*
     * @see com.caldazo.gui.control.tree.async.CTAsyncTreeListener#expandingException(java.lang.Throwable, javax.swing.tree.MutableTreeNode)
     */
    public void expandingException(Throwable exception, MutableTreeNode node){
        log.error(exception);
        // Timeouts get a dialog showing their duration, and any other failure gets a generic one.
        // Both are logged first.
        if (exception instanceof CTTimeoutException){
            CTTimeoutException time = (CTTimeoutException) exception;
             showDiscoveryTimeOut(node, time.getDuration());
        }
        else{
            showDiscoveryInternalError(node);
        }
    }

    /**
     * Show discovery timeout dialog
     * @param node
     * @param timeout
     */
    private void showDiscoveryTimeOut(MutableTreeNode node, long timeout){
        String title = ApplicationBundle.getString("error.title.timeout");
        String msg   = ApplicationBundle.getString("explorer.error.discovery.timeout");
        // The duration is in milliseconds and is shown in whole seconds. For example, 30500
        // becomes 30 through integer division.
        Object[] params = new Object[] {node.toString(), new Long(timeout/1000)};
        String text = MessageFormat.format(msg, params);

        CTMessageDialog d = CTMessageDialog.createInstance(view, true);
        d.showErrorMessage(title, text);
    }

    /**
     * Show internal error dialog
     * @param node
     */
    private void showDiscoveryInternalError(MutableTreeNode node){
        String title = ApplicationBundle.getString("error.title.internal");
        String msg   = ApplicationBundle.getString("explorer.error.discovery.unexpected");
        Object[] params = new Object[] {node.toString()};
        String text = MessageFormat.format(msg, params);

        CTMessageDialog d = CTMessageDialog.createInstance(view, true);
        d.showErrorMessage(title, text);
    }

    /**
     * @see com.caldazo.gui.control.tree.async.CTAsyncTreeListener#treeNodeExpanding(javax.swing.tree.MutableTreeNode)
     */
    public void treeNodeExpanding(MutableTreeNode node) {}

    /**
     * @see com.caldazo.gui.control.tree.async.CTAsyncTreeListener#treeNodeExpanded(javax.swing.tree.MutableTreeNode)
     */
    public void treeNodeExpanded(MutableTreeNode node) {}

    /**
     * subclasses must override this method to return the proper navigator controller.
     * @return CTNavigatorController
     */
    protected abstract CTNavigatorController buildNavigatorController();

    /**
     * Replace current detail view by given controller's view
     * @param ctrl CTDetailViewController
     */
    private void  setDetailView(CTDetailViewController ctrl){
        // The change event fires only when the controller differs. Two displayEmptyView calls in a
        // row refresh the view but notify listeners once.
        boolean fire = currentDVController != ctrl;
        currentDVController = ctrl;

        if (ctrl != null){
            ((CTExplorerView) view).setDetailView(ctrl.getView());
        }
        else{
            ((CTExplorerView) view).setDetailView(defaultView);
        }
        if (fire) {
            fireChildControllerChanged(this, ctrl);
        }
    }

    /**
     * @param cl the class which is involved.
     * @return the CTDetailView to use, or null if not found
     */
    private CTDetailViewController getDetailViewController(String cl){
        // Lookups are cached by controller class name. Only successful builds are cached and given
        // this object as their parent, so a name the factory cannot build is tried again on every
        // call.
        CTController ctr = null;

        ctr = (CTController)detailViews.get(cl);
        if (ctr == null){
            ctr = CTControllerFactory.getInstance().buildController(cl);

            if (ctr != null){
                detailViews.put(cl, ctr);
                ctr.setParentController(this);
            }
        }
        return (CTDetailViewController)ctr;
    }

    /**
     * Initialize all detail view controller.
     */
    private void initializeDetailViewControllers(){
        // Walks the controller class names configured for node classes, building each one in
        // advance and collecting all of its toolbars into this controller's contextual toolbars.
        Iterator ctrs = metadata.getDetailViewControllers();
        CTController ctr;
        String name;

        while (ctrs.hasNext()){
            name = (String) ctrs.next();
            ctr = getDetailViewController(name);
            if (ctr != null){
                contextualToolbars.addAll(ctr.getAllToolbars());
            }
        }
    }

    /**
     * Display detail view related to the given context
     * @param context The data to give to the view service.
     * @param refresh if true a refresh is needed.
     */
    protected void displayContextualDetailView(CTExplorerNodeBase context,
                                               boolean refresh){
        // Any running fetch is cancelled first, so that a result for the previous selection is not
        // applied to the new view.
        stopWorker();
        if (context != null){
            String clname = context.getClass().getName();
            String dv     = metadata.getDetailViewControllers(clname);
            String srv    = metadata.getDetailViewService(clname);

            // A node class needs both a detail view controller and a detail view service. If
            // either is missing, the empty view is shown.
            if ((dv == null) || (srv == null)){
                displayEmptyView();
            }
            else{
                CTDetailViewController ctrl = getDetailViewController(dv);
                // The controller becomes current even when it is null or has no view. The empty
                // view then replaces it just below.
                setDetailView(ctrl);

                if ((ctrl == null) || (ctrl.getView() == null)){
                    displayEmptyView();
                }
                else{
                    ctrl.setDetailViewContext(context, refresh);
                    ctrl.reset();
                    // Restarts when a cycle is already running and starts otherwise. Either way
                    // the context set above is what the next load uses.
                    if (workerController.isRunning())
                        workerController.restart();
                    else
                        workerController.start();
                }
            }
        }
        else{
            displayEmptyView();
        }
    }

    /**
     * Launch computation of detail view info in a worker thread
     */
    protected void loadDetailView(){
        // Cancels the previous fetch and resets the current controller before starting a new one,
        // so stale info is not shown while loading.
        stopWorker();
        if (currentDVController != null){
            currentDVController.reset();
            Object ctx = currentDVController.getDetailViewContext();
            if ((ctx instanceof CTExplorerNodeBase) && (ctx != null)){
                // The service is looked up by the class of the stored context. If no service is
                // configured, no worker starts and the reset view stays.
                String cl = metadata.getDetailViewService(ctx.getClass().getName());
                CTDetailViewService service = null;
                CTExplorerNodeBase node = (CTExplorerNodeBase)ctx;
                // Captured as a final local variable because the anonymous worker's dialogs need
                // the node label after this method has returned.
                final String nodetext = node.toString();
                Object data = node.getData();

                if (cl != null){
                    CTServiceManager mg = CTServiceManager.getInstance();

                    service = (CTDetailViewService) mg.getService(cl);
                    // The worker gets the node's data rather than the node itself, and it gets the
                    // controller that is current at this moment.
                    worker = new CTDetailViewWorker(service, data, currentDVController){
                        public void finished(){
                            // A later loadDetailView may already have stored a newer worker in the
                            // field. Clearing it unconditionally would lose that worker, and
                            // stopWorker could no longer cancel it.
                            if (worker == this)
                                worker = null;

                            try{
                                // A cancelled worker resets its controller instead of applying a
                                // result that may belong to an older selection.
                                if (!isCancelled())
                                    ((CTDetailViewController)getController()).setDetailViewInfo((CTDetailViewInfo)get());
                                else{
                                    getController().reset();
                                }
                            } catch (InvocationTargetException invocation) {
                              	CTToolkit.getLogger().error(invocation);
                            	if (invocation.getTargetException() instanceof CTTimeoutException)
                                showTimeOut(invocation);
                            	else
                                    showInternalError(invocation);
                            } catch (InterruptedException interrupted) {
                                CTToolkit.getLogger().error(interrupted);
                                showInternalError(interrupted);
                            }
                        }

                        // Clears the detail info before resetting, so a failed fetch does not
                        // leave old data on screen.
                        private void resetView(){
                            ((CTDetailViewController)getController()).setDetailViewInfo(null);
                            getController().reset();
                        }

                        private void showTimeOut(Exception timeout){
                            resetView();
                            // The view is reset even when the worker was cancelled, but the empty
                            // view and the dialog appear only for a fetch that is still current.
                            if (!isCancelled()){
                                displayEmptyView();
                                String title = ApplicationBundle.getString("error.title.timeout");
                                String msg   = ApplicationBundle.getString("explorer.error.detailview.timeout");
                                // getTimeout() is in milliseconds and is shown in seconds. For
                                // example, 15000 is displayed as 15.
                                Object[] params = new Object[] {nodetext, new Long(this.getTimeout()/1000)};
                                String text = MessageFormat.format(msg, params);

                                CTMessageDialog d = CTMessageDialog.createInstance(view, true);
                                d.showErrorMessage(title, text);
                            }
                        }

                        /**
                         * Show internal error dialog
                         * @param invocation the exception to show
                         */
                        private void showInternalError(Exception invocation){
                        	resetView();
                            if (!isCancelled()){
                            	displayEmptyView();
                                String title = ApplicationBundle.getString("error.title.internal");
                                String msg   = ApplicationBundle.getString("explorer.error.detailview.unexpected");
                                Object[] params = new Object[] {nodetext};
                                String text = MessageFormat.format(msg, params);

                                CTMessageDialog d = CTMessageDialog.createInstance(view, true);
                                d.showErrorMessage(title, text);
                            }
                        }

                    };
                    worker.start();
                }
            }
            else{
                displayEmptyView();
            }
        }
        else{
            displayEmptyView();
        }
    }

    /**
     * Remove (empty) detail view.
     */
    protected void displayEmptyView(){
        // Puts defaultView in place, and fires a change only if a detail view controller was
        // active.
        setDetailView(null);
    }

    public void setViewContext(Object viewContext) {
        this.contextView = viewContext;
    }

    public Object getViewContext() {
        return contextView;
    }

    /**
     * Stops a running worker.
     */
    protected void stopWorker() {
        // The cancel flag is set before the interrupt, so finished() resets rather than applies
        // even if construct() still completes. The field itself is cleared only in finished().
        if (worker != null) {
            worker.cancel();
            worker.interrupt();
        }
    }

    // implements CTDetailViewListener
    public void notifyDVContextChange(CTExplorerNodeBase context){
        if (log.isDebug4On()){
            log.debug4(getFullContext());
            log.debug4("Explorer controller: context change"+context);
        }
        // A change of context uses refresh false. The update notice below passes true for the same
        // node.
        displayContextualDetailView(context, false);
    }

    /*
     * @see com.caldazo.gui.application.spi.CTDetailViewListener#notifyDVContextUpdate(com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase)
     */
    public void notifyDVContextUpdate(CTExplorerNodeBase context) {
        if (log.isDebug4On()){
            log.debug4(getFullContext());
            log.debug4("Explorer controller: context update"+context);
        }
        displayContextualDetailView(context, true);
    }

    /**
     * Define an empty default detail.
     * Should be used before explorer initialization.
     * @param empty
     */
    public void setEmptyView(JComponent empty){
    	// setParentController has already placed the previous defaultView into the explorer view,
    	// so a later call takes effect only at the next empty-view swap.
    	defaultView = empty;
    }
}
