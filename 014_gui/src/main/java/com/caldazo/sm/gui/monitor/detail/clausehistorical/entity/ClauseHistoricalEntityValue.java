package com.caldazo.sm.gui.monitor.detail.clausehistorical.entity;

import com.caldazo.gui.control.table.renderer.CTTimeZoneDate;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.table.SeverityCell;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * A historical entity data which displays clause specific columns.
 * 
 * 
 */
public final class ClauseHistoricalEntityValue implements ClauseHistoricalEntity {

	/** Time zone information. */
	private Integer timeZoneId = null;

	/** The severity cell. */
	private SeverityCell cell = new SeverityCell("", 0);

	/** The history unique identifier. */
	private String snapshotIdentifier = null;

	/** The KQI value. */
	private Double kqiValue = null;

	/** The raw value. */
	private Double rawValue = null;

	/** The time. */
	private long time = 0;

	/** The start time. */
	private Date startDate = null;

	/** The end time. */
	private Date endDate = null;

	
	/** The unit type. */
	
	private int unitType = -1;

	/** The violation threshold. */
	private Double violationThreshold = null;

	/** The warning threshold. */
	private Double warningThreshold = null;

	/** The old clause level. */
	private Integer oldClauseLevel = null;

	/** The new clause level. */
	private Integer newClauseLevel = null;

	/** The entity for common data. */
	private HistoricalEntity ent = null;

	/** The evaluation time, or 0 if unknown. */
	private long computeTime;

	/**
	 * Constructor.
	 * 
	 * @param time
	 *            The time.
	 * @param startDate
	 *            The start time.
	 * @param endDate
	 *            The end time.
	 * @param rawValue
	 *            The actual KQI value.
	 * @param value
	 *            The rounded graph value.
	 * @param snapshotId
	 *            The history unique identifier.
	 * @param model
	 *            The KQI model information.
	 * @param timeZoneId
	 *            The time zone information.
	 * @param violationThreshold
	 *            The violation threshold, may be null.
	 * @param warningThreshold
	 *            The warning threshold, may be null.
	 * @param oldClauseLevel
	 *            The old clause level.
	 * @param newClauseLevel
	 *            The new clause level.
	 * @param evalTime
	 *            The evaluation time, may be null.
	 */
	public ClauseHistoricalEntityValue(final long time, final long startDate, final long endDate, final double rawValue,
			final double value, final String snapshotId, final CachedKQIModel model, final int timeZoneId,
			final Double violationThreshold, final Double warningThreshold, final Integer oldClauseLevel, Integer newClauseLevel, Date evalTime) {
		super();
		this.time = time;
		this.rawValue = Double.valueOf(rawValue);

		// The model must not be null; its unit type drives both the sort value and the thresholds.
		double unitValue = UnitRenderer.getInstance().getUnitValue(rawValue, model.getUnitType());
		this.snapshotIdentifier = snapshotId;

		// Rows sort on the unit-converted value, while the cell shows the rendered text.
		this.cell.setSortCriterion(unitValue);
		String display = UnitRenderer.getInstance().getCellValue(model.getModelName(), rawValue);
		this.cell.setValue(display);


		this.startDate = new Date(startDate);
		this.endDate = new Date(endDate);
		this.timeZoneId = Integer.valueOf(timeZoneId);

		try {
			NumberFormat nf = NumberFormat.getInstance();

			if (violationThreshold != null) {
				String vtDisplay = UnitRenderer.getInstance().getCellValue( model, violationThreshold.doubleValue() );
				// Thresholds are rendered the same way as the KQI and parsed back, so the table
				// shows them at display precision and unit. The parse uses the default locale,
				// matching NumberFormat.getInstance.
				Number n = nf.parse(vtDisplay);
				this.violationThreshold = Double.valueOf(n.doubleValue());
			}

			if (warningThreshold != null) {
				String wtDisplay = UnitRenderer.getInstance().getCellValue( model, warningThreshold.doubleValue() );
				Number n = nf.parse(wtDisplay);
				this.warningThreshold = Double.valueOf(n.doubleValue());
			}
		} catch (ParseException e) {
			// default the warning and violation thresholds to error codes
			this.violationThreshold = -999999.0;
			// If either parse fails, both thresholds are set to -999999.0, even one that was
			// already parsed.
			this.warningThreshold = -999999.0;
		}

		this.oldClauseLevel = oldClauseLevel;
		this.newClauseLevel = newClauseLevel;

		this.unitType = model.getUnitType();
		
		// Without an evaluation time computeTime stays 0, which the service treats as older than
		// any real evaluation.
		if(evalTime != null)
		{
			computeTime = evalTime.getTime();
		}
		updateSeverity();
	}

	/**
	 * Update the severity for this entity from the new clause level.
	 */
	private void updateSeverity() {
		// Clause levels map to severities 0 to 5, 10 to 3 and 20 to 2; a null or any other level
		// gives 6.
		int severity = 6;

		if (newClauseLevel != null) {
			switch (newClauseLevel.intValue()) {
			case 0:
				severity = 5;
				break;

			case 10:
				severity = 3;
				break;

			case 20:
				severity = 2;
				break;

			default:
				break;
			}
		}
		
		this.cell.setSeverity(severity);
	}
	
	@Override
	public String getSnapshotIdentifier() {
		return snapshotIdentifier;
	}

	@Override
	public Object getValueAt(final int columnIndex) {
		switch (columnIndex) {
		case ClauseHistoricalEntity.START_IDX: {
			return new CTTimeZoneDate(startDate.getTime(), timeZoneId);
		}

		case ClauseHistoricalEntity.END_IDX: {
			return new CTTimeZoneDate(endDate.getTime(), timeZoneId);
		}

		case ClauseHistoricalEntity.KQI_IDX: {
			return cell;
		}

		case ClauseHistoricalEntity.VIOLATION_IDX: {
			return violationThreshold;
		}

		case ClauseHistoricalEntity.WARNING_IDX: {
			return warningThreshold;
		}

		case ClauseHistoricalEntity.TIME_ZONE_IDX: {
			return timeZoneId;
		}
		default: {
			return null;
		}
		}
	}

	@Override
	public void validate() {
		
	}

	/**
	 * The severity is derived only from the new clause level, so setting it from outside has no
	 * effect.
	 */
	@Override
	public void setSeverity(int level) {

	}

	@Override
	public int getSeverity() {
		return cell.getSeverity();
	}

	@Override
	public int getUnitType() {
		return this.unitType;
	}

	@Override
	public Context initializeContext(final Context context) {
		context.setContext("snapshotId", snapshotIdentifier);
		context.setContext("kqiValue", rawValue);
		context.setContext("kqiStartTime", startDate);
		context.setContext("kqiEndTime", endDate);
		context.setContext("timeZoneId", timeZoneId);
		
		ReportContext.validate(context);
		
		return context;
	}

	@Override
	public long getTime() {
		return time;
	}
	
	@Override
	public Double getValue() {
		// return the rawValue * 100 for percentages
		if( getUnitType() == 4)
		{
			return (rawValue * 100);
		}
		else
		{
			return rawValue;
		}
	}
	
	@Override
	public Integer getOldClauseLevel() {
		return this.oldClauseLevel;
	}

	@Override
	public Integer getNewClauseLevel() {
		return this.newClauseLevel;
	}

	@Override
	public String toStringDebug() {
		return toString();
	}

	/**
	 * Retrieve a space separated String representation of this object: time, raw value, sort criterion and
	 * severity.
	 * 
	 */
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();

		b.append(time).append(' ');
		b.append(rawValue).append(' ');
		b.append(cell.getSortCriterion()).append(' ');

		b.append(cell.getSeverity()).append(' ');

		return b.toString();
	}

	@Override
	public int compareTo(ClauseHistoricalEntity that) {
		// Compares through the sign of the difference instead of returning it, since the long
		// difference would not fit an int.
		long rc = time - that.getTime();

		if (rc == 0)
			return 0;
		else if (rc < 0)
			return -1;
		else
			return 1;
	}

	@Override
	public Double getViolationThreshold() {
		return violationThreshold;
	}

	@Override
	public Double getWarningThreshold() {
		return warningThreshold;
	}

	public long getComputeTime() {
		return computeTime;
	}
}
