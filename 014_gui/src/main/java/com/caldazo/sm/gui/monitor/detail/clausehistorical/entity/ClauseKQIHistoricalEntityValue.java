package com.caldazo.sm.gui.monitor.detail.clausehistorical.entity;

import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;

/**
 * A clause historical entity which wraps a KQI historical entity and has no clause specific values.
 */
public class ClauseKQIHistoricalEntityValue implements ClauseHistoricalEntity {

	// keep a handle on the historical entity which wraps the kqi and snapshot information
	// the actual entity underlying the kqi value is contained within this object
	HistoricalEntity kqiEntity = null;

	public ClauseKQIHistoricalEntityValue(HistoricalEntity kqiValue) {
		this.kqiEntity = kqiValue;
	}

	@Override
	public int compareTo(ClauseHistoricalEntity o) {
		// Only other instances of this class can be compared; any other ClauseHistoricalEntity
		// throws ClassCastException.
		ClauseKQIHistoricalEntityValue v = (ClauseKQIHistoricalEntityValue) o;

		return kqiEntity.compareTo(v.kqiEntity);
	}

	@Override
	public Integer getNewClauseLevel() {
		return null;
	}

	@Override
	public Integer getOldClauseLevel() {
		return null;
	}

	@Override
	public int getSeverity() {
		return kqiEntity.getSeverity();
	}

	@Override
	public String getSnapshotIdentifier() {
		return kqiEntity.getSnapshotIdentifier();
	}

	@Override
	public long getTime() {
		return kqiEntity.getTime();
	}

	@Override
	public Double getValue() {
		return Double.valueOf(kqiEntity.getValue().doubleValue());
	}

	@Override
	public Object getValueAt(int columnIndex) {

		switch (columnIndex) {
		case ClauseHistoricalEntity.START_IDX: {
			// The wrapped entity uses its own column layout, so columns are mapped by index: start
			// 0, end 1, KQI 2 and time zone 6.
			return kqiEntity.getValueAt(0);
		}

		case ClauseHistoricalEntity.END_IDX: {
			return kqiEntity.getValueAt(1);
		}

		case ClauseHistoricalEntity.KQI_IDX: {
			return kqiEntity.getValueAt(2);
		}

		case ClauseHistoricalEntity.TIME_ZONE_IDX: {
			return kqiEntity.getValueAt(6);
		}

			// skip the clause related values
		case ClauseHistoricalEntity.VIOLATION_IDX:
			return null;
		case ClauseHistoricalEntity.WARNING_IDX:
			return null;

		default: {
			return null;
		}
		}
	}

	@Override
	public Context initializeContext(Context context) {
		return kqiEntity.initializeContext(context);
	}

	@Override
	public void setSeverity(int level) {
		kqiEntity.setSeverity(level);
	}

	@Override
	public String toStringDebug() {
		return kqiEntity.toStringDebug();
	}

	@Override
	public void validate() {
		kqiEntity.validate();
	}

	@Override
	public Double getViolationThreshold() {
		return null;
	}

	@Override
	public Double getWarningThreshold() {
		return null;
	}

	@Override
	public int getUnitType() {
		return kqiEntity.getUnitType();
	}

}
