/*
 * A tree-table node for one customer whose children are contract rows or nested customer nodes,
 * all handled through the ContractNode interface. Its aggregate, individual and alarm cells hold
 * totals over the children, which validate recomputes from the children's cells as they currently
 * stand; it does not validate the children, so callers must do that first. The node is keyed by
 * the customer's name, and removeTableEntities and search walk the same children list.
 */
package com.caldazo.sm.gui.monitor.contract.treetable;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.slm.party.manager.ProfileHelper;
import com.caldazo.slm.party.ui.service.CachedParty;
import com.caldazo.sm.gui.monitor.contract.cache.ContractTableEntity;
import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;
import com.caldazo.sm.gui.monitor.contract.panel.ContractBundle;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.gui.monitor.treetable.MapEntityNode;
import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;

import java.util.ArrayList;

import javax.swing.Icon;

public class CustomerTreeTableNode extends MapEntityNode implements ContractNode {
	private final static String DESCRIPTION =  ContractBundle.getUILocalResource().loadString("table.customernode.description");

	private Icon icon = null;
	protected CachedParty customer = null;
	/**
	 * The cells show "(...)" until the first validate replaces their text.
	 */
	protected ServiceQualityCell aggregate = new ServiceQualityCell();
	protected ServiceQualityCell individual = new ServiceQualityCell();
	protected SeverityCell alarm = new SeverityCell("0",6);


	public CustomerTreeTableNode(CachedParty customer) {
		super();
		this.customer = customer;
		// The icon comes from the customer's profile; the no-argument constructor leaves it null.
		icon = CTIcon.getIcon(ProfileHelper.getInstance().getProfileIcon( customer.getProfile()));
		aggregate.setValue("(...)");
		individual.setValue("(...)");
	}

	//used for Nodes containing other nodes
	public  CustomerTreeTableNode(){
		customer = new CachedParty();
		customer.setName("");
		aggregate.setValue("(...)");
		individual.setValue("(...)");
	}

	public Icon getIcon(){
	  return icon;
	}

	/**
	 * Column 0 shows the customer name; indexes outside 0 to 3 give null.
	 */
	public Object getValueAt(int i){
			switch (i) {
			  	case 0:{return toString();}
			  	case 1:{return aggregate;}
			  	case 2:{return individual;}
			  	case 3:{return alarm;}
			  	default:{return null;}
			  }
	}
	
	/**
	 * Removes the contract nodes whose identifiers are listed, recursing into
	 * nested customer nodes and dropping those left without children.
	 * @param contractIds
	 */
	public void removeTableEntities(ArrayList contractIds){
	    ContractTreeTableNode node = null;
	    CustomerTreeTableNode customertmp = null;
	    Object id = null;

	    // Removals are collected and applied after the loop, so the index loop, whose bound is
	    // read once, never sees the children list shrink.
	    ArrayList<TableEntityNode> removed = new ArrayList<TableEntityNode>();

	    int total = children.size();

	    for(int index = 0; index < total; index++)
	    {
			 TableEntityNode value = (TableEntityNode)children.get(index);

			 if(value instanceof ContractTreeTableNode)
			 {
			 	 node = (ContractTreeTableNode) value;
				 // Matching compares the contract's SLA identifier by equals, as
				 // ArrayList.contains does; the entry under the node's key is dropped from access
				 // as well as from the children.
				 id = ((ContractTableEntity)node.getTableEntity()).getContract().getSlaIdentifier();
				 if(contractIds.contains(id))
				 {
				 	access.remove(((ContractTreeTableNode)node).getKey());
				 	removed.add(node);
				 }
			 }
			 else if(value instanceof CustomerTreeTableNode)
			 {
			   customertmp = (CustomerTreeTableNode)value;
			   customertmp.removeTableEntities(contractIds);

			   // Checked after the recursive call, so a nested customer that has just lost its
			   // last contract is removed with it.
			   if(customertmp.getChildCount() == 0)
			   {
			   	  access.remove(((CustomerTreeTableNode)customertmp).getKey());
				  removed.add(customertmp);
			   }
			 }
	    }

		for(int i = 0; i < removed.size(); i++)
		 super.remove(removed.get(i));
	}

	public String toString() {
		if(customer != null)
			return customer.getName();
		return null;
	}


	/**
	  *  Sums up the cells of all child nodes into this node's cells.
	  */
	public void validate(){


			ContractNode node = null;
			ServiceQualityCell individualCell = null;
			ServiceQualityCell aggregateCell = null;

			int okIndividual = 0;
			int okAggregate = 0;

			int indIndividual = 0;
			int indAggregate = 0;

			int warnIndividual = 0;
			int warnAggregate = 0;

			int violationAggregate = 0;
			int violationIndividual = 0;

			// Worst severities start at 6 and take the lowest child value below 6: child aggregate
			// severities 4 and 1 give 1, and with no children all three stay 6.
			int worstIndividual = 6;
			int worstAggregate = 6;
			int alarms = 0;

			int worstAlarms = 6;

			int total = children.size();

			for(int index=0;index < total; index++){
			    node = (ContractNode)children.get(index);
				individualCell = node.getIndividual();
				aggregateCell = node.getAggregate();

				okIndividual += individualCell.getOk();
				okAggregate += aggregateCell.getOk();

				indIndividual += individualCell.getIndeterminate();
				indAggregate += aggregateCell.getIndeterminate();

				warnIndividual += individualCell.getWarning();
				warnAggregate += aggregateCell.getWarning();

				violationAggregate += aggregateCell.getViolation() ;
				violationIndividual += individualCell.getViolation();


				int tmpWorst = aggregateCell.getSeverity();
				if(tmpWorst < worstAggregate  && tmpWorst!= 6)
					worstAggregate = tmpWorst;

				tmpWorst = individualCell.getSeverity();
				if(tmpWorst < worstIndividual  && tmpWorst!= 6)
					worstIndividual = tmpWorst;

				// The alarm total adds each child's alarm sort criterion; for a nested customer
				// node that is its own summed alarm count, so children holding 3 and 2 give "5".
				SeverityCell tmpCell = node.getSeverityCell();
				alarms += tmpCell.getSortCriterion();
				tmpWorst = tmpCell.getSeverity();
				if(tmpWorst < worstAlarms  && tmpWorst!= 6)
				  worstAlarms = tmpWorst;

			}


			individual.setSeverity(worstIndividual);
		  	individual.setValues(violationIndividual,warnIndividual,indIndividual, okIndividual);
		  	individual.setSortCriterion(violationIndividual+warnIndividual);
		    // Each cell's validate comes after setValues because it builds the text from the
		    // counts just stored.
		    individual.validate();

		  	aggregate.setSeverity(worstAggregate);
		  	aggregate.setValues(violationAggregate,warnAggregate,indAggregate, okAggregate);
		  	aggregate.setSortCriterion(violationAggregate+warnAggregate);
		    aggregate.validate();

			 alarm.setSeverity(worstAlarms);
			 alarm.setSortCriterion(alarms);
		   alarm.setValue(alarms+"");
	  }

	   /**
	    * Lower numbers are treated as more severe, so the smaller of the two severities is
	    * returned; on a tie, the individual one.
	    */
	   public int getHighestSeverity(){
	    if(aggregate.getSeverity() < individual.getSeverity())
	     return aggregate.getSeverity();
	   else
	     return individual.getSeverity();
	  }

	  public SeverityCell getSeverityCell(){
		 return alarm;
	  }

	  public ServiceQualityCell getIndividual(){
		 return individual;
	  }

	  public ServiceQualityCell getAggregate(){
		 return aggregate;
	  }

	  public void search(StringCriteria criteria,SearchResultSet set)
      {
	   String cname = customer.getName();
	   if(criteria.matches(cname))
	   {
	    ContractSearchResult res = new ContractSearchResult(icon,cname,DESCRIPTION);
		res.setTableEntityNode(this);
		set.addSearchResult(res);
	   }


		int total = children.size();

		for(int index = 0; index < total; index++)
			((ContractNode)children.get(index)).search(criteria,set);

      }




	/**
	 * Casts each child to a contract node and uses that node's key.
	 */
	protected Object getChildKey(Object node)
    {
	    ContractTreeTableNode nd = (ContractTreeTableNode)node;
		return nd.getKey();
	}

	/**
	 * The name is the key, so two customers with the same name have equal keys.
	 */
	public Object getKey()
	{
	 return customer.getName();
	}

}//end class
