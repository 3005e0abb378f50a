package com.caldazo.sm.combiner.computation;

import com.caldazo.sm.combiner.persistence.EmptyBatch;
import com.caldazo.sm.combiner.server.CombinerSnapshot;
import com.caldazo.sm.combiner.server.InstantSubscriber;
import com.caldazo.sm.combiner.server.KQI;
import com.caldazo.sm.combiner.server.ModelSnapshotContainer;
import com.caldazo.sm.combiner.server.WrapperCombinedKqiModel;
import com.caldazo.sm.combiner.shared.exceptions.CombinerException;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;

import java.util.Date;

public abstract class InstantComputationBase
    extends KQIComputation
    implements InstantComputation, InstantSubscriber {

  /** The earliest point. */
  private static final Date EPOCH_ZERO = new Date(0);

  /**
   * Instantiates a new instant computation base.
   *
   * @param model the model
   * @param drillDown the drill down
   * @throws CombinerException the combiner exception
   */
  protected InstantComputationBase(WrapperCombinedKqiModel model, boolean drillDown)
      throws CombinerException {
    super(model, false, drillDown);

    // Registration happens inside the constructor, so the registrar is given this object before
    // any subclass constructor has run.
    InstantComputationRegistrar.getInstance().registerComputation(this, model.getModelName());
  }


  /**
   * This method calculates the value for the KQI that is passed in. This method is synchronized to
   * prevent multiple threads from calculating on this computation at the same time.
   * KQI calculation for a specific resource or subscriber
   * @param kqi the KQI (and resource/subscriber) to calculate.
   */
  @Override
  public final synchronized void calculate(KQI kqi) {
   
    if (category.isDebug4On()) {
      category.debug4("Calculating instant KQI " + kqi.getName()
                      + " on model: " + model.getName() + ".");
    }

    try {

      
      ModelSnapshotContainer constituentSnapshots = getConstituents(kqi);

      
      final String[] models = formula.getParameterModels();
      IndicatorSnapshot[] aggregates = super.getAggregates(constituentSnapshots, models);
      if (aggregates.length == 0) {
        if (category.isDebug1On()) {
          category.debug1("Skip computation of " + kqi.getName() + ": no aggregates");
        }
        return;
      }

      
      TimeInterval interval = getTimeInterval(aggregates);
      if (interval == null) {
        if (category.isDebug1On()) {
          category.debug1("Skip computation of " + kqi.getName() + ": no constituents found");
        }
        return;
      }
      if (!formula.calculate(aggregates, kqi, interval)) {
        if (category.isDebug1On()) {
          category.debug1("Skip computation of " + kqi.getName());
        }
        return;
      }

      
      CombinerSnapshot snapshot = kqi.getIndicatorSnapshot();
      
      
      // The snapshot needs its batch before it is persisted; the order is persist, then
      // drill-down, then publish, so published snapshots are already stored.
      snapshot.setBatch(new EmptyBatch("CombinerBatch",interval,KQI.jmsDataSource,"JMS"));
      super.persistSnapshot(snapshot);

   
      super.recordDrillDown(snapshot.getSnapshotKey(), aggregates, models, constituentSnapshots);
 
      super.publishSnapshot(snapshot);
      collectorManager.addSnapshot(snapshot);

    } catch (Exception ex) {
      Object[] contextData = {kqi.getName(), ex.getMessage()};
      category.warn(20, contextData);

      if (category.isDebug1On()) {
        category.error(ex);
      }
    }
  }


  /**
   * This method returns a <code>TimeInterval</code> spanning the given aggregates.
   *
   * @param aggregates the aggregated snapshots for this KQI; null entries are ignored.
   * @return TimeInterval object, or null if the interval would be empty.
   */
  protected final static TimeInterval getTimeInterval(IndicatorSnapshot[] aggregates) {
    int size = aggregates.length;

    // Start begins at the current time and end at the epoch, so an interval is returned only when
    // some aggregate has a start before now and an end after its start; with no non-null
    // aggregates, start is not before end and null is returned.
    Date start = new Date();
    Date end = EPOCH_ZERO;

    for (int i = 0; i < size; i++) {
      IndicatorSnapshot snapshot = aggregates[i];
      if (snapshot != null) {
        if (start.after(snapshot.getTimeInterval().getStart()))
          start = snapshot.getTimeInterval().getStart();

        if (end.before(snapshot.getTimeInterval().getEnd()))
          end = snapshot.getTimeInterval().getEnd();
      }
    }

    return start.before(end) ? new TimeIntervalDetails(start, end) : null;
  }

  /**
   * Gets the constituents.
   *
   * @param kqi the kqi
   * @return the constituents
   */
  protected abstract ModelSnapshotContainer getConstituents(KQI kqi);


  /**
   * Unsubscribes this computation object from its constituents.
   */
  public final void deactivate() {
    for (int i = 0; i < constituents.length; i++)
      constituents[i].unsubscribe(this);
  }


  /**
   * This method is the main entry point to this class. It hands the KQI to the computation engine, which
   * creates a <code>CalculateInstantCombinedKqiWorker</code> object and submits the task to its
   * <code>ThreadPool</code>.
   * @param kqi the KQI to calculate.
   */
  protected final void triggered(KQI kqi) {
    if (category.isDebug4On())
      category.debug4("InstantComputationBase: triggered(KQI)  for KQIModel: " + super.getModel().getModelName()
                      + " KQI: " + kqi.getName() + ".");
    try {
      // The calculation runs later on the engine's thread; only a rejected parameter is reported
      // here.
      computationEngine.calculateInstantSubscriber(this, kqi);
    } catch (CombinerException ce) {
      Object[] contextData = {kqi.getName(), ce.getMessage()};
      category.warn(20, contextData);
    }
  }
}
