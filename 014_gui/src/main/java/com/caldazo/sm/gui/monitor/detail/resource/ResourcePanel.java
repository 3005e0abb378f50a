package com.caldazo.sm.gui.monitor.detail.resource;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTabbedPane;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.resource.connection.ResourceService;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;

/**
 * Panel makes use of Resource Service to retrieve the instance of the resource details to display.
 * {@link Context} parameter holds the resource names, the resource type and the rollup level of the resources to display.
 */
public class ResourcePanel extends DetailPanel {

    private Context context = null;

    /**
     * Class constructor.
     * @param container the parent frame of panel
     * @param where the Object containing info of the node selected
     * @param context the {@link Context} having the resource information to be displayed in the panel.
     */
    public ResourcePanel(JInternalFrame container, Object where, Context context) {
        // The literal 6 is passed to DetailPanel unexplained; its meaning is set by the
        // superclass, so keep it in step with that constructor.
        super(container, where, 6);
        // The context must be stored before initComponents runs, because initComponents reads it
        // immediately.
        this.context = context;
        initComponents();
    }

    /**
     * Makes use of Resource Service to retrieve the instance of the resource details to display. Method creates a tab for the details
     * of each resource and for the members of each resource group. Container size and title are set.
     */
    @Override
    public void initComponents() {
        // The superclass builds mainPanel here, so this call must come before the tabbed pane is
        // added to it.
        super.initComponents();
        // start init
        final CTTabbedPane panelHistory = new CTTabbedPane();
        panelHistory.setTabPlacement(SwingConstants.BOTTOM);
        mainPanel.add(panelHistory, BorderLayout.CENTER);

        ResourceValue[] values = null;
        ResourceGroupValue groups[] = null;

        // Retrieve context information (Resourcename, ResourceType)
        final String[] resNames = (String[]) context.getContext("resourceNames");
        final CachedResourceType cachedType = context.getResourceType();
        // resNames is dereferenced here before the null check further down, so a context without
        // "resourceNames" fails with a NullPointerException at this point.
        final int size = resNames.length;
        final RollupLevel rollupLevel = context.getRollupLevel();
        // The arrays are sized to the name count even when the lookup fails, so the tab loop below
        // still adds one placeholder tab per name.
        values = new ResourceValue[size];
        groups = new ResourceGroupValue[size];
        final ServiceManager manager = ServiceManager.getServiceManager();
        final ResourceService resourceService = (ResourceService) manager.lookupService(ResourceService.class);
        if (resourceService != null && resNames != null && size > 0 && cachedType != null) {
            if (!cachedType.isComposite()) {
                // A non-composite type only looks up the first name; any further names get
                // placeholder tabs built from the name alone.
                values[0] = getResourceValue(resNames[0], cachedType, rollupLevel);
                groups[0] = getResourceGroupValue(resNames[0], cachedType, rollupLevel);
            } else {
                // composed
                final RollupLevel[] baseLevels = rollupLevel.getBaseLevels();
                final CachedResourceType[] baseTypes = cachedType.getBaseTypes();
                // Composite lookups pair name i with base type i and base level i, so all three
                // lengths must match; otherwise nothing is fetched and only a warning is logged.
                if (baseLevels.length == size && baseTypes.length == size) {
                    for (int i = 0; i < size; i++) {
                        values[i] = getResourceValue(resNames[i], baseTypes[i], baseLevels[i]);
                        groups[i] = getResourceGroupValue(resNames[i], baseTypes[i], baseLevels[i]);
                    }
                } else {
                    final Object[] args = { baseLevels, baseTypes, resNames };
                    // The warning is identified by the code 1, and its arguments are the three
                    // mismatched arrays.
                    Trace.getLogger().warn(1, args);
                }

            }
        } else {
            if (Trace.isDebug2On()) {
                Trace.debug2("Resource Service query failed.");
            }
        }
        // retrieve the Resource Details
        for (int i = 0; i < values.length; i++) {
            final ResourceValue value = values[i];
            final String tabNameKey;
            final CTPanel detailPanel;
            if (value != null) {
                tabNameKey = value.getUserLabel();
                detailPanel = new DetailResourcePanel(value);
            } else {
                // A null value means the lookup failed or was skipped, so the tab falls back to
                // the raw resource name.
                tabNameKey = resNames[i];
                detailPanel = new DetailResourcePanel(resNames[i]);
            }

            panelHistory.addTab(tabNameKey + " - Resource Details", detailPanel);

        }

        // retrieve the groups
        for (int i = 0; groups != null && i < groups.length; i++) {
            // A resource whose group lookup returned null gets no "Group Members" tab, so the tab
            // count can be lower than twice the name count.
            if (groups[i] != null) {
                panelHistory.addTab(groups[i].getUserLabel() + " - Group Members", new GroupDetailPanel(groups[i]));
            }

        }

        if (container != null) {
            // This size is fixed and overrides any size the parent frame already had.
            container.setSize(400, 400);

            container.setTitle(SlaVersionFactory.getResourceColumnName(resNames));

        }

    }

    /**
     * Method invokes Resource Service method to get the resource details for the resource info obtained.
     * @param name the name of the resource info
     * @param baseType base type of the resource.
     * @param baseLevel base level of resource.
     * @return {@link ResourceValue} containing the attributes of a resource
     */
    private ResourceValue getResourceValue(String name, CachedResourceType baseType, RollupLevel baseLevel) {
        final ServiceManager manager = ServiceManager.getServiceManager();
        final ResourceService resourceService = (ResourceService) manager.lookupService(ResourceService.class);
        // The service is looked up again here without a null check; callers reach this only after
        // initComponents has confirmed the service exists.
        return resourceService.getResourceValue(name, baseType.getName(), baseLevel.getName());
    }

    /**
     * Method invokes Resource service method to get the group details for the given resource name, resource type and level
     * @param name the name of the resource info
     * @param baseType base type of the resource.
     * @param baseLevel base level of resource.
     * @return ResourceGroupValue containing the details of a resource group
     */
    private ResourceGroupValue getResourceGroupValue(String name, CachedResourceType baseType, RollupLevel baseLevel) {
        final ServiceManager manager = ServiceManager.getServiceManager();
        final ResourceService resourceService = (ResourceService) manager.lookupService(ResourceService.class);
        return resourceService.getResourceGroupValue(name, baseType.getName(), baseLevel.getName());
    }

}
