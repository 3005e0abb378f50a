/*
 * Checks a list of service classes in turn and reports progress in the status dialog's table. Each
 * class is instantiated only to read its name, and a connecting row is added. The ServiceManager's
 * instance is then looked up and the row is marked connected or failed. Table updates run on the
 * Swing event thread, and the loader waits for each one. Names of inactive services collect in
 * result, which load returns and getResult reads again.
 */
package com.caldazo.gui.service.status;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.service.ServiceLocalResource;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.gui.service.spi.Service;
import com.caldazo.gui.service.status.table.StatusTableEntity;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.log.spi.CTLogger;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class ServiceLoader implements Runnable {

    protected ServiceStatusDialog dialog = null;
    /**
     * Holds one line per inactive service, the name followed by a newline; it stays empty when
     * every service is active, which callers read as success.
     */
    protected CTStringBuffer result = null;
    protected Class[] services = null;
    protected CTLogger logger = CTToolkit.getLogger();

    /**
     * Creates a new ServiceLoader instance.
     * @param dialog the service status dialog.
     * @param services the list of services to query.
     */
    public ServiceLoader(ServiceStatusDialog dialog, Class[] services) {
        // Both arguments are checked here so load and close can use them without further null
        // checks.
        if (dialog == null) {
            throw new IllegalArgumentException(logger.error(105));
        }
        this.dialog = dialog;

        if (services == null) {
            throw new IllegalArgumentException(logger.error(106));
        }
        this.services = services;

        result = new CTStringBuffer();
        if (logger.isDebug1On()) {
            logger.debug4("Creating new service loader.");
            for (int i = 0; i < services.length; i++) {
                logger.debug4("service class:"+services[i]);
            }
        }
    }

    /**
     * Logs the start of the service loader.
     */
    public void run() {
        if (logger.isDebug1On()) {
            logger.debug1("starting Service loader");
        }
    }

    /**
     * Load the services.
     *
     */
    public String load() {
        // Starts the dialog's progress circle; close stops it through dialog.terminate.
        dialog.start();

        ServiceManager svcFactory = ServiceManager.getServiceManager();
        Service svc = null;

        CTBasicTableModel model = dialog.getModel();
        CTUILocalResource rb = ServiceLocalResource.getUILocalResource();
        String connecting = rb.loadString("gui.service.connecting");
        String failed = rb.loadString("gui.service.failed");
        String connected = rb.loadString("gui.service.connected");

        StatusTableEntity entity = null;
        String currentServiceName = null;

        // Example: classes A (active) and B (inactive, named B) leave two rows, connected and
        // failed, and a result of "B\n".
        for (int i = 0; i < services.length; i++) {
            Object obj = null;
            try {
                // This instance only supplies the name; the live service comes from lookupService
                // below. Any instantiation failure, such as no public no-argument constructor,
                // ends the whole load with an Error.
                obj = services[i].newInstance();
            }
            catch (Exception ex) {
                Object[] args = {services[i].getName()};
                throw new Error(ex.getMessage());
            }
            if (!(obj instanceof Service)) {
                Object[] args = {services[i].getName()};
                throw new IllegalArgumentException(logger.error(104, args));
            }

            currentServiceName = ((Service)obj).getServiceName();
            entity = new StatusTableEntity(currentServiceName, connecting);
            addNewService(model, entity);

            svc = svcFactory.lookupService(services[i]);
            if (!svc.isActive()) {
                entity.setServiceStatus(failed);
                result.append(currentServiceName);
                result.append("\n");
            }
            else {
                entity.setServiceStatus(connected);
            }

            // A structure change makes the table redraw with the status just set on the entity.
            refreshStatusTable();
        }

        String tmp = result.toString();
        if (logger.isDebug4On()) {
            logger.debug4("ServiceLoader: load result="+tmp);
        }
        return tmp;
    }

    /**
     * invokeAndWait returns only after the row is added on the event thread, so the later status
     * change and refresh apply to a row already in the model. Called on the event thread itself it
     * throws an Error, so load must run on a worker thread.
     */
    private void addNewService(final CTBasicTableModel model,
                               final StatusTableEntity entity) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    model.addTableEntity(entity);
                }
            });
        }
        catch (java.lang.InterruptedException ex) {
            logger.error(ex);
        }
        catch (java.lang.reflect.InvocationTargetException ex) {
            logger.error(ex);
        }
    }

    private void refreshStatusTable() {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dialog.getModel().fireTableStructureChanged();
                }
            });
        }
        catch (java.lang.InterruptedException ex) {
            logger.error(ex);
        }
        catch (java.lang.reflect.InvocationTargetException ex) {
            logger.error(ex);
        }
    }

    /**
     * Cleanup services.
     */
    public void close() {
        if (logger.isDebug4On()) {
            logger.debug4("ServiceLoader: Closing service dialog...");
        }
        // Runs when the worker finishes; disposing the dialog ends the modal setVisible call in
        // ServiceStatusProvider.loadServices.
        dialog.terminate();
    }

    /**
     * Returns the result of the loader as a string.
     */
    public String getResult() {
        String tmp = result.toString();
        if (logger.isDebug4On()) {
            logger.debug4("ServiceLoader: getResult="+tmp);
        }
        return tmp;
    }

}
