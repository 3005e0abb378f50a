/*
 * One row of a historical KQI table. The constructor takes a computed value's time window, raw
 * value, accuracy, snapshot id and time zone. It builds a SeverityCell for display and sorting,
 * and a WeightCell from the model. getValueAt serves the cells by column index, while setState and
 * setSeverity set the value cell's severity. initializeContext copies the row's fields into a
 * Context for a follow-up report, and rows sort by their time field.
 */
package com.caldazo.sm.gui.monitor.detail.historical.entity;

import com.caldazo.gui.control.table.renderer.CTTimeZoneDate;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.weight.WeightCell;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.gui.monitor.util.SLOHelper;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.util.Date;

public final class HistoricalEntity implements TableEntity ,Comparable<HistoricalEntity> {

    /**
     * Column indices used by getValueAt are start 0, end 1, value 2, weight 3, accuracy 4,
     * snapshot 5 and time zone 6. WEIGHT_IDX takes slot 3 because ACCURACY_IDX skips ahead by two.
     */
    public static final int START_IDX = 0;
    public static final int END_IDX = START_IDX + 1;
    public static final int VALUE_IDX = END_IDX + 1;
    public static final int ACCURACY_IDX = VALUE_IDX + 2;
    public static final int WEIGHT_IDX = VALUE_IDX + 1;
    private static final int SNAPSHOT_IDX = ACCURACY_IDX + 1;
    public static final int TIME_ZONE_IDX = SNAPSHOT_IDX + 1;

    private long computeTime;
    /**
     * Holds the display text, sort criterion and severity of the value column. It starts with
     * empty text and severity 0 until the constructor or setState replaces them.
     */
    private SeverityCell cell = new SeverityCell("", 0);
    private String snapshotIdentifier = null;
    private Double rawValue = null;

    private long time = 0;
    private Date startDate = null;
    private Date endDate = null;
    private Float accuracy = null;
    private WeightCell weight = null;
    private Integer timeZoneId = null;

    /**
     * Copied from the model in the constructor; getValue scales the raw value by 100 when it
     * equals 4.
     */
    private int unitType = -1;

    public HistoricalEntity(long time, long start, long end, double rawValue, double graphValue, String id, float kqiAccuracy,
            CachedKQIModel model, int tzId, long computeTime) {
        this.time = time;
        this.rawValue = new Double(rawValue);
        // compute and set the value to render
        double value = UnitRenderer.getInstance().getUnitValue(rawValue, unitType);
        snapshotIdentifier = id;
        // The unit-converted value is used only as the sort criterion, while the displayed text
        // comes from the model name and the raw value.
        cell.setSortCriterion(value);
        cell.setValue(UnitRenderer.getInstance().getCellValue(model.getModelName(), rawValue));

        startDate = new Date(start);
        endDate = new Date(end);
        accuracy = new Float(kqiAccuracy);
        weight = new WeightCell(model.getWeightUnitType(), false);
        timeZoneId = new Integer(tzId);
        unitType = model.getUnitType();
        this.computeTime = computeTime;
    }

    /**
     * A null weight is stored as NaN, and initializeContext then passes NaN on as the weightValue
     * entry.
     */
    public void setWeight(Number w) {
        if (w != null) weight.setWeight(w.doubleValue());
        else weight.setWeight(Double.NaN);

    }

    public String getSnapshotIdentifier() {
        return snapshotIdentifier;
    }

    public int getUnitType() {
        return unitType;
    }

    public Object getValueAt(int iColumn) {
        switch (iColumn) {
            case START_IDX:
                // Each call wraps the stored instant and the row's time zone id in a new
                // CTTimeZoneDate.
                return new CTTimeZoneDate(startDate.getTime(), timeZoneId);
            case END_IDX:
                return new CTTimeZoneDate(endDate.getTime(), timeZoneId);
            case VALUE_IDX:
                return cell;
            case WEIGHT_IDX:
                return weight;
            case ACCURACY_IDX:
                return accuracy;
            case SNAPSHOT_IDX:
                return snapshotIdentifier;
            case TIME_ZONE_IDX:
                return timeZoneId;
            default:
                return null;
        }
    }

    public void validate() {

    }

    /**
     * Severity is computed from the context's warning and violation thresholds and operator type
     * against the raw value. If any of the three entries is missing, the previous severity is
     * kept.
     */
    public void setState(Context context) {
        Number violation = (Number) context.getContext("violation");
        Number warning = (Number) context.getContext("warning");
        Number type = (Number) context.getContext("modelOperatorType");
        if ((violation != null) && (warning != null) && (type != null)) {
            cell.setSeverity(SLOHelper.getState(warning.doubleValue(), violation.doubleValue(), rawValue.doubleValue(), type
                    .intValue()));
        }
    }

    public void setSeverity(int severity_idx) {
        cell.setSeverity(severity_idx);
    }

    public int getSeverity() {
        return cell.getSeverity();
    }

    /**
     * Writes the snapshot id, raw value, window dates, accuracy, weight and time zone under fixed
     * keys. It then runs ReportContext.validate on the context and returns the same instance.
     */
    public Context initializeContext(Context context) {
        context.setContext("snapshotId", snapshotIdentifier);
        context.setContext("kqiValue", rawValue);
        context.setContext("kqiStartTime", startDate);
        context.setContext("kqiEndTime", endDate);
        context.setContext("kqiAccuracy", accuracy);
        context.setContext("weightValue", new Double(weight.getWeight()));
        context.setContext("timeZoneId", timeZoneId);
        ReportContext.validate(context);
        return context;
    }

    public long getTime() {
        return time;
    }
    
    public Double getValue() {
        // unit type 4 values are scaled to a percentage
        if (getUnitType() == 4) {
          // For example, a raw value of 0.25 is returned as 25.0; other unit types return the
          // stored Double itself.
          return  rawValue * 100;
        }
        return rawValue;
    }

    public String toStringDebug() {
        return toString();
    }

    public long getComputeTime() {
        return computeTime;
    }

    /**
     * Debug form: time, raw value, sort criterion and severity, each followed by a space.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(time).append(' ').append(rawValue).append(' ').append(cell.getSortCriterion()).append(' ').append(
                cell.getSeverity()).append(' ');
        return buffer.toString();
    }

    /**
     * Orders rows by ascending time; a call with the row itself returns 0.
     */
    public int compareTo(HistoricalEntity another) {
        if (this == another) return 0;
        if (time < another.time) {
            return -1;
        }
        return 1;
    }
}
