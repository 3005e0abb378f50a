package com.caldazo.slm.sla.common.ui.control.resource.chooser;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TransformedList;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.migrationkit.swing.TextFilterList;

import com.caldazo.gui.control.table.entity.CTBasicTableEntityModel;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.SlaProvisioningException;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.util.clause.ClauseProvisioningHelper;
import com.caldazo.slm.sla.common.spi.util.clause.RollupDetails;
import com.caldazo.slm.sla.common.spi.util.clause.ui.UIRollupDetails;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.filter.ResourceFilterItems;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.filter.SimpleResourceFilter;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.table.select.SelectResourceTableFormat;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.table.select.SimpleResourceEntity;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.table.selected.ArrayResourceEntity;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.thread.FetchResourcesWorker;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Model class for controlling the multi-choice choosing of KQI resources.
 * 
 */
public class ResourceChooserModel {

  private static final CTLogger LOGGER = LoggingManager.getLogger(ResourceChooserModel.class);
  
  public static final int CHOSEN_TABLE_SELECTION_MODE = 0;


  /**
   * Listener for changes to the selected resource type
   */
  public interface ResourceTypeListener extends EventListener {
    /**
     * Triggered by event of changing KQI resource type
     * 
     * @param resName the name of the type
     */
    void resourceTypeChanged(String resName);
  }


  /**
   * Listener for state of resource choices being complete; this only tracks the existence of a choice, not its specific identity
   */
  public interface StateListener extends EventListener {

    enum State {
      /**Choice is complete*/
      SELECTIONS_COMPLETE, 
      /**Any other condition*/
      SELECTIONS_INCOMPLETE
    }

    void stateChanged(State state);
  }


  private final CachedResourceType topRT;
  private final DefaultComboBoxModel rollupComboModel = new DefaultComboBoxModel();
  private final TableModel choosableTableModel;
  private final EventSelectionModel choosableSelectionModel;
  private final List choosableResources;
  private final CTBasicTableEntityModel chosenTableModel;
  private final ArrayList<ArrayResourceEntity> chosenResources = new ArrayList<ArrayResourceEntity>();
  private final List<ResourceTypeListener> rtListeners = new ArrayList<ResourceTypeListener>(1);
  private final List<StateListener> stateListeners = new ArrayList<StateListener>(1);
  private ProgressListener progressListener = ProgressListener.NULL_LISTENER;
  private FetchResourcesWorker resourceLookup = null;
  private final ClauseProvisioningHelper provisioningHelper;
  private final ResourceFilterModel resourceFilterModel;
  private int selectedRTIndex = -1;
  private RollupLevelComboItem selectedRollupLevel = null;
  private boolean isCancelled = false;
  private int fetchGeneration = 0;

  // yuck, but used solely to reset the chosen list on cancel()
  private List<Integer[]> initialResourceKeys = null;

  protected SortedList sortedList;
  protected TransformedList filteredList;
  private ArrayResourceEntity[] baseLevels = null;

  /**
   * @param kqiModel the KQI model whose resource type is the top-level type
   */
  public ResourceChooserModel(CachedKQIModel kqiModel) {
    this.topRT = RTCache.getInstance().getResourceType(kqiModel.getResourceType());
    RollupDetails rollupDetails = new UIRollupDetails(kqiModel);
    this.provisioningHelper = new ClauseProvisioningHelper(rollupDetails);
    this.baseLevels = new ArrayResourceEntity[topRT.getBaseTypes().length];

    choosableResources = new BasicEventList();
    // Chain order is source list, then sorted list, then combo filter, then text filter. The table
    // and selection models both view the final filtered list.
    sortedList = new SortedList((EventList) choosableResources);
    filteredList = sortedList;
    resourceFilterModel = new ResourceFilterModel(filteredList);
    filteredList = resourceFilterModel.filterList;

    choosableTableModel = new EventTableModel(filteredList, new SelectResourceTableFormat());
    choosableSelectionModel = new EventSelectionModel(filteredList);
    String colNames[] = ClauseElementTableUtil.getColumnNames(topRT);
    chosenTableModel = new CTBasicTableEntityModel(colNames, chosenResources);

    // final step
    appendEmptyRow();
  }
  
  /**
   * Set state of model; takes prior value of a clause elements when
   * this component is re-shown.
   * 
   * @param clauseElements previous state of clause elements
   */
  public void setClauseElements(List<ClauseElement> clauseElements) {
    // Row indexes line up with the chosen list, which already holds a placeholder row at index 0.
    // Each set replaces the current placeholder, and a new one is then appended, so the slot for
    // the next row always exists.
    for (int row = 0, size = clauseElements.size(); row < size; ++row) {

      ClauseElement ce = clauseElements.get(row);
      ArrayResourceEntity are = new ArrayResourceEntity(provisioningHelper.getContext(ce));
      chosenResources.set(row, are);
      appendEmptyRow();
    }
  }

  /**
   * Marks the model as cancelled.
   */
  public void cancel() {
    isCancelled = true;
  }

  /**
   * Retrieves the list of currently chosen resources, excluding
   * the last placeholder row. Note if the model has been cancel()-ed,
   * then ignore any incomplete clauses.
   * 
   * @return list of provisioning-ready choices; possibly empty but never null
   */
  public List<ClauseElement> getClauseElements() {
    // The last row is always the empty placeholder, so it is left out. If the list were empty,
    // size minus one would be -1 and subList would throw, so the end is clamped to 0.
    int endIndex = chosenResources.size() - 1;
    if (endIndex < 0) {
      endIndex = 0;
    }
    List<ArrayResourceEntity> esubList = chosenResources.subList(0, endIndex);
    List<ClauseElement> retList = new ArrayList<ClauseElement>(esubList.size());
    for (ArrayResourceEntity are : esubList) {
      // After a cancel, rows that are not full are dropped. Otherwise partial rows are returned
      // with partial contents allowed.
      if (isCancelled && !are.isFull(isCancelled)) {
        continue;
      }

      // Use allowPartial if not cancelled
      retList.add(are.getClauseElement(!isCancelled));
    }
    return retList;
  }

  /**
   * Similar to {@link #getClauseElements()} but returns the primitive key representation
   * of each resource, and honours a cancel.
   * 
   * @return the key arrays of the chosen rows, or the initially set keys if cancelled
   */
  public List<Integer[]> getResourceKeys() {
    // After a cancel, the keys saved by setResourceKeys are returned as they were. This is null if
    // setResourceKeys was never called.
    if (isCancelled) {
      return initialResourceKeys;
    }
    int endIndex = chosenResources.size() - 1;
    if (endIndex < 0) {
      endIndex = 0;
    }

    List<ArrayResourceEntity> esubList = chosenResources.subList(0, endIndex);
    List<Integer[]> retList = new ArrayList<Integer[]>(esubList.size());
    for (ArrayResourceEntity are : esubList) {
      retList.add(are.getResourceKeys());
    }
    return retList;
  }

  /**
   * Convenience method implied to be used in conjunction with {@link #getResourceKeys()},
   * for re-applying an ealier selection.   Deep copy semantics, and stores internally
   * a copy of the list.  In fact, this is the backup copy ({@link #initialResourceKeys}).
   *  
   * @param keys the key arrays to apply, one per chosen row
   */
  public void setResourceKeys(List<Integer[]> keys) {
    // Keys are applied only to rows that already exist, excluding the placeholder row. The list
    // must hold at least that many entries, or get(i) throws.
    int endIndex = chosenResources.size() - 1;
    if (endIndex < 0) {
      endIndex = 0;
    }
    List<ArrayResourceEntity> esubList = chosenResources.subList(0, endIndex);
    for (int i = 0; i < esubList.size(); i++) {
      ArrayResourceEntity ere = esubList.get(i);
      ere.setResourceKeys(keys.get(i));
    }

    // save this, used for cancel()
    initialResourceKeys = new ArrayList<Integer[]>(keys.size());
    // Each array is copied element by element, so later changes to the caller's arrays cannot
    // alter the keys restored after a cancel.
    for (Integer[] a1 : keys) {
      Integer[] a2 = new Integer[a1.length];
      for (int i = 0; i < a1.length; i++) {
        a2[i] = a1[i] == null ? null : Integer.valueOf(a1[i].intValue());
      }
      initialResourceKeys.add(a2);
    }
  }
  
  public EventSelectionModel getChoosableSelectionModel() {
    return choosableSelectionModel;
  }

  public ComboBoxModel getResourceComboFilterModel() {
    return resourceFilterModel.comboModel;
  }

  public JTextField getResourceTextFilter() {
    return resourceFilterModel.textFilterList.getFilterEdit();
  }

  /**
   * Add a listener capable of reacting to change to the KQI resource type
   * 
   * @param listener
   */
  public void addResourceTypeListener(ResourceTypeListener listener) {
    rtListeners.add(listener);
  }

  /**
   * Adds a listener which can react to editing state change of the choices for
   * KQI resources. Note that this does register only the complete, not the
   * actual choices (for that look at {@link #getClauseElements()}.
   * 
   * @param listener
   */
  public void addStateListener(StateListener listener) {
    stateListeners.add(listener);
  }

  /**
   * @return model containing a list of the possible rollups for the resource at the current cursor position
   */
  ComboBoxModel getRollupLevelsModel() {
    return rollupComboModel;
  }

  /**
   * Readonly table model of rollup-expanded resources of current KQI RT that can be allocated to KQI rollups
   */
  public TableModel getChoosableTableModel() {
    return choosableTableModel;
  }

  /**
   * Model reflecting selections for the allocation to RTs/Rollups of selected choices
   */
  public TableModel getChosenTableModel() {
    return chosenTableModel;
  }

  /**
   * Release threaded resources and other non-reentrants
   */
  void close() {
    // Stops any running fetch. Calling this more than once is harmless, since the reference is
    // cleared.
    if (resourceLookup != null) {
      resourceLookup.setFinished();
      resourceLookup = null;
    }
  }

  void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public void setSelectedCell(int row, int column) {
    // A negative row or column means no cell is selected, so the state is left unchanged.
    if (row < 0 || column < 0) {
      return;
    }
    this.selectedRTIndex = column;
    CachedResourceType rt = topRT.getBaseTypes()[this.selectedRTIndex];

    // An empty entity is created once per column, lazily, only to look up the rollup levels that
    // column offers.
    if (baseLevels[column] == null) {
      baseLevels[column] = new ArrayResourceEntity(provisioningHelper.getEmptyContext());
    }
    RollupLevel[] levels = baseLevels[column].getRollupLevelsAt(column);

    fillRollupLevels(selectedRTIndex, levels);

    selectedRollupLevel = null;

    // Intelligently derive the previous rollup level for this cell, if one is available
    RollupLevelComboItem item = null;
    // An empty cell takes the rollup level of the cell above, so consecutive entries keep the same
    // level.
    SlaResource sr = (SlaResource) chosenTableModel.getValueAt(row, column);
    if (sr == null && row > 0) {
      // access previous record
      sr = (SlaResource) chosenTableModel.getValueAt(row - 1, column);
    }

    for (int i = 0; i < rollupComboModel.getSize() && sr != null; i++) {
      RollupLevelComboItem r = (RollupLevelComboItem) rollupComboModel.getElementAt(i);
      if (sr.getRollupIndex() == r.index) {
        item = r;
        break;
      }
    }
    // If no earlier level matches, the first combo entry is used. fillRollupLevels adds levels in
    // reverse order, so this is the last element of the levels array.
    if (item == null) {
      item = (RollupLevelComboItem) rollupComboModel.getElementAt(0);
    }
    rollupComboModel.setSelectedItem(item);
    setSelectedRollupLevel(item);

    fireRTChanged(rt.getName());
  }

  public void deleteSelection(int[] rows, int[] columns) {
    int removedRows = 0;
    for (int selectedRow : rows) {
      int rowIndex = selectedRow - removedRows;
      for (int columnIndex : columns) {
        // A negative index ends the whole deletion at once, and the reselect and state event below
        // are skipped as well.
        if (rowIndex < 0 || columnIndex < 0) {
          return;
        }

        // Reaching the placeholder row stops all further deletion, including any later rows or
        // columns in the arrays.
        if (rowIndex == chosenTableModel.getRowCount() - 1) {
          // never delete the last-empty row
          return;
        }
        ArrayResourceEntity are = (ArrayResourceEntity) chosenTableModel.getTableEntityAt(rowIndex);
        if (are.getValueAt(columnIndex) != null) {
          are.setValueAt(columnIndex, null, null);
          // A row whose last value was cleared is removed entirely. Any other row just gets its
          // cell repainted.
          if (are.isEmpty()) {
            LOGGER.debug1("remove row " + rowIndex);
            chosenTableModel.removeRowAt(rowIndex);
            removedRows++;
            break;
          } else {
            LOGGER.debug1("update row " + rowIndex);
            chosenTableModel.fireTableCellUpdated(rowIndex, columnIndex);
          }
        }
      }
    }

    // attempt to select a row about where we were, in case selection has changed
    int rowIndex = (rows.length > 0 ? ((rows[0] < chosenTableModel.getRowCount()) ? rows[0] : chosenTableModel.getRowCount() - 1) : chosenTableModel
        .getRowCount() - 1);
    // Assumes the columns array holds at least one entry.
    int columnIndex = columns[0];
    setSelectedCell(rowIndex, columnIndex);

    fireStateChanged(canFinish() ? StateListener.State.SELECTIONS_COMPLETE : StateListener.State.SELECTIONS_INCOMPLETE);
  }

  public void setSelectedRollupLevel(Object levelItem) {
    if (levelItem == null) {
      return;
    }

    try {
      // Any lookup still running is stopped before the list is cleared, so it cannot keep adding
      // results to the new level's list.
      if (resourceLookup != null) {
        resourceLookup.setFinished();
        resourceLookup = null;
      }
    } catch (Exception ex) {
      LOGGER.error(ex);
    }

    choosableResources.clear();
    final int generation = ++fetchGeneration;
    this.selectedRollupLevel = (RollupLevelComboItem) levelItem;
    CachedResourceType rt = topRT.getBaseTypes()[selectedRTIndex];
    RollupLevel level = selectedRollupLevel.getLevel();

    // Short circuit
    if (level.getLevel() == 100) {
      choosableResources.add(new SimpleResourceEntity(rt.getTotalResourceName(), null, false, rt.getTotalResourceKey()));
      // Tell progressListener we're done. Need to be called anyway for JProgressBar to be
      // updated (at least, it looks nicer this way :)
      progressListener.onProgressStop();
      progressListener.onProgressUpdate(null, 2); // We've added just one resource to the list.
      progressListener.onProgressSucceeded(null);
    } else {
      ResourceTypeKey key = (ResourceTypeKey) rt.getKey();
      int rollupId = level.getId();

      // Results arrive asynchronously and are added on the event dispatch thread
      ResourceQuery query = new ResourceQuery.AbstractResourceQuery(key, rollupId) {
        @Override
        public void addResults(final ResourceValue[] list) {
          // Results are added to the event list on the event dispatch thread, because the lists
          // back Swing table and selection models.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              if (generation == fetchGeneration) {
                addResources(list);
              }
            }
          });

        }
      };

      // Prepare table for resources arrivall
      fillResources(query);
    }
  }

  /**
   * Values are collected first and then added in one addAll, so the sorted and filtered lists
   * receive a single change rather than one per value.
   */
  private void addResources(ResourceValue[] values) {
    List<SimpleResourceEntity> rrList = new ArrayList<SimpleResourceEntity>(values.length);
    for (ResourceValue v : values) {
      rrList.add(new SimpleResourceEntity(v));
    }
    choosableResources.addAll(rrList);
  }

  public int addSelectedResources(int[] fromIndicies, int toIndex) {
    // A negative target row means no cell is chosen, so nothing is added and 0 is returned.
    if (toIndex < 0) {
      return 0;
    }

    ArrayResourceEntity firstArr = (ArrayResourceEntity) chosenTableModel.getTableEntityAt(toIndex);
    ArrayResourceEntity are = firstArr;

    int firstIndex = toIndex;
    for (int selectedIndex : fromIndicies) {
      SimpleResourceEntity sr = (SimpleResourceEntity) choosableTableModel.getValueAt(selectedIndex, 0);
      // Assumes a rollup level has already been chosen through setSelectedCell. Until then
      // selectedRollupLevel is null.
      SlaResource r = SlaResource.makeClauseResource(sr.getType(), sr.getResourceName(), selectedRollupLevel.getIndex());

      // The first resource fills the target row in place. Each later one gets a new row built from
      // that first row, so cells left of the selected column repeat its values.
      if (firstIndex < toIndex) {
        are = new ArrayResourceEntity(firstArr, provisioningHelper);
      }

      if (setValueAt(selectedRTIndex, are, r, sr.getResourceKey())) {
        // Copy the keys left of the selected column from the first row into this row.
        for (int i = 0; selectedRTIndex > i; i++) {
          are.getResourceKeys()[i] = firstArr.getResourceKeys()[i];
        }

        if (firstIndex == toIndex) {
          chosenTableModel.fireTableCellUpdated(toIndex, selectedRTIndex); // fire here, because we're modifying an existing row
        } else {
          chosenResources.add(toIndex, are);
          chosenTableModel.fireTableRowsInserted(toIndex, toIndex);
        }
        toIndex += 1;

        // On each addition, ensure there are at least enough blank lines
        if (toIndex >= chosenTableModel.getRowCount()) {
          appendEmptyRow();
        }
      }
    }
    fireStateChanged(canFinish() ? StateListener.State.SELECTIONS_COMPLETE : StateListener.State.SELECTIONS_INCOMPLETE);
    // Number of resources actually placed. A resource is skipped when setValueAt rejects it, which
    // also leaves toIndex unchanged. For example, three picks with one rejected return 2.
    return toIndex - firstIndex;
  }

  public boolean addNamedResource(String resourceName, int rowIndex, int columnIndex) {
    ArrayResourceEntity are = (ArrayResourceEntity) chosenTableModel.getTableEntityAt(rowIndex);

    SlaResource r = SlaResource.makeClauseResource(SlaResource.Type.RESOURCE, resourceName, selectedRollupLevel.getIndex());

    if (setValueAt(columnIndex, are, r, null)) {
      chosenTableModel.fireTableCellUpdated(rowIndex, columnIndex);
      // Filling the placeholder row turns it into a real row, so a new placeholder is appended
      // after it.
      if (rowIndex == chosenResources.size() - 1) {
        appendEmptyRow();
      }
      fireStateChanged(canFinish() ? StateListener.State.SELECTIONS_COMPLETE : StateListener.State.SELECTIONS_INCOMPLETE);

      return true;
    }
    return false;
  }

  /**
   * A provisioning exception is treated as a rejected value. Callers then skip the row update and
   * the state event.
   */
  private boolean setValueAt(int selectedColumnIndex, ArrayResourceEntity are, SlaResource r, Integer rmKey) {
    try {
      return are.setValueAt(selectedColumnIndex, r, rmKey);
    } catch (SlaProvisioningException e) {
      return false;
    }
  }

  /**
   * Can all the selected resources be attached (true) or do we still have placeholders in the selected resource lines (false)?
   */
  private boolean canFinish() {
    // Look if we can finish
    // Take Elements Skipping last which is used as a placeholder
    int endIndex = chosenResources.size() - 1;
    if (endIndex < 0) {
      endIndex = 0;
    }
    List<ArrayResourceEntity> esubList = chosenResources.subList(0, endIndex);
    for (ArrayResourceEntity are : esubList) {
      // Null rows are passed over. Any row that is not full keeps the state incomplete. With only
      // the placeholder row present, this returns true.
      if (are != null && !are.isFull(isCancelled)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Ensure end of the selected table contains blank cells so that user can add another set anywhere. Note we don't add a second row.
   */
  private void appendEmptyRow() {
    chosenTableModel.addTableEntity(new ArrayResourceEntity(provisioningHelper.getEmptyContext()));
  }

  /**
   * Any previous worker is finished before a new one starts, so only one fetch feeds the list at a
   * time.
   */
  private void fillResources(ResourceQuery query) {
    progressListener.onProgressStart();
    if (resourceLookup != null) {
      resourceLookup.setFinished();
      resourceLookup = null;
    }
    // Start async thread to get resources
    resourceLookup = new FetchResourcesWorker(query, progressListener);
    resourceLookup.start();
  }

  private void fillRollupLevels(int columnIndex, RollupLevel[] levels) {
    rollupComboModel.removeAllElements();

    // Levels are added to the combo in reverse order of the array.
    for (int i = levels.length - 1; i >= 0; i--) {
      RollupLevel level = levels[i];
      int rollupIndex = provisioningHelper.getRollupIndex(columnIndex, level);
      RollupLevelComboItem item = new RollupLevelComboItem(level, rollupIndex);
      rollupComboModel.addElement(item);
    }
  }

  private static class RollupLevelComboItem {
    // used internally for storing them into the ArrayResourceEntities
    private final RollupLevel level;
    private final int index;

    public RollupLevelComboItem(RollupLevel level, int index) {
      this.level = level;
      this.index = index;
    }

    @Override
    public String toString() {
      // Falls back to the level name when there is no display label.
      return level.getDisplayLabel() == null ? level.getName() : level.getDisplayLabel();
    }

    public int getIndex() {
      return index;
    }

    public RollupLevel getLevel() {
      return level;
    }
  }

  private void fireRTChanged(String str) {
    for (ResourceTypeListener l : rtListeners) {
      l.resourceTypeChanged(str);
    }
  }

  private void fireStateChanged(StateListener.State state) {
    for (StateListener listener : stateListeners) {
      listener.stateChanged(state);
    }
  }

  // Combo filter and text filter chained over the choosable resources
  private class ResourceFilterModel {

    final ComboBoxModel comboModel;
    final TransformedList filterList;

    private final SimpleResourceFilter comboFilterList;
    private final TextFilterList textFilterList;

    public ResourceFilterModel(EventList toFilter) {
      comboFilterList = new SimpleResourceFilter(toFilter);

      final ResourceFilterItems filterItems = new ResourceFilterItems();

      comboModel = new DefaultComboBoxModel(filterItems.getFilterItems()) {
        private static final long serialVersionUID = 1L;

        @Override
        public void setSelectedItem(Object anItem) {
          super.setSelectedItem(anItem);
          SimpleResourceFilter.Filter f = ((ResourceFilterItems.FilterItem) anItem).getFilter();
          comboFilterList.setFilter(f);
          LOGGER.debug1("setFilter: " + f);

        }
      };

      textFilterList = new TextFilterList(comboFilterList);

      filterList = textFilterList;
    }
  }

  public SortedList getSortedList() {
    return sortedList;
  }

}
