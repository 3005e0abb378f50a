/*
 * Client-side proxy for the remote entity-value iterator. Each call passes its Method, its
 * arguments and an operation number to the RemoteRef given at construction, which carries the call
 * to the server object. The static initializer looks up both Method objects once, through
 * loadClass, before any call can run. Exceptions that the interface declares are rethrown
 * unchanged, and any other checked exception is wrapped.
 */
package com.caldazo.slm.alarm.util.om.transfer;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/*
 * Stub class for the remote impl class: 
 *      com.caldazo.slm.alarm.util.om.transfer.ListEntityValueIterator
 */
public final class ListEntityValueIterator_Stub extends RemoteStub implements EntityValueIterator, Remote {
    private static final long serialVersionUID = 2L;
    private static Method $method_getNext_0;
    private static Method $method_release_1;
    static Class entityValueIteratorClass;
    public EntityValue[] getNext(int param_int_1) throws OMException, RemoteException {
        try {
            // The int argument is boxed as an Integer because invoke takes an Object array, and
            // the reply is cast to EntityValue[].
            Object $result = ref.invoke(this, $method_getNext_0, new Object[] {new Integer(param_int_1)}, 2025946456441801171L);
            return (EntityValue[]) $result;
        } catch (RuntimeException e) {
            // The catch order matters: RuntimeException, RemoteException and OMException are
            // caught before the general Exception, so they reach the caller unwrapped.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (OMException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception becomes an UnexpectedException, which is a
            // RemoteException, so the declared signature still holds.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void release() throws RemoteException {
        try {
            // A null argument array is passed because release takes no parameters.
            ref.invoke(this, $method_release_1, null, 8576058822482212403L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    static {
      try
      {
        // The first lookup loads and caches the interface class, and the next line reuses the
        // cached class.
        $method_getNext_0 = (entityValueIteratorClass != null ? entityValueIteratorClass : (entityValueIteratorClass = loadClass("com.caldazo.service.spi.transfer.EntityValueIterator"))).getMethod("getNext", new Class [] { int.class });
        $method_release_1 = (entityValueIteratorClass != null ? entityValueIteratorClass : (entityValueIteratorClass = loadClass("com.caldazo.service.spi.transfer.EntityValueIterator"))).getMethod("release", new Class [] { });
      }
      catch (NoSuchMethodException e)
      {
        // If the lookup fails, the error ends class initialization, so the stub cannot be used.
        throw new NoSuchMethodError("stub class initialization failed");
      }
    }
    
    //
    // stub constructor
    //
    public ListEntityValueIterator_Stub(RemoteRef ref) {
        super(ref);
    
    }
    
    //
    // Class loading handler
    //
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is turned into an Error that can escape the
            // static initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
