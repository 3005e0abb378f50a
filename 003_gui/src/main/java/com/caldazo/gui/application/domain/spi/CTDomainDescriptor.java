/*
 * Mutable holder for one domain entry's display settings (icon, title, service name, description
 * flag, default flag and index); each value is set through its setter and read back unchanged,
 * with nothing validated and no field depending on another.
 */
package com.caldazo.gui.application.domain.spi;

import javax.swing.Icon;

public final class CTDomainDescriptor {
  private Icon icon=null;
  private String service=null;
  private String title=null;
  private boolean isDescriptionDisplayed=false;
  private boolean isDefault=false;
  /**
   * Starts at -1, so a descriptor whose index was never set can be told apart from any real index
   * of 0 or above.
   */
  private int defaultIndex=-1;

  public CTDomainDescriptor() {
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIsDescriptionDisplayed(boolean desc) {
     this.isDescriptionDisplayed=desc;
  }

  public boolean isDescriptionDisplayed() {
     return isDescriptionDisplayed;
  }


  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public String getService() {
    return service;
  }

  public void setService(String service) {
    this.service = service;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getDefaultIndex() {
    return defaultIndex;
  }

  public void setDefaultIndex(int defaultIndex) {
    this.defaultIndex = defaultIndex;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public void setDefault(boolean isDefault) {
    this.isDefault = isDefault;
  }

  public String toString() {
  	// Builds one tab-indented field per line, each starting with a newline; unset fields print as
  	// "null" through StringBuffer.append.
  	StringBuffer tmp=new StringBuffer();

    tmp.append("\n\tname=");
  	tmp.append(title);
  	tmp.append("\n\tdesc=");
  	tmp.append(isDescriptionDisplayed);
    tmp.append("\n\ticon=");
    tmp.append(icon);
    tmp.append("\n\tservice=");
    tmp.append(service);
    tmp.append("\n\tdefault=");
    tmp.append(isDefault);
    tmp.append("\n\tindex=");
    tmp.append(defaultIndex);

  	return tmp.toString();
  }
}
