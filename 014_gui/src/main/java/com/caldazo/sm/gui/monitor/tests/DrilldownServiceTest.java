package com.caldazo.sm.gui.monitor.tests;

import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrilldownServiceTest
{
    /**
     * Builds 200 child nodes for the given node, each spanning the last 1,000,000 ms (about 16.7
     * minutes) up to now.
     */
    public static Object createChildren(DrilldownNode node)
    {
        final int max=200;

        List nodes=new ArrayList();

        for(int i=0; i<max; i++)
        {
            DrilldownNode tmp=null;

            tmp.setStartTime(new Date(System.currentTimeMillis()-1000*1000));
            tmp.setEndTime(new Date(System.currentTimeMillis()));
            tmp.setTimeZone(new Integer(1));
            nodes.add(tmp);
        }


        return nodes;
    }
}
