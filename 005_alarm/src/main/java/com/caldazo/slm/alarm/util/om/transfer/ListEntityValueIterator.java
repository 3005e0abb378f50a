package com.caldazo.slm.alarm.util.om.transfer;

import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of an EntityValueIterator over a List of entity values.
 */
public class ListEntityValueIterator
  extends UnicastRemoteObject
  implements EntityValueIterator
{
  private static final long serialVersionUID = 4050760507306686773L;

  /** List Iterator. */
  private final transient Iterator iterator;

  /**
   * Constructor. Creates itself over a list of entity values.
   *
   * @param anEntityValueList list with the entity values
   * @throws OMIllegalArgumentException if the list is null.
   * @throws java.rmi.RemoteException si RMI error
   */
  public ListEntityValueIterator(List anEntityValueList)
    throws OMIllegalArgumentException, RemoteException
  {
    if (anEntityValueList == null)
    {
      throw new OMIllegalArgumentException("The list is null");
    }
    // The iterator is taken once here, so later changes to the list's structure are seen by the
    // iterator, and an ArrayList or similar may then fail with ConcurrentModificationException on
    // the next getNext.
    iterator = anEntityValueList.iterator();
  }

  /**
   * Returns and advances the next (at most) <i>howMany</i> values of the set of entity
values.
   *
   * @param howMany number of elements to retrieve.
   * @return entity values (0 if end of list)
   * @throws RemoteException
   * @throws OMException
   */
  public EntityValue[] getNext(int howMany)
    throws RemoteException, OMException
  {
    // A negative howMany throws IllegalArgumentException here; zero returns an empty array without
    // advancing.
    List toReturn = new ArrayList(howMany);
    for (int i = 0; i < howMany; i++)
    {
      // si queda algun element es envia, sino es retorna una llista buida
      if (iterator.hasNext())
      {
        toReturn.add(iterator.next());
      }
      else
      {
        // Once the list runs out every later call returns an empty array, which is how callers
        // detect the end.
        break;
      }
    }
    EntityValue[] retValue = new EntityValue[toReturn.size()];
    // The array is sized exactly, so toArray fills it in place; for example 3 left with howMany 10
    // gives length 3.
    retValue = (EntityValue[]) toReturn.toArray(retValue);
    return retValue;
  }

  /**
   * Releases resources associated with this iterator. Must be done by application
   * programmer.
   *
   */
  public void release()
    throws java.rmi.RemoteException
  {
  }
}
