/*
 * Menu entry of a historical context menu that opens a historical detail panel for a fixed time
 * window. The constructor stores the window and context, and enables the entry only when the
 * window starts no earlier than the context's histor_min_date. When chosen, actionPerformed builds
 * a panel key from the model and resource names. It writes the window, period label and resolved
 * resource keys into the shared context. It then asks DetailDialogFactory for a clause historical
 * panel or a plain historical panel, depending on adaptiveBoolean.
 */
package com.caldazo.sm.gui.monitor.detail.historical.menu;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.ClauseHistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.resource.connection.ResourceService;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/**
 * Association entre un des menu d'un menu contextuel et la vue des objets
 * detailles.
 */
class ContextMenuItem extends CTMenuItem implements ActionListener {


    /** Contexte de la fenetre detaillee. */
    private Context context = null;

    /** Temps de debut. */
    private long start = 0;

    /** Temps de fin. */
    private long end = 0;

    /**
     * Set at construction; true opens a ClauseHistoricalPanel, false a HistoricalPanel.
     */
    private boolean adaptiveBoolean = false;

    /**
     * Constructeur.
     * 
     * @param viewTitle
     *            Libelle du menu
     * @param viewStart
     *            Temps debut
     * @param viewEnd
     *            Temps final
     * @param menuContext
     *            Contexte des objets de la vue
     */

    protected ContextMenuItem(String viewTitle, long viewStart, long viewEnd, Context menuContext,
            boolean adaptiveBoolean) {
        super(viewTitle);
        context = menuContext;
        start = viewStart;
        end = viewEnd;
        Date minDate = (Date) menuContext.getContext("histor_min_date");
        this.adaptiveBoolean = adaptiveBoolean;
        // histor_min_date must be present in the context, since its time is read without a null
        // check.
        long minD = minDate.getTime();
        // A disabled entry never gets the listener, so actionPerformed runs only for windows that
        // start at or after the minimum date.
        if (viewStart < minD) {// pas d'arc dispo pour la date demandee
            setEnabled(false);
        } else {
            addActionListener(this);
        }
    }

    /** Lancement de la popup de fenetre. */
    public void actionPerformed(ActionEvent ev) {
        if (Trace.isDebug3On()) Trace.debug3("historical detailed requested:" + context.toStringDebug());
        ContextMenuItem item = (ContextMenuItem) ev.getSource();
        String model = ((CachedKQIModel) context.getContext("model")).getModelName();
        String resources[] = (String[]) context.getContext("resourceNames");

        // The key joins the model name and every resource name with colons, so model M with
        // resources a and b gives M:a:b. The resourceNames entry must be non-null here.
        StringBuffer tmpBuffer = new StringBuffer(model);
        tmpBuffer.append(":");
        for (int i = 0; i < resources.length; i++) {
            if (i > 0) tmpBuffer.append(":");
            tmpBuffer.append(resources[i]);
        }
        String tmp = tmpBuffer.toString();

        // When a KQI start time is in the context, its string form is appended, so different start
        // times give different keys.
        if (context.getContext("kqiStartTime") != null) {
            tmp += ":" + context.getContext("kqiStartTime");
        }

        context.setContext("HistoricalEnd", new Long(end));
        context.setContext("HistoricalStart", new Long(start));
        // The menu item's own label serves as the period text.
        context.setContext("HistoricalPeriod", item.getText());

        int resKeys[] = getResourceIds(resources);
        context.setContext("resourceKeys", resKeys);
        // The same key and context go to the factory with type 13 or 7; when no panel comes back,
        // nothing is shown.
        if (adaptiveBoolean) {
          ClauseHistoricalPanel dial = (ClauseHistoricalPanel)DetailDialogFactory.getInstance().getDetailPanel(tmp, 13, context);
          if (dial != null) {
              dial.initialize();
              dial.getInternalFrame().display();
          }
        } else {
            HistoricalPanel dial = (HistoricalPanel)DetailDialogFactory.getInstance().getDetailPanel(tmp, 7, context);
            if (dial != null) {
                dial.initialize();
                dial.getInternalFrame().display();
            }
        }
    }

    /**
     * Get the array of resources identifier with names.
     * 
     * @param resourceNames
     *            the array of resource names
     * @return the resource identifiers for each name given
     */
    private int[] getResourceIds(String resourceNames[]) {
        // Null or empty names give an empty array.
        if ((resourceNames == null) || (resourceNames.length == 0)) {
            return new int[0];
        }
        int resourceIds[] = new int[resourceNames.length];
        CachedResourceType resourceType = (CachedResourceType) context.getContext("resourceType");
        // Without a resource type or rollup level, the warning is logged and the array is returned
        // with every entry left at 0.
        if (resourceType == null) {
            Trace.getLogger().warn(2);
            return resourceIds;
        }
        RollupLevel level = (RollupLevel) context.getContext("rollupLevel");
        if (level == null) {
            Trace.getLogger().warn(3);
            return resourceIds;
        }

        // A level without base levels is treated as its own single base level.
        RollupLevel baseLevels[] = level.getBaseLevels();
        if (baseLevels == null) {
            baseLevels = new RollupLevel[] { level };
        }

        final ServiceManager serviceManager = ServiceManager.getServiceManager();
        ResourceService rs = (ResourceService) serviceManager.lookupService(ResourceService.class);

        // Entry i is resolved against base type i and base level i, so this array is indexed as
        // far as the names covered by base levels.
        CachedResourceType bt[] = resourceType.getBaseTypes();

        for (int i = 0; i < resourceIds.length; i++) {
            // Names beyond the number of base levels get key 1.
            if (baseLevels.length <= i) {// font en cascade
                resourceIds[i] = 1;
            }
            else if (baseLevels[i].getLevel() == 100) {
                resourceIds[i] = bt[i].getTotalResourceKey();
            }
            else {
                String tName = bt[i].getName();
                // Looks the name up as a resource value first and, if that fails, as a resource
                // group value.
                Object resource = rs.getResourceValue(resourceNames[i], tName, baseLevels[i].getName());
                if (resource == null) {
                    resource = rs.getResourceGroupValue(resourceNames[i], tName, baseLevels[i].getName());
                    if (resource == null) {
                        Trace.error(new IllegalStateException("Cannot locate base resource [" + resourceNames[i] + ":" + tName
                                + ":" + baseLevels[i].getName() + "]"));
                        // An unresolved name is logged, its entry stays 0, and the loop carries on
                        // with the next name.
                        continue;
                    }
                }
                Integer resourceKey = ((ResourceValue) resource).getResourceKey();
                resourceIds[i] = resourceKey.intValue();
            }
        }

        return resourceIds;
    }
}
