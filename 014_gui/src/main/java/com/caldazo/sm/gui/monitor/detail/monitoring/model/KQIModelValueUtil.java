/*
 * Groups SLA clause elements by source and then by KQI model name at construction, and computes
 * one aggregated value for a given source and model on request. getValue finds the group, keeps
 * only the elements with the latest start time, and reduces their values by average, maximum or
 * minimum, chosen by the formula ordinal. The result is an AttachmentValue that carries the
 * number, unit, element count and period, and formats them as text.
 */
package com.caldazo.sm.gui.monitor.detail.monitoring.model;

import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceElementFilter;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KQIModelValueUtil {

    private static final String UNKNOWN = "Unknown";

    //  Map<String(source), Map<String(kqiModelName), List<SlaClauseElement>>>
    private Map<String, Map> map = new HashMap<String, Map>();

    /**
     * Consumes the iterator fully; elements keep their iteration order within each group.
     */
    public KQIModelValueUtil(Iterator<SlaClauseElement> iterator) {

        while (iterator.hasNext()) {
            SlaClauseElement slaClauseElement = iterator.next();

            String source = slaClauseElement.getSource();
            Map<String, List> elementMap = map.get(source);
            if (elementMap == null) {
                elementMap = new HashMap<String, List>();
                map.put(source, elementMap);
            }

            String kqiModelName = slaClauseElement.getModel().getModelName();
            List<SlaClauseElement> list = elementMap.get(kqiModelName);
            if (list == null) {
                list = new ArrayList<SlaClauseElement>();
                elementMap.put(kqiModelName, list);
            }
            list.add(slaClauseElement);
        }
    }

    /**
     * Returns null when the source or model name has no group, or when the formula is not AVG, MAX
     * or MIN.
     */
    public AttachmentValue getValue(String source, String kqiModelName, int formula, int unit) {

        Map<String, List> elementMap = map.get(source);
        if (elementMap == null) {
            return null;
        }

        List<SlaClauseElement> list = elementMap.get(kqiModelName);
        if (list == null) {
            return null;
        }

        return getAggregatedValue(list, formula, unit);
    }

    // Returns the elements sharing the most recent start time
    private List<SlaClauseElement> getLatestSlaClauseElements(List<SlaClauseElement> list) {

        // Starts at zero and is raised once per distinct start time, when that time's bucket is
        // first created. Example: start times 100, 200 and 200 give buckets 100 and 200, and the
        // two elements at 200 are returned.
        Long maxStartTime = 0l;
        HashMap<Long, List> sorter = new HashMap<Long, List>();
        for (int i = 0; i < list.size(); i++) {
            SlaClauseElement slaClauseElement = list.get(i);

            Long startTime = slaClauseElement.getStartTime();
            List<SlaClauseElement> elements = sorter.get(startTime);
            if (elements==null) {
                elements = new ArrayList<SlaClauseElement>();
                sorter.put(startTime, elements);
                maxStartTime = Math.max(maxStartTime, startTime);
            }
            elements.add(slaClauseElement);
        }

        return sorter.get(maxStartTime);
    }

    private AttachmentValue getAggregatedValue(List<SlaClauseElement> list, int formula, int unit) {

        List<SlaClauseElement> elements = getLatestSlaClauseElements(list);

        int size = elements.size();
        // All chosen elements share one start time; the end time kept is that of the last element
        // in the list.
        long startTime = 0l;
        long endTime =0l;
        List<Double> values = new ArrayList<Double>();
        for (int i = 0; i < size; i++) {
            values.add(elements.get(i).getValue());
            startTime = elements.get(i).getStartTime();
            endTime = elements.get(i).getEndTime();
        }

        double value = 0.0;
        // The formula is compared with enum ordinals. For example, values 4 and 6 give 5 for AVG,
        // 6 for MAX and 4 for MIN; any other ordinal yields null.
        if (ServiceElementFilter.Formula.AVG.ordinal() == formula) {
            value = FormulaUtil.toAverage(values);
        } else if (ServiceElementFilter.Formula.MAX.ordinal() == formula) {
            value = FormulaUtil.toMax(values);
        } else if (ServiceElementFilter.Formula.MIN.ordinal() == formula) {
            value = FormulaUtil.toMin(values);
        } else {
            return null;
        }

        // size counts the values aggregated, meaning the elements at the latest start time.
        return new AttachmentValue(formula, value, unit, values.size(), startTime, endTime);
    }

    /**
     * An inner class, so each instance is bound to the util that created it; it holds one
     * aggregation's result and is not changed after construction.
     */
    public class AttachmentValue {
        private static final String VALUE_START = "(";
        private static final String VALUE_END = ")";
        private static final String SPACE = " ";

        private int formula;
        private double value;
        private int unit;
        private int size;
        private long startTime;
        private long endTime;

        public AttachmentValue(int formula, double value, int unit, int size, long startTime, long endTime) {
            this.formula = formula;
            this.unit = unit;
            this.value = value;
            this.size = size;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public int getFormula() {
            return formula;
        }

        public int getUnit() {
            return unit;
        }

        public double getValue() {
            return value;
        }

        public int getSize() {
            return size;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getValueText() {
            StringBuilder sb = new StringBuilder();
            // Unit code 4 uses the locale percent format, which multiplies by 100, so 0.95 shows
            // as 95%. Other units get the plain number, a space and the unit string from
            // UnitRenderer.
            if (unit == 4) {
                sb.append(NumberFormat.getPercentInstance().format(value));
            } else {
                sb.append(NumberFormat.getInstance().format(value));
                sb.append(SPACE);
                sb.append(UnitRenderer.getInstance().getUnitString(unit));
            }

            sb.append(SPACE);
            sb.append(VALUE_START);
            // The formula must be a valid Formula ordinal or the array lookup throws. Its display
            // text is appended in parentheses after a space.
            sb.append(ServiceElementFilter.Formula.values()[formula].getDisplayText());
            sb.append(VALUE_END);
            return sb.toString();
        }

        /**
         * Same value formatting as getValueText, without the formula suffix.
         */
        public String getValueTextNonFormula() {
            StringBuilder sb = new StringBuilder();
            if (unit == 4) {
                sb.append(NumberFormat.getPercentInstance().format(value));
            } else {
                sb.append(NumberFormat.getInstance().format(value));
                sb.append(SPACE);
                sb.append(UnitRenderer.getInstance().getUnitString(unit));
            }
            return sb.toString();
        }

        public String getAggregationType(){
            String s =  ServiceElementFilter.Formula.values()[formula].getDisplayText();
            return s;
        }

        public String getStartTimeText() {

            Date date = new Date(startTime);
            // Zero marks an unknown time, so the text becomes Unknown followed by two spaces.
            // Otherwise the locale date and time formats are joined by a space.
            String dateTexyt = startTime==0 ? UNKNOWN : DateFormat.getDateInstance().format(date);
            String timeTexyt = startTime==0 ? SPACE : DateFormat.getTimeInstance().format(date);

            StringBuilder sb = new StringBuilder();
            sb.append(dateTexyt);
            sb.append(SPACE);
            sb.append(timeTexyt);
            
            return sb.toString();
        }

        public String getEndTimeText() {
            Date date = new Date(endTime);
            // Same zero rule as for the start time.
            String dateTexyt = endTime==0 ? UNKNOWN : DateFormat.getDateInstance().format(date);
            String timeTexyt = endTime==0 ? SPACE : DateFormat.getTimeInstance().format(date);

            StringBuilder sb = new StringBuilder();
            sb.append(dateTexyt);
            sb.append(SPACE);
            sb.append(timeTexyt);

            return sb.toString();
        }

        /**
         * The element count as a decimal string; for example, 2 gives "2".
         */
        public String getSizeText(){
            StringBuilder sb = new StringBuilder();
            sb.append(size);
            return sb.toString();
        }
    }

}
