package com.caldazo.gui.desktop;

import com.caldazo.gui.desktop.application.CTUIApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This acts as a representation for an application category in the desktop. 
 * For eg Users, Server and HTML parts(WEB SERVER)are all category. 
 *  
 */
public final class CTDesktopCategory
{
    /**
     * Creates a new CTDesktopCategory object.
     * 
     * @param name 
     * @param mnemonic 
     */
    public CTDesktopCategory(String name,char mnemonic)
    {
        // Applications are stored wrapped together with their index.
        applications = new ArrayList();
        this.name = name;
        this.mnemonic = mnemonic;
    }

    /**
     * Adds an application to this category and sorts the applications.
     * 
     * @param app 
     * @param index 
     */
    public void addApplication(CTUIApplication app,int index)
    {
        // A null application is ignored.
        if (app != null)
        {
            applications.add(new CTUIApplicationWrapper(app,index));
            // The list is sorted again after every add, using the wrapper's natural ordering.
            Collections.sort(applications);
        }
    }

    /**
     * Returns the name of this category.
     * 
     * @return 
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the mnemonic of this category.
     * 
     * @return 
     */
    public char getMnemonic()
    {
        return mnemonic;
    }

    /**
     * Returns a list of applications in this category.
     * 
     * @return 
     */
    public List getApplications()
    {
        // Returns a new list of the unwrapped applications, so changing it does not affect this
        // category.
        List result = new ArrayList();
        for (int i = 0;i < applications.size();i++)
        {
            result.add(((CTUIApplicationWrapper)applications.get(i)).getApplication());
        }

        return result;
    }

    /** List of app in category */
    private List applications = null;

    /** Name of this category */
    private String name = null;

    /** Mnemonic for this category */
    private char mnemonic = 0;
}
