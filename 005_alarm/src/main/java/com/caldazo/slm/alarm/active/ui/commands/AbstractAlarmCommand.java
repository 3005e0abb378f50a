package com.caldazo.slm.alarm.active.ui.commands;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.slm.alarm.active.ui.service.AlarmService;
import com.caldazo.sm.slm.ui.activation.UIActivationNode;
import com.caldazo.sm.slm.ui.activation.UIActivationNodeList;
import com.caldazo.sm.slm.ui.command.CommandsBundle;
import com.caldazo.sm.slm.ui.command.GenericUICommand;
import com.caldazo.sm.slm.ui.control.toolbar.ContextualToolbarFactory;
import com.caldazo.sm.slm.ui.menu.ContextualMenuFactory;

import java.text.MessageFormat;
import java.util.Iterator;

/**
 * Base class for commands acting on one or several alarms.
 */
public abstract class AbstractAlarmCommand extends GenericUICommand {

    /**
     * Set by the single-node constructor, and overwritten with each element in turn while
     * executeList runs.
     */
    protected UIActivationNode activationNode = null;
    /**
     * Null when the single-node constructor was used; executeList refuses to run in that case.
     */
    protected UIActivationNodeList activationNodes = null;
    /**
     * Never reset, so a second executeList call on the same instance also counts the failures of
     * the first.
     */
    protected int numErrors = 0;
    /**
     * Lets execute tell the first node of a list apart from the rest, e.g. to ask for confirmation
     * only once.
     */
    protected boolean firstInNodeList = true;

    /**
     * constructor for one node
     * 
     */
    public AbstractAlarmCommand(UIActivationNode activationNode) {
        super.category = LoggingManager.getLogger(this.getClass());
        CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
        super.setUIParent(toolkit.getDesktopFrame());
        if (activationNode == null) throw new IllegalArgumentException(super.category.error(27));
        this.activationNode = activationNode;
        // The data accessor is known before execute runs, so subclasses can read it through
        // getDataAccessor.
        super.setDataAccessor(activationNode.getDataAccessor());
    }

    /**
     * alternative constructor for a list a nodes
     * 
     */
    public AbstractAlarmCommand(UIActivationNodeList activationNodes) {
        super.category = LoggingManager.getLogger(this.getClass());
        CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
        super.setUIParent(toolkit.getDesktopFrame());
        if (activationNodes == null) throw new IllegalArgumentException(super.category.error(27));
        this.activationNodes = activationNodes;
        // An empty list fails here when get(0) is called; the accessor is replaced per node in
        // executeList anyway.
        super.setDataAccessor(activationNodes.get(0).getDataAccessor());
    }

    /**
     * this is the method to overide
     */
    public abstract void execute();

    /**
     * this method should be overriden when working with a list
     * 
     */
    protected void displayError() {
        // Reached whenever a list run has errors, so a subclass built from a list must override
        // this.
        throw new IllegalStateException("Please override");
    }

    /**
     * method executing a list
     */
    public boolean executeList() {
        boolean success = false;

        if (activationNodes == null) throw new IllegalArgumentException("Expected a list");
        // The returned service is discarded; each execute looks it up again.
        getServiceConnection();

        // We loop on the list of node and execute a command on each
        // activation node object
        Iterator it = activationNodes.iterator();
        firstInNodeList = true;
        while (it.hasNext()) {
            activationNode = (UIActivationNode) it.next();
            // Switches the accessor before execute so every per-node call works on the current
            // node.
            setDataAccessor(activationNode.getDataAccessor());
            execute();
            firstInNodeList = false;
        }

        // Any single failure makes the whole run report false, e.g. 1 failure out of 5 nodes.
        if (numErrors > 0) {
            displayError();
        } else {
            success = true;
        }
        return success;
    }

    /**
     * shows an error dialog when the command failed
     */
    public void display(boolean success, Exception exception) {

        // The dialog is created even when success is true, though it is shown only on failure.
        CTMessageDialog dialog = CTMessageDialog.createInstance(super.component, true);

        if (!success) {
            CTUILocalResource bundle = CommandsBundle.getUILocalResource();
            String title = bundle.loadString("rm.command.resource.fail.title");
            String error = bundle.loadString("rm.command.resource.fail");
            Object[] array = { super.dataAccessor.toString() };
            error = MessageFormat.format(error, array);
            dialog.showErrorMessage(title, error, exception);
        }
    }

    /**
     * force a reevaluation of modified state
     */
    protected void propagateState() {

        // Evaluate the state of the various contextual menus attached to the
        // model objects and which are concerned by the results of the operation
        ContextualMenuFactory factory = ContextualMenuFactory.getContextualMenuFactory();
        // A null node asks for all menus to be revalidated rather than those of one object.
        factory.validateContextualMenus((UIActivationNode) null);

        // Evaluate the state of the various contextual toolbars attached to the
        // model objects and which are concerned by the results of the operation
        ContextualToolbarFactory toolbars = ContextualToolbarFactory.getContextualToolbarFactory();
        toolbars.validateContextualToolbars((UIActivationNode) null, "ALARMUI");

    }

    /**
     * access the remote service
     */
    public AlarmService getServiceConnection() {
        return (AlarmService) ServiceManager.getServiceManager().lookupService(AlarmService.class);
    }

}
