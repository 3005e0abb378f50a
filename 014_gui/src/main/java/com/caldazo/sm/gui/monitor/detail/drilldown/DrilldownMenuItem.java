/*
 * Menu item that opens the drilldown detail panel for a KQI context. The public constructor
 * rejects a null context and registers the item as its own action listener. On a click, it builds
 * a key from the model name, the wrapped resource names and the optional start time. It then asks
 * DetailDialogFactory for a panel of type 8, initializes that panel and selects its frame.
 * Enabling is gated by testsForDisable: the item stays disabled when the context has no snapshot
 * id or the model's rollup formula is of type SQL.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DrilldownMenuItem extends CTMenuItem implements ActionListener {
	
	//Serialize UID
    private static final long    serialVersionUID = -8497074784697713068L;
    
	private static final String TEXT = DrilldownBundle.getString("menuitem.drilldown");
	
	protected Context context = null;
	
	protected String contractId = null;
	
	/**
	 * Constructs an object of type DrilldownMenuItem
	 * @param context context
	 */
	public DrilldownMenuItem(Context context){
		this(TEXT);
		if(context==null){
			throw new IllegalArgumentException();
		}
		this.context = context;
		addActionListener(this);
		// Goes through the overridden setEnabled, so the item is only enabled when testsForDisable
		// allows it; this needs context to be assigned first.
		setEnabled(true);
	}
	
	/**
	 * Constructs an object of type DrilldownMenuItem
	 */
	protected DrilldownMenuItem(String text){
		super(text);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent event) {
		if (Trace.isDebug1On()) {
			Trace.debug1("Snapshot detail requested:"+ context.toStringDebug() + " " + contractId);
		}
		
		// Building the dialog context
		StringBuilder s = new StringBuilder();
		// Key layout: with model "Avail" and no start time it is "Avail:<resources>:"; when
		// kqiStartTime is present a second colon is added, giving "Avail:<resources>::<start>".
		s.append(context.getKQIModel().getModelName());
		s.append(':');
		s.append(new ResourceStringWrap(context.getResourceNames()).toString());
		s.append(':');
		// Optionnel
		if(context.getContext("kqiStartTime") != null) {
			s.append(':');
			s.append(context.getContext("kqiStartTime"));
		}

		// 8 is the same panel type DrilldownPanel passes to DetailPanel; a null result means no
		// panel is initialized or selected.
		DrilldownPanel dial = (DrilldownPanel)DetailDialogFactory.getInstance().getDetailPanel(s.toString() , 8, context);
		if(dial != null) {
			// initialize() either builds the table or reuses it, depending on whether the snapshot
			// has changed.
			dial.initialize();
			dial.getInternalFrame().select();
		}
	}
	
    /**
     * Returns true if the button is to be disabled.
     * 
     * @param context The Context object 
     * @return true if this component is to be disabled;
     */
    public boolean testsForDisable(Context context) {
    	
        boolean isDisabled = false;
        if (null == context) {
            throw new IllegalArgumentException();
        }
        
        // snapshot absent => disabled
        if (null == context.getContext("snapshotId")) {
            isDisabled = true;
        }

        // RollupFormula of type SQL => disabled
        if (!isDisabled) {
        	CachedKQIModel model = context.getKQIModel();
        	RollupFormula rf = model.getRollupFormula();
        	// A null rollup formula leaves the item enabled; only an SQL-type formula disables it.
        	isDisabled = rf != null && rf.getType().equals(RollupFormula.Type.SQL);
        }
        
        return isDisabled;
    } 
    
    /**
     * {@inheritDoc}
     */
    public void setEnabled(boolean b) {
        if (b) {
            // Disabling is unconditional, but a request to enable can still end up disabled after
            // the checks.
            super.setEnabled(!testsForDisable(context));
        } else {
            super.setEnabled(b);
        }
    }
}
