package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.transfer.GenericEntityKey;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.State;

/**
 * A version of an SLA: the contract of a supplier with a customer about a service, its clauses,
 * its schedule (the business hours, see ScheduleBuilder) and the actions taken at clause levels.
 * Versions of the same SLA share its id; the version id is unique. Times are in milliseconds.
 */
public class Sla extends SlaBase implements EntityValue {

	private static final long serialVersionUID = 1L;

	private long id;

	private long versionId;

	private String name;

	private String customer;

	private String supplier;

	private String serviceName;

	/**
	 * A new version starts UNDER_DEFINITION, which is not evaluated.
	 */
	private Lifecycle lifecycle = Lifecycle.UNDER_DEFINITION;

	private Long lifecycleModifTime;

	/**
	 * Set to the clock of the JVM that made the object; readExternal overwrites it with the sent
	 * value.
	 */
	private Long createTime = Long.valueOf(System.currentTimeMillis());

	private Long modifyTime;

	private ContractualPeriod contractualPeriod;

	private List scheduleList = new ArrayList();

	private ActionList actionList = new ActionList();

	private State state;

	/**
	 * This no-argument constructor is what deserialization starts from before readExternal fills
	 * the fields.
	 */
	public Sla() {
	}

	/**
	 * Keyed by versionId, not id, so two versions of one SLA are distinct entities.
	 */
	public EntityKey getEntityKey() {
		GenericEntityKey key = new GenericEntityKey();
		key.setPrimaryKey(Long.valueOf(versionId));
		return key;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getVersionId() {
		return versionId;
	}

	public void setVersionId(long versionId) {
		this.versionId = versionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	/**
	 * @return the name of the service the SLA is about
	 */
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public Lifecycle getLifecycle() {
		return lifecycle;
	}

	public void setLifecycle(Lifecycle lifecycle) {
		this.lifecycle = lifecycle;
	}

	/**
	 * @return when the lifecycle last changed; null when it is not known
	 */
	public Long getLifecycleModifTime() {
		return lifecycleModifTime;
	}

	public void setLifecycleModifTime(Long lifecycleModifTime) {
		this.lifecycleModifTime = lifecycleModifTime;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return when the version was last changed; null when never
	 */
	public Long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Long modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * @return the period of the contract; null when it is open
	 */
	public ContractualPeriod getContractualPeriod() {
		return contractualPeriod;
	}

	public void setContractualPeriod(ContractualPeriod contractualPeriod) {
		this.contractualPeriod = contractualPeriod;
	}

	/**
	 * @return the schedule entries of the SLA (strings, see ScheduleBuilder)
	 */
	public List getScheduleList() {
		// Returns the list itself, not a copy; changes to it change this version.
		return scheduleList;
	}

	public ActionList getActionList() {
		return actionList;
	}

	/**
	 * @return the evaluated state of the SLA; null before it is evaluated
	 */
	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	/**
	 * @return a new clause of this SLA, not saved yet (id -1); it is not added
	 */
	public Clause makeClause() {
		// Id -1 marks a clause that has not been saved. The caller adds it to the SLA's clauses.
		Clause clause = new SlaClause();
		clause.setId(-1);
		return clause;
	}

	public String toString() {
		// For example "cust/gold (42, MONITORED)"; a missing customer or name prints as null.
		return customer + "/" + name + " (" + versionId + ", " + lifecycle + ")";
	}

	/**
	 * readExternal must read the fields in exactly this order and with the same types. A new field
	 * goes into both methods at the same place. The clauses come last.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(id);
		out.writeLong(versionId);
		out.writeObject(name);
		out.writeObject(customer);
		out.writeObject(supplier);
		out.writeObject(serviceName);
		out.writeObject(lifecycle);
		out.writeObject(lifecycleModifTime);
		out.writeObject(createTime);
		out.writeObject(modifyTime);
		out.writeObject(contractualPeriod);
		out.writeObject(scheduleList);
		out.writeObject(actionList);
		out.writeObject(state);
		out.writeObject(getClauses());
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		id = in.readLong();
		versionId = in.readLong();
		name = (String) in.readObject();
		customer = (String) in.readObject();
		supplier = (String) in.readObject();
		serviceName = (String) in.readObject();
		lifecycle = (Lifecycle) in.readObject();
		lifecycleModifTime = (Long) in.readObject();
		createTime = (Long) in.readObject();
		modifyTime = (Long) in.readObject();
		contractualPeriod = (ContractualPeriod) in.readObject();
		scheduleList = (List) in.readObject();
		actionList = (ActionList) in.readObject();
		state = (State) in.readObject();
		// The clauses are appended to the list getClauses returns; nothing clears that list first.
		getClauses().addAll((List) in.readObject());
	}
}
