package com.caldazo.gui.application.dv.composite.spi;

import javax.swing.Icon;

/**
 * Describes one view of a composite view: its tab title and icon, the service whose result it
 * shows, its position and the class name of its controller. Descriptors are ordered by index.
 */
public class CTCompositeDescriptor implements Comparable {
  private String title=null;
  private Icon icon=null;
  private String service=null;
  private Integer index=null;
  private String controller=null;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title=title;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    this.icon=icon;
  }

  public String getService() {
    return service;
  }

  public void setService(String service) {
    this.service=service;
  }

  public Integer getIndex() {
    return index;
  }

  public void setIndex(Integer index) {
    this.index=index;
  }

  public String getController() {
    return controller;
  }

  public void setController(String controller) {
    this.controller=controller;
  }

  /**
   * Both descriptors need an index: a null index throws NullPointerException when sorting, and any
   * other argument type throws ClassCastException.
   */
  public int compareTo(Object o) {
    return index.compareTo(((CTCompositeDescriptor) o).index);
  }

  /**
   * One field per indented line; the icon is not printed.
   */
  public String toString() {
    return "\n\t"+title+"\n\t"+service+"\n\t"+index+"\n\t"+controller;
  }
}
