package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Single point of acess of tree metadata.
 * Load data from local resource
 *
 */
public final class CTExplorerMetaData    {
    private final static String NODE_DISCOVERY_SERVICE      = ".node.discovery.service";
    private final static String NODE_DETAIL_VIEW_SERVICE    = ".node.detailview.service";
    private final static String NODE_DETAIL_VIEW_CONTROLLER = ".node.detailview.controller";
    private final static String NODE_CLASSNAME              = ".node.classname";
    private final static String NODE_LOCAL_CONTEXT          = ".node.localcontext";
    private final static String NODE_TYPES                  = "node.types";
    private final static String SERVICE_ACTIONS             = "explorer.service.actions";
    private final static String SERVICE_ACTION_CLASS        = ".service.action.class";
    private final static String SERVICE_ACTION_CONTEXT      = ".service.action.context";
    private final static String ROOT_FACTORY_SERVICE        = "explorer.root.factory.service";

    // node service keys
    private final static String NODE_SERVICE_LIST           = "node.service.list";
    private final static String NODE_SERVICE_CLASS          = ".node.service.class";
    private final static String NODE_SERVICE_NODE_CONTEXT   = ".node.service.node.context";
    private final static String NODE_SERVICE_PARENT_CONTEXT = ".node.service.parent.context";

    private Map discoveryServices = new HashMap();
    private Map detailViewServices = new HashMap();
    private Map detailViewControllers = new HashMap();
    // key node service class, values CTNodeServiceDescriptor
    private Map nodeServicesContext =  new HashMap();

    private CTLogger log = CTToolkit.getLogger();

    private String rootFactory = null;

    // key class node, values the related local context
    protected Map nodeLocalContexts = new HashMap();
    // location of data to load.
    private String resource = null;

    private List serviceActions = new ArrayList();
    private Map serviceActionContexts = new HashMap();

    /**
     * Create and initialize object.
     * @param resource, Location of properties file.
     */
    public CTExplorerMetaData(String resource){
        // Each node type listed under node.types is read through keys formed as its id plus a
        // suffix, for example "host" gives "host.node.classname".
        CTUILocalResource local = CTResourceHelper.loadLocalResource(resource);
        StringTokenizer st;
        String names;
        String nodeid;
        String classname;
        String discovery;
        String dvservice;
        String dvview;
        String ctx;

        this.resource = resource;
        if (local.getResourceBundle() == null)
            System.out.println("Resource bundle is null");

        // initialize node metadata
        names = local.loadString(NODE_TYPES);
        // Ids are separated by whitespace; a missing node.types value would make this tokenizer
        // fail.
        st = new StringTokenizer(names);

        while (st.hasMoreTokens()){
            nodeid        = st.nextToken();
            classname     = nodeid+NODE_CLASSNAME;
            discovery     = nodeid + NODE_DISCOVERY_SERVICE;
            dvservice     = nodeid + NODE_DETAIL_VIEW_SERVICE;
            dvview        = nodeid + NODE_DETAIL_VIEW_CONTROLLER;
            ctx           = nodeid + NODE_LOCAL_CONTEXT;

            classname     = local.loadString(classname);
            discovery     = local.loadString(discovery);
            dvservice     = local.loadString(dvservice);
            dvview        = local.loadString(dvview);
            ctx           = local.loadString(ctx);

            // All maps are keyed by the node's Java class name, not its id, so two ids naming the
            // same class overwrite each other.
            if (classname != null){
                if (discovery!=null){
                	// Only classes with a discovery service count as expandable in isDiscoverable.
                	discoveryServices.put(classname, discovery);
                    if (log.isDebug4On()){
                        log.debug4("adding discovery service for:"+nodeid);
                        log.debug4("node classname              :"+classname);
                        log.debug4("discovery service classname :"+discovery);
                    }
                }
                if (dvservice!=null){
                    detailViewServices.put(classname, dvservice);
                    if (log.isDebug4On()){
                        log.debug4("adding dvservice service for:"+nodeid);
                        log.debug4("node classname              :"+classname);
                        log.debug4("dvservice service classname :"+dvservice);
                    }
                }
                if (dvview!=null){
                    detailViewControllers.put(classname, dvview);
                    if (log.isDebug4On()){
                        log.debug4("adding dv controller for    :"+nodeid);
                        log.debug4("node classname              :"+classname);
                        log.debug4("dvview controller classname :"+dvview);
                    }
                }
                if (ctx!=null){
                    nodeLocalContexts.put(classname, ctx);
                    if (log.isDebug4On()){
                        log.debug4("adding local context for    :"+nodeid);
                        log.debug4("node classname              :"+classname);
                        log.debug4("node local context          :"+ctx);
                    }
                }
            }
        }
        // root node factory
        rootFactory = local.loadString(ROOT_FACTORY_SERVICE);

        // structure explorer action s
        names = local.loadString(SERVICE_ACTIONS);
        // Service actions keep their listed order; a context may be null and is still stored.
        if (names != null){
            st = new StringTokenizer(names);
            String clkey = null;
            String ctxkey  = null;
            String cl  = null;

	        while (st.hasMoreTokens()){
	            nodeid  = st.nextToken();
	            clkey   = nodeid+SERVICE_ACTION_CLASS;
	            ctxkey  = nodeid+SERVICE_ACTION_CONTEXT;

	            cl  = local.loadString(clkey);
	            ctx = local.loadString(ctxkey);

	            // An id without a class entry is skipped, and only logged at debug level.
	            if (cl != null){
		            serviceActions.add(cl);
		            if (log.isDebug4On()){
			            log.debug4("Adding Service action:"+cl);
			            log.debug4("Adding Service action context:"+ctx);
		            }
		            serviceActionContexts.put(cl, ctx);
	            }
	            else if (log.isDebug4On())
	                log.debug4("No configuration value for:"+clkey);
	        }
        }

        // node services
        names = local.loadString(NODE_SERVICE_LIST);
        if (names != null){
            st = new StringTokenizer(names);
            String clkey   = null;
            String nodecontext   = null;
            String parentcontext = null;
            String cl              = null;
            CTNodeServiceDescriptor desc = null;

            while (st.hasMoreTokens()){
                nodeid = st.nextToken();
                clkey         = nodeid+NODE_SERVICE_CLASS;
                nodecontext   = nodeid+NODE_SERVICE_NODE_CONTEXT;
                parentcontext = nodeid+NODE_SERVICE_PARENT_CONTEXT;

                // The descriptor is stored even when the class entry is missing, under a null key,
                // and it never receives its service class name.
                cl = local.loadString(clkey);
                nodecontext = local.loadString(nodecontext);
                parentcontext = local.loadString(parentcontext);

                desc = new CTNodeServiceDescriptor();
                desc.setNodeContext(nodecontext);
                desc.setParentContext(parentcontext);
                // A repeated class name keeps only the last descriptor.
                nodeServicesContext.put(cl, desc);
                if (log.isDebug4On())
                    log.debug4("Adding node service descriptor:"+desc);
            }
        }

        if (log.isDebug4On()){
            log.debug4("root factory:"+rootFactory);
        }
    }

    /**
     * Allow tree controller to discover the discovery service to use to discover a given node
     * @param node String
     * @return String
     */
    public String getDiscoveryService(String node){
        return (String)discoveryServices.get(node);
    }

    /**
     * Allow detail view controller to know the service to use to retrieve information
     * @param node String
     * @return String
     */
    public String getDetailViewService(String node){
        return (String)detailViewServices.get(node);
    }

    /**
     * For a given node return the related detail view controller.
     * @param node String the class of node
     * @return the class related to the detail view controller.
     */
    public String getDetailViewControllers(String node){
        return (String)detailViewControllers.get(node);
    }

    /**
     * @return the list of detail view controllers as defined in this metadata.
     */
    public Iterator getDetailViewControllers(){
        // May return the same controller class several times if node types share it.
        return detailViewControllers.values().iterator();
    }

    /**
     * Check if node can be expanded
     * @param node String
     * @return boolean
     */
    public boolean isDiscoverable(String node){
        return discoveryServices.containsKey(node);
    }

    /**
     * Allows to retrieve the factory service to use to build root context.
     * @return the root factory class name.
     */
    public String getRootFactoryService(){
        return rootFactory;
    }

    /**
     * Retrieve the local context as defined for the given class
     * if any. localcontext not supposed to change.
     * @param nodeclass The class name of node object
     * @return the local context or null if not found.
     */
    public String getLocalContext(String nodeclass){
        return (String) nodeLocalContexts.get(nodeclass);
    }

    /**
     * @return the resource name.
     */
    public String getResource() {
        return resource;
    }

    /**
     * @return List of actions java class name.
     */
    public List getServiceActions(){
        // Returns the internal list itself, so changes by callers alter this metadata.
        return serviceActions;
    }

    /**
     * @param key
     * @return the context for the given action class.
     */
    public String getServiceActionContext(String key){
        return (String) serviceActionContexts.get(key);
    }

    /**
     * @return an iterator on the java node service class name.
     */
    public Iterator getNodeServices(){
        return nodeServicesContext.keySet().iterator();
    }

    /**
     * Retrieve the descriptor for the given service class name.
     * @param classname the class name of node service
     * @return the node descriptor for the service or null if not found.
     */
    public CTNodeServiceDescriptor getNodeServiceDescriptor(String classname){
        return (CTNodeServiceDescriptor) nodeServicesContext.get(classname);
    }

    /**
     * Complete metadata related to this node.
     * @param parent
     * @param children
     */
    protected void initializeChildren(CTExplorerNodeBase parent, CTExplorerNodeBase[] children){
        if ((children != null) && (parent != null)){
            for (int i=0; i<children.length; i++){
                if (children[i] != null)
                    initializeChild(parent, children[i]);
            }
        }
    }

    /**
     * Complete metadata: parent context, allow child and localcontext
     * @param parent the parent node.
     * @param child the child to initialize.
     */
    protected void initializeChild(CTExplorerNodeBase parent, CTExplorerNodeBase  child){
        // The child inherits the parent's parent context; it is not derived from the parent's
        // local context.
        String parentContext= parent.getParentContext();
        String cl           = child.getClass().getName();

        // Children may be expanded only when their class has a discovery service.
        child.setAllowsChildren(isDiscoverable(cl));
        child.setLocalContext(getLocalContext(cl));
        child.setParentContext(parentContext);
    }

}
