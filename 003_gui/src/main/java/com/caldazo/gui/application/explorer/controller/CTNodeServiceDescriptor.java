package com.caldazo.gui.application.explorer.controller;

/**
 * Package service node descriptor.
 *
 */
final class CTNodeServiceDescriptor {
    /**
     * Either context may be null when its property is absent from the resource.
     */
    private String nodeContext = null;
    private     String  parentContext = null;
    private String nodeServiceClass = null;

    protected CTNodeServiceDescriptor() {}

    /**
     * @param nodeContext the node context to set
     */
    public void setNodeContext(String nodeContext) {
        this.nodeContext = nodeContext;
    }

    /**
     * @return the nodeContext
     */
    public String getNodeContext() {
        return nodeContext;
    }
    /**
     * @return the parent context or null
     */
    public String getParentContext() {
        return parentContext;
    }
    /**
     * @param parentContext the parent context to set
     */
    public void setParentContext(String parentContext) {
        this.parentContext = parentContext;
    }
    /**
     * @return the node service class name.
     */
    public String getNodeServiceClass() {
        return nodeServiceClass;
    }

    /**
     * @param nodeServiceClass the node service class name to set
     */
    public void setNodeServiceClass(String nodeServiceClass) {
        this.nodeServiceClass = nodeServiceClass;
    }

    /**
     * Null fields are printed as the text "null"; used only for debug logging.
     */
    public String toString(){
        StringBuffer buffer = new StringBuffer();

        buffer.append(" Node service descriptor:");
        buffer.append(nodeServiceClass);
        buffer.append("\n\t node context:");
        buffer.append(nodeContext);
        buffer.append("\n\t parent context:");
        buffer.append(parentContext);
        return buffer.toString();
    }
}
