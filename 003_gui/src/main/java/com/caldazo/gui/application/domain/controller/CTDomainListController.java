/*
 * Drives a table view of domain entities and reports what the user selects in it.
 * setParentController builds the CTDomainList and registers this controller as its selection and
 * mouse listener, so it must run before reset, setDomainEntities or any selection method, since
 * they all cast the view. setDomainEntities first gives each entity a context derived from the
 * metadata, then wraps the list in a table model and applies the descriptor's default selection.
 * Each settled selection change notifies the registered CTDomainListener objects and rebuilds
 * currentNodes from the selected rows. setMetadata must come before setDomainEntities,
 * getServiceActions or getServiceActionContext, which read metadata directly.
 */
package com.caldazo.gui.application.domain.controller;

import com.caldazo.gui.application.controller.CTAbstractController;
import com.caldazo.gui.application.controller.CTContextHelper;
import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.domain.spi.CTDomainDescriptor;
import com.caldazo.gui.application.domain.spi.CTDomainEntity;
import com.caldazo.gui.application.domain.spi.CTDomainEntityDescriptor;
import com.caldazo.gui.application.domain.view.CTDomainList;
import com.caldazo.gui.context.UIContextualNode;
import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.table.entity.CTBasicTableEntityModel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Default domain list controller.
 * 
 */
public class CTDomainListController extends CTAbstractController  implements ListSelectionListener,MouseListener{

	private CTDomainDescriptor descriptor=null;
    private CTDomainMetadata metadata=null;	
	/**
	 * Selected rows that are UIContextualNode instances, rebuilt on each settled selection; the
	 * array has one slot per selected row, so non-contextual rows leave null slots at the end.
	 */
	private UIContextualNode[] currentNodes=null;
	/**
	 * Raw list of CTDomainListener objects, kept in registration order.
	 */
	private List domainListeners=new ArrayList();
	
	/**
	 * The context name is the domain title plus a suffix, so a title of "Users" gives
	 * "Users_Controller"; desc must not be null.
	 */
	public CTDomainListController(CTDomainDescriptor desc){
		super();
		setContext(desc.getTitle()+"_Controller");
		this.descriptor=desc;
	}
	
    public void setMetadata(CTDomainMetadata metadata){
    	this.metadata=metadata;	
    }
    
	public void setParentController(CTController controller){
		super.setParentController(controller);
		
		// Column names are fixed when the view is built, and setDomainEntities reuses the same
		// names for each new model.
		CTDomainList lst=new CTDomainList(getColumnNames());
		lst.setText(descriptor.getTitle());
		lst.setIcon(descriptor.getIcon());
		lst.getList().getSelectionModel().addListSelectionListener(this);
		lst.getList().addMouseListener(this);
		
		this.view=lst;
	}
     
	/**
	 * Gives one column, or two when the descriptor asks for descriptions to be shown.
	 */
	protected String[] getColumnNames(){
		String[] names=null;
		if(descriptor.isDescriptionDisplayed()){
			names=new String[]{"Name","Description"};
		}else{
			names=new String[]{"Name"};
		}
		return names;
	}
	
	public void reset(){
		CTDomainList list=(CTDomainList)view ;
		// Empties the current model in place instead of installing a new one, so the table keeps
		// its model object.
		CTBasicTableEntityModel md=(CTBasicTableEntityModel)list.getList().getModel();
		md.removeAll();
	}
	/**
	 * Register a domain entity listener.
	 * @param listener instance of CTDomainListener.
	 */	
	public void registerDomainEntityListener(CTDomainListener listener){
		// The contains check uses equals, so a listener registered twice is still notified only
		// once per change.
		if(!this.domainListeners.contains(listener))
			this.domainListeners.add(listener);
	}

	/**
	 * Notify domain entity listeners of a domain entity change.
	 * @param entity instance of CTDomainEntity. 
	 */
	protected void notifyDomainEntityChanged(CTDomainEntity entity){
		// Listeners are called in registration order; entity is null when no row is selected.
		for(int i=0;i<this.domainListeners.size();i++){
			((CTDomainListener)this.domainListeners.get(i)).domainEntityChanged(this,entity);			
		}
	}
 
	
	/** (non-Javadoc)
	 * @see com.caldazo.gui.application.controller.CTController#getServiceActionContext(java.lang.String)
	 */
	public String getServiceActionContext(String classname) {
		// Yields null for a class name that the metadata did not list as a service action.
		return metadata.getServiceActionContext(classname);
	}
	

	/**
	 * Returns the selected domain entity.
	 * @return instance of CTDomainEntity.
	 */
	protected CTDomainEntity getSelectedEntity(){
		CTDomainList listview=(CTDomainList)this.view ;
		CTTable list=listview.getList();
		CTBasicTableEntityModel md=(CTBasicTableEntityModel)list.getModel();
		CTDomainEntity entity=null;
		// A value of -1 means no selection, and the method then returns null.
		int index=list.getSelectedRow();
		if(index>=0){
			entity=(CTDomainEntity)md.getTableEntityAt(index);			
		}
		return entity;		
	}
	/**
	 * Set the selected domain entity.
	 * @param entity of CTDomainEntity.
	 */
	protected void setSelectedEntity(CTDomainEntity entity){
		if(entity!=null){
			CTDomainList listview=(CTDomainList)this.view ;
			CTTable list=listview.getList();
			CTBasicTableEntityModel md=(CTBasicTableEntityModel)list.getModel();
			int index=-1;
			CTDomainEntity tmp=null;
			// Rows are matched by entity name, not identity, and the first row with an equal name
			// wins; if no name matches, the current selection is left as it was.
			for(int i=0;i<list.getRowCount();i++){
				tmp=(CTDomainEntity)md.getTableEntityAt(i);	
				if(tmp.getName().equals(entity.getName())){
					index=i;
					break;
				}		
			}
			if(index>=0)
				list.setRowSelectionInterval(index,index);
		}
	}
	
	/**
	 * Process list selection event.
	 * @param e of javax.swing.event.ListSelectionEvent.
	 */
	public void valueChanged(ListSelectionEvent e){
		// Intermediate events while the user drags a selection are skipped, so listeners hear once
		// per settled change.
		if(!e.getValueIsAdjusting()){
			CTDomainList listview=(CTDomainList)this.view ;
			CTTable list=listview.getList();
			CTBasicTableEntityModel md=(CTBasicTableEntityModel)list.getModel();
			CTDomainEntity entity=getSelectedEntity();
			notifyDomainEntityChanged(entity);  //entity notify domain entity listeners for changes...
			int[] rows=list.getSelectedRows();
			int index=0;
			Object tmp=null;
			if(rows!=null){
			//filter not contextual nodes...
			this.currentNodes=new UIContextualNode[rows.length];
			// Only contextual nodes are packed to the front; for example, selected rows {0,2,3}
			// where row 2 is not a UIContextualNode give [n0, n3, null].
			for(int i=0;i<rows.length;i++){
				tmp=md.getTableEntityAt(rows[i]);
				if(tmp instanceof UIContextualNode){
					this.currentNodes[index]=(UIContextualNode)tmp;
					index++;
				}
			}
			fireUIContextChange(this.currentNodes);			
			}
		}		
	}
	
	public CTDomainDescriptor getDescriptor(){
		return this.descriptor;
	}
	
	/**
	 * <p>Set the list domain entities.</p>
	 * 
	 * @see com.caldazo.gui.application.domain.spi.CTDomainEntity
	 * @param entities of List.
	 */
	public void setDomainEntities(List entities){
		
		initializeDomainEntities(entities);
		
		// The list is cast to AbstractList, so callers must pass a list of that kind, such as an
		// ArrayList.
		CTBasicTableEntityModel md=new CTBasicTableEntityModel(this.getColumnNames(),(AbstractList)entities);

		CTDomainList view=(CTDomainList)this.getView();
		CTTable list=view.getList();
		list.setModel(md);
		//set default selected node
		int index=descriptor.getDefaultIndex();
		// The default row is selected only when the descriptor enables it and the index fits the
		// rows; for example, index 2 with two rows is skipped.
		if(descriptor.isDefault() && (index>-1) && 
				(index<list.getRowCount()) && (list.getRowCount()!=0)){
			list.setRowSelectionInterval(index,index);
		}
	}
	
	/**
	 * <p>Initialize domain entities by setting its default contexts.</p>
	 * <p>the default context was read by domain loader.</p>
	 * 
	 * @see com.caldazo.gui.application.domain.spi.CTDomainEntity
	 * 
	 * @param entities list of domain entities. 
	 */
	private void initializeDomainEntities(List entities){

		if(entities!=null){
			Iterator values=entities.iterator();
			// Each entity's context is this controller's full context joined, through
			// CTContextHelper, with the context from its entity descriptor.
			String ctcontext=this.getFullContext();
			String name=null;
			String c=null;
			while(values.hasNext()){
				CTDomainEntity entity=(CTDomainEntity)values.next();
				name=entity.getClass().getName();
				// The lookup uses the runtime class name, so each concrete entity class needs its
				// own entry; entities with no descriptor keep whatever context they already had.
				CTDomainEntityDescriptor desc=metadata.getEntityDescriptor(name);
				
				if(desc!=null){
					c=CTContextHelper.getFullContext(ctcontext,desc.getContext());
					entity.setContext(c);
				}
					
			}
			
		}
		
	}

	public void clearSelection(){
		((CTDomainList)view).getList().clearSelection();
	}

	public Class[] getServiceActions() {
		// Stays null when the metadata lists no service actions.
		Class[] result=null;
		List actions=metadata.getServiceActions();
		if(actions!=null && actions.size()>0){
			result=new Class[actions.size()];
			Class tmp=null;
			String cl=null;
			int index=0;
			// The array is sized for every listed name, but classes that fail to load are only
			// logged, so with three names and one missing class the result is [A, B, null].
			for(int i=0;i<actions.size();i++){
				cl=(String)actions.get(i);
				if(cl!=null){
					try{
						tmp=Class.forName(cl);
						result[index]=tmp;
						index++;
					}catch(ClassNotFoundException e){
						log.error(e);
					}					
				}
			}
		}
		return result;
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event) {
		// Repeats the nodes from the last settled selection, which is null before any selection
		// has happened.
		fireUIContextChange(this.currentNodes);
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent event) {
		//do nothing
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent event) {
		//do nothing
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent event) {
		//do nothing
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent event) {
		//do nothing
	}
	
	protected void fireUIContextChange(UIContextualNode[] nodes) {
		// we do not propagate Context Event created by a change
		// to object selected in table
	}

}
