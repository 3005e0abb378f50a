/*
 * Task pane holding a single CTDomainTable built over a CTBasicTableEntityModel from the given
 * names; getList returns that table so callers can fill or read it.
 */
package com.caldazo.gui.application.domain.view;

import com.caldazo.gui.application.dv.form.CTDVTaskPane;
import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.table.entity.CTBasicTableEntityModel;
import com.caldazo.gui.control.table.entity.CTEntityTable;

public class CTDomainList extends CTDVTaskPane {
  protected CTEntityTable list=null;

  public CTDomainList(String [] names) {
    super();
    setSpecial(false);
    list=new CTDomainTable(new CTBasicTableEntityModel(names,0));
    add(list);


  }


  /**
   * Accessor Method
   * @return CTTable
   */
  public CTTable getList() {
    return list;
  }


}
