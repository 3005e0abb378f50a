/*
 * Wraps a search result as a tree-table node labelled with the result's text, showing the node
 * itself in column 0, the result's description in column 1 and the result's icon.
 */
package com.caldazo.sm.gui.monitor.panel.find.treetable;

import com.caldazo.sm.gui.monitor.panel.find.SearchResult;

import javax.swing.Icon;

public class SearchResultNode extends SearchNode implements Comparable
{
  protected SearchResult result = null; 

  public SearchResultNode(SearchResult result)
  {
    super(result.getText());
    this.result = result;
  }
  public SearchResultNode(SearchResult result, int size)
  {
    super(result.getText());
    this.result = result;
    children.ensureCapacity(size);
  }
  @Override
  public Object getValueAt(int column)
  {
    // Any column other than 0 or 1 yields null, so the table shows an empty cell there.
    switch (column)
    {
    case 0 :
        return this;
    case 1 : 
        return result.getDescription();
    }
    return null;  
  }

  public SearchResult getSearchResult()
  {
    return result;  
  }

    @Override
    public Icon getIcon()
    {

        return result.getIcon();
    }
}
