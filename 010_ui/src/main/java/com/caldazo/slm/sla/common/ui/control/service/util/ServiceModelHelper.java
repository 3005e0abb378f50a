package com.caldazo.slm.sla.common.ui.control.service.util;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceElement;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceElementFilter;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 
 * The primary function of ServiceModelHelper is to act as a controller for the
 * ClauseEditState objects derived from an instance of ServiceModel. It is
 * initialized with a ServiceModel instance, and provides the individual list of
 * ClauseEditStates to a controller for multiple editing. It will use
 * heuristics to determine the existing Clauses contained in an SLA.
 * 
 * KQI Models are matched against the local KQI model cache.
 * 
 */
public final class ServiceModelHelper {

   // fields required for the general management of KQI Models and
   // ServiceModels
   private ServiceModel model = null;
   //fields required for general support
   private volatile KQICacheService service;

   // fields for the management of ClauseEditState objects
   private HashMap<String, ClauseEditState> clauseEditStatesByKey = null;
   /**
    * Per element, the edit states generated for it, in generation order.
    */
   private HashMap<String, List<ClauseEditState>> clauseEditStatesByElementKey =
         null;
   private HashMap<String, Clause> existingClausesByKey = null;
   /**
    * Filled in breakdownElements; every element key in elementKeys has an entry here, so the
    * lookup in getElementKeysForKqiFilter never sees a null list.
    */
   private HashMap<String, List<String>> kqiNamesByElementKey = null;
   // this utility list is set up in the constructor
   private String[] kqiModelNames = null;
   private List<String> elementKeys = null;

   // the fields required for management of existing clauses
   private List<Clause> existingClauses = null;

   // fields specific ServiceModel management
   public static final String CUSTOM_CLAUSE_KEY = "";

   /**
    * Everything is built eagerly: the KQI cache lookup and the element breakdown both run before
    * the constructor returns.
    */
   public ServiceModelHelper(ServiceModel model) {
      if (model == null) {
         throw new IllegalArgumentException("Service Model cannot be null");
      }
      this.model = model;
      // set up internal structures
      init();

   }

   /** * Utilities ** */

   /* Initializes containers for all relevant objects to this service element */
   private void init() {

      clauseEditStatesByKey = new HashMap<String, ClauseEditState>();
      clauseEditStatesByElementKey = new HashMap<String, List<ClauseEditState>>();
      existingClausesByKey = new HashMap<String, Clause>();

      // Obtain KQI Models from ServiceLocator
      final ServiceManager mgr =
            ServiceManager.getServiceManager();

      service =
            (KQICacheService) mgr.lookupService(KQICacheService.class);

      if (service != null) {
         // The name list must exist before breakdownElements, because regular expression filters
         // are matched against it.
         kqiModelNames = fetchKQIModelNames(service);
      } else {
         kqiModelNames = new String[0];
      }

      // analyse the service model service elements
      breakdownElements();
   }

   /* returns the service model this object is initialized to */
   public ServiceModel getServiceModel() {
      return model;
   }

   /**
    * Returns all of the clauses held in this object mapped by their name
    */
   public HashMap<String, ClauseEditState> getClausesByName() {
      return clauseEditStatesByKey;
   }

   /**
    * This returns the clauses managed by this object as an array
    */
   public ClauseEditState[] getClauses() {

      // Never null after construction, since init always creates the map.
      if (clauseEditStatesByKey == null) {
         return new ClauseEditState[0];
      }

      Collection<ClauseEditState> edits = clauseEditStatesByKey.values();
      // The array holds a copy of the values in HashMap order, so it has no defined ordering.
      ClauseEditState[] editsArray = edits.toArray(new ClauseEditState[0]);

      return editsArray;
   }

   /* ---- methods for managing existing Clauses ---- */

   /* sets the list of existing clauses */
   public void setExistingClauses(List<Clause> clauses) {

      // A null list is stored as empty, so the loops that iterate existingClauses do not fail; the
      // by-name map keeps whatever it held before.
      if (clauses == null) {
         this.existingClauses = new ArrayList<Clause>();
         return;
      } else {
         this.existingClauses = clauses;

         for (Clause clause : clauses) {

            if (clause == null) {
               continue;
            } //if

            // With duplicate names, the later clause replaces the earlier one in the map.
            existingClausesByKey.put((clause.getName()), clause);
         } //for

      } //if-else

   } //method

   /* return all clauses which match the element key filter */
   public List<Clause> getExistingClausesForElement(String element) {

      List<Clause> matchingClauses = new ArrayList<Clause>();

      List<String> matchingElements;

      // Requires setExistingClauses to have been called first; otherwise existingClauses is null
      // and this throws NullPointerException.
      for (Clause clause : existingClauses) {

         if (clause == null || clause.getKqiModelName() == null) {
            continue;
         } //if

         // match against each clause kqi name
         String kqiName = clause.getKqiModelName();
         matchingElements = getElementKeysForKqiFilter(kqiName);

         if (matchingElements.contains(element))
            matchingClauses.add(clause);

      } //for

      return matchingClauses;
   } //method

   /*
    * returns a hashmap of published clauses grouped by the service element they
    * appear under
    */
   public HashMap<String, List<Clause>> getClausesForTree() {

      HashMap<String, List<Clause>> clauseMap =
            new HashMap<String, List<Clause>>();

      List<Clause> customClauseList = new ArrayList<Clause>();

      for (Clause c : existingClauses) {

         // As in getExistingClausesForElement, null clauses are skipped here.
         if (c == null) {
            continue;
         } //if

         List<String> elementKeys = getElementKeysForKqiFilter(c.getKqiModelName());

         if (elementKeys.size() == 0) {
            customClauseList.add(c);
            continue;
         } //if

         // if a clause can map to more than one element, we map it to the
         // first because that is where it will appear in the editor
         String parentKey = elementKeys.get(0);
         List<Clause> parentElement = clauseMap.get(parentKey);

         if (parentElement == null) {
            parentElement = new ArrayList<Clause>();
         } //if

         parentElement.add(c);
         clauseMap.put(parentKey, parentElement);
      } //for

      // The custom entry is always present, even when it is empty.
      clauseMap.put(CUSTOM_CLAUSE_KEY, customClauseList);

      return clauseMap;
   } //method

   /*
    * Returns all elements which are linked to a KQI Model by their KQI filters
    */
   public List<String> getElementKeysForKqiFilter(String kqiName) {

      List<String> matchingKeys = new ArrayList<String>();

      for (String elementKey : elementKeys) {

         List<String> kqiNames = kqiNamesByElementKey.get(elementKey);

         if (kqiNames.contains(kqiName)) {
            matchingKeys.add(elementKey);
         } //if

      } //for
      return matchingKeys;
   } //method

   /* ---- methods for the generation of ClauseEditStates ---- */

   /* Breakdown of ServiceModel into individual ServiceElements */
   private void breakdownElements() {

      // initialise maps & lists
      elementKeys = new ArrayList<String>();
      kqiNamesByElementKey = new HashMap<String, List<String>>();

      // Elements with duplicate names overwrite each other's filter list but appear twice in
      // elementKeys.
      ArrayList elementList = model.getServiceElements().getServiceElements();
      for (Object listItem : elementList) {
         ServiceElement element = (ServiceElement) listItem;

         elementKeys.add(element.getName());
         // breakdown filters for service element
         List<String> kqiNames = breakdownElement(element);
         kqiNamesByElementKey.put(element.getName(), kqiNames);
      }
   }

   /* Generate clause edit states for this service model */
   public void generateServiceClauses() {

      // Every edit state is created with id 0, because id is never incremented.
      int id = 0;
      for (String elementKey : elementKeys) {

         List<String> kqiNames = kqiNamesByElementKey.get(elementKey);

         if (kqiNames == null) {
            continue;
         } //if

         for (String kqiName : kqiNames) {
            ClauseEditState ces = makeClauseEditState(kqiName, id);
            // Keyed by the unique name; getUniqueClauseName checks this same map, so successive
            // calls never overwrite an earlier state.
            clauseEditStatesByKey.put(ces.getName(), ces);

            // organise all clauses mapped to their parent service element
            List<ClauseEditState> cesList =
                  clauseEditStatesByElementKey.get(elementKey);

            if (cesList == null) {
               cesList = new ArrayList<ClauseEditState>();
            } //if

            cesList.add(ces);
            // add to index of edit state derived from a service element
            clauseEditStatesByElementKey.put(elementKey, cesList);

         } //for
      } //for

   } //method

   /* sets up an individual ClauseEditState for each KQI model name */
   private ClauseEditState makeClauseEditState(String kqiName, int id) {

      final ClauseEditState ces = new ClauseEditState(null, null, id);
      ces.setName(getUniqueClauseName(kqiName));
      ces.setKqiModelName(kqiName);
      // Requires the KQI cache service; if it was not found at init, this throws
      // NullPointerException.
      final CachedKQIModel kqiModel = service.getCachedKQIModel(kqiName);

      // the KQI model may be missing from the local cache
      if (kqiModel != null) {
         CachedResourceType resType =
               RTCache.getInstance().getResourceType(
                     kqiModel.getResourceType());

         // Throws NullPointerException if the resource type is not in RTCache.
         ces.setResourceType(resType.getName());
         ces.setKqiModelUnit(KqiUnitTypes.getUnitType(kqiModel.getUnitType()));
         ces.setDescription(kqiModel.getDescription());
      } //if

      return ces;
   } //method

   /* breaks down an individual service element into its component filters */
   private List<String> breakdownElement(ServiceElement e) {

      List<String> returnValue = new ArrayList<String>();

      List filters =
            e.getServiceElementFilters().getServiceElementFilters();

      Iterator i = filters.iterator();
      while (i.hasNext()) {
         ServiceElementFilter f = (ServiceElementFilter) i.next();

         // Filter types other than 0 and 1 are ignored.
         switch (f.getFilterType()) {
         case 0: // single kqi model name
            returnValue.add(f.getFilterPattern());
            break;

         case 1: // regular expression
            // has to match against all KQI Models
            String kqiPattern = f.getFilterPattern();

            returnValue.addAll(matchFilterPattern(kqiPattern, kqiModelNames));
            break;

         } //switch
      } //while

      return returnValue;
   } //method

   /*
    * returns all KQI model names in the local KQI model cache which match a
    * regular expression
    */
   private List<String> matchFilterPattern(String name, String[] names) {

      List<String> results = new ArrayList<String>();

      if (name != null || names != null) {

         // wrap the pattern in regular expression wild cards
         String regExp = ".*" + name + ".*";
         Pattern p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);

         // Ignores case as well as position within the name.
         for (int i = 0; i < names.length; i++) {
            if (p.matcher(names[i]).matches()) {
               results.add(names[i]);
            } //if
         } //for

      } //if

      return (results);
   } //method

   /* returns a unique name of a server-generated clause. */
   private String getUniqueClauseName(String kqiName) {

      final String defaultName = "Clause";
      String baseName = defaultName;

      if (kqiName == null) {
         baseName = defaultName;
      }

      // Blank or null names fall back to "Clause"; surrounding whitespace is trimmed before the
      // uniqueness check.
      if (kqiName != null && kqiName.trim().length() != 0) {
         baseName = kqiName.trim();
      } else {
         baseName = defaultName;
      }

      if (existingClausesByKey.get(baseName) == null
            && clauseEditStatesByKey.get(baseName) == null) {
         return baseName;
      }

      String uniqueName = null;

      final String openBracket = " (";
      final String closeBracket = ")";
      int index = 1;
      // Suffixes count up from 1: if "Latency" and "Latency (1)" are taken, the result is "Latency
      // (2)".
      while (uniqueName == null) {
         StringBuilder sb = new StringBuilder(
               baseName.length() + openBracket.length() + closeBracket.length()
                     + 2);
         sb.append(baseName);
         sb.append(openBracket);
         sb.append(index++);
         sb.append(closeBracket);

         if (existingClausesByKey.get(sb.toString()) == null
               && clauseEditStatesByKey.get(sb.toString()) == null) {
            uniqueName = sb.toString();
         }
      }
      return uniqueName;
   }

   /*
    * Retrieves an array of KQI Model names held in the local KQI Model cache.
    */
   public String[] fetchKQIModelNames(KQICacheService service) {

      Collection cachedModels =
            service.getKQIModelsAsCollection();

      if (cachedModels == null || cachedModels.size() == 0) {
         final String[] nameArray = new String[0];
         return nameArray;
      } else {

         final String[] nameArray = new String[cachedModels.size()];
         int nameCount = 0;
         final Iterator iter = cachedModels.iterator();
         while (iter.hasNext()) {
            final CachedKQIModel cachedModel =
                  (CachedKQIModel) iter.next();
            // Assumes the collection size does not change while it is being iterated.
            nameArray[nameCount++] = cachedModel.getModelName();
         }
         cachedModels = null;
         return nameArray;
      }
   }

   /* return the string representation of the object */
   @Override
   public String toString() {
      return model.toString();
   } //method

} //class def
