/*
 * A table cell that keeps violation, warning, ok and indeterminate counts and turns them into
 * display text according to the ServiceQualityText preference. Callers store counts with
 * setValues, set severity and sort criterion through the inherited setters, then call validate to
 * rebuild the text.
 */
package com.caldazo.sm.gui.monitor.contract.cache;

import com.caldazo.sm.gui.monitor.preference.ContractPreference;
import com.caldazo.sm.gui.monitor.table.SeverityCell;

public class ServiceQualityCell extends SeverityCell {
	private int indeterminate = 0;
	private int ok = 0;
	private int violation = 0;
	private int warning = 0;

	public ServiceQualityCell(){
		super(null,0);
	}
	/**
	 * Orders cells by violation plus warning; the argument must be a ServiceQualityCell or the
	 * cast throws.
	 */
	public int compareTo(Object object) {
		ServiceQualityCell tmp = (ServiceQualityCell) object;
		return (violation + warning) - (tmp.violation + tmp.warning);

	}

	public String toStringDebug()
	{
		StringBuilder buffer = new StringBuilder(50);
		buffer.append("severity=");
		buffer.append(currentSeverity);
		buffer.append(" value=");
		buffer.append(value);
		buffer.append(" violation=");
		buffer.append(violation);
		buffer.append(" warning=");
		buffer.append(warning);
		buffer.append(" ok = ");
		buffer.append(ok);
		buffer.append("indeterminate=");
		buffer.append(indeterminate);

		return buffer.toString();
	}

	/**
	 * The preference is read on every call, so a changed setting shows at the next validate. With
	 * 2 violations, 1 warning, 5 ok and 0 indeterminate, mode 1 gives "2/1/5/0", mode 2 gives "3",
	 * mode 3 gives "3/8" and mode 4 gives "5/8"; any other mode puts the error text and the mode
	 * number in the cell.
	 */
	public void validate() {
		int total = ok + indeterminate + warning + violation;
		StringBuilder buffer = new StringBuilder();
		int txt = ContractPreference.get().getInteger("ServiceQualityText");

	    switch(txt)
	    {
	      case 1 :
	       buffer.append(violation);
	       buffer.append("/");
	       buffer.append(warning);
	       buffer.append("/");
	       buffer.append(ok);
	       buffer.append("/");
	       buffer.append(indeterminate);
	       value = buffer.toString();
	      break;

		  case 2 :
	        buffer.append((violation+warning));
	        buffer.append("");
	        value = buffer.toString();
	      break;
		  case 3 :
	        buffer.append(violation+warning);
	        buffer.append("/");
	        buffer.append(total);
	        value = buffer.toString();
	      break;
		  case 4 :
	        buffer.append((total)-(violation+warning));
	        buffer.append("/");
	        buffer.append(total);
	        value = buffer.toString();
	      break;

		  default :
				value = "unexpected error:"+txt;
		}
	}

    /**
     * Parameter order is violation, warning, indeterminate, ok, which differs from the order used
     * in the mode 1 text.
     */
    public void setValues(int violation, int warning, int indeterminate, int ok) {
		this.violation = violation;
		this.warning = warning;
		this.ok = ok;
		this.indeterminate = indeterminate;
    }

	public int getViolation() {
		return violation;
	}
	public int getWarning() {
		return warning;
	}
	public int getOk() {
		return ok;
	}

	public int getIndeterminate() {
		return indeterminate;
	}
}//end class
