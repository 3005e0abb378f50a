/*
 * Computes a combined indicator from its constituent snapshots. The constructor registers three
 * variables per parameter with an ArrayVariableBuilder and compiles the value expression and, if
 * present, a weight expression, reusing compiled expressions from static caches. calculate writes
 * each snapshot into its parameter's handles, evaluates the value expression against the shared
 * context, then stores value, accuracy and optional weight on the KQI. Each calculate call
 * overwrites the handle values left by the previous call on the same instance. When ghost KQI
 * support is on and a parameter has zero weight, all compiled state stays null and the instance
 * yields no models and no results.
 */
package com.caldazo.sm.combiner.computation;

import com.caldazo.acompiler.ArrayVariableBuilder;
import com.caldazo.acompiler.ArrayVariableContext;
import com.caldazo.acompiler.DoubleVariableHandle;
import com.caldazo.acompiler.VisitException;
import com.caldazo.log.logger.AdapterLogger;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.sm.combiner.server.CombinerServer;
import com.caldazo.sm.combiner.server.KQI;
import com.caldazo.sm.combiner.shared.exceptions.CombinerNoParamException;
import com.caldazo.sm.combiner.shared.exceptions.ComputationException;
import com.caldazo.sm.kqims.om.kqi.KQIValidator;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.shared.enums.formula.AttributeType;
import com.caldazo.sm.shared.exceptions.FormulaResolvingException;
import com.caldazo.sm.shared.interfaces.formula.Formula;
import com.caldazo.sm.shared.interfaces.formula.FormulaResolver;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class CombinerFormula implements Formula {
	
	private static final AdapterLogger category = LoggingManager.getAdapterLogger(CombinerFormula.class, "CKQI");

	
	/** the compiled formula expression */
	private com.caldazo.acompiler.Formula formula;
	
	/** the compiled weight expression */
	private com.caldazo.acompiler.Formula weightFormula;

	/**
	 * Kept even when nothing is compiled, because getName and getCombinedComputation read it.
	 */
	private final CombinedComputation computation;
	
	/**
	 * Shared by all instances; the only attribute produced is VALUE, of type Real.
	 */
	private static final HashMap<String, AttributeType> calculatedAttributes = new HashMap<>();
	static {
		calculatedAttributes.put("VALUE", AttributeType.Real);
	}


	/**
	 * Holds one entry per parameter in the order of computation.getParameters(), so index i
	 * matches values[i] in calculate; null when the instance is disabled.
	 */
	private final Parameter[]  computationParameters;
	
	/**
	 * Context built from the same builder that holds the handles; both compiled expressions are
	 * evaluated against it.
	 */
	private final ArrayVariableContext ctx;

	/**
	 * Mutable slot that the compiled expression reads through getDoubleValue; getDouble hands back
	 * the handle itself.
	 */
	static class SnapshotHandle implements DoubleVariableHandle {
		
		double value; 
		
		public void assign(IndicatorSnapshot snapshot) {
			value = snapshot.getValue().doubleValue();
		}

		public Object getDouble() { return this; }

		public double getDoubleValue() { return value; }

		public int getType() { return 2; }
		
		/**
		 * NaN marks a missing constituent, so arithmetic on it yields NaN, which the validity
		 * check in calculate can reject.
		 */
		void assignNull() {
			value = Double.NaN;
		}
		
	}
	
	/**
	 * Exposes the snapshot's own weight, or NaN when the snapshot carries none.
	 */
	static class SnapshotWeightHandle extends SnapshotHandle {
		
		@Override
		public void assign(IndicatorSnapshot snapshot) {
			Number v = snapshot.getWeight();
			value = (v == null) ? Double.NaN : v.doubleValue();
		}
	}
	
	/**
	 * Constant parameter weight fixed at construction; Parameter.assign and assignNull never touch
	 * it.
	 */
	static class WeightHandle extends SnapshotHandle {
		
		WeightHandle(double weight) {
			this.value = weight;
		}
	}
	
	static class Parameter {
		
		final ComputationParameter  parameter;
		final SnapshotHandle        handle;
		final SnapshotWeightHandle  snapshotWeightHandle;
		final WeightHandle          weightHandle;
		
		/**
		 * Registers three variables; a parameter named cpu becomes cpu (value), cpu.weight
		 * (configured weight) and cpu.w (snapshot weight).
		 */
		Parameter(ComputationParameter parameter, ArrayVariableBuilder builder) {
			this.handle = new SnapshotHandle();
			this.parameter = parameter;
			builder.addVariable(parameter.getName(), handle);
			this.weightHandle  = new WeightHandle(parameter.getParameterWeight());
			builder.addVariable(parameter.getName() + ".weight", weightHandle);
			this.snapshotWeightHandle = new SnapshotWeightHandle();
			builder.addVariable(parameter.getName() + ".w", snapshotWeightHandle);
		}
		
		/**
		 * Only the value and snapshot-weight handles change per snapshot; the configured weight
		 * stays as built.
		 */
		void assign(IndicatorSnapshot snapshot) {
			handle.assign(snapshot);
			snapshotWeightHandle.assign(snapshot);
		}

		void assignNull() {
			handle.assignNull();
			snapshotWeightHandle.assignNull();
		}

	}
	
	/**
	 * Static caches shared by all instances, keyed by buildFormulaCacheKey and guarded by locking
	 * on each map itself.
	 */
	static HashMap<String, com.caldazo.acompiler.Formula> formulaCache= new HashMap<String, com.caldazo.acompiler.Formula>();
	static HashMap<String, com.caldazo.acompiler.Formula> weightFormulaCache =  new HashMap<String, com.caldazo.acompiler.Formula>();
	
		
	public CombinerFormula(CombinedComputation computation) throws ComputationException {
		this(computation, true);  // auto-compile
	}
	
	public CombinerFormula(CombinedComputation computation, boolean doComputation) throws ComputationException {
		
		this.computation = computation;
		// Without compilation, calculate returns false and getParameterModels returns an empty
		// array.
		if (!doComputation) {
			ctx = null;
			formula = null;
			weightFormula = null;
			computationParameters = null;
			return;
		}
		ArrayVariableBuilder builder = new ArrayVariableBuilder();
		ComputationParameter[] parameters = computation.getParameters();
		ArrayList<Parameter> params = new ArrayList<>();
		for (int i=0; i<parameters.length; i++) {
			// A zero-weight parameter disables the whole instance only when ghost KQI support is
			// on; otherwise every parameter is bound regardless of weight.
			if (parameters[i].getParameterWeight() != 0 || !CombinerServer.isSupportGhostKqis()) {
				Parameter cp = new Parameter(parameters[i], builder);
				params.add(cp);
			} else { // Ghost KQI encountered
				
				if (category.isDebug3On())
					category.debug3("Ghost Constituent Kqi encountered (" + parameters[i].getName() + ")");
				// Tag compilation failure
				formula = null;
				weightFormula = null;
				computationParameters = null;
				ctx = null;
				
			return;
			}
		}
		// Either every parameter was added or the constructor already returned, so positions line
		// up with computation.getParameters().
		computationParameters = new Parameter[params.size()];
		params.toArray(computationParameters);
		ctx = builder.getContext();

		// Let's try to use cached value
		String formulaCacheKey = buildFormulaCacheKey( computation.getFormula(), computation.getParameters());
		synchronized (formulaCache) {
			this.formula = formulaCache.get(formulaCacheKey);
		}
		
		if (formula == null) {
			try {
				// On failure nothing is cached and the traced compilation error becomes the
				// ComputationException message.
				formula = builder.compileFormula(computation.getFormula());
			} catch (VisitException ex) {
				String exStr = builder.traceCompilationError(category, computation.getFormula(), ex);
				throw new ComputationException(exStr);
			}
			
			synchronized (formulaCache) {
				formulaCache.put(formulaCacheKey, formula);
			}
		}
		
		
		// With no weight expression, calculate stops after storing value and accuracy.
		if (computation.getWeightFormula() == null) {
			this.weightFormula = null;
		} else {
			String weightCacheKey = buildFormulaCacheKey( computation.getWeightFormula(), computation.getParameters());
			synchronized (weightFormulaCache) {
				 this.weightFormula = weightFormulaCache.get(weightCacheKey);
			}
			
			if (weightFormula == null) {
				try {
					this.weightFormula = builder.compileFormula(computation.getWeightFormula());
				} catch (VisitException ex) {
					String exStr = builder.traceCompilationError(category, computation.getWeightFormula(), ex);
					throw new ComputationException(exStr);
				}
				synchronized (weightFormulaCache) {
					weightFormulaCache.put(weightCacheKey, weightFormula);
				}
				
			}

		}
		
		
	}
	
	/**
	 * For expression "a+b" and parameters a, b the key is "a+b#a#b".
	 */
	private String buildFormulaCacheKey(final String formula, final ComputationParameter[] parameters) {
		StringBuffer key = new StringBuffer(formula);
		for (int i=0; i< parameters.length; i++) {
			key.append('#');
			key.append(parameters[i].getName());
		}
		return key.toString();
	}

	/**
	 * Model names are returned in parameter order, matching the expected order of the values
	 * array.
	 */
	public String[] getParameterModels() {
		if (computationParameters == null) {
			// model has been disabled due to unsupported ghost kqi
			return new String[0];
		}
		String[] models = new String[computationParameters.length];
		for (int i=0; i<computationParameters.length; i++) {
			models[i] = computationParameters[i].parameter.getModelName();
		}
		return models;
	}
	
	/** 
	 * predefined ACCURACY = accuracyAlgorithm==2?average of accuracies:
	 *                       (accuracyAlgorithm==1?sum of each accuracy * weight:
	 *                       sum of each accuracy)
	 */
	
	public final boolean calculate(IndicatorSnapshot[] values, KQI kqi, TimeInterval timeInterval) throws CombinerNoParamException {
		float totalAccuracy = 0;
		int constituentCount = 0;
		
		if (computationParameters == null) {
			// model has been disabled due to unsupported combiner kqi (ghost kqi)
			return false;
		}

		// values must be at least as long as the parameter array, and each element is read at its
		// parameter's index.
		for (int i=0; i<computationParameters.length; i++) {
			IndicatorSnapshot snapshot = values[i];
			if (snapshot == null) {
				if (category.isDebug2On())
					category.debug2("Parameter "+computationParameters[i].parameter.getName()+"/"+computationParameters[i].parameter.getModelName()+" is missed");
				// A missing snapshot still lets the expression run, but it adds nothing to the
				// accuracy total or the count.
				computationParameters[i].assignNull();
				continue;
			}
			
			// The value is bound even when accuracy is absent, so it feeds the expression without
			// affecting accuracy.
			computationParameters[i].assign(snapshot);
			Float acc = snapshot.getAccuracy();
			if (acc == null) {
				if (category.isDebug2On())
					category.debug2("Aggregate snapshot for parameter "+computationParameters[i].parameter.getName()+
							"/"+computationParameters[i].parameter.getModelName()+" has no accuracy");
				continue;
			}

			float _acc = acc.floatValue();
			
			// Algorithm 1 scales by the configured weight: accuracy 90 with weight 0.5 adds 45.
			if (KQIComputation.accuracyAlgorithm == 1) {
				_acc = (float)(_acc * (this.computationParameters[i].parameter.getParameterWeight()));
			}
			
			totalAccuracy += _acc;
			constituentCount++;
		}
		
		Double result = (Double)formula.calculate(ctx);
		// An invalid result returns false before anything is written to the KQI.
		if (!KQIValidator.isValidValue(result)) {
			if (category.isDebug2On())
				category.debug2("Skip computation because of NaN value produced: "+getName());
			return false;
		}
		kqi.setValue(result, timeInterval);
		// 100 is kept when no constituent supplied an accuracy.
		float accuracy = 100.0f;
		if (constituentCount > 0) {

			// With accuracies 80 and 100, algorithm 2 gives 90; any other algorithm gives the sum,
			// 180 (weighted under algorithm 1).
			if (KQIComputation.accuracyAlgorithm == 2) {
				accuracy = totalAccuracy / constituentCount;
			} else {
				accuracy = totalAccuracy;
			}
			// If rounding fails the unrounded accuracy is stored, and the failure is logged only
			// at debug level 4.
			try {	
				accuracy = CombinerServer.roundAccuracy(accuracy);  
			} catch (ArithmeticException e) {
				if (category.isDebug4On()) {
					category.error(e);
					category.debug4("CombinerFormula: Failed to round accuracy "+accuracy);
				}
			}
			
		}
		kqi.setAccuracy(accuracy);
		
		if (weightFormula == null) {
			// result is valid for setting value
			return true;
		}
		
		// The weight expression sees the same handle values bound above.
		result = (Double)weightFormula.calculate(ctx);
		if (!KQIValidator.isValidValue(result)) {
			if (category.isDebug2On())
				category.debug2("NaN weight produced: "+getName());
			// An invalid weight is stored as null but the call still reports success.
			result = null;
		}
		kqi.setWeight(result);
		return true;
	}
	
	public String getName() {
		return computation.getDisplayName();
	}
	
    /**
     * Always the single key VALUE from the shared map.
     */
    public Set<String> getCalculatedAttributes() {
    	return calculatedAttributes.keySet();
    }

	public AttributeType getAttributeType(String name) {
		return calculatedAttributes.get(name);
	}
	
	/**
	 * Combiner formulas are never resolved; calling this always throws.
	 */
	public void resolve(FormulaResolver formulaResolver) throws FormulaResolvingException {
		throw new UnsupportedOperationException("Formula.resolve() not supported in Combiner");
	}
	
	/**
	 * Always throws as well; aggregation is not defined here.
	 */
	public boolean canBeAggregated() {
		throw new UnsupportedOperationException("Formula.canBeAggregated() not supported in Combiner");
	}
	
	public final CombinedComputation getCombinedComputation() {
		return computation;
	}
	
	
}
