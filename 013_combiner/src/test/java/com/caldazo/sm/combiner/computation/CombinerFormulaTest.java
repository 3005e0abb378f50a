/*
 * Unit tests of CombinerFormula and ComputationEngine without servers. Snapshots are built
 * directly, fed to a two-parameter formula or to the product, and the resulting value and accuracy
 * are checked. The accuracy rule is a static field of KQIComputation, so each test that changes it
 * relies on the @After method to put it back.
 */
package com.caldazo.sm.combiner.computation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

import com.caldazo.sm.combiner.server.CombinerSnapshot;
import com.caldazo.sm.combiner.server.KQI;
import com.caldazo.sm.combiner.server.ResourceIdentifier;
import com.caldazo.sm.combiner.shared.exceptions.ComputationException;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.CombinedComputation;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.TimeIntervalDetails;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * The rules of a combined formula that the combiner's values rest on: the accuracy rules and a
 * missing constituent value.
 */
public class CombinerFormulaTest {

	private static final TimeInterval INTERVAL = new TimeIntervalDetails(0L, 900000L);

	/**
	 * An identifier with no resources. It equals any other empty identifier and hashes to 0, so
	 * every snapshot here belongs to the same resource.
	 */
	private static final ResourceIdentifier CELL = new ResourceIdentifier(new Resource[0]);

	/** An indicator class that has only a name. */
	private static final IndicatorClass IC = (IndicatorClass) Proxy.newProxyInstance(
			IndicatorClass.class.getClassLoader(), new Class[] { IndicatorClass.class }, new InvocationHandler() {
				// equals is identity and hashCode is 1. Every other method returns "Quality", so
				// getName gives the model name the formula uses. A method with a non-String,
				// non-Object return type would fail with a ClassCastException.
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("equals")) {
						return Boolean.valueOf(proxy == args[0]);
					}
					return method.getName().equals("hashCode") ? (Object) Integer.valueOf(1) : "Quality";
				}
			});

	@After
	public void restoreRule() {
		// The rule is static and shared by every computation, so a test that sets another rule
		// would otherwise leak it into later tests. 2 is the rule under which accuracy is the
		// mean.
		KQIComputation.accuracyAlgorithm = 2;
	}

	private static CombinerFormula formula(String text) throws ComputationException {
		// Parameter a reads Avail with weight 0.25 and b reads Speed with weight 0.75, neither
		// aggregated. The formula text decides how they combine.
		return new CombinerFormula(new CombinedComputation("Quality", text, null, new ComputationParameter[] {
				new ComputationParameter("a", "Avail", 0.25, AggregationAlgorithm.None, AggregationAlgorithm.None),
				new ComputationParameter("b", "Speed", 0.75, AggregationAlgorithm.None, AggregationAlgorithm.None) }));
	}

	private static IndicatorSnapshot value(double value, float accuracy) {
		// The snapshot key embeds the value, so the two inputs get different keys. The same
		// accuracy fills both accuracy arguments, which getAccuracy and getValueAccuracy read
		// back.
		return new CombinerSnapshot(IC, CELL, "k" + value, Double.valueOf(value), INTERVAL, Float.valueOf(accuracy),
				Float.valueOf(accuracy), null);
	}

	/** The value and accuracy that the rule gives to a=90 (accuracy 100), b=80 (accuracy 80). */
	private static IndicatorSnapshot compute(int rule) throws Exception {
		// Set before the KQI is built and the formula runs, so this computation uses the chosen
		// rule.
		KQIComputation.accuracyAlgorithm = rule;
		KQI kqi = new KQI(IC, CELL);
		// calculate returns true when every constituent has a value, and leaves the result in the
		// KQI passed to it.
		assertTrue(formula("a*a.weight+b*b.weight").calculate(
				new IndicatorSnapshot[] { value(90, 100), value(80, 80) }, kqi, INTERVAL));
		return kqi.getIndicatorSnapshot();
	}

	@Test
	public void accuracyIsTheMeanTheWeightedSumOrTheSum() throws Exception {
		// Value 90*0.25 + 80*0.75 = 22.5 + 60 = 82.5 under any rule. Rule 2 averages the
		// accuracies: (100 + 80) / 2 = 90.
		IndicatorSnapshot mean = compute(2);
		assertEquals(82.5, mean.getValue().doubleValue(), 1e-9);
		assertEquals(90f, mean.getAccuracy().floatValue(), 0f);
		// Rule 1 weights the accuracies like the values: 100*0.25 + 80*0.75 = 25 + 60 = 85. Rule 0
		// adds them: 100 + 80 = 180.
		assertEquals(85f, compute(1).getAccuracy().floatValue(), 0f);
		assertEquals(180f, compute(0).getAccuracy().floatValue(), 0f);
	}

	@Test
	public void missingConstituentGivesNoValue() throws Exception {
		KQI kqi = new KQI(IC, CELL);
		// A null in the place of b makes calculate return false. The KQI still holds a snapshot,
		// but its value is null.
		assertFalse(formula("a*a.weight+b*b.weight").calculate(new IndicatorSnapshot[] { value(90, 100), null }, kqi,
				INTERVAL));
		assertNull(kqi.getIndicatorSnapshot().getValue());
	}

	@Test
	public void productAccuracyIsTheMeanOfTheAccuracies() throws Exception {
		// 0.9 * 0.8 = 0.72. The value accuracy is the mean of 100 and 80, which is 90, not a
		// product of the accuracies.
		IndicatorSnapshot product = ComputationEngine.valuesProduct(IC, CELL, INTERVAL,
				new IndicatorSnapshot[] { value(0.9, 100), value(0.8, 80) });
		assertEquals(0.72, product.getValue().doubleValue(), 1e-9);
		assertEquals(90f, product.getValueAccuracy().floatValue(), 0f);
	}
}
