/*
 * Debug frame for the monitor GUI, kept as a single lazily created instance in a static field. Its
 * tabs hold a debug text area, the test panels for SLA versions, contracted KQIs, adapter
 * performance and KQI tests, and a trace text area. Buttons on the debug tab append the debug
 * dumps and statistics of the SlaManager, MonitorContractCache, KQIModelManager, ResourceCache and
 * EventCache singletons. The checkbox on the trace tab switches MonitorEventManager's debug flag.
 * Other code writes into the trace tab through the static debug method, which does nothing until
 * the console exists.
 */
package com.caldazo.sm.gui.monitor.tests;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.form.CTFrame;
import com.caldazo.gui.form.CTLogoPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTabbedPane;
import com.caldazo.sm.gui.cache.monitor.KQIModelManager;
import com.caldazo.sm.gui.cache.monitor.ResourceCache;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.event.MonitorEventManager;
import com.caldazo.sm.gui.monitor.contract.cache.MonitorContractCache;
import com.caldazo.sm.gui.monitor.slaevent.table.EventCache;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Debug console showing cache contents, statistics and traces.
 */
public class MonitorConsole extends CTFrame implements ActionListener
{
    /**
     * Stays null until initialize or showMonitorConsole creates the frame; debug checks it, so
     * trace output sent before then is dropped.
     */
    public static MonitorConsole instance=null;


    /**
     * Public so that the static debug method, and other classes, can append to the text areas
     * directly.
     */
    public  CTTextArea debugField    = new CTTextArea();
    public  CTTextArea traceField    = new CTTextArea();

    private CTButton   clearDebug    = new CTButton("Clear");
    private CTButton   clearTrace    = new CTButton("Clear");

    private CTButton   printContract          = new CTButton("Contracts");
    private CTButton   printResource          = new CTButton("Resource");
    private CTButton   stats              = new CTButton("Stats");
    private CTButton   printMonitor           = new CTButton("Entities");
    private CTButton   printKQIModel          = new CTButton("KQI model");

    private CTCheckBox  cacheEvent            = new CTCheckBox("Cache event");

    private CTTabbedPane  mainTab=new CTTabbedPane();

    public MonitorConsole()
    {
        super(" - Monitor Console -");
        setIconImage(CTIcon.getIcon("icon.play").getImage());
        componentInit();

        setSize(600,500);
        // Closing the window neither hides nor disposes it, so the singleton frame stays up until
        // code hides it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        center();
    }

    /**
     * Creates the frame without showing it, so the static debug method starts collecting traces
     * before the console is opened; repeated calls keep the first instance.
     */
    public static void initialize()
    {
        if (MonitorConsole.instance==null)
            MonitorConsole.instance=new MonitorConsole();
    }

    public static void main(String[] argv)
    {
      MonitorConsole.showMonitorConsole();
    }

    /**
     * Creates the frame on first use and then shows it; later calls show the same frame with its
     * accumulated text.
     */
    public static void showMonitorConsole()
    {

        if (MonitorConsole.instance==null)
            MonitorConsole.instance=new MonitorConsole();

        MonitorConsole.instance.show();
    }

    /**
     * Action performed.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object obj = evt.getSource();

        // The first two buttons are matched by identity and the rest by equals. The Contracts
        // button dumps SlaManager and the Entities button dumps MonitorContractCache. Every branch
        // appends to debugField, so output accumulates until Clear is pressed.
        if(obj==printContract)
        {
            String tmp=SlaManager.getInstance().toStringDebug();

                debugField.append(tmp);
        }
        else if (obj==printMonitor)
        {
        String tmp=MonitorContractCache.getInstance().toStringDebug();

        debugField.append(tmp);
        }
        else if (obj.equals(cacheEvent))
        {
            MonitorEventManager.setDebug(cacheEvent.isSelected());
        }
        else if (obj.equals(printKQIModel))
        {
            String tmp=KQIModelManager.getInstance().toStringDebug();
            debugField.append(tmp);
        }
        else if (obj.equals(printResource))
        {
            String tmp=ResourceCache.getInstance().toStringDebug();
            debugField.append(tmp);
        }
        else if (obj.equals(stats))
        {
            debugField.append("\n     STATS");
            // Memory figures are bytes divided by 1000 with integer division, so 52,428,800 free
            // bytes shows as 52428; Total-free is the used part.
            final long free=Runtime.getRuntime().freeMemory()/1000;
            final long total=Runtime.getRuntime().totalMemory()/1000;

            debugField.append("\nFree Memory:"+free+"\n");
            debugField.append("Total memory :"+total+"\n");
            debugField.append("Total-free   :"+(total-free)+"\n");

            debugField.append(ResourceCache.getInstance().getStats());

            debugField.append(SlaManager.getInstance().getStats());
            debugField.append(KQIModelManager.getInstance().getStats());
            debugField.append(EventCache.getStats());

        }
        else if (obj.equals(clearDebug))
        {
           // Clearing leaves a single space in the area rather than an empty one.
           debugField.setText(" ");
        }
        else if (obj.equals(clearTrace))
        {
          traceField.setText(" ");
        }
    }

    /**
     * Appends a newline and then the text to the trace area; a null string, or a console that has
     * not been created yet, is ignored.
     */
    public static void debug(final String ob)
    {
    if (MonitorConsole.instance!=null && ob!=null)
     {
        MonitorConsole.instance.traceField.append("\n");
        MonitorConsole.instance.traceField.append(ob);
      }
    }

    private void componentInit()
    {
        CTPanel panelCenter = new CTPanel( new BorderLayout());
        CTPanel panelArea   = new CTPanel( new BorderLayout());
        CTPanel panelButton = new CTPanel();

        CTPanel panelOut = new CTPanel( new BorderLayout());
        CTPanel panelDebug = new CTPanel( new BorderLayout());
        // Ten one-column rows give each control a tenth of the tab's height, and the rows left
        // over stay empty.
        CTPanel panelControlOut=new CTPanel(new GridLayout(10,1));
        CTPanel panelControlDebug=new CTPanel(new GridLayout(10,1));

        panelCenter.add( panelArea, BorderLayout.CENTER );

        panelArea.add( mainTab  , BorderLayout.CENTER );

        panelOut.add(  panelControlOut ,BorderLayout.EAST);

        panelDebug.add( panelControlDebug ,BorderLayout.EAST);

        panelOut.add(new JScrollPane( traceField ) ,BorderLayout.CENTER);
        panelDebug.add(new JScrollPane( debugField ) , BorderLayout.CENTER);

        panelCenter.add( mainTab, BorderLayout.CENTER );

        // buttons
        panelCenter.add( panelButton, BorderLayout.SOUTH );

        // Each test panel is created once here, so its state lives as long as the singleton frame.
        mainTab.setTabPlacement(CTTabbedPane.BOTTOM);
        mainTab.addTab("Debug",panelDebug);
        mainTab.addTab("SlaVersion",new ContractPanel());
        mainTab.addTab("Contracted KQI",new ContractedKQIPanel());
        mainTab.addTab("Adapter",new PerformancePanel());
        mainTab.addTab("KQI TEST",new KQIPerformance());

        mainTab.addTab("Traces",panelOut);

        panelControlDebug.add(printContract);
        panelControlDebug.add(printMonitor);
        panelControlDebug.add(printKQIModel);
        panelControlDebug.add(printResource);
        panelControlDebug.add(stats);
        panelControlDebug.add(clearDebug);

        panelControlOut.add(cacheEvent);
        panelControlOut.add(clearTrace);


        getContentPane().add(panelCenter, BorderLayout.CENTER);

      // Every control routes to actionPerformed, which tells them apart by event source.
      printContract.addActionListener(this);
      printMonitor.addActionListener(this);
      printKQIModel.addActionListener(this);
      cacheEvent.addActionListener(this);
      printResource.addActionListener(this);
      stats.addActionListener(this);
      clearDebug.addActionListener(this);
      clearTrace.addActionListener(this);

      getContentPane().add(new CTLogoPanel(),BorderLayout.NORTH);
    }
}
