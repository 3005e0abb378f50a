package com.ibm.sa.sloeval.eng;

import com.caldazo.acompiler.Formula;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.ibm.sa.sqm.slo.service.SloRule;

public class EvaluationRule
{

  /**
   * Tag from rule
   */
  private Tags tag;

  /**
   * The formula to evaluate
   */
  private Formula formula;

  /**
   * The aggregation formula to evaluate
   */
  private Formula aggregationFormula;

  /**
   * The SLO rule for more information
   */
  private SloRule sloRule;

  /**
   * Return the rule name, or else the rule tag, or * if no tag is defined
   * 
   * @return the name printed out
   */
  public String getName()
  {
    // When the rule has no name, the text tag comes from the SLO rule, while the Tags object only
    // decides whether "*" is returned.
    if (sloRule.getName() != null)
      return sloRule.getName();
    else
      return tag == null ? "*" : sloRule.getTag();
  }

  /**
   * Return tag
   * 
   * @return the tag
   */
  public Tags getTag()
  {
    return tag;
  }

  /**
   * Get the formula for this rules
   * 
   * @return the formula to evaluate
   */
  public Formula getFormula()
  {
    return formula;
  }

  /**
   * Set the formula to evaluate
   * 
   * @param formula
   *          the formula to set
   */
  public void setFormula(Formula formula)
  {
    this.formula = formula;
  }

  /**
   * Set the tag reference to consider
   * 
   * @param tag
   *          the tag to set
   */
  public void setTag(Tags tag)
  {
    this.tag = tag;
  }

  /**
   * Get the aggregation formula to calculate the state from all involved resources states
   * 
   * @return the formula to evaluate the state from resources states
   */
  public Formula getAggregationFormula()
  {
    return aggregationFormula;
  }

  /**
   * Set the aggregation formula to calculate the state from all involved resources states
   * 
   * @param aggregationFormula
   *          the formula to evaluate the state from resources states
   */
  public void setAggregationFormula(Formula aggregationFormula)
  {
    this.aggregationFormula = aggregationFormula;
  }

  /**
   * Returns the hash of the tag; equality is decided by tag identity as the same tag instances are shared on the rules
   * for all resources.
   */
  @Override
  public int hashCode()
  {
    // A rule without a tag hashes to 0, consistent with equals.
    return tag == null ? 0 : tag.hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    // Equality compares tag references only; rules with the same tag are equal even if their
    // formulas differ. The cast throws for other types and a null argument throws
    // NullPointerException.
    EvaluationRule other = (EvaluationRule) obj;
    return tag == other.tag;
  }

  /**
   * Provides the prio defined in the rule
   * 
   * @return the prio assigned in the rule definition
   */
  public int getPrio()
  {
    return sloRule.getPriority();
  }

  public SloRule getSloRule()
  {
    return sloRule;
  }

  public void setSloRule(SloRule sloRule)
  {
    this.sloRule = sloRule;
  }

}
