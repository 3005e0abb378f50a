/*
 * Swing test panel with text fields for an SLA version identifier, a company name and an SLA
 * prefix, plus four buttons that all report to actionPerformed. actionPerformed tells the buttons
 * apart by event source. The Delete button dispatches an SlaDeleteEvent for the typed identifier,
 * and the purge button reads the contract IDs held by MonitorContractCache.
 */
package com.caldazo.sm.gui.monitor.tests;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.sm.gui.cache.monitor.event.SlaDeleteEvent;
import com.caldazo.sm.gui.monitor.contract.cache.MonitorContractCache;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Test panel for SLA version operations.
 */
public class ContractPanel extends CTPanel implements ActionListener
{
    private CTButton deleteButton=new CTButton("Delete");
    private CTButton purgeButton=new CTButton("purge!");
    private CTButton removeKQIs=new CTButton("Remove KQIs");
    private CTButton addKQIs=new CTButton("Add KQIs");

    private CTTextField fieldCompanyName=new CTTextField(10);
    private CTTextField fieldContractId= new CTTextField(10);
    private CTTextField slaPrefix      = new CTTextField(10);

    /**
     *ContractPanel constructor.
     */
    public ContractPanel()
    {
        super();
        // init adds the components and registers the listeners, so calling it again on the same
        // panel would register each listener twice and run actionPerformed twice per click.
        init();
    }
    /**
     *  @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent).
     */
    public void actionPerformed(ActionEvent evt)
    {
     if (evt.getSource()==deleteButton)
     {
         // The identifier text must parse as a long; empty or non-numeric text makes the Long
         // constructor throw NumberFormatException, and no event is dispatched.
         String id = fieldContractId.getText();
         SlaDeleteEvent ev = new SlaDeleteEvent(new Long(id));
         ev.dispatch();
     }
  else if (evt.getSource()==purgeButton)
     {
      // Each cached contract ID must be a String, or the cast below throws ClassCastException.
      Object[] id = MonitorContractCache.getInstance().getContractIDs();
      String [] dd = new String[id.length];
      for ( int index = 0 ; index < id.length; index++ )
        dd[index] = (String)id[index];
     }
  else if (evt.getSource()==removeKQIs)
     {
     }
     else if (evt.getSource()==addKQIs)
     {
     }
    }
    /**
     *  Initialize panel components.<br>
     */
    public void init()
    {
        // Three rows of label and field pairs, filled left to right and then top to bottom.
        CTPanel panelInfo=new CTPanel(new GridLayout(3,2));
        panelInfo.add(new CTLabel("SlaVersion Identifier"));
        panelInfo.add(fieldContractId);
        panelInfo.add(new CTLabel("Company Name "));
        panelInfo.add(fieldCompanyName);
        panelInfo.add(new CTLabel("SLA prefix "));
        panelInfo.add(slaPrefix);

        setLayout(new BorderLayout());

        CTPanel panelButton=new CTPanel();
        panelButton.add(purgeButton);
        panelButton.add(deleteButton);
        panelButton.add(removeKQIs);
        panelButton.add(addKQIs);
        add(panelButton,BorderLayout.SOUTH);

        add(panelInfo,BorderLayout.CENTER);

        deleteButton.addActionListener(this);
        purgeButton.addActionListener(this);
        removeKQIs.addActionListener(this);
        addKQIs.addActionListener(this);
    }


    /**
     * Runs the panel on its own in a packed frame for manual testing.
     */
    public static void main(String[] argv)
    {
        JFrame f=new JFrame("TEST Simulator ");
        f.getContentPane().add(new ContractPanel());
        f.pack();
        f.show();
    }
}
