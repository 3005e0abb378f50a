package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.gui.control.table.renderer.CTTimeZoneDate;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;
import com.caldazo.sm.gui.monitor.detail.kqi.KQIBundle;
import com.caldazo.sm.gui.monitor.detail.weight.WeightCell;
import com.caldazo.sm.gui.monitor.table.KQIModelCell;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.util.Iterator;
import java.util.Map;

/**
 * This represents a KQI contracted Entity,
 * which contains the values and information related to a Contracted KQI.
 *
 */
public final class EvaluatedKQITableEntity extends KQITableEntity {

    /**
     * Column indexes used by getValueAt; START_TIME_IDX and END_TIME_IDX, 8 and 9, are the model
     * columns the tree table formats as dates.
     */
    public static final int MODEL_IDX       = 0;
    public static final int RESOURCE_IDX    = 1;
    public static final int VALUE_IDX       = 2;
    public static final int WEIGHT_IDX      = 3;
    public static final int RULE_IDX        = 4;
    public static final int RULE_TYPE       = 5;
    public static final int UNIT_IDX        = 6;
    public static final int WEIGHT_UNIT_IDX = 7;
    public static final int START_TIME_IDX  = 8;
    public static final int END_TIME_IDX    = 9;
    public static final int ACCURACY_IDX    = 10;


    /**
     * label for the adaptive rule type
     */
    private static final String ADAPTIVE = KQIBundle.getUILocalResource().loadString("table.column.ruleType.value.adaptive");
    /**
     * label for the static rule type
     */
    private static final String STATIC = KQIBundle.getUILocalResource().loadString("table.column.ruleType.value.static");

    /**
	 * Represents a Service Quality Cell Severity
	 */
	class ServiceQualityCellWrapper extends ServiceQualityCell {

		/**
		 * Numeric value used for sorting; it starts at 0 until the first validate.
		 */
		private Double value = new Double(0.0);

		public void setValue(double value) {
			this.value = new Double(value);
		}

		/**
		 * Orders by numeric value first; when the values are equal, the higher severity number
		 * sorts first.
		 */
		public int compareTo(Object obj) {
			if (this == obj) return 0;
			if (!(obj instanceof ServiceQualityCellWrapper)) {
				throw new ClassCastException("Cannot cast to ServiceQualityCellWrapper");
			}
			ServiceQualityCellWrapper anotherValueWrapper = (ServiceQualityCellWrapper) obj;

			int compareValue = value.compareTo(anotherValueWrapper.value);


			// in case value is equal, we will compare the service quality severity
			if(0 == compareValue){
				if (this.getSeverity() > anotherValueWrapper.getSeverity()) {
					return -1;
				} else if(this.getSeverity() < anotherValueWrapper.getSeverity()){
					return 1;
				}
				// in that case both values and severity are equal
				return 0;
			}
			return compareValue;

		}
	}

	/** The SLA clause element */
	private SlaClauseElement clauseElement = null;

	private ServiceQualityCellWrapper value = new ServiceQualityCellWrapper();

	private CTTimeZoneDate lastUpdated = null;

	private CTTimeZoneDate startTime = null;

	private CTTimeZoneDate endTime = null;

	private Float accuracy = null;

	private String expression = null;

	private boolean hasKQIValue = false; // to differentiate with value == 0

	private KQIModelCell modelCell = null;

	private WeightCell weight = null;

	/**
	 * Constructor.
	 *
	 * @param element a clause element
	 */
	protected EvaluatedKQITableEntity(SlaClauseElement element) {
		super();
	    clauseElement = element;
		// The element is used here before the null check below, so a null element fails at this
		// point.
		this.kqi = element.getKQI();

		if (clauseElement != null) {
			CachedKQIModel info = element.getModel();
			int unitweight = -1;
			description  = info.getDescription();
			unit = UnitRenderer.getInstance().getUnitString(info.getUnitType());
			category = info.getCategory();
			modelCell = new KQIModelCell(info);
			unitweight = info.getWeightUnitType();
			weight = new WeightCell(unitweight, false);
		}
		// Fills dates, value and severity right away, so a new entity shows data before any
		// refresh.
		validate();
	}

	protected ServiceQualityCell getServiceQualityCell() {
		return value;
	}

    public CTTimeZoneDate getLastUpdated() {
        return lastUpdated;
    }


    /**
	 * java.util.Map to TableEntity[].
	 *
	 * @param container
	 *            of SlaClauseElement's
	 * @return EvaluatedKQITableEntity []
	 */
	public static TableEntity[] getTableEntity(Map container) {
		// The array is filled in the map's own iteration order, one entity for each value.
		TableEntity[] entities = new TableEntity[container.size()];
		int index = 0;
		SlaClauseElement kqi = null;

		for (Iterator iterator = container.values().iterator(); iterator.hasNext();) {
			kqi = (SlaClauseElement) iterator.next();
			entities[index] = new EvaluatedKQITableEntity(kqi);
			index++;
		}
		return entities;
	}

	/**
	 * Retrieves a String representation of this Object.
	 *
	 * @return a String representation of this Object.
	 */
	public String toString() {
		// Fails when the model cell was never built.
		return modelCell.toString();
	}

	/**
	 * Retrieves the Object value for the column represented by index for this
	 * row, which is also this instance of <code>TableEntity</code>.
	 *
	 * @param column
	 *            column index which indicates a column.
	 * @return the <code>Object</code> value for the column indexed by index
	 *         for this row, the <code>TableEntity</code> instance.
	 */
	public Object getValueAt(int column) {
		switch (column) {
			case MODEL_IDX:
				return this;
			case RESOURCE_IDX: {
			    // Resource text is worked out again on each call, not cached.
			    return SlaVersionFactory.getResourceColumnName(clauseElement.getResources().getResources());
			}
			case VALUE_IDX:
				return value;
			case WEIGHT_IDX:
				return weight;
			case RULE_IDX:
				// When the clause has no KQI value, every column after the weight is blank, so a
				// missing reading is not shown as 0.
				return hasKQIValue ? expression : null;
			case RULE_TYPE:
				// Rule type is blank without a value or an expression, and otherwise adaptive or
				// static.
				return hasKQIValue ? expression != null ? clauseElement.isAdaptive() ? ADAPTIVE : STATIC : null : null;
			case UNIT_IDX:
				return hasKQIValue ? unit : null;
			case WEIGHT_UNIT_IDX:
				return hasKQIValue ? weight.getUnitName() : null;
            case START_TIME_IDX:
                return hasKQIValue ? startTime : null;
            case END_TIME_IDX:
                return hasKQIValue ? endTime : null;
			case ACCURACY_IDX:
				return hasKQIValue ? accuracy : null;
			default:
				return null;
		}
	}

	/**
	 * @return the contracted KQI
	 */
	public SlaClauseElement getContractedKQI() {
		return clauseElement;
	}


	/**
	 * Refreshes the displayed values from the clause element.
	 *
	 */
	public void validate() {
	    if(clauseElement != null) {
			long time = clauseElement.getVersionNumber();

			if (kqi != null) {
				// A time of 0 means no time, and the date kept from earlier is left unchanged.
				if (time != 0) {
					lastUpdated = new CTTimeZoneDate(
							time,
							clauseElement.getTimeZone());
				}
				time = clauseElement.getStartTime();
		        if(time != 0){
		            startTime = new CTTimeZoneDate(time,clauseElement.getTimeZone());
		        }
		        time = clauseElement.getEndTime();
		        if(time != 0){
		            endTime = new CTTimeZoneDate(time,clauseElement.getTimeZone());
		        }

		        UnitRenderer renderer =  UnitRenderer.getInstance();

				int state = clauseElement.getState();

				// State codes: 1 is violation, 4 is warning, 5 is ok, 6 is indeterminate; at most
				// one flag is set.
				boolean okTmp = (state == 5);
				boolean indTmp = (state == 6);
				boolean violationTmp = (state == 1);
				boolean warningTmp = (state == 4);
				CachedKQIModel modelInfo = kqi.getKQIModel();
				String text = renderer.getCellValue( modelInfo.getModelName(), clauseElement.getValue() );
				// Both a numeric value for sorting and a text form for display are stored.
				value.setValue(renderer.getUnitValue(
						clauseElement.getValue(), modelInfo.getUnitType() ));
				value.setValues(
						violationTmp ? 1 : 0,
						warningTmp ? 1 : 0,
						indTmp ? 1 : 0,
						okTmp ? 1 : 0
				);
				value.setValue(text);

				weight.setWeight(clauseElement.getWeight());

				// Any state outside 1, 4 and 5 is shown as severity 6.
				int severity = 6;
				if (violationTmp) {
					severity = 1;
				}
				if (warningTmp) {
					severity = 4;
				}
				if (okTmp) {
					severity = 5;
				}
				value.setSeverity(severity);
				// The sort key uses the raw state code: state 1 gives 7 and state 6 gives 2.
				value.setSortCriterion(8 - clauseElement.getState());
				accuracy = new Float(clauseElement.getAccuracy());
				expression = clauseElement.getExpression();
				hasKQIValue = clauseElement.hasKQIValue();
			}
	    }


	}

    public KQIModelCell getKQIModelCell() {
        return modelCell;
    }
}
