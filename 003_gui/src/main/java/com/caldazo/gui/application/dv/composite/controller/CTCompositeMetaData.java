/*
 * Reads the composite list from a local resource bundle. Each whitespace-separated id under
 * composite.list is combined with the suffixes below to look up a title, icon, service, controller
 * and index, and every complete entry becomes a descriptor. The list is sorted once in the
 * constructor and returned as is by getCompositeDescriptors.
 */
package com.caldazo.gui.application.dv.composite.controller;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.application.dv.composite.spi.CTCompositeDescriptor;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Icon;

/**
 * Composite MetaData
 */
public class CTCompositeMetaData {
  // ---------------------------------------------------------
  // --- Constants
  // ---------------------------------------------------------
  private final static String COMPOSITE_LIST="composite.list";
  /**
   * Each suffix is appended to an id, so the id "a" gives keys such as "a.composite.title".
   */
  private final static String COMPOSITE_TITLE=".composite.title";
  private final static String COMPOSITE_ICON=".composite.icon";
  private final static String COMPOSITE_SERVICE=".composite.service";
  private final static String COMPOSITE_CONTROLLER=".composite.controller";
  private final static String COMPOSITE_INDEX=".composite.index";

  // ---------------------------------------------------------
  // --- Internal Attributes
  // ---------------------------------------------------------
  private CTLogger log=CTToolkit.getLogger();
  private List composites=new ArrayList();

  // ---------------------------------------------------------
  // --- Constructor
  // ---------------------------------------------------------

  /**
   * MetaData constructor
   *
   * @param resource    location of the resource bundle
   */
  public CTCompositeMetaData(String resource) {
    // Load resource bundle
    CTUILocalResource local=CTResourceHelper.loadLocalResource(resource);

    // ids of the composites
    String names=local.loadString(COMPOSITE_LIST);

    // composite informations
    StringTokenizer st=new StringTokenizer(names);

    // If composite.list holds no tokens, the loop does not run and the list stays empty.
    while(st.hasMoreTokens()) {
      String nodeid=st.nextToken();

      String title=nodeid+COMPOSITE_TITLE;
      String icontext=nodeid+COMPOSITE_ICON;
      String service=nodeid+COMPOSITE_SERVICE;
      String ctrl=nodeid+COMPOSITE_CONTROLLER;
      String index=nodeid+COMPOSITE_INDEX;

      title=local.loadString(title);

      Icon icon=local.loadIcon(icontext);
      service=local.loadString(service);
      ctrl=local.loadString(ctrl);

      // The index is not part of the completeness check below, so whatever value loadInt returns
      // is stored.
      int indexvalue=local.loadInt(index);

      // An entry missing its title, icon, service or controller is dropped silently, and only the
      // debug log shows which entries were added.
      if((title!=null)&&(icon!=null)&&(service!=null)&&(ctrl!=null)) {
        CTCompositeDescriptor desc=new CTCompositeDescriptor();
        desc.setIcon(icon);
        desc.setService(service);
        desc.setTitle(title);
        desc.setIndex(new Integer(indexvalue));
        desc.setController(ctrl);
        composites.add(desc);

        if(log.isDebug4On()) {
          log.debug4("adding composite:"+desc);
        }
      }
    }

    // Sorts by CTCompositeDescriptor's natural order, so descriptors must be Comparable or sort
    // throws a ClassCastException.
    Collections.sort(composites);
  }

  public List getCompositeDescriptors() {
    return composites;
  }
}
