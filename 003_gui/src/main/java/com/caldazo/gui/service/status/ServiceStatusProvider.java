/*
 * Runs the service check behind a modal status dialog and turns its outcome into a boolean,
 * showing an error dialog that lists any failed services.
 */
package com.caldazo.gui.service.status;

import java.awt.Cursor;
import java.awt.Frame;

public class ServiceStatusProvider {

    protected ServiceStatusDialog dialog = null;
    protected Frame parent = null;

    /**
     * Creates a ServiceStatusProvider
     */
    public ServiceStatusProvider(Frame parent) {
        this(parent, 396, 424);
    }

    /**
     * Creates a ServiceStatusProvider
     */
    public ServiceStatusProvider(Frame parent, int width, int height) {
        super();
        this.parent = parent;
        dialog = new ServiceStatusDialog(parent, true);
        dialog.setSize(width, height);
    }

    /**
     * Load the specified services
     *
     * @return boolean whether all services were loaded succesfully or not.
     */
    public boolean loadServices(Class[] services) {
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ServiceLoader loader = new ServiceLoader(dialog, services);
        ServiceLoaderThread thread = new ServiceLoaderThread(loader);
        // The worker must start before setVisible, because the modal call blocks this thread until
        // the dialog is hidden or disposed by loader.close in the worker's finished step.
        thread.start();
        dialog.center();
        dialog.setVisible(true);

        String result = loader.getResult();

        // Success means an empty result; for example, a result of "B\n" gives false and an error
        // dialog naming B.
        boolean status = result.length() == 0;

        if (status == false) {
            ServiceErrorDialog errDlg = new ServiceErrorDialog();
            errDlg.showErrorMessage(parent, result);
        }

        return status;
    }

}
