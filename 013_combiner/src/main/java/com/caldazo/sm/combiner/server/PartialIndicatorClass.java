/*
 * Builds an indicator class from a KQI model value by reading its name, unit, primary key, base
 * name, resource type and rollup level, and keeps the given lag time. The second constructor
 * copies an existing instance but looks up another rollup level from the same resource type.
 * Equality and hashing use only the model name and rollup level, so one model at two levels gives
 * two distinct keys. The methods that throw UnsupportedOperationException must not be called on
 * this class.
 */
package com.caldazo.sm.combiner.server;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.sm.combiner.shared.exceptions.CombinerException;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.enums.InstantiationMethod;
import com.caldazo.sm.shared.enums.formula.AttributeType;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.formula.Formula;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.shared.exceptions.common.AdapterException;

import java.util.Map;
import java.util.Set;

/**
 * The kqi model specific indicator class definition
 **/
public final class PartialIndicatorClass
	implements IndicatorClass
{

	/************************************************************************/
	/* instance variable declarations */

  /** The logger to use for logging */	
  private static final CTLogger LOGGER = LoggingManager.getLogger( PartialIndicatorClass.class );

	/** The name of the kqi model */
	private final String modelName;

	/** And the resource type for this kqi model */
	private final ResourceType resourceType;
	
	/** The lag time for all indicators in this class */
	private final long lagTime;

	/** Cached string version of this object for debugging */
	private String debug = null;
	
	/** The units being used for this indicator class */
	private final Integer unit;
	
	/** The primary key uid of the kqi model representing this indicator class */
	private final Object pkuid;

	/** The base name of the kqi model (the model name w/o the role) */
	private final String templateName;	

	/** The rollup level */
	private final RollupLevel rollupLevel;

  /**
   * Constructor for this class
   */
  public PartialIndicatorClass( SimpleKqiModelValue model, long lagTime )
      throws CombinerException
  {
    try
    {
      this.modelName = model.getModelName();
      this.lagTime = lagTime;
      this.unit = model.getUnit();
      this.pkuid = model.getEntityKey().getPrimaryKey();
      String tn = model.getTemplateModelName();
      // A null or empty template name falls back to the model name. For example, template "" with
      // model "Latency" gives the base name "Latency".
      this.templateName = (tn == null || tn.length() == 0) ? modelName : tn;
      ResourceTypeKey rtKey = model.extractResourceTypeKey();
      this.resourceType = ResourceManagerFacade.getInstance().getResourceType( rtKey );
      // The resource type is required because toString, the copy constructor and the rollup lookup
      // all dereference it. Message 68 is logged with the type key and the model name, and the
      // logged text becomes the exception message.
      if ( resourceType == null )
      {
        // 68: model without a resource type
        String mesg = LOGGER.warn( 68, new Object[]
                                         { rtKey.toString(), modelName } );
        throw new CombinerException( mesg );
      }
      Integer rollupId = model.getRollupId();
      this.rollupLevel = resourceType.findRollupLevelById( rollupId );
    }
    catch ( AdapterException ex )
    {
      // Adapter and object-model failures are both wrapped, so CombinerException is the only
      // checked exception this constructor declares.
      throw new CombinerException( ex );
    }
    catch ( OMException ex )
    {
      throw new CombinerException( ex );
    }
  }

  /** Constructor that copies another class but sets a different rollup level */
  public PartialIndicatorClass( PartialIndicatorClass orig, int rollupId )
  {
    // Every final field is copied except the rollup level. The debug cache is not copied, so the
    // copy rebuilds it on its first toString call.
    this.modelName = orig.modelName;
    this.lagTime = orig.lagTime;
    this.unit = orig.unit;
    this.pkuid = orig.pkuid;
    this.templateName = orig.templateName;
    this.resourceType = orig.resourceType;
    // The new level is resolved against the copied resource type. A copy made with a different id
    // is therefore not equal to the original.
    this.rollupLevel = this.resourceType.findRollupLevelById( rollupId );
  }

  public final ResourceType getResourceType()
  {
    return resourceType;
  }

  public final String getName()
  {
    return modelName;
  }

  public boolean equals( Object o )
  {
    // Any IndicatorClass implementation can match, not just this class, because the comparison
    // goes only through getName and getRollupLevel.
    if ( !(o instanceof IndicatorClass) )
      return false;
    IndicatorClass ic = (IndicatorClass) o;
    // Resource type, lag time, unit and key are ignored. Two models with the same name and the
    // same rollup level are equal even if those other fields differ.
    return modelName.equals( ic.getName() ) && rollupLevel.equals( ic.getRollupLevel() );
  }
  
  public String toString()
  {
    // Caching the string is valid because every field it uses is final. The rollup level is not
    // part of the text, so copies at different levels print the same.
    if ( debug != null )
      return debug;
    debug = "KQI Model: " + modelName + " with ResourceType: " + resourceType.getName();
    return debug;
  }
  
  public Formula getFormula()
  {
    throw new UnsupportedOperationException( "Method getFormula() not supported in Combiner." );
  }

  public String getSnapshotTable()
  {
    throw new UnsupportedOperationException( "Method getSnapshotTable() not supported in Combiner." );
  }

  public String getSnapshotColumnName()
  {
    throw new UnsupportedOperationException( "Method getSnapshotColumnName() not supported in Combiner." );
  }

  public boolean isPersisted()
  {
    throw new UnsupportedOperationException( "Method isPersisted() not supported in Combiner." );
  }

  public InstantiationMethod getInstantiationMethod()
  {
    // The value is fixed and does not depend on the model.
    return InstantiationMethod.AtomicResource;
  }

  public boolean isPromoted()
  {
    throw new UnsupportedOperationException( "Method isPromoted() not supported in Combiner." );
  }

  public DataSourceType getDataSourceType()
  {
    throw new UnsupportedOperationException( "Method getDataSourceType() not supported in Combiner." );
  }

  public Set getNonStandardAttributes()
  {
    throw new UnsupportedOperationException( "Method getNonStandardAttributes() not supported in Combiner." );
  }

  public AttributeType getAttributeType( String actualColumn )
  {
    throw new UnsupportedOperationException( "Method getAttributeType() not supported in Combiner." );
  }

  public Set getSubordinateClasses()
  {
    throw new UnsupportedOperationException( "Method getSubordinateClasses() not supported in Combiner." );
  }

  public Map getResolvedAliases()
  {
    throw new UnsupportedOperationException( "Method getResolvedAliases() not supported in Combiner." );
  }
  
  public int getNumPeriodsToCache()
  {
    throw new UnsupportedOperationException( "Method getNumPeriodsToCache() not supported in Combiner." );
  }

  public String getAttributeList()
  {
    throw new UnsupportedOperationException( "Method getAttributeList() not supported in combiner" );
  }

  public Tags getTags()
  {
    throw new UnsupportedOperationException( "Method getTags() not supported in combiner" );
  }

  public boolean isCompatible( Resource resource )
  {
    throw new UnsupportedOperationException( "Method isCompatible() not supported in combiner" );
  }

  public String getDefaultIndicatorValue()
  {
    // No default indicator value is supplied.
    return null;
  }

  /**
   * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getBaseName()
   */
  public String getBaseName()
  {
    return templateName;
  }

  /**
   * @see com.caldazo.sm.shared.interfaces.indicator.IndicatorClass#getLagTime()
   */
  public final long getLagTime()
  {
    return lagTime;
  }

  public Integer getUnit()
  {
    return unit;
  }

  public Object getModelPKUID()
  {
    return pkuid;
  }
  
  public RollupLevel getRollupLevel()
  {
    return rollupLevel;
  }
  
  public int hashCode()
  {
    // The hash matches equals because it is built from the same two parts. For example, a name
    // hash of 100 and a rollup level id of 3 give 103.
    return modelName.hashCode() + rollupLevel.getId();
  }
  
	}
