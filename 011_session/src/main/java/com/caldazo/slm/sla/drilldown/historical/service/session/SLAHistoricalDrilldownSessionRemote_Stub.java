/*
 * Client-side RMI stub for the drilldown remote session. Each method boxes its arguments into an
 * Object array, calls RemoteRef.invoke with a cached reflective Method and a long method hash, and
 * casts the returned object to the declared type. The static initializer resolves all seven Method
 * objects once, loading the two interfaces through class$, so a missing method fails class
 * initialization rather than an individual call. Every method handles exceptions the same way:
 * runtime, remote and declared exceptions pass through unchanged, and any other checked exception
 * is wrapped in UnexpectedException.
 */
package com.caldazo.slm.sla.drilldown.historical.service.session;

import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote;
import com.caldazo.slm.sla.drilldown.historical.service.spi.transfer.ClauseAssessmentIterator;
import com.caldazo.slm.sla.drilldown.historical.util.SLAHistoricalDrilldownException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;

public final class SLAHistoricalDrilldownSessionRemote_Stub extends RemoteStub
		implements SLAHistoricalDrilldownRemote, SessionRemote, Remote {

	/**
	 * Fixed serialization version for the stub, which is serializable because RemoteStub is.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Each Method field is filled once by the static block and shared by every stub instance; the
	 * two-argument and four-argument queries are told apart by their parameter types.
	 */
	private static java.lang.reflect.Method $method_getAssessmentResultsForClause_0;
	private static java.lang.reflect.Method $method_getLatestAssessmentResultForClause_1;
	private static java.lang.reflect.Method $method_getServerDN_2;
	private static java.lang.reflect.Method $method_getSessionURN_3;
	private static java.lang.reflect.Method $method_makeProxy_4;
	private static java.lang.reflect.Method $method_ping_5;
	private static java.lang.reflect.Method $method_release_6;
	/**
	 * Cached Class objects for the two remote interfaces. The null-check-then-assign pattern in
	 * the static block loads each interface at most once.
	 */
	static Class class$com$caldazo$slm$sla$drilldown$historical$service$spi$session$SLAHistoricalDrilldownRemote;
	static Class class$com$caldazo$service$spi$session$SessionRemote;
	static {
		try {
			// The parameter types must be Long.TYPE (primitive long) to match the interface
			// signature exactly, or getMethod throws NoSuchMethodException.
			$method_getAssessmentResultsForClause_0 = (class$com$caldazo$slm$sla$drilldown$historical$service$spi$session$SLAHistoricalDrilldownRemote == null ? (class$com$caldazo$slm$sla$drilldown$historical$service$spi$session$SLAHistoricalDrilldownRemote = class$("com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote"))
					: class$com$caldazo$slm$sla$drilldown$historical$service$spi$session$SLAHistoricalDrilldownRemote)
					.getMethod(
							"getAssessmentResultsForClause",
							new java.lang.Class[] { Long.TYPE, Long.TYPE,
									Long.TYPE, Long.TYPE });
			$method_getLatestAssessmentResultForClause_1 = (class$com$caldazo$slm$sla$drilldown$historical$service$spi$session$SLAHistoricalDrilldownRemote == null ? (class$com$caldazo$slm$sla$drilldown$historical$service$spi$session$SLAHistoricalDrilldownRemote = class$("com.caldazo.slm.sla.drilldown.historical.service.spi.session.SLAHistoricalDrilldownRemote"))
					: class$com$caldazo$slm$sla$drilldown$historical$service$spi$session$SLAHistoricalDrilldownRemote)
					.getMethod(
							"getLatestAssessmentResultForClause",
							new java.lang.Class[] { Long.TYPE, Long.TYPE });

			// The remaining four methods belong to SessionRemote, so they are looked up on that
			// interface rather than on the drilldown interface.
			$method_getServerDN_2 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote)
					.getMethod("getServerDN", new java.lang.Class[] {});

			$method_getSessionURN_3 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote)
					.getMethod("getSessionURN", new java.lang.Class[] {});

			$method_makeProxy_4 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote)
					.getMethod("makeProxy", new java.lang.Class[] {});

			$method_ping_5 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote)
					.getMethod("ping", new java.lang.Class[] {});

			$method_release_6 = (class$com$caldazo$service$spi$session$SessionRemote == null ? (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))
					: class$com$caldazo$service$spi$session$SessionRemote)
					.getMethod("release", new java.lang.Class[] {});
		} catch (java.lang.NoSuchMethodException e) {
			// Throwing an Error from the static initializer leaves the class unusable, and any
			// later use of it fails with NoClassDefFoundError.
			throw new java.lang.NoSuchMethodError(
					"stub class initialization failed");
		}
	}

	/**
	 * RemoteStub keeps the RemoteRef passed here, and every method invokes through it.
	 */
	public SLAHistoricalDrilldownSessionRemote_Stub(
			java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	static java.lang.Class class$(String className) {
		try {
			// A missing class becomes NoClassDefFoundError carrying the original message, which
			// aborts the static initializer.
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	public ClauseAssessmentIterator getAssessmentResultsForClause(
			long startInterval, long endInterval, long clauseId,
			long clauseElementId) throws SLAHistoricalDrilldownException,
			RemoteException {
		try {
			// Primitive longs are boxed because invoke takes an Object array. The final long is
			// the method hash that RemoteRef.invoke uses to identify the method on the server
			// side.
			java.lang.Object $result = ref.invoke(this,
					$method_getAssessmentResultsForClause_0,
					new java.lang.Object[] { new Long(startInterval),
							new Long(endInterval), new Long(clauseId),
							new Long(clauseElementId) },
					892590517866364692L);
			// The cast assumes the server returned a ClauseAssessmentIterator. Anything else
			// raises ClassCastException, which the RuntimeException catch rethrows unchanged.
			return (ClauseAssessmentIterator) $result;
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (SLAHistoricalDrilldownException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// This is reached only by checked exceptions that neither interface declares. Because
			// the catch clauses are checked in order, SLAHistoricalDrilldownException is rethrown
			// above before this general clause.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public ClauseAssessmentIterator getLatestAssessmentResultForClause(
			long clauseId, long clauseElementId)
			throws SLAHistoricalDrilldownException, RemoteException {
		try {
			// Only two boxed arguments go over the wire here, in the same clauseId,
			// clauseElementId order as the interface method.
			java.lang.Object $result = ref.invoke(this,
					$method_getLatestAssessmentResultForClause_1,
					new java.lang.Object[] { new Long(clauseId),
							new Long(clauseElementId) },
					6729973962433301990L);
			return (ClauseAssessmentIterator) $result;
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (SLAHistoricalDrilldownException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.lang.String getServerDN() throws java.rmi.RemoteException {
		try {
			// Methods without arguments pass null rather than an empty array as the parameter
			// list.
			java.lang.Object $result = ref.invoke(this, $method_getServerDN_2,
					null, 1912428691927575598L);
			return (java.lang.String) $result;
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.lang.String getSessionURN() throws java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this,
					$method_getSessionURN_3, null, -5234021533556527929L);
			return (java.lang.String) $result;
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public com.caldazo.service.spi.session.Session makeProxy()
			throws java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this, $method_makeProxy_4,
					null, 6673914242406410070L);
			// The result is whatever the server's makeProxy returned, which is null when the proxy
			// could not be built there.
			return (com.caldazo.service.spi.session.Session) $result;
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public void ping() throws java.rmi.RemoteException {
		try {
			// The value returned by invoke is discarded, so success means only that the call
			// completed without an exception.
			ref.invoke(this, $method_ping_5, null, 5866401369815527589L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public void release() throws java.rmi.RemoteException {
		try {
			// Like ping, this discards the return value and only propagates failures.
			ref.invoke(this, $method_release_6, null, 8576058822482212403L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

}
