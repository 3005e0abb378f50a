package com.caldazo.gui.service.spi;

/**
 * Lifecycle contract for a GUI service: activate, deactivate, close, query whether it is active,
 * and monitor it.
 */
public interface Service {

    /**
     * Returns the service policy used by this service.
     * @method getServicePolicy
     * @return ServicePolicy the service policy.
     */
    public ServicePolicy getServicePolicy();

    /**
     * Returns the description of this service.
     * @method getDescription
     * @return String the service description.
     */
    public String getDescription();

    /**
     * Return the name of this service.
     * @return String the service name.
     */
    public String getServiceName();

    /**
     * Activates this service.
     * @method activate
     * @return boolean return true sucessfully when activated.
     */
    public boolean activate();

    /**
     * Deactivates this service.
     * @method deactivate
     */
    public void deactivate();

    /**
     * Close the service.
     */
    public void close();

    /**
     * Returns true if this service is activce.
     * @method isActive
     * @return boolean true if this service is active.
     */
    public boolean isActive();

    /**
     * Starts monitoring the connection.
     */
    public void monitor();

    /**
     * Returns true when this service is monitored.
     */
    public boolean isMonitored();
}
