package com.caldazo.sm.combiner.server;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for creating unique PartialIndicator instances for
 * all known PartialIndicatorClass instances.  It does this by storing a unique
 * entry for every class/resourceId pair.
 */
public class PartialIndicatorFactory
{
  /**
   * Created eagerly when the class loads, so one shared factory exists before any lookup call.
   */
  private static PartialIndicatorFactory instance = new PartialIndicatorFactory();
  
  
  /**
   * Mapping indicator key objects to other keys.  These map to themselves 
   * so that we can get the ri associated with each indicator if we already
   * have an instance.
   */
  private final Map<PartialIndicator, PartialIndicator> indicatorMap = new HashMap<PartialIndicator, PartialIndicator>();

  final static PartialIndicatorFactory getInstance()
  {
    return instance;
  }
  
  private PartialIndicatorFactory()
  {
    
  }
  
  /**
   * Looks up or creates an indicator for the given ic and ri combination
   * @return The new or existing ic/ri indicator
   */
  final PartialIndicator lookup( IndicatorClass indicatorClass, ResourceIdentifier resourceIdentifier )
  {
    // The candidate is built before taking the lock; it is discarded if an equal indicator is
    // already stored.
    PartialIndicator key = new PartialIndicator( indicatorClass, resourceIdentifier );
    
    // The map is a plain HashMap, so both the get and the put must happen under this lock to keep
    // lookup-or-create atomic across threads.
    synchronized( indicatorMap )
    {
      PartialIndicator indicator = indicatorMap.get( key );
      if ( indicator == null )
      {
        // Key and value are the same object, letting later lookups with an equal key retrieve the
        // first stored instance.
        indicatorMap.put( key, key );
        return key;
      }
      else
      {
        // An existing indicator is returned, but its resource is first refreshed with the
        // identifier passed in on this call.
        indicator.updateResource( resourceIdentifier );
        return indicator;
      }
    }
  }
  
    class IKey
  {
    final IndicatorClass ic;
    final ResourceIdentifier ri;
    
    // Computed hash
    int hash;
    
    public IKey( IndicatorClass ic, ResourceIdentifier ri )
    {
      this.ic = ic;
      this.ri = ri;
    }
    
    public boolean equals( Object obj )
    {
      if ( !(obj instanceof IKey) )
        return false;
      
      IKey that = (IKey) obj;
      return this.ic.equals( that.ic )
        && this.ri.equals( that.ri );
    }
    
    public int hashCode()
    {
      // The hash is computed lazily and cached; a computed value of 0 is indistinguishable from
      // "not yet computed" and is recomputed each call.
      if ( hash == 0 )
      {
        hash = ri.hashCode() * 3 + ic.hashCode();
      }
      
      return hash;
    }
  }
  
}
