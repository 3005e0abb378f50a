/*
 * Maps SLA versions to and from five tables, each public call opening its own "default" connection
 * and closing it in finally. load runs five queries in turn (versions, clauses, elements, rules,
 * actions), each narrowed by the same selection through nested subqueries. It joins their rows in
 * memory through maps keyed by version id and clause id. store rewrites one version in a single
 * transaction, giving clauses, elements and rules their list index as position, so load's "order
 * by position" brings them back in the same order. delete and setLifecycle share one
 * single-statement update helper.
 */
package com.caldazo.slm.sla.slam.persist;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.service.spi.transfer.ContractualPeriod;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.AlarmAction;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.EmailAction;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.EmailActionContact;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.SnmpAction;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * Reads and writes the SLA versions in the tables slm_sla, slm_sla_clause, slm_sla_element,
 * slm_sla_rule and slm_sla_action (config/db/sla.sql) of the database of the settings db/default.
 */
public final class SlaPeer {

	/** Selects every version. */
	public static final String ALL = "";

	/** Selects the version of the id given. */
	public static final String VERSION = " where version_id = ?";

	/** Selects the versions of the SLA id given. */
	public static final String SLA = " where sla_id = ?";

	/**
	 * The subquery of version ids. load appends the selection to it, so the child tables are
	 * filtered by the same condition as the version query.
	 */
	private static final String VERSIONS = "select version_id from slm_sla";

	public SlaPeer() {
	}

	/**
	 * @param selection ALL, VERSION or SLA
	 * @param id the version or SLA id (not used with ALL)
	 * @return the versions, in version order
	 */
	public List load(String selection, long id) throws SlaManagementException {
		// One connection serves all five queries and is closed in finally, also when a query
		// fails.
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			Connection c = connection.getConnection();
			// Version id to Sla, so clause and action rows, which carry only their version id,
			// find the Sla they belong to.
			HashMap versions = new HashMap();
			List result = new ArrayList();
			// The selection is either empty or a where clause with one "?", which query binds to
			// id.
			ResultSet rs = query(c, "select version_id, sla_id, name, customer, supplier, service_name, lifecycle,"
					+ " lifecycle_modif_time, create_time, modify_time, contract_start, contract_end, schedule"
					+ " from slm_sla" + selection + " order by version_id", selection, id);
			while (rs.next()) {
				Sla sla = new Sla();
				sla.setVersionId(rs.getLong(1));
				sla.setId(rs.getLong(2));
				sla.setName(rs.getString(3));
				sla.setCustomer(rs.getString(4));
				sla.setSupplier(rs.getString(5));
				sla.setServiceName(rs.getString(6));
				sla.setLifecycle(Lifecycle.valueOf(rs.getString(7)));
				sla.setLifecycleModifTime(millis(rs.getTimestamp(8)));
				sla.setCreateTime(millis(rs.getTimestamp(9)));
				sla.setModifyTime(millis(rs.getTimestamp(10)));
				Timestamp start = rs.getTimestamp(11);
				Timestamp end = rs.getTimestamp(12);
				// A contractual period is set only when both ends are stored; a single null end
				// leaves the SLA with no period.
				if (start != null && end != null) {
					sla.setContractualPeriod(new ContractualPeriod(start.getTime(), end.getTime()));
				}
				String schedule = rs.getString(13);
				// The schedule is one ";"-joined text (see store). Entries are trimmed and blank
				// ones dropped, so "a; ;b" gives [a, b]. A NULL column leaves the list as the Sla
				// starts it.
				if (schedule != null) {
					String[] entries = schedule.split(";");
					for (int i = 0; i < entries.length; i++) {
						if (entries[i].trim().length() > 0) {
							sla.getScheduleList().add(entries[i].trim());
						}
					}
				}
				versions.put(Long.valueOf(sla.getVersionId()), sla);
				result.add(sla);
			}
			// With VERSION this becomes " where version_id in (select version_id from slm_sla
			// where version_id = ?)". That is still a single parameter, so query binds it to the
			// same id. With ALL it has no parameter.
			String inVersions = " where version_id in (" + VERSIONS + selection + ")";
			HashMap clauses = new HashMap();
			// Ordered by position across all selected versions. Each clause is added to its own
			// version, so the order holds within each version.
			rs = query(c, "select clause_id, version_id, name, description, kqi_model_name, kqi_model_unit,"
					+ " resource_type, source from slm_sla_clause" + inVersions + " order by position", selection, id);
			while (rs.next()) {
				SlaClause clause = new SlaClause();
				clause.setId(rs.getLong(1));
				clause.setName(rs.getString(3));
				clause.setDescription(rs.getString(4));
				clause.setKqiModelName(rs.getString(5));
				// getInt gives 0 for NULL, so wasNull tells a missing unit from unit 0; store
				// writes a null unit as SQL NULL.
				int unit = rs.getInt(6);
				clause.setKqiModelUnit(rs.wasNull() ? null : KqiUnitTypes.getUnitType(unit));
				clause.setResourceType(rs.getString(7));
				clause.setSource(rs.getString(8));
				((Sla) versions.get(Long.valueOf(rs.getLong(2)))).addClause(clause);
				// Clause id to clause, so the element and rule rows below find the clause they
				// belong to.
				clauses.put(Long.valueOf(clause.getId()), clause);
			}
			// Nests the version subquery once more, so elements and rules of the selected versions
			// are read with the same single id parameter.
			String inClauses = " where clause_id in (select clause_id from slm_sla_clause" + inVersions + ")";
			rs = query(c, "select element_id, clause_id, resources, rollup_id, rollup_level, rollup_name, predecessor_id"
					+ " from slm_sla_element" + inClauses + " order by position", selection, id);
			while (rs.next()) {
				// The resources column is an SQL array that must map to String[]. Only resource
				// names are stored, so each comes back as a RESOURCE clause resource made with 0.
				String[] names = (String[]) rs.getArray(3).getArray();
				SlaResource[] resources = new SlaResource[names.length];
				for (int i = 0; i < names.length; i++) {
					resources[i] = SlaResource.makeClauseResource(SlaResource.Type.RESOURCE, names[i], 0);
				}
				// Only the rollup id, level and name are stored (see store), so the level is
				// rebuilt from those columns.
				RollupLevel level = new RollupLevel(rs.getInt(4), rs.getInt(5), rs.getString(6), rs.getString(6), null,
						null);
				((SlaClause) clauses.get(Long.valueOf(rs.getLong(2)))).addElement(new ClauseElement(rs.getLong(1),
						resources, level, rs.getLong(7)));
			}
			rs = query(c, "select rule_id, clause_id, state_change, schedule_qualifier, operator, threshold, adaptive,"
					+ " primary_rule, window_type, aggregation_function, deviation, lower_bound, upper_bound"
					+ " from slm_sla_rule" + inClauses + " order by position", selection, id);
			while (rs.next()) {
				// A NULL threshold becomes a null Double. An operator text that operator() doesn't
				// know throws IllegalArgumentException, which the SQLException catch doesn't take,
				// though the connection is still closed.
				Condition condition = new Condition(operator(rs.getString(5)), new ThresholdValue(null, getDouble(rs, 6)));
				condition.setAdaptive(rs.getBoolean(7));
				condition.setPrimary(rs.getBoolean(8));
				condition.setTemporalWindow(rs.getInt(9));
				condition.setAggregationType(rs.getInt(10));
				condition.setDeviation(getDouble(rs, 11));
				condition.setLowerBound(getDouble(rs, 12));
				condition.setUpperBound(getDouble(rs, 13));
				((SlaClause) clauses.get(Long.valueOf(rs.getLong(2)))).addRule(new Rule(rs.getLong(1), condition, rs
						.getString(4), rs.getInt(3)));
			}
			// Actions have no position and the query no order, so they come back in whatever order
			// the database returns.
			rs = query(c, "select version_id, clause_level, kind, party_name, contact_name from slm_sla_action"
					+ inVersions, selection, id);
			while (rs.next()) {
				Sla sla = (Sla) versions.get(Long.valueOf(rs.getLong(1)));
				String kind = rs.getString(3);
				Object action;
				// The kind "ALARM" or "SNMP" gives a bare action; any other text gives an email
				// action with the row's single contact. So an email action stored with two
				// contacts comes back as two email actions of one contact each.
				if ("ALARM".equals(kind)) {
					action = new AlarmAction();
				} else if ("SNMP".equals(kind)) {
					action = new SnmpAction();
				} else {
					EmailAction email = new EmailAction();
					email.addContact(new EmailActionContact(rs.getString(4), rs.getString(5)));
					action = email;
				}
				sla.getActionList().addAction(rs.getInt(2), action);
			}
			return result;
		} catch (SQLException e) {
			throw new SlaManagementException("The SLAs can't be read: " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Writes the version, in place of the one of the same version id.
	 */
	public void store(Sla sla) throws SlaManagementException {
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			Connection c = connection.getConnection();
			// Auto-commit is off, so the delete and all inserts are committed together; commit is
			// reached only after every row is written.
			c.setAutoCommit(false);
			// Removes the stored row of this version id first, so saving an existing version
			// doesn't insert a second one.
			PreparedStatement ps = c.prepareStatement("delete from slm_sla where version_id = ?");
			ps.setLong(1, sla.getVersionId());
			ps.executeUpdate();
			ps = c.prepareStatement("insert into slm_sla (version_id, sla_id, name, customer, supplier, service_name,"
					+ " lifecycle, lifecycle_modif_time, create_time, modify_time, contract_start, contract_end, schedule)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			ps.setLong(1, sla.getVersionId());
			ps.setLong(2, sla.getId());
			ps.setString(3, sla.getName());
			ps.setString(4, sla.getCustomer());
			ps.setString(5, sla.getSupplier());
			ps.setString(6, sla.getServiceName());
			// Stored by toString and read back by Lifecycle.valueOf in load, so the two must
			// agree.
			ps.setString(7, sla.getLifecycle().toString());
			ps.setTimestamp(8, timestamp(sla.getLifecycleModifTime()));
			ps.setTimestamp(9, timestamp(sla.getCreateTime()));
			ps.setTimestamp(10, timestamp(sla.getModifyTime()));
			ContractualPeriod period = sla.getContractualPeriod();
			ps.setTimestamp(11, period == null ? null : new Timestamp(period.getStartTime()));
			ps.setTimestamp(12, period == null ? null : new Timestamp(period.getEndTime()));
			// Joins the entries with ";", the reverse of load's split: [a, b] is stored as "a;b"
			// and an empty list as NULL. An entry holding ";" therefore comes back as two.
			StringBuffer schedule = new StringBuffer();
			for (int i = 0; i < sla.getScheduleList().size(); i++) {
				schedule.append(i == 0 ? "" : ";").append(sla.getScheduleList().get(i));
			}
			ps.setString(13, schedule.length() == 0 ? null : schedule.toString());
			ps.executeUpdate();
			// These inserts name no columns, so values are bound in the tables' column order. Each
			// statement is prepared once and rebound for every row.
			PreparedStatement clauseInsert = c.prepareStatement("insert into slm_sla_clause values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
			PreparedStatement elementInsert = c.prepareStatement("insert into slm_sla_element values (?, ?, ?, ?, ?, ?, ?, ?)");
			PreparedStatement ruleInsert = c.prepareStatement("insert into slm_sla_rule values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			List clauses = sla.getClauses();
			for (int i = 0; i < clauses.size(); i++) {
				SlaClause clause = (SlaClause) clauses.get(i);
				clauseInsert.setLong(1, clause.getId());
				clauseInsert.setLong(2, sla.getVersionId());
				// The clause's list index becomes its position, which load orders by.
				clauseInsert.setInt(3, i);
				clauseInsert.setString(4, clause.getName());
				clauseInsert.setString(5, clause.getDescription());
				clauseInsert.setString(6, clause.getKqiModelName());
				if (clause.getKqiModelUnit() == null) {
					clauseInsert.setNull(7, Types.INTEGER);
				} else {
					clauseInsert.setInt(7, clause.getKqiModelUnit().toInteger().intValue());
				}
				clauseInsert.setString(8, clause.getResourceType());
				clauseInsert.setString(9, clause.getSource());
				clauseInsert.executeUpdate();
				int n = 0;
				// The elements get positions 0, 1, 2 and so on from n, in the order the iterator
				// gives them.
				for (Iterator it = clause.iterator(true); it.hasNext();) {
					ClauseElement e = (ClauseElement) it.next();
					// Only the resource names go into the varchar array; load rebuilds the
					// resources from them.
					String[] names = new String[e.getResources().length];
					for (int j = 0; j < names.length; j++) {
						names[j] = e.getResources()[j].getName();
					}
					elementInsert.setLong(1, e.getId());
					elementInsert.setLong(2, clause.getId());
					elementInsert.setInt(3, n++);
					elementInsert.setArray(4, c.createArrayOf("varchar", names));
					elementInsert.setInt(5, e.getRollupLevel().getId());
					elementInsert.setInt(6, e.getRollupLevel().getLevel());
					elementInsert.setString(7, e.getRollupLevel().getName());
					elementInsert.setLong(8, e.getPredecessorId());
					elementInsert.executeUpdate();
				}
				List rules = clause.getRules();
				for (int j = 0; j < rules.size(); j++) {
					Rule rule = (Rule) rules.get(j);
					Condition cond = rule.getCondition();
					ruleInsert.setLong(1, rule.getId());
					ruleInsert.setLong(2, clause.getId());
					ruleInsert.setInt(3, j);
					ruleInsert.setInt(4, rule.getStateChange());
					ruleInsert.setString(5, rule.getScheduleQualifier());
					ruleInsert.setString(6, cond.getOperator().toString());
					// A condition with no threshold stores NULL, as do an unset deviation and
					// unset bounds, through setDouble.
					setDouble(ruleInsert, 7, cond.getThreshold() == null ? null : cond.getThreshold().getValue());
					ruleInsert.setBoolean(8, cond.isAdaptive());
					ruleInsert.setBoolean(9, cond.isPrimary());
					ruleInsert.setObject(10, cond.getTemporalWindow(), Types.INTEGER);
					ruleInsert.setObject(11, cond.getAggregationType(), Types.INTEGER);
					setDouble(ruleInsert, 12, cond.getDeviation());
					setDouble(ruleInsert, 13, cond.getLowerBound());
					setDouble(ruleInsert, 14, cond.getUpperBound());
					ruleInsert.executeUpdate();
				}
			}
			PreparedStatement actionInsert = c.prepareStatement("insert into slm_sla_action values (?, ?, ?, ?, ?)");
			// For each level: one row per alarm action and per SNMP action, holding only version,
			// level and kind. One EMAIL row is written per contact of each email action.
			int[] levels = sla.getActionList().getLevels();
			for (int l = 0; l < levels.length; l++) {
				int level = levels[l];
				// Only the number of actions counts: a level with two alarm actions writes two
				// ALARM rows with null names.
				insertActions(actionInsert, sla, level, "ALARM", sla.getActionList().getAlarmActions(level).length, null);
				insertActions(actionInsert, sla, level, "SNMP", sla.getActionList().getSnmpActions(level).length, null);
				EmailAction[] mails = sla.getActionList().getEmailActions(level);
				for (int i = 0; i < mails.length; i++) {
					EmailActionContact[] contacts = mails[i].getContacts();
					for (int j = 0; j < contacts.length; j++) {
						insertActions(actionInsert, sla, level, "EMAIL", 1, contacts[j]);
					}
				}
			}
			c.commit();
		} catch (SQLException e) {
			throw new SlaManagementException("The SLA " + sla + " can't be written: " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Writes count identical rows; a null contact leaves the party and contact names NULL.
	 */
	private static void insertActions(PreparedStatement ps, Sla sla, int level, String kind, int count,
			EmailActionContact contact) throws SQLException {
		for (int i = 0; i < count; i++) {
			ps.setLong(1, sla.getVersionId());
			ps.setInt(2, level);
			ps.setString(3, kind);
			ps.setString(4, contact == null ? null : contact.getPartyName());
			ps.setString(5, contact == null ? null : contact.getContactName());
			ps.executeUpdate();
		}
	}

	/**
	 * Deletes the version with its clauses and actions.
	 *
	 * @return false when there is no such version
	 */
	public boolean delete(long versionId) throws SlaManagementException {
		// The null text makes update bind only the version id, as the first and only parameter.
		return update("delete from slm_sla where version_id = ?", null, null, versionId);
	}

	/**
	 * Sets the lifecycle of the version, and when it changed.
	 *
	 * @return false when there is no such version
	 */
	public boolean setLifecycle(long versionId, Lifecycle lifecycle, long time) throws SlaManagementException {
		// The one time fills both lifecycle_modif_time and modify_time (see update).
		return update("update slm_sla set lifecycle = ?, lifecycle_modif_time = ?, modify_time = ? where version_id = ?",
				lifecycle.toString(), new Timestamp(time), versionId);
	}

	/**
	 * Parameters are bound in order. With text: 1 is the text, 2 and 3 the time, 4 the version id.
	 * Without text, the version id is 1. So a text needs SQL with four parameters, and a null text
	 * SQL with one.
	 */
	private static boolean update(String sql, String text, Timestamp time, long versionId) throws SlaManagementException {
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			PreparedStatement ps = connection.getConnection().prepareStatement(sql);
			int i = 1;
			if (text != null) {
				ps.setString(i++, text);
				ps.setTimestamp(i++, time);
				ps.setTimestamp(i++, time);
			}
			ps.setLong(i, versionId);
			// Reports whether any row matched, so an unknown version id gives false rather than an
			// exception.
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			throw new SlaManagementException("The SLA version " + versionId + " can't be changed: " + e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Compares the selection by reference with ALL, so the selection must be one of the three
	 * constants. VERSION and SLA add exactly one "?", which is bound to id.
	 */
	private static ResultSet query(Connection c, String sql, String selection, long id) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		if (selection != ALL) {
			ps.setLong(1, id);
		}
		return ps.executeQuery();
	}

	/**
	 * Finds the operator whose toString equals the stored text, the form store writes; unknown
	 * text throws.
	 */
	private static Operator operator(String text) {
		Operator[] all = { Operator.EQ, Operator.NEQ, Operator.GT, Operator.GE, Operator.LT, Operator.LE };
		for (int i = 0; i < all.length; i++) {
			if (all[i].toString().equals(text)) {
				return all[i];
			}
		}
		throw new IllegalArgumentException("No operator " + text);
	}

	/**
	 * Keeps a NULL timestamp as null rather than 0 milliseconds.
	 */
	private static Long millis(Timestamp t) {
		return t == null ? null : Long.valueOf(t.getTime());
	}

	/**
	 * The reverse of millis: a null time writes SQL NULL.
	 */
	private static Timestamp timestamp(Long t) {
		return t == null ? null : new Timestamp(t.longValue());
	}

	/**
	 * getDouble gives 0 for NULL, so wasNull keeps NULL as null.
	 */
	private static Double getDouble(ResultSet rs, int column) throws SQLException {
		double d = rs.getDouble(column);
		return rs.wasNull() ? null : Double.valueOf(d);
	}

	/**
	 * Writes null as a typed SQL NULL, since setDouble can't take null.
	 */
	private static void setDouble(PreparedStatement ps, int column, Double value) throws SQLException {
		if (value == null) {
			ps.setNull(column, Types.DOUBLE);
		} else {
			ps.setDouble(column, value.doubleValue());
		}
	}
}
