package com.caldazo.sm.gui.monitor.tests;

import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeConstants;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrilldownServiceTest
{
    /**
     * Builds 200 child nodes of the given node's KQI model, resource type, rollup level and accuracy,
     * valued 0 to 199, each spanning the last 1,000,000 ms (about 16.7 minutes) up to now.
     */
    public static Object createChildren(DrilldownNode node)
    {
        final int max=200;

        List nodes=new ArrayList();

        for(int i=0; i<max; i++)
        {
            DrilldownNode tmp=new DrilldownNode(node.getModel(), node.getResourceType(), null, node.getRollupLevel(),
                new Double(i), null, IndicatorDRLDNodeConstants.SIMPLE_INDICATOR, node.getAccuracy());

            tmp.setStartTime(new Date(System.currentTimeMillis()-1000*1000));
            tmp.setEndTime(new Date(System.currentTimeMillis()));
            tmp.setTimeZone(new Integer(1));
            nodes.add(tmp);
        }


        return nodes;
    }
}
