/*
 * Client-side proxy for a remote alarm log session: each operation of the alarm log, management
 * session and base session interfaces is forwarded over Java RMI through the RemoteRef held by
 * RemoteStub. A call packs its arguments into an Object array and hands them to RemoteRef.invoke,
 * together with a reflective Method resolved once in the static initializer and a fixed long
 * method hash. The returned Object is then cast to the declared return type. The static
 * initializer must succeed before any call, because every method reads the shared static Method
 * fields. Unchecked exceptions, RemoteException and the exception each interface declares reach
 * the caller unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.caldazo.slm.alarm.log.session;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.ManagementSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * One reference can be used as any of the four interfaces. The static initializer shows where each
 * operation is declared: alarm log operations come from AlarmLogSessionRemote, entity operations
 * from ManagementSessionRemote, and ping, release, makeProxy, getServerDN and getSessionURN from
 * SessionRemote.
 */
public final class AlarmLogSessionServant_Stub extends RemoteStub implements AlarmLogSessionRemote,
		ManagementSessionRemote, SessionRemote, Remote {
	/**
	 * The stub is serialized to reach its callers, so this value has to stay the same on both
	 * sides for deserialization to accept it.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * There is one cached Method per remote operation, numbered in the order the static
	 * initializer fills them. Each is passed to RemoteRef.invoke so the reference knows which
	 * signature it is marshalling, and each stays null until class initialization has run.
	 */
	private static Method $method_clearAlarmLog_0;

	private static Method $method_createAlarmLog_1;

	private static Method $method_createEntityByValue_2;

	private static Method $method_deleteAlarmLog_3;

	private static Method $method_getAlarmLogEntries_4;

	private static Method $method_getAlarmLogNames_5;

	private static Method $method_getAlarmLogs_6;

	private static Method $method_getEntityValueByKey_7;

	private static Method $method_getServerDN_8;

	private static Method $method_getSessionURN_9;

	private static Method $method_makeProxy_10;

	private static Method $method_ping_11;

	private static Method $method_queryEntityKeys_12;

	private static Method $method_queryEntityValues_13;

	private static Method $method_release_14;

	private static Method $method_removeEntityByKey_15;

	private static Method $method_setEntityByValue_16;

	/**
	 * These caches of Class objects are filled on first need through class$ and reused by later
	 * lookups of the same interface or parameter type, so each name is loaded once.
	 */
	static Class class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote;

	static Class class$java$lang$String;

	static Class class$com$caldazo$slm$alarm$log$spi$transfer$AlarmLog;

	static Class class$com$caldazo$service$spi$session$ManagementSessionRemote;

	static Class class$com$caldazo$service$spi$transfer$EntityValue;

	static Class class$com$caldazo$service$spi$transfer$EntityKey;

	static Class array$Ljava$lang$String;

	static Class class$com$caldazo$service$spi$session$SessionRemote;

	static Class class$com$caldazo$service$spi$transfer$QueryValue;

	// Resolve the remote interface methods once; the classes are loaded lazily and cached.
	static {
		// Each lookup names the interface that declares the method and its exact parameter types.
		// A renamed method or a changed parameter list in any of those interfaces makes getMethod
		// fail here at class load, not later at call time.
		try {
			$method_clearAlarmLog_0 = (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote == null ? (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote = class$(
					"com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote"))
					: class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote)
					.getMethod(
							"clearAlarmLog",
							new Class[] { (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
									: class$java$lang$String) });
			$method_createAlarmLog_1 = (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote == null ? (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote = class$(
					"com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote"))
					: class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote)
					.getMethod(
							"createAlarmLog",
							new Class[] { (class$com$caldazo$slm$alarm$log$spi$transfer$AlarmLog == null ? (class$com$caldazo$slm$alarm$log$spi$transfer$AlarmLog = class$(
									"com.caldazo.slm.alarm.log.spi.transfer.AlarmLog"))
									: class$com$caldazo$slm$alarm$log$spi$transfer$AlarmLog) });
			$method_createEntityByValue_2 = (class$com$caldazo$service$spi$session$ManagementSessionRemote == null ? (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$(
					"com.caldazo.service.spi.session.ManagementSessionRemote"))
					: class$com$caldazo$service$spi$session$ManagementSessionRemote)
					.getMethod(
							"createEntityByValue",
							new Class[] { (class$com$caldazo$service$spi$transfer$EntityValue == null ? (class$com$caldazo$service$spi$transfer$EntityValue = class$(
									"com.caldazo.service.spi.transfer.EntityValue"))
									: class$com$caldazo$service$spi$transfer$EntityValue) });
			$method_deleteAlarmLog_3 = (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote == null ? (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote = class$(
					"com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote"))
					: class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote)
					.getMethod(
							"deleteAlarmLog",
							new Class[] { (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
									: class$java$lang$String) });
			$method_getAlarmLogEntries_4 = (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote == null ? (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote = class$(
					"com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote"))
					: class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote)
					.getMethod(
							"getAlarmLogEntries",
							new Class[] { (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
									: class$java$lang$String) });
			$method_getAlarmLogNames_5 = (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote == null ? (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote = class$(
					"com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote"))
					: class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote).getMethod(
					"getAlarmLogNames", new Class[] {});
			$method_getAlarmLogs_6 = (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote == null ? (class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote = class$(
					"com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote"))
					: class$com$caldazo$slm$alarm$log$spi$session$AlarmLogSessionRemote).getMethod(
					"getAlarmLogs", new Class[] {});
			// The String[] parameter type is loaded by its binary array name
			// "[Ljava.lang.String;", the form Class.forName needs for array classes.
			$method_getEntityValueByKey_7 = (class$com$caldazo$service$spi$session$ManagementSessionRemote == null ? (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$(
					"com.caldazo.service.spi.session.ManagementSessionRemote"))
					: class$com$caldazo$service$spi$session$ManagementSessionRemote)
					.getMethod(
							"getEntityValueByKey",
							new Class[] {
									(class$com$caldazo$service$spi$transfer$EntityKey == null ? (class$com$caldazo$service$spi$transfer$EntityKey = class$(
											"com.caldazo.service.spi.transfer.EntityKey"))
											: class$com$caldazo$service$spi$transfer$EntityKey),
									(array$Ljava$lang$String == null ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
											: array$Ljava$lang$String) });
			$method_getServerDN_8 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$(
					"com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote).getMethod("getServerDN",
					new Class[] {});
			$method_getSessionURN_9 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$(
					"com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote).getMethod("getSessionURN",
					new Class[] {});
			$method_makeProxy_10 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$(
					"com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote).getMethod("makeProxy",
					new Class[] {});
			$method_ping_11 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$(
					"com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote).getMethod("ping",
					new Class[] {});
			$method_queryEntityKeys_12 = (class$com$caldazo$service$spi$session$ManagementSessionRemote == null ? (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$(
					"com.caldazo.service.spi.session.ManagementSessionRemote"))
					: class$com$caldazo$service$spi$session$ManagementSessionRemote)
					.getMethod(
							"queryEntityKeys",
							new Class[] { (class$com$caldazo$service$spi$transfer$QueryValue == null ? (class$com$caldazo$service$spi$transfer$QueryValue = class$(
									"com.caldazo.service.spi.transfer.QueryValue"))
									: class$com$caldazo$service$spi$transfer$QueryValue) });
			$method_queryEntityValues_13 = (class$com$caldazo$service$spi$session$ManagementSessionRemote == null ? (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$(
					"com.caldazo.service.spi.session.ManagementSessionRemote"))
					: class$com$caldazo$service$spi$session$ManagementSessionRemote)
					.getMethod(
							"queryEntityValues",
							new Class[] { (class$com$caldazo$service$spi$transfer$QueryValue == null ? (class$com$caldazo$service$spi$transfer$QueryValue = class$(
									"com.caldazo.service.spi.transfer.QueryValue"))
									: class$com$caldazo$service$spi$transfer$QueryValue) });
			$method_release_14 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$(
					"com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote).getMethod("release",
					new Class[] {});
			$method_removeEntityByKey_15 = (class$com$caldazo$service$spi$session$ManagementSessionRemote == null ? (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$(
					"com.caldazo.service.spi.session.ManagementSessionRemote"))
					: class$com$caldazo$service$spi$session$ManagementSessionRemote)
					.getMethod(
							"removeEntityByKey",
							new Class[] { (class$com$caldazo$service$spi$transfer$EntityKey == null ? (class$com$caldazo$service$spi$transfer$EntityKey = class$(
									"com.caldazo.service.spi.transfer.EntityKey"))
									: class$com$caldazo$service$spi$transfer$EntityKey) });
			$method_setEntityByValue_16 = (class$com$caldazo$service$spi$session$ManagementSessionRemote == null ? (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$(
					"com.caldazo.service.spi.session.ManagementSessionRemote"))
					: class$com$caldazo$service$spi$session$ManagementSessionRemote)
					.getMethod(
							"setEntityByValue",
							new Class[] { (class$com$caldazo$service$spi$transfer$EntityValue == null ? (class$com$caldazo$service$spi$transfer$EntityValue = class$(
									"com.caldazo.service.spi.transfer.EntityValue"))
									: class$com$caldazo$service$spi$transfer$EntityValue) });
		} catch (NoSuchMethodException e) {
			// Throwing an Error aborts class initialization. The first use of the class fails with
			// this error, and later uses fail with NoClassDefFoundError, so no call can run with
			// null Method fields.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * The ref stands for one exported server object and is the stub's only instance state; every
	 * operation below is sent through it.
	 */
	public AlarmLogSessionServant_Stub(final RemoteRef ref) {
		super(ref);
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static
	 * initializer only needs to catch NoSuchMethodException. A missing class then also aborts
	 * class initialization.
	 */
	static Class class$(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	@Override
	public void clearAlarmLog(final String logName) throws AlarmManagementException, RemoteException {
		try {
			// The log name is the single argument, and the long is the hash that RemoteRef.invoke
			// sends to identify this operation, tied to this exact name and parameter list. A new
			// operation needs its own Method field and its own hash.
			this.ref.invoke(this, $method_clearAlarmLog_0, new Object[] { logName }, 2810335805395960961L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (AlarmManagementException e) {
			throw e;
		} catch (Exception e) {
			// Only checked exceptions outside the throws clause reach this clause.
			// UnexpectedException is itself a RemoteException, so callers handle it through their
			// existing RemoteException path; the earlier clauses keep unchecked and declared
			// exceptions from being wrapped here.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void createAlarmLog(final AlarmLog log) throws AlarmManagementException,
			RemoteException {
		try {
			// The AlarmLog argument has to be marshallable by RMI, meaning Serializable or a
			// remote object, or the call fails before reaching the server.
			this.ref.invoke(this, $method_createAlarmLog_1, new Object[] { log }, 3609885044868550158L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (AlarmManagementException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public EntityKey createEntityByValue(final EntityValue value) throws RemoteException, OMException {
		try {
			// Returns the key the server produced for the new entity. If the reply has another
			// type, the cast throws ClassCastException, which the RuntimeException clause rethrows
			// unchanged.
			final Object result = this.ref.invoke(this, $method_createEntityByValue_2,
					new Object[] { value }, -8835156776657264142L);
			return (EntityKey) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (OMException e) {
			// In the entity operations, OMException takes the place of AlarmManagementException as
			// the declared checked exception that passes through.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void deleteAlarmLog(final String logName) throws AlarmManagementException, RemoteException {
		try {
			// Has the same shape as clearAlarmLog, with the same String parameter type; only the
			// Method field and the hash tell the two operations apart on the wire.
			this.ref.invoke(this, $method_deleteAlarmLog_3, new Object[] { logName }, 5517198908827066261L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (AlarmManagementException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public EntityValueIterator getAlarmLogEntries(final String logName) throws AlarmManagementException,
			RemoteException {
		try {
			// A null reply is returned as null, since casting null always succeeds; any other
			// reply must be an EntityValueIterator.
			final Object result = this.ref.invoke(this, $method_getAlarmLogEntries_4,
					new Object[] { logName }, 2200411392457858265L);
			return (EntityValueIterator) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (AlarmManagementException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String[] getAlarmLogNames() throws AlarmManagementException, RemoteException {
		try {
			// The argument array is null because the method declares no parameters, which matches
			// the empty Class array used to look it up.
			final Object result = this.ref.invoke(this, $method_getAlarmLogNames_5, null,
					7688918422587498644L);
			return (String[]) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (AlarmManagementException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public AlarmLog[] getAlarmLogs() throws AlarmManagementException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, $method_getAlarmLogs_6, null,
					-3315761105151353604L);
			// The reply must be an actual AlarmLog[] or an array of a subtype. An Object[] that
			// merely holds AlarmLog elements would fail this cast.
			return (AlarmLog[]) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (AlarmManagementException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public EntityValue getEntityValueByKey(final EntityKey key, final String[] attributeNames)
			throws RemoteException, OMException {
		try {
			// Arguments go in declared order, key first and then attributeNames, matching the
			// EntityKey and String[] types resolved for this Method. Swapping them would pair each
			// value with the wrong parameter type.
			final Object result = this.ref.invoke(this, $method_getEntityValueByKey_7, new Object[] { key,
					attributeNames }, -2603011800493349836L);
			return (EntityValue) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (OMException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getServerDN() throws RemoteException {
		try {
			// SessionRemote operations declare only RemoteException, so they have no application
			// exception clause, and every other checked exception is wrapped.
			final Object result = this.ref.invoke(this, $method_getServerDN_8, null, 1912428691927575598L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getSessionURN() throws RemoteException {
		try {
			// Returns whatever String the server sends, null included, with no further checks.
			final Object result = this.ref.invoke(this, $method_getSessionURN_9, null, -5234021533556527929L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public Session makeProxy() throws RemoteException {
		try {
			// The reply is cast to Session, so the server has to return an object of that type.
			final Object result = this.ref.invoke(this, $method_makeProxy_10, null, 6673914242406410070L);
			return (Session) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void ping() throws RemoteException {
		try {
			// Takes no arguments and discards any reply. It returns normally only when the remote
			// invocation completes without an exception.
			this.ref.invoke(this, $method_ping_11, null, 5866401369815527589L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public EntityKeyIterator queryEntityKeys(final QueryValue query) throws RemoteException, OMException {
		try {
			// queryEntityKeys and queryEntityValues both take a single QueryValue, so the separate
			// Method field and hash are all that select between them.
			final Object result = this.ref.invoke(this, $method_queryEntityKeys_12, new Object[] { query },
					-5636846388089894353L);
			return (EntityKeyIterator) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (OMException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public EntityValueIterator queryEntityValues(final QueryValue query) throws RemoteException, OMException {
		try {
			final Object result = this.ref.invoke(this, $method_queryEntityValues_13, new Object[] { query },
					4789340141901440661L);
			// Has the same reply handling as queryEntityKeys, but the result is cast to
			// EntityValueIterator instead of EntityKeyIterator.
			return (EntityValueIterator) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (OMException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void release() throws RemoteException {
		try {
			// Sends no arguments and ignores the reply; any failure surfaces as RemoteException or
			// an unchecked exception.
			this.ref.invoke(this, $method_release_14, null, 8576058822482212403L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void removeEntityByKey(final EntityKey key) throws RemoteException, OMException {
		try {
			// Unlike createEntityByValue, this returns nothing to the caller, so a successful
			// return is the only sign the server accepted the key.
			this.ref.invoke(this, $method_removeEntityByKey_15, new Object[] { key }, 7963158424742948876L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (OMException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void setEntityByValue(final EntityValue value) throws RemoteException, OMException {
		try {
			// The whole EntityValue is sent as the single argument, and OMException from the
			// server passes through unchanged.
			this.ref.invoke(this, $method_setEntityByValue_16, new Object[] { value }, -6182071633458786934L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (OMException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
