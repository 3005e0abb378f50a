package com.caldazo.slm.sla.eval.publisher;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.transfer.State;
import com.caldazo.slm.sla.common.spi.util.kqimodel.KqiModelCache;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.om.kqimodel.support.WeightUnit;

import java.util.Date;

/**
 * Class TriggerData to manage Evaluation Trigger information
 */
public class TriggerData {
	private final Long clauseId;
	private final Long clauseElementId;
	private final Long slaVersionId;
	private final Date evaluationTime;
	private final Date startInterval;
	private final Date endInterval;
	private final Integer oldSlaLevel;
	private final Integer newSlaLevel;
	private final Integer oldClauseLevel;
	private final Integer newClauseLevel;
	private final boolean outOfDate;
	private final KQIValue newValue;
	private final State stateMessage;
	private final Sla sla;
	private final long clauseSince;
	private final String clauseName;
	private final Double violationThreshold;
	private final Double warningThreshold;
	private final String rollupLevel;
	private final Integer rollupId;
	private String clauseSource;
	private KqiUnitTypes kqiUnitType;
	private String kqiId = null;
	private long customerId = -1L;
	private int kqiWeightUnit;
	private String strKqiWeightUnit = null;
	private static final CTLogger logger = LoggingManager
			.getLogger(TriggerData.class);

	/**
	 * Creates an empty TriggerData with all values unset.
	 */
	public TriggerData() {
		// Every getter that reads the KQI value throws on an instance built this way.
		clauseId = null;
		clauseElementId = null;
		slaVersionId = null;
		evaluationTime = null;
		newValue = null;
		clauseSince = 0;
		startInterval = null;
		endInterval = null;
		oldSlaLevel = null;
		newSlaLevel = null;
		oldClauseLevel = null;
		newClauseLevel = null;
		outOfDate = false;
		stateMessage = null;
		sla = null;
		clauseName = null;
		violationThreshold = null;
		warningThreshold = null;
		clauseSource = null;
		kqiUnitType = null;
		rollupLevel = null;
		rollupId = null;
		kqiId = null;
		customerId = -1;
	}

	/**
	 * Assigns each parameter to an internal value, calculates the start/end
	 * interval and registers the KQI weight unit and id, if possible.
	 */
	public TriggerData(String clauseName, Long clauseId, Long clauseElementId,
			final Long slaVersionId, final String rollupLevel,
			final Integer rollupId, final KQIValue oldValue,
			final State stateMessage, final Date evaluationTime,
			final TimeInterval interval, final int oldSlaLevel,
			final int newSlaLevel, final int oldClauseLevel,
			final boolean outOfDate, final Sla sla, final long clauseSince,
			String clauseSource, KqiUnitTypes kqiUnitType) {

		this.clauseName = clauseName;
		this.clauseId = clauseId;
		this.clauseElementId = clauseElementId;
		this.slaVersionId = slaVersionId;
		this.evaluationTime = evaluationTime;
		// The stateMessage must not be null, and neither may its KQI, since the interval fallback
		// and the KQI id lookup both read it.
		this.newValue = stateMessage.getKqi();
		this.clauseSince = clauseSince;
		// Without an explicit interval, the KQI's own start and end times are used.
		if (interval == null) {
			this.startInterval = newValue.getStartTime();
			this.endInterval = newValue.getEndTime();
		} else {
			this.startInterval = new Date(interval.start);
			this.endInterval = new Date(interval.end);
		}
		this.oldSlaLevel = new Integer(oldSlaLevel);
		this.newSlaLevel = new Integer(newSlaLevel);
		this.oldClauseLevel = new Integer(oldClauseLevel);
		this.newClauseLevel = new Integer(stateMessage.getState());

		this.outOfDate = outOfDate;
		this.stateMessage = stateMessage;
		this.sla = sla;

		if (this.stateMessage.getRule() != null) {
			this.violationThreshold = stateMessage.getRule()
					.getViolationThreshold();
			this.warningThreshold = stateMessage.getRule()
					.getWarningThreshold();
		} else {
			this.violationThreshold = null;
			this.warningThreshold = null;
		}

		this.rollupLevel = rollupLevel;
		this.rollupId = rollupId;

		this.clauseSource = clauseSource;
		this.kqiUnitType = kqiUnitType;

		// Set the KQI weight unit and id
		if (kqiId == null) {
			setKqiId(this.getModelName());
		}

	}

	/**
	 * @return The id of the clause.
	 */
	public Long getClause_Id() {
		return this.clauseId;
	}

	/**
	 * @return The id of the clause element.
	 */
	public Long getClauseElement_Id() {
		return this.clauseElementId;
	}

	/**
	 * @return The name of the Clause.
	 */
	public String getClauseName() {
		return this.clauseName;
	}

	/**
	 * @return The id of the SLA version.
	 */
	public Long getSlaVersion_Id() {
		return this.slaVersionId;
	}

	/**
	 * @return The id of the rule, or 0 if there is no rule.
	 */
	public Long getRule_Id() {
		final RuleContext ctx = this.stateMessage.getRule();
		// A missing rule maps to id 0 rather than null.
		final long value = ctx == null ? 0 : ctx.getId();
		return new Long(value);
	}

	/**
	 * @return The time at which the rule was evaluated.
	 */
	public Date getEvalTime() {
		return evaluationTime;
	}

	/**
	 * @return The name of the state that is being evaluated against the SLA
	 *         rule.
	 */
	public String getModelName() {
		return newValue.getModelName();
	}

	/**
	 * @return The resource identifiers that pertain to the state that is being
	 *         evaluated against the SLA rule.
	 */
	public String[] getResourceName() {
		return newValue.getResourceName();
	}

	/**
	 * @return The resource type for the resource(s) name stored in
	 *         {@link TriggerData#getResourceName()}.
	 */
	public String getResourceType() {
		return newValue.getResourceType();
	}

	/**
	 * @return return the KQI roll up level, resource, resource group, or
	 *         customer
	 */
	public String getRollupLevel() {
		return rollupLevel;
	}

	/**
	 * getter for the KQI roll up id, example: resource id, resource group id or
	 * customer id
	 * 
	 * @return Roll up id for a resource, resource group or customer, depending
	 *         on the value returned by {@link #getRollupLevel()}
	 */
	public Integer getRollup_Id() {
		return rollupId;
	}

	/**
	 * @return The start time of the state's KQI value being evaluated.
	 */
	public Date getStartTime() {
		return newValue.getStartTime();
	}

	/**
	 * @return The end time of the state's KQI value being evaluated.
	 */
	public Date getEndTime() {
		return newValue.getEndTime();
	}

	/**
	 * @return The beginning of the time interval used for the KQI
	 *         (re-)evaluation
	 */
	public Date getStartInterval() {
		return this.startInterval;
	}

	/**
	 * @return The end of the time interval used for the KQI (re-)evaluation
	 */
	public Date getEndInterval() {
		return this.endInterval;
	}

	/**
	 * @return The value of the state that is being evaluated against the SLA
	 *         rule.
	 */
	public Number getKqiValue() {
		return newValue.getValue();
	}

	/**
	 * @return The state of the rule before it was evaluated.
	 */
	public Integer getOldSlaLvl() {
		return oldSlaLevel;
	}

	/**
	 * @return The state of the rule after it was evaluated.
	 */
	public Integer getNewSlaLvl() {
		return newSlaLevel;
	}

	/**
	 * @return The state of the clause before it was evaluated.
	 */
	public Integer getOldClauseLvl() {
		return this.oldClauseLevel;
	}

	/**
	 * @return The state of the clause after it was evaluated.
	 */
	public Integer getNewClauseLvl() {
		return this.newClauseLevel;
	}

	/**
	 * @return The snapshot_key which pertains to the KQI used to (re-)evaluate
	 *         the SLA rule.
	 */
	public String getSnapshotKey() {
		return this.newValue.getSnapshotKey();
	}

	/**
	 * @return The level of accuracy with which the state value is measured.
	 */
	public Float getAccuracy() {
		return this.newValue.getAccuracy();
	}

	/**
	 * @return The gi which pertains to the KQI used to (re-)evaluate the SLA
	 *         rule.
	 */
	public String getGI() {
		return this.newValue.getGI();
	}

	/**
	 * @return The name of the KQI which was used to (re-)evaluate the SLA rule.
	 */
	public String getKqiName() {
		return this.newValue.getModelName();
	}

	/**
	 * @return The out-of-date flag given at construction.
	 */
	public boolean isOutOfDate() {
		return this.outOfDate;
	}

	/**
	 * @return true if the SLA level has changed after evaluation, false
	 *         otherwise.
	 */
	public boolean isSlaStateChanged() {
		final int newLevel = this.getNewSlaLvl();
		// Unboxing throws if the level is null, as it is in the empty instance; -1 means the level
		// is undetermined.
		if (newLevel == -1) {
			// The new level is undetermined, so this is not taken as a state
			// change
			return false;
		}
		// All other cases---do the two states differ?
		final int oldLevel = this.getOldSlaLvl();
		return (newLevel != oldLevel);
	}

	/**
	 * @return A data-transfer object describing the SLA associated with the
	 *         clause.
	 */
	public Sla getSla() {
		return this.sla;
	}

	/**
	 * @return A data-transfer object describing the clause rule, with which the
	 *         message has been (re)evaluated.
	 */
	public RuleContext getRule() {
		return this.stateMessage.getRule();
	}

	public Long getDuration() {
		// Example: endInterval 120000 ms and clauseSince 60000 ms give 60 seconds; integer
		// division drops the remainder.
		return new Long((this.endInterval.getTime() - this.clauseSince) / 1000); // in
																					// seconds
	}

	/**
	 * Get the time the clause has been in the current State
	 * 
	 * @return The time when the clause has been set to this level
	 */
	public Long getClauseSince() {
		// we send in seconds
		return new Long(this.clauseSince / 1000);
	}

	/**
	 * @return The weight of the KQI
	 */
	public Double getWeight() {
		return this.newValue.getWeight();
	}

	/**
	 * @return The time zone of the KQI
	 */
	public Integer getTimezone() {
		return this.newValue.getTimezone();
	}

	/**
	 * Method to retrieve the current rule violation threshold.
	 * 
	 * @return A Double representing the violation threshold, or null if there
	 *         is no rule.
	 */
	public Double getViolationThreshold() {

		return violationThreshold;

	}

	/**
	 * Method to retrieve the current rule warning threshold.
	 * 
	 * @return A Double representing the warning threshold, or null if there is
	 *         no rule.
	 */
	public Double getWarningThreshold() {
		return warningThreshold;
	}

	/**
	 * Method to retrieve the source of the clause-based KQI.
	 * 
	 * @return The clause source.
	 */
	public String getClauseSource() {
		return clauseSource;
	}

	/**
	 * Method to retrieve the unit type of the clause-based KQI.
	 * 
	 * @return The unit type with which the KQI being evaluated is measured.
	 */
	public KqiUnitTypes getKqiUnitType() {
		return kqiUnitType;
	}

	/**
	 * Setter method for the customer identifier.
	 * 
	 * @param customerId
	 *            The identifier of the customer.
	 */
	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	/**
	 * Method to copy the KQI weight unit and KQI id from the KQI model cache.
	 */
	private void setKqiId(String kqiModel) {
		KqiModelCache cache = KqiModelCache.getInstance();
		KqiModelValue mv = cache.getKqiModel(kqiModel);
		try {
			// On a cache miss the id and unit stay null; the warning is logged and construction
			// goes on.
			if (mv != null) {
				kqiId = (String) mv.getEntityKey().getPrimaryKey();
				kqiWeightUnit = mv.getWeightUnit();
				// Only positive unit codes are resolved to a name; zero or less gives "n/a".
				if (kqiWeightUnit > 0) {
					strKqiWeightUnit = WeightUnit.getInstance().getUnitName(
							kqiWeightUnit);
				} else {
					WeightUnit.getInstance();
					strKqiWeightUnit = "n/a";
				}
			} else {
				Exception e = new Exception("KQI Model null");
				logger.warn(19, e);
			}
		} catch (Exception e) {
			// Lookup failures are logged and swallowed so that building the trigger never fails
			// here.
			logger.error(1005, e);
		}

	}

	/**
	 * Method to obtain the weight unit associated with the incoming KQI model.
	 * 
	 * @return The weight unit of the incoming KQI model.
	 */
	public String getWeightUnit() {
		return strKqiWeightUnit;
	}

	/**
	 * Method to set the name of the KQI weight unit.
	 * 
	 * @param kqiWeightUnit
	 *            A string representation of the weight unit
	 */
	public void setWeightUnit(String kqiWeightUnit) {
		this.strKqiWeightUnit = kqiWeightUnit;
	}

	/**
	 * Method to obtain the customer ID to which the incoming KQI message belongs
	 * to. If it was not set, the value set at initialisation is passed on
	 * (-1L).
	 * 
	 * @return the customer id
	 */
	public long getCustomerId() {
		return this.customerId;
	}

	/**
	 * @return the kqiId
	 */
	public String getKqiId() {
		return kqiId;
	}
}
