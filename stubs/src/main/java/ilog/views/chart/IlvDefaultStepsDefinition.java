/*
 * Replaces ilog.views.chart.IlvDefaultStepsDefinition of the commercial ILOG JViews chart library,
 * which no registry serves (README "Stand-ins"): the labels of a numeric scale.
 */
package ilog.views.chart;

/**
 * Labels of a numeric scale; override computeLabel to write them otherwise.
 */
public class IlvDefaultStepsDefinition extends IlvStepsDefinition {
}
