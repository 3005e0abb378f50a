/*
 * Loads desktop add-ins named in resource bundles and keeps those that initialise, keyed by their
 * lower-cased name. For each bundle base name, startAddIns reads the category name. For every key
 * that ends in the path suffix, it derives the add-in name, checks the activate flag, creates the
 * class reflectively, reads the argument string and calls init. lookupAddIn finds the stored
 * add-ins case-insensitively by the same normalised key.
 */
package com.caldazo.gui.desktop.addin;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

public class CTAddInManager {
    /**
     * Each add-in is described by keys of the form name plus suffix, for example
     * report.addin.path, report.addin.args and report.addin.activate.
     */
    private final String ADDIN_PATH_SUFFIX = ".addin.path";
    private final String ADDIN_ARGS_SUFFIX = ".addin.args";
    private final String ADDIN_ACTIVATE_SUFFIX = ".addin.activate";
    private final String CATEGORY_NAME = "categoryname";

    private HashMap addins;

    private CTLogger category = LoggingManager.getLogger(this.getClass());

    public CTAddInManager() {
        addins = new HashMap();
    }

    /**
     * Passes an empty list, so the loop visits no bundle and nothing is loaded.
     */
    public void initAddIns() {
        startAddIns(new String[] {});
    }

    public void initAddIns(String[] categories) {
        startAddIns(categories);
    }

    private void startAddIns(String[] categories)
    {
        CTDesktopFrame desktop = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
        CTAddIn app = null;
        ResourceBundle bundle = null;

        for(int index=0; index<categories.length; index++)
        {
            String classpath = (String) categories[index];
            String addInCategory = "";

            bundle = ResourceBundle.getBundle(classpath);
            if (bundle == null)
                return;

            Enumeration keys = bundle.getKeys();
            // If a bundle lacks the category key, getString throws MissingResourceException, which
            // leaves this method and skips any remaining bundles.
            addInCategory = bundle.getString(CATEGORY_NAME);

            while (keys.hasMoreElements())
            {
                String key = (String) keys.nextElement();

                if (key.compareTo(CATEGORY_NAME) == 0)
                {
                    continue;
                }

                if (!key.endsWith(ADDIN_PATH_SUFFIX))
                {
                    continue;
                }

                String appName = null;
                // The name is the text before the first dot, so report.addin.path gives report.
                appName = key.substring(0,key.indexOf("."));
                if (appName == null)
                {
                    continue;
                }

                String activate    = null;
                String args        = null;

                try
                {
                    activate     =  bundle.getString(appName+ADDIN_ACTIVATE_SUFFIX);
                }
                catch  (Exception e)
                {
                    // A missing activate key only causes a warning and the add-in counts as
                    // active, because only a case-insensitive No disables it.
                    category.warn(2, new Object[] { appName+ADDIN_ACTIVATE_SUFFIX }, e);
                    activate = "Yes";
                }

                if ((activate != null) && (activate.compareToIgnoreCase("No") == 0))
                {
                    continue;
                }

                classpath = bundle.getString(appName+ADDIN_PATH_SUFFIX);

                if (classpath == null)
                {
                    continue;
                }

                Class addinClass = null;
                try
                {
                    addinClass = Class.forName(classpath);
                    app = (CTAddIn) addinClass.newInstance();

                }
                catch (Exception e)
                {
                    // An unknown class, a failed instantiation or a class that does not implement
                    // CTAddIn is logged, and that add-in is skipped.
                    category.error(1, new Object[] { classpath }, e );
                    continue;
                }

                try
                {
                    args         =  bundle.getString(appName+ADDIN_ARGS_SUFFIX);
                }
                catch  (Exception e)
                {
                    category.warn(2, new Object[] { appName+ADDIN_ARGS_SUFFIX }, e);
                    args         = "";
                }

                if (args == null)
                {
                    args = "";
                }

                // Add-ins whose init returns false are dropped; a later add-in with the same
                // normalised name replaces the earlier map entry.
                if (app.init(desktop,args, addInCategory))
                    addins.put(app.getName().trim().toLowerCase(),app);


            }
        }
    }

    public Iterator iterator(){
        return addins.keySet().iterator();
    }


    public CTAddIn lookupAddIn(String theKey)
    {
        String key = theKey;
        key = key.trim().toLowerCase();
        return (CTAddIn) addins.get(key);
    }

}
