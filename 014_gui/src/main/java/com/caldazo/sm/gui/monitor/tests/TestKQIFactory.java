package com.caldazo.sm.gui.monitor.tests;

import com.caldazo.sm.gui.cache.monitor.ClauseElementList;
import com.caldazo.sm.gui.cache.monitor.KQI;
import com.caldazo.sm.gui.cache.monitor.KQIModelManager;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

/**
 * Static counters make this a single sequential generator; every call advances shared state, so it
 * is not safe to use from several threads.
 */
public final class TestKQIFactory {

	private static int nbResourceName = 0;
	private static int nbModel = 0;
	private static int type = 0;
	private static int name = 0;
	private static int model = 0;
	private static int cat = 0;

	/**
	 * Sets the constant factor to use for this generator
	 * @param nbType number of resource types (unused)
	 * @param val1 number of resource names per type
	 * @param val2 number of models per resource
	 */
	public static void setConstant(int nbType, int val1, int val2)
	{
		nbResourceName = val1;
		nbModel  = val2;
		// Resets the cursors so a new run starts again at Type_0, Resource_0_0, Model_0_1; cat is
		// not reset, so categories keep alternating across runs.
		type = 0;
		name = 0;
		model = 0;
	}
	
	private static String getNextResourceType()
	{
		// A type rolls over only after nbResourceName resources; with nbResourceName 0 and name at
		// 0 it would advance on every call.
		if(name==nbResourceName)
		{
			name = 0;
			type++;
		}
		return "Type_"+type;
	}

	private static String[] getNextResource()
	{
		// After nbModel models the resource index advances; with nbModel 2 the models go
		// Model_t_1, Model_t_2, then name increments and model restarts at 1.
		if(model == nbModel)
		{
			model = 0;
			name++;
		}
		StringBuffer b=new StringBuffer();
		b.append("Resource_");
		b.append(type);
		b.append("_");
		b.append(name);
		return new String[]{b.toString()};
	}
	
	private static String[] getNextLevels()
	{
		return new String []{null};
	}
	
	private static String getNextModelName()
	{
		// Incremented before formatting, so model numbers start at 1 and the model counter equals
		// the count already issued for the current resource.
		model++;
		StringBuffer b=new StringBuffer();
		b.append("Model_");
		b.append(type);
		b.append("_");
		b.append(model);
		return b.toString();
	}

	private static long id=0;

	/**
	 * Builds a list holding half of the KQIs as aggregate and half as non aggregate.
	 * 
	 * @param contractId
	 * @param nbKQI
	 * @return the generated list
	 */
	public static final ClauseElementList getContainer(Object contractId, int nbKQI)
	{
		ClauseElementList details = new ClauseElementList();
		// pour élément de contrat, nbKqis répartis en deux catégories
		int nbPerCat = nbKQI / 2;
		// An input of 0 or 1 still yields one aggregate and one non aggregate element, so the
		// result always holds at least two entries.
		if (nbPerCat == 0)
			nbPerCat = 1;

		for (int index = 0; index < nbPerCat; index++)
		{
			// The id is static and never reset, so keys stay unique across all containers built in
			// one run.
			id++;
			SlaClauseElement ckqi = getContractedKQI(contractId, true);
			details.getClauseElements(0).put(new Long(id), ckqi);
		}
		for (int index = 0; index < nbPerCat; index++)
		{
			id++;
			SlaClauseElement ckqi = getContractedKQI(contractId, false);
			details.getClauseElements(1).put(new Long(id), ckqi);
		}

		return details;
	}

	/**
	 * Builds a dummy clause element and registers its model if missing.
	 * 
	 * @param contract
	 * @param aggregate
	 * @return the generated element
	 */
	public static SlaClauseElement getContractedKQI(Object contract, boolean aggregate)
	{
		SlaClauseElement detail=new SlaClauseElement();
		KQI kqi=null;
		// Random value in 0..140 picks the state: below 50 gives 5, 50 to below 100 gives 4, 100
		// and above gives 1.
		double value  = Math.round(Math.random() * 140);
		// Called only for their side effect of advancing the counters in the same order as the
		// name fields depend on.
		getNextResourceType();
		getNextResource();
		String model=getNextModelName();
		getNextLevels();
		detail.setAccuracy(1.0f);
		detail.setStartTime(System.currentTimeMillis());
		detail.setEndTime(System.currentTimeMillis());
		detail.setValue(1244874638.0);
		detail.setWeight(23);
		if (value < 50.0) 
			detail.setState(5);
		else if(value >= 50.0 && value < 100.0) 
			detail.setState(4);
		else if (value >= 100.0) 
			detail.setState(1);
		
		// A model already registered is reused as is, so its aggregate flag reflects the first
		// call that created it.
		CachedKQIModel info=KQIModelManager.getInstance().getKQIModel(model);
		if(info==null)
		{
			info = new CachedKQIModel();
			info.setModelName(model);
			info.setContractable(true);
			info.setAggregate(aggregate);
			info.setCombinable(true);
			info.setDescription("Dummy description for contract:"+contract);
			info.setCombined(true);
			info.setUnitType(4);
			info.setCategory("CATEGORY_"+cat%2);
			info.setWarningLevel(50);
			info.setViolation(100.0);
			info.setOperatorType(0);
			info.setFriendlyName("Alias:"+model);
			KQIModelManager.getInstance().addKQIModel(info);
		}
		
		// kqi is never assigned, so every element is returned with a null KQI.
		detail.setKQI(kqi);
		detail.setSnapshot("0:0");
		
		// Alternates CATEGORY_0 and CATEGORY_1 between successive models.
		cat++;
		return detail;
	}
	
	/**
	 * Registers additional dummy models.
	 * 
	 * @param count number of models to create
	 */
	public static void createModels(int count)
	{
		for (int i = 0; i < count; i++)
		{
			String model="Additional Model:"+i;
			CachedKQIModel info=KQIModelManager.getInstance().getKQIModel(model);
			if(info==null)
			{
				info = new CachedKQIModel();
				info.setModelName(model);
				info.setContractable(true);
				info.setAggregate(true);
				info.setCombinable(true);
				info.setDescription("Dummy description");
				info.setCombined(true);
				info.setUnitType(4);
				info.setCategory("CATEGORY_"+cat%2);
				info.setWarningLevel(50);
				info.setViolation(100.0);
				info.setOperatorType(0);
				info.setFriendlyName("Alias:"+model);
				KQIModelManager.getInstance().addKQIModel(info);
			}
		}
	}
}
