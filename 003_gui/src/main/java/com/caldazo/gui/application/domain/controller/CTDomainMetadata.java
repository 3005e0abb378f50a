/*
 * Reads a localized resource once, in the constructor, and builds three lookups: domain
 * descriptors in their listed order, entity descriptors keyed by class name, and service action
 * class names mapped to their contexts. Each list key holds whitespace-separated ids, and each id
 * is prefixed to a suffix constant to form the keys for that item's properties. Items that lack a
 * required property are skipped without any message. After construction the getters only read
 * these collections.
 */
package com.caldazo.gui.application.domain.controller;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.application.domain.spi.CTDomainDescriptor;
import com.caldazo.gui.application.domain.spi.CTDomainEntityDescriptor;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Icon;

/**
 * Metadata of domains managed by a domain controller.
 * 
 */
public final class CTDomainMetadata {

	/* list of domains */
	private static final String DOMAIN_LIST="domain.list";
	/* domain entities */
	private static final String DOMAIN_ENTITY_LIST="domain.entity.list";
	/**
	 * Per-entity key suffixes; for example, id "user" gives the key
	 * "user.domain.entity.classname".
	 */
	private static final String DOMAIN_ENTITY_CLASSNAME=".domain.entity.classname";
	private static final String DOMAIN_ENTITY_SERVICE=".domain.entity.detailview.service";
	private static final String DOMAIN_ENTITY_CONTROLLER=".domain.entity.detailview.controller";
	private static final String DOMAIN_ENTITY_CONTEXT=".domain.entity.context";
	/* domain views */
	private static final String DOMAIN_TITLE=".domain.view.title";
	/**
	 * Per-domain view key suffixes, joined to each id taken from DOMAIN_LIST.
	 */
	private static final String DOMAIN_ICON=".domain.view.icon";
	private static final String DOMAIN_SERVICE=".domain.view.service";
	private static final String DOMAIN_DESCRIPTION=".domain.view.description";
	private static final String DOMAIN_IS_DEFAULT=".domain.view.isdefault";
	private static final String DOMAIN_DEFAULT_INDEX=".domain.view.default.index";
	
	
	
	private List domains=new ArrayList();
	private Map entities=new HashMap();
	
    private CTLogger log=CTToolkit.getLogger();
    
    private Map serviceActionContexts=new HashMap();
    private List serviceActions=new ArrayList();
    

	private static final String SERVICE_ACTION_CLASS=".service.action.class";
	private static final String SERVICE_ACTION_CONTEXT=".service.action.context";
	private static final String SERVICE_ACTIONS="domain.service.actions";
    
	public CTDomainMetadata(String resource){
		
		CTUILocalResource local=CTResourceHelper.loadLocalResource(resource);
		
		String names=local.loadString(DOMAIN_LIST);
		// Tokens are split on the default whitespace delimiters.
		StringTokenizer st=new StringTokenizer(names);
		String nodeid; 
		String title;
		String icontext;
		String service;
		String descdisplay;
		String isDefault;
		String defaultIdx;
		while(st.hasMoreTokens()){	
			nodeid=st.nextToken();
			title=nodeid+DOMAIN_TITLE;
			icontext=nodeid+DOMAIN_ICON;
			service=nodeid+DOMAIN_SERVICE;
			descdisplay=nodeid+DOMAIN_DESCRIPTION;
			isDefault=nodeid+DOMAIN_IS_DEFAULT;
			defaultIdx=nodeid+DOMAIN_DEFAULT_INDEX;
			
			title=local.loadString(title);
			Icon icon=local.loadIcon(icontext);
			service=local.loadString(service);
			descdisplay=local.loadString(descdisplay);
			isDefault=local.loadString(isDefault);
			defaultIdx=local.loadString(defaultIdx);
			// Title, icon and service are required; the description flag and default settings are
			// optional.
			if(title!=null && icon!=null && service!=null){
				CTDomainDescriptor desc=new CTDomainDescriptor();
				desc.setIcon(icon);
				desc.setService(service);
				desc.setTitle(title);
				if(isDefault!=null){
					// Only a case-insensitive "true" gives true; once isdefault is set, the index
					// key must hold an integer, or parseInt throws NumberFormatException and the
					// constructor fails.
					desc.setDefault(new Boolean(isDefault).booleanValue());
					desc.setDefaultIndex(Integer.parseInt(defaultIdx));					
				}
				if(descdisplay!=null){
					desc.setIsDescriptionDisplayed(new Boolean(descdisplay).booleanValue());
				}
				domains.add(desc);
				if(log.isDebug4On()){
					log.debug4("adding domain:"+desc);
				}
			}
		}
		names=local.loadString(DOMAIN_ENTITY_LIST);
		st=new StringTokenizer(names);
		String classname;
		String controller;
		String context;
		while(st.hasMoreTokens()){	
			nodeid=st.nextToken();
			classname=nodeid+DOMAIN_ENTITY_CLASSNAME;
			service=nodeid+DOMAIN_ENTITY_SERVICE;
			controller=nodeid+DOMAIN_ENTITY_CONTROLLER;
			context=nodeid+DOMAIN_ENTITY_CONTEXT;
			
			classname=local.loadString(classname);
			controller=local.loadString(controller);
			service=local.loadString(service);
			context=local.loadString(context);
			
			// The context is optional and may be stored as null.
			if(classname!=null && controller!=null && service!=null){
				CTDomainEntityDescriptor desc=new CTDomainEntityDescriptor();
				desc.setDetailViewController(controller);
				desc.setDetailViewService(service);
				desc.setContext(context);
				// Entries are keyed by class name, so a later id with the same class name replaces
				// the earlier descriptor.
				entities.put(classname,desc);
				if(log.isDebug4On()){						
					log.debug4("adding entity:"+classname);
					log.debug4("adding entity:"+desc);
				}
			}
		}
		
	  	// Service actions are optional; each one needs both a class key and a context key.
	  	String actions=local.loadString(SERVICE_ACTIONS);
	  	if(actions!=null){
	  		st=new StringTokenizer(actions);
	  		String clkey=null;
	  		String ctxkey=null;
	  		String cl=null;
	  		String ctx=null;
			while(st.hasMoreTokens()){	
				nodeid=st.nextToken();
				clkey=nodeid+SERVICE_ACTION_CLASS;
				ctxkey=nodeid+SERVICE_ACTION_CONTEXT;
				cl=local.loadString(clkey);
				ctx=local.loadString(ctxkey);
				if(cl!=null && ctx!=null){
						// The same class listed under two ids is added to the list twice, while
						// the map keeps the last context.
						serviceActions.add(cl);
						if(log.isDebug4On()){
							log.debug4("Adding Service action:"+cl);
							log.debug4("Adding Service action context:"+ctx);
						}
						serviceActionContexts.put(cl,ctx);
				}
			}
	  	}
	}
	
	/**
	 * Returns the context of a service action class name.
	 */
	public String getServiceActionContext(String key) {
		return (String)this.serviceActionContexts.get(key);
	}

	public CTDomainEntityDescriptor getEntityDescriptor(String classname){
		return (CTDomainEntityDescriptor)entities.get(classname);
	}
	
	public Iterator getDomainDescriptor(){
		return this.domains.iterator();
	}
	
	/**
	 * Get the class names of accepted service actions.
	 * @return list of class names.
	 */
	public List getServiceActions(){
		// Returns the internal list itself, so changes made by a caller affect this metadata.
		return this.serviceActions;
	}
	
	
}
