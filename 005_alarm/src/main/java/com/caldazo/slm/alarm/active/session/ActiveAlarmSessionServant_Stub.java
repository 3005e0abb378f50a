/*
 * Client-side RMI proxy for an active alarm session. Each public method packs its arguments into
 * an Object array, forwards them through the inherited RemoteRef together with a cached Method and
 * its hash, and casts whatever the server returns to the declared type. The Method objects are
 * looked up once in the static initializer from the three remote interfaces that declare them,
 * with Class objects loaded lazily by name through class$ and kept in static fields. Every method
 * rethrows runtime, remote and its declared checked exceptions unchanged and wraps any other
 * checked exception in UnexpectedException. The stub holds no state beyond the reference given to
 * its constructor.
 */
package com.caldazo.slm.alarm.active.session;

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
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSessionRemote;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ActiveAlarmSessionServant_Stub extends RemoteStub implements ActiveAlarmSessionRemote, ManagementSessionRemote, SessionRemote, Remote {
    /**
     * Stubs are serialized when handed to clients, so both sides must agree on this value for a
     * stub to deserialize against this class.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Method handles resolved once in the static initializer and passed to RemoteRef.invoke. The
     * numeric suffix only keeps the names distinct; for example, the two getActiveAlarms overloads
     * are _2 (no arguments) and _3 (AlarmFilter).
     */
    private static Method $method_acknowledge_0;
    private static Method $method_createEntityByValue_1;
    private static Method $method_getActiveAlarms_2;
    private static Method $method_getActiveAlarms_3;
    private static Method $method_getEntityValueByKey_4;
    private static Method $method_getServerDN_5;
    private static Method $method_getSessionURN_6;
    private static Method $method_makeProxy_7;
    private static Method $method_ping_8;
    private static Method $method_queryEntityKeys_9;
    private static Method $method_queryEntityValues_10;
    private static Method $method_release_11;
    private static Method $method_removeEntityByKey_12;
    private static Method $method_setEntityByValue_13;
    private static Method $method_terminate_14;
    private static Method $method_troubleTicket_15;
    /**
     * Class objects filled on first need by class$ during static initialization, where a null
     * field means not yet loaded. class$$Ljava$lang$String holds the String[] class, which is
     * needed to find getEntityValueByKey.
     */
    static Class class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote;
    static Class class$com$caldazo$service$spi$transfer$EntityKey;
    static Class class$java$lang$String;
    static Class class$com$caldazo$service$spi$session$ManagementSessionRemote;
    static Class class$com$caldazo$service$spi$transfer$EntityValue;
    static Class class$com$caldazo$slm$alarm$active$ui$filter$AlarmFilter;
    static Class class$$Ljava$lang$String;
    static Class class$com$caldazo$service$spi$session$SessionRemote;
    static Class class$com$caldazo$service$spi$transfer$QueryValue;

    /**
     * The reference carries the server endpoint and object identity, and the inherited ref field
     * it sets is what every method below calls invoke on.
     */
    public ActiveAlarmSessionServant_Stub(RemoteRef remoteref) {
        super(remoteref);
    }

    /**
     * Sends the key and string to the server's acknowledge method. Nothing comes back, so success
     * is simply a normal return.
     */
    public void acknowledge(EntityKey entitykey, String s) throws AlarmManagementException, RemoteException {
        try {
            // The final argument is the method hash the server uses to select the target method,
            // so it must match the hash of the same method in the server's copy of the interface.
            ref.invoke(this, $method_acknowledge_0, new Object[] { entitykey, s }, -5674234234168107590L);
        } catch (RuntimeException runtimeexception) {
            // Caught ahead of Exception so unchecked errors pass through unwrapped, including a
            // ClassCastException raised by a result cast inside the try.
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (AlarmManagementException alarmmanagementexception) {
            // The one checked exception this interface method declares is rethrown as is, so
            // callers can catch it by its own type.
            throw alarmmanagementexception;
        } catch (Exception exception) {
            // Anything left is a checked exception outside the throws clause. UnexpectedException
            // is itself a RemoteException, so wrapping keeps it within the signature.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Loads a class by fully qualified name for the static initializer. A missing class becomes
     * NoClassDefFoundError, so the failure aborts class initialization without needing a checked
     * catch at each call site.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Sends an entity value and returns the key the server gives back. A null result reaches the
     * caller as null, because a cast accepts null.
     */
    public EntityKey createEntityByValue(EntityValue entityvalue) throws OMException, RemoteException {
        try {
            // The single-element array matches the one-parameter signature; argument count and
            // order must follow the interface method exactly.
            Object obj = ref.invoke(this, $method_createEntityByValue_1, new Object[] { entityvalue }, -8835156776657264142L);
            return (EntityKey) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (OMException omexception) {
            throw omexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Unfiltered overload. On the server it is told apart from the filtered one only by its Method
     * and hash, since the names are equal.
     */
    public EntityValueIterator getActiveAlarms() throws AlarmManagementException, RemoteException {
        try {
            // A null argument array stands for a call with no parameters.
            Object obj = ref.invoke(this, $method_getActiveAlarms_2, null, -5264826922704141633L);
            return (EntityValueIterator) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (AlarmManagementException alarmmanagementexception) {
            throw alarmmanagementexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Filtered overload. The AlarmFilter is marshalled with the call, so a filter that cannot be
     * serialized surfaces as a RemoteException rather than reaching the server.
     */
    public EntityValueIterator getActiveAlarms(AlarmFilter alarmfilter) throws AlarmManagementException, RemoteException {
        try {
            Object obj = ref.invoke(this, $method_getActiveAlarms_3, new Object[] { alarmfilter }, 4655069496095390231L);
            return (EntityValueIterator) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (AlarmManagementException alarmmanagementexception) {
            throw alarmmanagementexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The String array travels as a single element of the argument array. That is why its lookup
     * in the static initializer needs the String[] class, not String.
     */
    public EntityValue getEntityValueByKey(EntityKey entitykey, String[] as) throws OMException, RemoteException {
        try {
            Object obj = ref.invoke(this, $method_getEntityValueByKey_4, new Object[] { entitykey, as }, -2603011800493349836L);
            return (EntityValue) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (OMException omexception) {
            throw omexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like the other SessionRemote calls, this declares only RemoteException, so any other checked
     * exception from the server is wrapped by the final catch.
     */
    public String getServerDN() throws RemoteException {
        try {
            Object obj = ref.invoke(this, $method_getServerDN_5, null, 1912428691927575598L);
            return (String) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the server's string as is; a null from the server stays null.
     */
    public String getSessionURN() throws RemoteException {
        try {
            Object obj = ref.invoke(this, $method_getSessionURN_6, null, -5234021533556527929L);
            return (String) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the server's result typed as Session. A result of another type fails the cast with a
     * ClassCastException, which the first catch rethrows unwrapped.
     */
    public Session makeProxy() throws RemoteException {
        try {
            Object obj = ref.invoke(this, $method_makeProxy_7, null, 6673914242406410070L);
            return (Session) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A normal return means the round trip succeeded, while a broken connection shows up as a
     * RemoteException, which makes this usable as a liveness check.
     */
    public void ping() throws RemoteException {
        try {
            ref.invoke(this, $method_ping_8, null, 5866401369815527589L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same argument type as queryEntityValues but a different result: this one yields an
     * EntityKeyIterator. Both methods are resolved from ManagementSessionRemote.
     */
    public EntityKeyIterator queryEntityKeys(QueryValue queryvalue) throws OMException, RemoteException {
        try {
            Object obj = ref.invoke(this, $method_queryEntityKeys_9, new Object[] { queryvalue }, -5636846388089894353L);
            return (EntityKeyIterator) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (OMException omexception) {
            throw omexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns an EntityValueIterator for the query, cast from the server's reply. A reply of
     * another type becomes a ClassCastException.
     */
    public EntityValueIterator queryEntityValues(QueryValue queryvalue) throws OMException, RemoteException {
        try {
            Object obj = ref.invoke(this, $method_queryEntityValues_10, new Object[] { queryvalue }, 4789340141901440661L);
            return (EntityValueIterator) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (OMException omexception) {
            throw omexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Void, no-argument call. As with ping, only a runtime or remote exception can reach the
     * caller unwrapped.
     */
    public void release() throws RemoteException {
        try {
            ref.invoke(this, $method_release_11, null, 8576058822482212403L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Passes only the key. Failure on the server arrives as OMException; transport failure arrives
     * as RemoteException.
     */
    public void removeEntityByKey(EntityKey entitykey) throws OMException, RemoteException {
        try {
            ref.invoke(this, $method_removeEntityByKey_12, new Object[] { entitykey }, 7963158424742948876L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (OMException omexception) {
            throw omexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the whole value in one call. The server receives a serialized copy, so later changes
     * to the caller's object are not seen remotely.
     */
    public void setEntityByValue(EntityValue entityvalue) throws OMException, RemoteException {
        try {
            ref.invoke(this, $method_setEntityByValue_13, new Object[] { entityvalue }, -6182071633458786934L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (OMException omexception) {
            throw omexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same argument shape as acknowledge, key then one string, but bound to a different Method and
     * hash, so the two cannot be confused on the server.
     */
    public void terminate(EntityKey entitykey, String s) throws AlarmManagementException, RemoteException {
        try {
            ref.invoke(this, $method_terminate_14, new Object[] { entitykey, s }, 8832975189954944659L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (AlarmManagementException alarmmanagementexception) {
            throw alarmmanagementexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void troubleTicket(EntityKey entitykey, String s, String s1) throws AlarmManagementException, RemoteException {
        try {
            // Arguments go in declaration order, the key and then the two strings. The server
            // matches them by position to troubleTicket(EntityKey, String, String).
            ref.invoke(this, $method_troubleTicket_15, new Object[] { entitykey, s, s1 }, 5953477615652099270L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (AlarmManagementException alarmmanagementexception) {
            throw alarmmanagementexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    static {
        // Each lookup targets the interface that declares the method rather than this stub class.
        // The null test before every class$ call avoids reloading a class that is already cached.
        try {
            // Parameter types must match the interface exactly, here EntityKey and String; any
            // mismatch throws NoSuchMethodException.
            $method_acknowledge_0 = (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote != null ? class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote : (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote = class$("com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSessionRemote"))).getMethod("acknowledge", new Class[] { class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = class$("com.caldazo.service.spi.transfer.EntityKey")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            $method_createEntityByValue_1 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("createEntityByValue", new Class[] { class$com$caldazo$service$spi$transfer$EntityValue != null ? class$com$caldazo$service$spi$transfer$EntityValue : (class$com$caldazo$service$spi$transfer$EntityValue = class$("com.caldazo.service.spi.transfer.EntityValue")) });
            // An empty Class array selects the no-argument overload, and the next line selects the
            // AlarmFilter one.
            $method_getActiveAlarms_2 = (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote != null ? class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote : (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote = class$("com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSessionRemote"))).getMethod("getActiveAlarms", new Class[0]);
            $method_getActiveAlarms_3 = (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote != null ? class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote : (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote = class$("com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSessionRemote"))).getMethod("getActiveAlarms", new Class[] { class$com$caldazo$slm$alarm$active$ui$filter$AlarmFilter != null ? class$com$caldazo$slm$alarm$active$ui$filter$AlarmFilter : (class$com$caldazo$slm$alarm$active$ui$filter$AlarmFilter = class$("com.caldazo.slm.alarm.active.ui.filter.AlarmFilter")) });
            // The descriptor "[Ljava.lang.String;" is the name Class.forName accepts for the
            // String[] class.
            $method_getEntityValueByKey_4 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("getEntityValueByKey", new Class[] { class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = class$("com.caldazo.service.spi.transfer.EntityKey")), class$$Ljava$lang$String != null ? class$$Ljava$lang$String : (class$$Ljava$lang$String = class$("[Ljava.lang.String;")) });
            $method_getServerDN_5 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("getServerDN", new Class[0]);
            $method_getSessionURN_6 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("getSessionURN", new Class[0]);
            $method_makeProxy_7 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("makeProxy", new Class[0]);
            $method_ping_8 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("ping", new Class[0]);
            $method_queryEntityKeys_9 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("queryEntityKeys", new Class[] { class$com$caldazo$service$spi$transfer$QueryValue != null ? class$com$caldazo$service$spi$transfer$QueryValue : (class$com$caldazo$service$spi$transfer$QueryValue = class$("com.caldazo.service.spi.transfer.QueryValue")) });
            $method_queryEntityValues_10 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("queryEntityValues", new Class[] { class$com$caldazo$service$spi$transfer$QueryValue != null ? class$com$caldazo$service$spi$transfer$QueryValue : (class$com$caldazo$service$spi$transfer$QueryValue = class$("com.caldazo.service.spi.transfer.QueryValue")) });
            $method_release_11 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("release", new Class[0]);
            $method_removeEntityByKey_12 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("removeEntityByKey", new Class[] { class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = class$("com.caldazo.service.spi.transfer.EntityKey")) });
            $method_setEntityByValue_13 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("setEntityByValue", new Class[] { class$com$caldazo$service$spi$transfer$EntityValue != null ? class$com$caldazo$service$spi$transfer$EntityValue : (class$com$caldazo$service$spi$transfer$EntityValue = class$("com.caldazo.service.spi.transfer.EntityValue")) });
            $method_terminate_14 = (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote != null ? class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote : (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote = class$("com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSessionRemote"))).getMethod("terminate", new Class[] { class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = class$("com.caldazo.service.spi.transfer.EntityKey")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // String appears twice in the parameter list but is loaded at most once, because the
            // first test fills the field.
            $method_troubleTicket_15 = (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote != null ? class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote : (class$com$caldazo$slm$alarm$active$spi$session$ActiveAlarmSessionRemote = class$("com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSessionRemote"))).getMethod("troubleTicket", new Class[] { class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = class$("com.caldazo.service.spi.transfer.EntityKey")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
        } catch (NoSuchMethodException nosuchmethodexception) {
            // A missing method means this stub and the interfaces on the classpath disagree.
            // Throwing an Error here fails class initialization, so the stub cannot be used at all
            // rather than failing on a later call.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
