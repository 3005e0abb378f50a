/*
 * A grouping node in the contract tree table, named by an identifier instead of a real customer,
 * whose children are customer nodes. It validates and searches recursively through those children
 * before or after handling itself.
 */
package com.caldazo.sm.gui.monitor.contract.treetable;

import com.caldazo.sm.gui.monitor.contract.panel.ContractBundle;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;

import javax.swing.Icon;

public final class CustomerGroupTreeTableNode extends CustomerTreeTableNode  {
	private static Icon icon = MonitorTreeTableRenderer.getInstance().customergroup;
	private static final String DESCRIPTION = ContractBundle.getUILocalResource().loadString("table.customergroupnode.description");


	/**
	 * The inherited no-argument constructor has already created an empty party, so only its name
	 * is set here.
	 */
	public CustomerGroupTreeTableNode(String identifier) {
		customer.setName(identifier);
	}

	 public Icon getIcon(){
	 	return icon;
	 }

	 /**
	  * Children are validated first so that the summing done by the parent class reads up-to-date
	  * cells.
	  */
	 public void validate(){


		int total = children.size();

		for(int index = 0; index < total; index++)
			((ContractNode)children.get(index)).validate();


	     super.validate();
	}

	/**
	 * The group itself is reported when its name matches, then every child is searched.
	 */
	public void search(StringCriteria criteria,SearchResultSet set)
    {

     String cname = customer.getName();

	 if(criteria.matches(cname))
	 {
	    ContractSearchResult res = new ContractSearchResult(icon,cname,DESCRIPTION);
		set.addSearchResult(res);
		res.setTableEntityNode(this);
	 }

	 int total = children.size();

	 for(int index = 0; index < total; index++)
		((ContractNode)children.get(index)).search(criteria,set);

    }


	/**
	 * Children are keyed by their customer name, the value their getKey returns.
	 */
	protected Object getChildKey(Object node)
    {
	    CustomerTreeTableNode nd = (CustomerTreeTableNode)node;
		return nd.getKey();
	}


}//end class
