/*
 * Thread that loads synthetic data into the monitor caches. The constructor registers mdTotal KQI
 * models named KQIModel0 upward in KQIModelManager, skipping names already present. run fills a
 * list of kqi entries while cycling through models, resource types and resource names. It then
 * creates contract SLA versions for one shared customer and gives each one ckqi clause elements
 * drawn round-robin from that list. Finally it dispatches all versions in one SlaDiscoverEvent and
 * tells the Controller that contracts are loaded.
 */
package com.caldazo.sm.gui.monitor.tests;

import com.caldazo.slm.party.ui.service.CachedParty;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.sm.gui.cache.monitor.ClauseElementList;
import com.caldazo.sm.gui.cache.monitor.KQI;
import com.caldazo.sm.gui.cache.monitor.KQIModelManager;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.cache.monitor.event.SlaDiscoverEvent;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.util.ArrayList;

/**
 * Thread creating test SLA versions with contracted KQIs.
 */
class PerformanceKQIThread extends Thread
{
  /**
   * Number of SLA versions that run creates.
   */
  private int         contract    = 0;
  /**
   * Number of clause elements per SLA version.
   */
  private int         ckqi        = 0;
  /**
   * Number of entries buildKQIList adds to kqiList.
   */
  private int         kqi         = 0;
  private ArrayList   kqiList     = new ArrayList();
  /**
   * Round-robin cursor into kqiList, used by getNextContractedKQI and carried over from one
   * contract to the next.
   */
  private int         index       = 0;
  private int         mdTotal     = 0;

  PerformanceKQIThread(int ct, int c, int k, int md)
  {
    contract = ct;
    ckqi     = c;
    kqi      = k;
    mdTotal  = md;

    buildModels();
  }

  /**
   * Index of the model handed out last. getNextModel increments it before use, so the first model
   * returned is KQIModel1 when mdTotal is above 1.
   */
  private int modelIdx=0;


  private void buildModels()
  {
    for (int i=0;i<mdTotal;i++)
    {
      String model="KQIModel"+i;
      CachedKQIModel info=(CachedKQIModel) KQIModelManager.getInstance().getKQIModel(model);
      if (info==null)
      {
        info = new CachedKQIModel();
        info.setModelName(model);
        info.setContractable(true);
        info.setAggregate(true);
        info.setCombinable(true);

        info.setDescription("Dummy description for contract:"+contract);

        info.setCombined(true);

        info.setUnitType(4);
        info.setCategory("CATEGORY_"+(i%2));
        info.setWarningLevel(50);
        info.setViolation(100);
        info.setOperatorType(0);
        info.setFriendlyName("Alias:"+model);
        KQIModelManager.getInstance().addKQIModel(info);
       }
     }
  }


  private String getNextModel()
  {
    modelIdx++;
    // Wraps at mdTotal. With mdTotal 3 the names run KQIModel1, KQIModel2, KQIModel0, KQIModel1
    // and so on; with mdTotal 0 or 1 it always returns KQIModel0.
    if (modelIdx>=mdTotal)
        modelIdx=0;
    return "KQIModel"+modelIdx;
  }
  private String [] getNextLevels()
  {
      return new String[]{null};
  }
  private int name=0;
  private int type=0;

  private String  getNextResourceType()
  {

    // name only advances in getNextResource. Once it reaches 500 it restarts at 0 and the type
    // number goes up, so the resource type changes every 500 names.
    if (name==500)
    {
     name=0;
     type=type+1;
    }
    return "Type_"+type;
  }

  private String []  getNextResource()
  {
    // buildKQIList calls this before getNextModel, and getNextModel wraps modelIdx at mdTotal, so
    // this reset and the name increment only happen when mdTotal exceeds 100; until then every
    // resource is Resource_0_0.
    if (modelIdx==100)
    {
     modelIdx=0;
     name=name+1;
    }

    StringBuffer b=new StringBuffer();
    b.append("Resource");b.append("_");b.append(type);b.append("_");b.append(name);
    return new String[]{b.toString()};
  }

  private void buildKQIList()
  {

    for (int j=0;j<kqi;j++)
    {
      String resourceType=this.getNextResourceType();
      String [] resourceName=this.getNextResource();

      String model = this.getNextModel();
      String[] levels=this.getNextLevels();

      KQI         tmp=null;
      // A model missing from KQIModelManager, such as KQIModel0 when mdTotal is 0, is created and
      // registered here. Unlike in buildModels, it is not marked aggregate.
      CachedKQIModel info=(CachedKQIModel) KQIModelManager.getInstance().getKQIModel(model);
      if (info==null)
      {
        info = new CachedKQIModel();
        info.setModelName(model);
        info.setContractable(true);

        info.setCombinable(true);

        info.setDescription("Dummy description for contract:"+contract);

        info.setCombined(true);

        info.setUnitType(4);
        info.setCategory("CATEGORY_"+(j%2));
        info.setWarningLevel(50);
        info.setViolation(100);
        info.setOperatorType(0);
        info.setFriendlyName("Alias:"+model);
        KQIModelManager.getInstance().addKQIModel(info);
       }
      kqiList.add(tmp);
    }
  }

  // creates the configured number of SLA versions and dispatches them
  public void run()
  {
     buildKQIList();
     // All versions share the one customer object, and their SLA and version identifiers both
     // equal the loop index, from 0 to contract minus 1.
     SlaVersion[] entities  = new SlaVersion[contract];
     CachedParty customer=new CachedParty();
     customer.setName("Customer Performance");
     customer.setBusinessRole(0);
     customer.setProfile(TestHelper.getProfile());

    for (int batchIdx=0;batchIdx< contract;batchIdx++)
    {
      SlaVersion entity = new SlaVersion();
      entity.setCustomer(customer);
      entity.setName("Name:"+batchIdx);
      entity.setSlaIdentifier(batchIdx);
      entity.setVersionIdentifier(batchIdx);
      entity.setLifecycle(Lifecycle.MONITORED);
      entity.setClauseElementList(getContainer("Contract_"+batchIdx));
      entities[batchIdx] = entity;
     }

     // All versions go out in a single event before the controller is told that loading has
     // finished.
     SlaDiscoverEvent evt = new SlaDiscoverEvent(entities,0,false);
     evt.dispatch();

     Controller.getCtrl().notifyContractLoaded();
  }


  private SlaClauseElement getNextContractedKQI()
  {
    SlaClauseElement c = new SlaClauseElement();

    // Wrapping the cursor cycles through kqiList. With 3 entries and 5 clause elements per
    // contract, the elements take entries 0, 1, 2, 0, 1, and the next contract continues from 2.
    // An empty list makes get throw IndexOutOfBoundsException.
    if (index>=kqiList.size())
    { index=0; }

    c.setKQI((KQI) kqiList.get(index));

    c.setState(1);
    index++;
    return c;
  }

/**
 * Static, so clause element keys keep counting across every instance and call; the first key is 1.
 */
private static long id=0;

    public final  ClauseElementList getContainer(String contractId)
    {
    // creating the structure
    ClauseElementList details =new ClauseElementList();

     for (int i = 0; i < ckqi; i++){
       id++;
        SlaClauseElement ckqi = getNextContractedKQI();
        details.getClauseElements(0).put(new Long(id),ckqi);

     }

    return details;
  }


}
