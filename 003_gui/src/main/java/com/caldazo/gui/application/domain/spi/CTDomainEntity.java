package com.caldazo.gui.application.domain.spi;

import com.caldazo.gui.context.UIContextualNode;
import com.caldazo.gui.control.table.entity.CTTableEntity;

import javax.swing.Icon;

/**
 * A Domain Entity is an {@link com.caldazo.gui.control.table.entity.CTTableEntity} with a name,a description and an
 * icon.
 */
public interface CTDomainEntity extends CTTableEntity,UIContextualNode {
  /**
   * Get the icon
   * @return the icon
   */
  public Icon getIcon();

  /**
   * Set the icon
   * @param icon the icon
   */
  public void setIcon(Icon icon);

  /**
   * Get the name of the CTDomainEntity
   * @return java.lang.String
   */
  public String getName();

  /**
   * Set the name of the CTDomainEntity
   * @param name java.lang.String
   */
  public void setName(String name);

  /**
   * Get the description of the CTDomainEntity
   * @return java.lang.String
   */
  public String getDescription();

  /**
   * Set the description of the CTDomainEntity
   * @param desc java.lang.String
   */
  public void setDescription(String desc);
  /**
   * Set Data
   * @param entity the data
   */
  public void setData(Object entity);

  /**
   * Set the context
   * @param context the context
   */
  public void setContext(String context);
}
