package com.caldazo.slm.sla.common.ui.control.rule.dv;

import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.AggregationFunction;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.WindowType;
import com.caldazo.slm.sla.common.spi.util.schedule.ScheduleHelper;
import com.caldazo.slm.sla.common.spi.util.unit.ValueUnitTransformer;
import com.caldazo.slm.sla.common.ui.assess.ConditionalLevel;
import com.caldazo.slm.sla.common.ui.assess.ConditionalLevelManager;
import com.caldazo.slm.sla.common.ui.control.rule.editor.RuleState;
import com.caldazo.slm.sla.common.ui.util.HandleCache;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * This class is responsible for formatting HTML fragments
 * which represent a clause's rule collection. The general
 * format of the output is as follows:
 * <p/>
 * <code><HTML><BODY>
 * <P>at {schedule-name} times
 * <UL>
 * <LI>{rule-line}</LI>
 * <LI>{rule-line}</LI>
 * </UL>
 * </P>
 * {default-line}
 * </BODY></HTML></code>
 * <p/>
 * A {rule-line} may be formatted in one of two ways according to the
 * rule it represents:
 * <p/>
 * - if the kqi {kqi} is {operator} {value} {units} then the clause status is {state}<br>
 * - if the kqi {kqi} is {operator} the {aggregation} ... over the {time window} then the clause status is {state}<br>
 * <p/>
 * The {default-line} reads: otherwise, the clause status is {state}<br>
 * <p/>
 * Each section of a line is formatted with its own colour.
 */
public class RuleDetailViewFormatter implements RuleViewFormatConstants {


    public RuleDetailViewFormatter() {
        super();
    }


    //** - Public Methods -------------------------------------------------------------

    /**
     * Re-formats the rule set for the table row.
     *
     * @param rules   the unstructured ruleset. the formatter will unpack them.
     * @param defaultFont the default font chosen by the framework. This may be used when composing the text.
     * @return return a string formatted text.
     */
    public static String formatClauseRules(List rules, Clause clause,
    		KqiUnitTypes clauseUnit, Font defaultFont,
                                           String htmlFontSize) {


        // Paragraphs are appended only after all rules are grouped, so rules sharing a schedule
        // end up in one list wherever they sit in the input.
        StringBuffer ruleDocumentBody = new StringBuffer();
        RuleState.getRuleStates();
        HashMap paragraphs = new HashMap();
        String fontFamilyName = "";

        // use the base font family
        if (defaultFont != null) {
            fontFamilyName = defaultFont.getFamily();
        }

        for (Iterator ruleIterator = rules.iterator(); ruleIterator.hasNext();) {
            Rule nextRule = (Rule) ruleIterator.next();
            nextRule.getScheduleQualifier();

            formatScheduleRule(paragraphs, nextRule, clause, clauseUnit,
                                fontFamilyName, htmlFontSize);
        }

        // HashMap iteration order is unspecified, so the order of schedule paragraphs in the
        // output may differ from the order of the rules.
        for (Iterator paragraphIterator = paragraphs.values().iterator();
             paragraphIterator.hasNext();) {
            StringBuffer nextParagraph = (StringBuffer) paragraphIterator.next();
            finishParagraph(nextParagraph);
            ruleDocumentBody.append(nextParagraph);
        }

        ConditionalLevelManager condManager = ConditionalLevelManager.getInstance();

        // Conditional level 0 supplies the text and colour of the closing otherwise line; it is
        // added even when the rule list is empty.
        ConditionalLevel clearLevel = condManager.getConditionalLevel(0);
        String clearTxt = clearLevel.getConditionalText().toLowerCase();
        String clearColour = getHtmlColour(clearLevel.getColor());
        ruleDocumentBody.append(createDefaultRuleLine(null, clearTxt,
                                                        clearColour,
                                                        fontFamilyName,
                                                        htmlFontSize));

        // The MessageFormat pattern has no quotes or extra braces, so the body text is inserted as
        // is.
        return MessageFormat.format("<HTML><BODY>{0}</BODY></HTML>", ruleDocumentBody.toString());
    }

    //** - Non-Public Methods -------------------------------------------------------------

    /**
     * Formats the rule into the paragraph list by schedule. Paragraphs are looked up and
     * if none are found, a new one is created and added.
     *
     * @param paragraphs     the paragraphs referenced by schedule qualifier
     * @param r      the rule to format
     * @param clauseUnit the unit of the clause
     * @param fontFamily     the font to use
     * @param fontSize       the size to use
     */
    private static void formatScheduleRule(HashMap paragraphs, Rule r, Clause clause, KqiUnitTypes clauseUnit,
                                           String fontFamily,
                                           String fontSize) {
        String schedule = r.getScheduleQualifier();
        // Rules with the same schedule qualifier, null included, share one paragraph; a new one is
        // created at the first rule of each schedule.
        StringBuffer paragraphBuffer = (StringBuffer) paragraphs.get(schedule);
        if (paragraphBuffer == null) {
            // create, register and fill out the paragraph
            paragraphBuffer = startParagraph(schedule, fontFamily, fontSize);
            paragraphs.put(schedule, paragraphBuffer);
        }

        // Each rule becomes one list item within the open list of its schedule paragraph.
        paragraphBuffer.append("<LI>");
        paragraphBuffer.append(formatRule(r, clause, clauseUnit, fontFamily, fontSize));
        paragraphBuffer.append("</LI>");
    }

    /**
     * Creates the schedule paragraph and formats for the name
     *
     * @param scheduleName the given schedule name
     * @param fontFamily   the font to use
     * @param fontSize     the size to use
     */
    private static StringBuffer startParagraph(final String scheduleName, String fontFamily, String fontSize) {

        // The paragraph is left open with an unclosed list; finishParagraph must be called once
        // all rules are added.
        StringBuffer p = new StringBuffer("<P>");

        p.append(formatPlain(fontFamily, fontSize, "at"));
        p.append(formatPlain(fontFamily, fontSize, " "));

        String realScheduleName = ScheduleHelper.getInstance()
                .getLocalisedScheduleName(scheduleName);

        p.append(formatScheduleName(fontFamily, fontSize, realScheduleName));

        p.append(formatPlain(fontFamily, fontSize, " "));
        p.append(formatPlain(fontFamily, fontSize, "times"));
        p.append(formatPlain(fontFamily, fontSize, " "));

        p.append("<UL>");
        return p;
    }

    /**
     * Finishes off the paragraph and list
     *
     * @param p the paragraph buffer
     */
    private static void finishParagraph(StringBuffer p) {
        // Closes the list and paragraph that startParagraph opened, in reverse order.
        p.append("</UL>");
        p.append("</P>");
    }

    /**
     * Formats the given rule as a static line, or as an adaptive line using the
     * primary adaptive condition of the clause.
     *
     * @param r      the rule to format
     * @param clauseUnit the unit of the clause
     * @param fontFamily the font to use
     * @param fontSize   the size to use
     */

    private static String formatRule(Rule r, Clause clause, KqiUnitTypes clauseUnit, String fontFamily, String fontSize) {
        String rule;
        Condition c = r.getCondition();

        String aggregationTypeStr = null;
        String temporalWindowStr = null;
        Double upperBound = null;
        Double lowerBound = null;
        Double deviation = null;

        // A condition without an operand or threshold is not handled here; the operand is expected
        // to be set.
        String operandStr = c.getOperand().toString().toLowerCase();
        String operatorStr = getDisplayOperator(c.getOperator());
        String unitStr = getRenderableUnit(clauseUnit);

        String valueStr, stateTxt, stateColour;
        ThresholdValue ctv = c.getThreshold();
        // Without a threshold the value text falls back to the localised unknown value.
        if (ctv != null) {
            valueStr = ValueUnitTransformer.transferToUIText(ctv.getValue(), clauseUnit);
        } else {
            valueStr = RuleDetailViewBundle.getString("formatter.unknownValue");
        }

        RuleState state = RuleState.valueOf(r.getStateChange());
        // An unrecognised state change gives an empty colour, so the status is written with
        // color="#".
        if (state != null) {
            stateTxt = state.toString().toLowerCase();
            stateColour = getHtmlColour(state.getColor());
        } else {
            stateTxt = RuleDetailViewBundle.getString("formatter.unknownState");
            stateColour = "";
        }

        // Get the window type, aggregation type and deviation information for an adaptive rule
        if (r.isAdaptive()) {
            // Adaptive lines always carry the deviation of this condition, even when the bounds
            // and aggregation come from the primary condition.
            deviation = c.getDeviation();
            // Find primary condition information if this condition is not the primary
            if (!c.isPrimary()) {
                // A secondary adaptive condition takes its aggregation, window and bounds from the
                // first adaptive rule with a primary condition in the clause; if none is found
                // these stay null and are printed as such.
                List rules = clause.getRules();
                for (Iterator ruleIterator = rules.iterator(); ruleIterator.hasNext();) {
                    Rule nextRule = (Rule) ruleIterator.next();
                    Condition pc = nextRule.getCondition();
                    if (nextRule.isAdaptive() && pc.isPrimary()) {
                        // The double cast goes through Object because the resolved handle type is
                        // not declared as AggregationFunction.
                        AggregationFunction aggFn = (AggregationFunction) (Object)
                                HandleCache.getInstance().resolveAggregationFunctionHandle(
                                        pc.getAggregationType());
                        aggregationTypeStr = aggFn.getName();

                        WindowType wt = (WindowType) (Object)
                                HandleCache.getInstance().resolveWindowTypeHandle(
                                        pc.getTemporalWindow());
                        temporalWindowStr = wt.getName();

                        upperBound = pc.getUpperBound();
                        lowerBound = pc.getLowerBound();

                        break;
                    }
                }

                rule = createAdaptivePrimaryLine(operatorStr, operandStr, aggregationTypeStr, temporalWindowStr,
                        upperBound, lowerBound, deviation, stateTxt, stateColour, null,
                        fontFamily, fontSize);
            } else {
                AggregationFunction aggFn = (AggregationFunction) (Object)
                        HandleCache.getInstance().resolveAggregationFunctionHandle(
                                c.getAggregationType());
                aggregationTypeStr = aggFn.getName();

                WindowType wt = (WindowType) (Object)
                        HandleCache.getInstance().resolveWindowTypeHandle(
                                c.getTemporalWindow());
                temporalWindowStr = wt.getName();

                upperBound = c.getUpperBound();
                lowerBound = c.getLowerBound();

                rule = createAdaptivePrimaryLine(operatorStr, operandStr, aggregationTypeStr, temporalWindowStr,
                        upperBound, lowerBound, deviation, stateTxt, stateColour, null,
                        fontFamily, fontSize);
            }
        } else {
            // Static rules use the threshold value and unit of the clause, not the aggregation.
            rule = createStaticLine(operatorStr, operandStr, valueStr, unitStr, stateTxt, stateColour,
                    null, fontFamily, fontSize);
        }

        return rule;
    }

    /**
     * Creates a primary line for an adaptive rule
     *
     * @param operator      operator
     * @param operand       operand
     * @param aggregationTypeStr the aggregation name
     * @param temporalWindowStr  the time window name
     * @param upperBound    values above this are disregarded
     * @param lowerBound    values below this are disregarded
     * @param deviation     allowed deviation in percent
     * @param status        status as string
     * @param statusColour  status as colour
     * @param statusIcon    status as icon
     * @param fontFamily    the font to use
     * @param fontSize      the size to use
     */
    private static String createAdaptivePrimaryLine(String operator, String operand,
                                                    String aggregationTypeStr, String temporalWindowStr,
                                                    Double upperBound, Double lowerBound, Double deviation,
                                                    String status, String statusColour, ImageIcon statusIcon,
                                                    String fontFamily, String fontSize) {

        StringBuffer line = new StringBuffer();
        line.append(formatKeyWord(fontFamily, fontSize, "if the kqi "));
        line.append(formatOperand(fontFamily, fontSize, operand));
        line.append(formatPlain(fontFamily, fontSize, " "));
        line.append(formatKeyWord(fontFamily, fontSize, "is "));
        line.append(formatOperator(fontFamily, fontSize, operator));
        line.append(formatKeyWord(fontFamily, fontSize, " the "));
        line.append(formatOperand(fontFamily, fontSize, aggregationTypeStr));

        // Each bound is written only when set, so a rule with neither bound reads straight from
        // the aggregation to the time window.
        if (upperBound != null) {
            line.append(formatPlain(fontFamily, fontSize, " (disregarding values above "));
            line.append(formatValue(fontFamily, fontSize, upperBound.toString()));
            line.append(formatPlain(fontFamily, fontSize, ")"));
        }

        if (lowerBound != null) {
            line.append(formatPlain(fontFamily, fontSize, " (disregarding values below "));
            line.append(formatValue(fontFamily, fontSize, lowerBound.toString()));
            line.append(formatPlain(fontFamily, fontSize, ")"));
        }

        // The deviation is shown as a plain number followed by the word percent; 5.0 reads as 5.0
        // percent.
        if (deviation != null) {
            line.append(formatPlain(fontFamily, fontSize, " and allowing a deviation of "));
            line.append(formatValue(fontFamily, fontSize, deviation.toString()));
            line.append(formatPlain(fontFamily, fontSize, " percent "));
        }

        line.append(formatPlain(fontFamily, fontSize, " over the "));
        line.append(formatValue(fontFamily, fontSize, temporalWindowStr));

        line.append(formatKeyWord(fontFamily, fontSize, " then the clause status is"));
        line.append(formatPlain(fontFamily, fontSize, " "));
        if (statusIcon != null) {
            line.append(formatIcon(statusIcon));
        }
        line.append(formatStatus(fontFamily, fontSize, status, statusColour));
        line.append("<BR>");
        return line.toString();
    }

    /**
     * Creates an additional line for an adaptive rule (not currently used)
     *
     * @param operator      operator
     * @param operand       operand
     * @param deviation     deviation in percent
     * @param status        status as string
     * @param statusColour  status as colour
     * @param statusIcon    status as icon
     * @param fontFamily    the font to use
     * @param fontSize      the size to use
     */
    private static String createAdaptiveAdditionalLine(String operator, String operand,
                                                       Double deviation,
                                                       String status, String statusColour, ImageIcon statusIcon,
                                                       String fontFamily, String fontSize) {

        // Unlike the primary line, this throws if the deviation is null.
        StringBuffer line = new StringBuffer();
        line.append(formatKeyWord(fontFamily, fontSize, "if the kqi "));
        line.append(formatOperand(fontFamily, fontSize, operand));
        line.append(formatPlain(fontFamily, fontSize, " "));
        line.append(formatKeyWord(fontFamily, fontSize, "deviates by more than "));
        line.append(formatOperator(fontFamily, fontSize, deviation.toString()));
        line.append(formatKeyWord(fontFamily, fontSize, " percent from the primary condition "));

        line.append(formatKeyWord(fontFamily, fontSize, "then the clause status is"));
        line.append(formatPlain(fontFamily, fontSize, " "));
        if (statusIcon != null) {
            line.append(formatIcon(statusIcon));
        }
        line.append(formatStatus(fontFamily, fontSize, status, statusColour));
        line.append("<BR>");
        return line.toString();
    }

    /**
     * Creates a static rule line.
     *
     * @param operator     operator
     * @param operand      operand
     * @param value        value
     * @param unit    units
     * @param status       status as string
     * @param statusColour status as colour
     * @param statusIcon   status as icon
     * @param fontFamily   the font to use
     * @param fontSize     the size to use
     */
    private static String createStaticLine(String operator, String operand,
                                           String value, String unit,
                                           String status, String statusColour, ImageIcon statusIcon,
                                           String fontFamily, String fontSize) {

        StringBuffer line = new StringBuffer();
        line.append(formatKeyWord(fontFamily, fontSize, "if the kqi"));
        line.append(formatPlain(fontFamily, fontSize, " "));
        line.append(formatOperand(fontFamily, fontSize, operand));
        line.append(formatPlain(fontFamily, fontSize, " "));
        line.append(formatKeyWord(fontFamily, fontSize, "is"));
        line.append(formatPlain(fontFamily, fontSize, " "));
        line.append(formatOperator(fontFamily, fontSize, operator));
        line.append(formatPlain(fontFamily, fontSize, " "));
        line.append(formatValue(fontFamily, fontSize, value));
        line.append(formatPlain(fontFamily, fontSize, " "));
        line.append(formatUnit(fontFamily, fontSize, unit));
        line.append(formatPlain(fontFamily, fontSize, " "));

        line.append(formatKeyWord(fontFamily, fontSize, "then the clause status is"));
        line.append(formatPlain(fontFamily, fontSize, " "));
        if (statusIcon != null) {
            line.append(formatIcon(statusIcon));
        }
        line.append(formatStatus(fontFamily, fontSize, status, statusColour));
        line.append("<BR>");
        return line.toString();
    }

    /**
     * Creates the last line, giving the status when no rule applies
     *
     * @param statusIcon  status as icon
     * @param status      status as string
     * @param statusColour status as colour
     * @param fontFamily  the font to use
     * @param fontSize    the size to use
     */
    private static String createDefaultRuleLine(ImageIcon statusIcon, String status,
                                                String statusColour, String fontFamily, String fontSize) {

        StringBuffer line = new StringBuffer();
        line.append(formatPlain(fontFamily, fontSize, "otherwise,"));
        line.append(formatPlain(fontFamily, fontSize, " "));
        line.append(formatKeyWord(fontFamily, fontSize, "the clause status is"));
        line.append(formatPlain(fontFamily, fontSize, " "));
        if (statusIcon != null) {
            line.append(formatIcon(statusIcon));
        }
        line.append(formatStatus(fontFamily, fontSize, status, statusColour));
        line.append("<BR>");
        return line.toString();
    }

    /**
     * Formats the word with the given attributes
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param word      the raw text of the word
     * @param htmlColour the HTML colour to use
     * @param bold      should it be bold?
     * @param italic    should it be italic?
     */
    private static String formatWord(String fontFamily, String fontSize, String word, String htmlColour,
                                     boolean bold, boolean italic) {
        // Bold is applied outside italic, and both wrap the font tag, so the colour and font
        // always reach the word itself.
        if (bold && italic) {
            return MessageFormat.format("<b><i><font face=\"{0}\" size=\"{1}\" color=\"#{2}\">{3}</font></i></b>",
                    fontFamily, fontSize, htmlColour, word);
        } else if (bold) {
            return MessageFormat.format("<b><font face=\"{0}\" size=\"{1}\" color=\"#{2}\">{3}</font></b>",
                    fontFamily, fontSize, htmlColour, word);
        } else if (italic) {
            return MessageFormat.format("<i><font face=\"{0}\" size=\"{1}\" color=\"#{2}\">{3}</font></i>",
                    fontFamily, fontSize, htmlColour, word);
        } else {
            return MessageFormat.format("<font face=\"{0}\" size=\"{1}\" color=\"#{2}\">{3}</font>",
                    fontFamily, fontSize, htmlColour, word);
        }
    }

    /**
     * Formats the schedule name
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param scheduleName the schedule name
     */
    private static String formatScheduleName(String fontFamily, String fontSize, String scheduleName) {
        // Schedule names are shown in grey and never bold or italic.
        return formatWord(fontFamily, fontSize,
                scheduleName, "777777", false, false);
    }

    /**
     * Formats the status name
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param state    the state string for display
     * @param htmlColour the HTML colour to use
     */
    private static String formatStatus(String fontFamily, String fontSize, String state, String htmlColour) {
        return formatWord(fontFamily, fontSize,
                state, htmlColour, true, false);
    }

    /**
     * Formats the rule keyword
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param keyWord  the keyword
     */
    private static String formatKeyWord(String fontFamily, String fontSize, String keyWord) {
        return formatWord(fontFamily, fontSize,
                keyWord, "880000", false, false);
    }

    /**
     * Formats the rule value
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param valueTxt the value representation
     */
    private static String formatValue(String fontFamily, String fontSize, String valueTxt) {
        return formatWord(fontFamily, fontSize,
                valueTxt, "0000FF", false, true);
    }

    /**
     * Formats the rule operator
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param operator the operator string
     */
    private static String formatOperator(String fontFamily, String fontSize, String operator) {

        return formatWord(fontFamily, fontSize,
                operator, "303030", true, false);
    }

    /**
     * Formats the rule operand
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param operand the operand string
     */
    private static String formatOperand(String fontFamily, String fontSize, String operand) {
        return formatWord(fontFamily, fontSize,
                operand, "990099", false, false);
    }

    /**
     * Formats the unit string
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param unit of measurement for display
     */
    private static String formatUnit(String fontFamily, String fontSize, String unit) {
        // The unit is given an empty colour, so the tag reads color="#".
        return formatWord(fontFamily, fontSize,
                unit, "", false, false);
    }


    /**
     * Formats the icon into html text
     *
     * @param icon the icon to reference
     */
    private static String formatIcon(ImageIcon icon) {
        // The img source is the icon's string form, which for an ImageIcon is its description or
        // location rather than image data.
        return MessageFormat.format("<img src=\"{0}\"></img>", new Object[]{icon.toString()});

    }


    /**
     * Formats the text using plain font and size
     *
     * @param fontFamily them HTML font to use
     * @param fontSize  the HTML font size to use
     * @param plain    the plain text version
     */
    private static String formatPlain(String fontFamily, String fontSize, String plain) {
        // Plain text carries no colour, so it takes the default colour of the component.
        return MessageFormat.format("<font face=\"{0}\" size=\"{1}\">{2}</font>", fontFamily, fontSize, plain);
    }


    /**
     * Builds an RRGGBB string without the hash; formatWord adds the hash. Red 255, green 8, blue 0
     * gives ff0800.
     */
    private static String getHtmlColour(Color c) {
        StringBuffer colour = new StringBuffer();

        colour.append(getHexString(c.getRed())).
                append(getHexString(c.getGreen())).
                append(getHexString(c.getBlue()));

        return colour.toString();
    }

    private static String getHexString(int i) {
        // Values of zero or less give 00 and values under 16 are padded, so each channel is always
        // two digits for inputs from 0 to 255.
        if (i <= 0) {
            return "00";
        } else if (i > 0 && i < 16) {
            return "0" + Integer.toHexString(i);
        } else {
            return Integer.toHexString(i);
        }
    }

    /**
     * Gets the rendered version of the operator
     * @param o the operator
     * @return String
     */
    private static String getDisplayOperator(Operator o) {
        String ret;

        // A null operator and any operator outside the six known ones both show the localised
        // unknown operator text.
        if (o == null) {
            ret = RuleDetailViewBundle.getString("formatter.unknownOperator");
        } else if (o.equals(Operator.LT)) {
            ret = RuleDetailViewBundle.getString("rule.dv.formatter.operator.lt.text");
        } else if (o.equals(Operator.GT)) {
            ret = RuleDetailViewBundle.getString("rule.dv.formatter.operator.gt.text");
        } else if (o.equals(Operator.EQ)) {
            ret = RuleDetailViewBundle.getString("rule.dv.formatter.operator.eq.text");
        } else if (o.equals(Operator.GE)) {
            ret = RuleDetailViewBundle.getString("rule.dv.formatter.operator.ge.text");
        } else if (o.equals(Operator.LE)) {
            ret = RuleDetailViewBundle.getString("rule.dv.formatter.operator.le.text");
        } else if (o.equals(Operator.NEQ)) {
            ret = RuleDetailViewBundle.getString("rule.dv.formatter.operator.ne.text");
        } else {
            ret = RuleDetailViewBundle.getString("formatter.unknownOperator");
        }

        return ret;
    }


    /**
     * Gets the renderable unit information.
     *
     * @param unit unit from kqi
     * @return returns the display version of this unit
     */
    private static String getRenderableUnit(KqiUnitTypes unit) {
        String ret = null;

        if (unit != null) {
            // Index units are shown with no unit text, while a null unit shows the localised
            // unknown unit.
            if (unit.equals(KqiUnitTypes.INDEX)) {
                ret = "";
            } else {
                ret = unit.toString();
            }
        } else {
            ret = RuleDetailViewBundle.getString("formatter.unknownUnit");
        }

        return ret;
    }
}
