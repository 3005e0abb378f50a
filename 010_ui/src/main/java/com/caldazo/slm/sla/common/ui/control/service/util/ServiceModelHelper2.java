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
 * Does the same work as ServiceModelHelper but in a stateless style.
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
public final class ServiceModelHelper2 {

    // fields required for the general management of KQI Models and
    // ServiceModels
    public static final String CUSTOM_CLAUSE_KEY = "";

    // fields specific ServiceModel management
    private static final String OPEN_BRACKET = " (";
    private static final String CLOSE_BRACKET = ")";
    private ServiceModel model = null;

    // this utility list is set up in the constructor
    private String[] kqiModelNames = null;
    //fields required for general support
    public KQICacheService service;

    public ServiceModelHelper2(ServiceModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Service Model cannot be null");
        }

        // Obtain KQI Models from ServiceLocator
        final ServiceManager mgr = ServiceManager.getServiceManager();
        // May be null; getKQIModelNames then yields an empty array, but makeClauseEditState still
        // dereferences the service.
        service = (KQICacheService) mgr.lookupService(KQICacheService.class);
        this.model = model;

        kqiModelNames = getKQIModelNames();
    }

    /* ---- methods for the generation of ClauseEditStates ---- */
    /**
     * Generate clause edit states for this service model
     *
     * @param existingClauses existing clauses for giving names
     */
    public List<ClauseEditState> getClauseEditStates(List<Clause> existingClauses) {
        List<ClauseEditState> clauseEditStates = new ArrayList<ClauseEditState>();

        // to get a unique name
        List<String> existingNames = new ArrayList<String>();

        // A null existingClauses throws NullPointerException here.
        for (Clause clause : existingClauses) {
            existingNames.add(clause.getName());
        }

        // analyse the service model service elements
        List<ServiceElement> elementList = model.getServiceElements().getServiceElements();

        for (ServiceElement element : elementList) {
            List<String> kqiModelNames = getKQIModelNames(element);

            // make clause for each kqi model names
            for (String kqiName : kqiModelNames) {
                // Every state gets id 0 and its source element; the name is set afterwards, once
                // it has been made unique.
                ClauseEditState clauseEditState = makeClauseEditState(element.getName(), kqiName, 0);

                String name = getUniqueName(existingNames, kqiName);
                // The new name is recorded at once, so later KQIs in the same run are checked
                // against it as well; a KQI matched under two elements becomes "X" and "X (1)".
                existingNames.add(name);
                clauseEditState.setName(name);
                clauseEditStates.add(clauseEditState);
            }
        }
        return clauseEditStates;
    }

    /**
     * returns a hashmap of published clauses grouped by the service element they
     * appear under
     *
     * @return map with service element as key and list of clauses as value
     */
    public HashMap<String, List<Clause>> getClausesForTree(List<Clause> existingClauses) {

        // customClause list has a special key of ""
        List<Clause> customClauseList = new ArrayList<Clause>();

        // normal clauses
        HashMap<String, List<Clause>> clauseMap = new HashMap<String, List<Clause>>();

        for (Clause clause : existingClauses) {
            // if the clause can't map an element, change it as a custom clause
            // because we don't want to keep clause which has no element.
            validateClause(clause);

            String elementName = clause.getSource();
            if (elementName == null) {
                customClauseList.add(clause);
                continue;
            }

            List<Clause> clauses = clauseMap.get(elementName);
            if (clauses == null) {
                clauses = new ArrayList<Clause>();
            }

            clauses.add(clause);
            clauseMap.put(elementName, clauses);
        }

        // Custom clauses are always stored under the empty key, even when the list is empty.
        clauseMap.put(CUSTOM_CLAUSE_KEY, customClauseList);

        return clauseMap;
    }

    /**
     * check whether kqi model name match a service element
     *
     * @param serviceElement service element
     * @param kqi kqi model name of a clause
     * @return true if serviceElement contains a filter which matches a kqi given
     */
    public static boolean matchKqiModelFilter(ServiceElement serviceElement, String kqi) {
        if (serviceElement == null || kqi == null) {
            return false;
        }

        boolean matchFound = false;
        List<ServiceElementFilter> filters = serviceElement.getServiceElementFilters().getServiceElementFilters();

        for (ServiceElementFilter filter : filters) {
            matchFound = matchKqiModelFilter(filter, kqi);

            if (matchFound) {
                break;
            }
        }
        return matchFound;
    }

    /**
     * check whether kqi model name match a filter
     *
     * @param filter ServiceElementFilter
     * @param kqi kqi model name of a clause
     * @return true if the filter given matches a kqi
     */
    public static boolean matchKqiModelFilter(ServiceElementFilter filter, String kqi) {
        if (kqi == null || filter == null) {
            return false;
        }

        String pattern = filter.getFilterPattern();

        switch (filter.getFilterType()) {
            case 0: // single kqi model name
                // Type 0 filters match by exact, case-sensitive equality, while type 1 filters
                // match as a case-insensitive substring pattern.
                return pattern.equals(kqi);
            case 1: // regular expression
                return matchFilterPattern(pattern, kqi);
            default:
                return false;
        }
    }

    /**
     * returns the KQI model names matched by the filters of a service element
     *
     * @param serviceElement service element whose filters are used
     * @return list of matching KQI model names
     */
    private List<String> getKQIModelNames(ServiceElement serviceElement) {
        List<String> returnValue = new ArrayList<String>();

        List<ServiceElementFilter> filters = serviceElement.getServiceElementFilters().getServiceElementFilters();

        for (ServiceElementFilter filter : filters) {
            switch (filter.getFilterType()) {
                // single kqi model name
                case 0:
                    returnValue.add(filter.getFilterPattern());
                    break;

                // regular expression
                case 1:
                    // has to match against all KQI Models
                    String kqiPattern = filter.getFilterPattern();
                    // Regular expression filters can only match names present in the cache at
                    // construction time.
                    returnValue.addAll(matchFilterPatterns(kqiPattern, kqiModelNames));
                    break;
            }
        }

        return returnValue;
    }

    /**
     * Retrieves an array of KQI Model names held in the local KQI Model cache.
     */
    private String[] getKQIModelNames() {
        if (service == null) {
            return new String[0];
        }

        final Collection cachedModels = service.getKQIModelsAsCollection();

        if (cachedModels == null || cachedModels.size() == 0) {
            final String[] nameArray = new String[0];
            return nameArray;
        } else {
            final String[] nameArray = new String[cachedModels.size()];
            Iterator iter = cachedModels.iterator();
            int nameCount = 0;

            while (iter.hasNext()) {
                final CachedKQIModel cachedModel = (CachedKQIModel) iter.next();
                nameArray[nameCount++] = cachedModel.getModelName();
            }

            return nameArray;
        }
    }

    /**
     * Gets unique name in a set of names
     *
     * @param existingNames names in a set
     * @param name want to give
     * @return given name if it is unique or by appending number
     */
    private String getUniqueName(List<String> existingNames, String name) {
        String uniqueName = null;
        String tmp = name;

        // append a number until the tmp name make it unique
        int index = 1;
        // Numbering restarts at 1 and always builds on the original name, so the result is never
        // something like "X (1) (2)".
        while (uniqueName == null) {
            if (isExist(existingNames, tmp)) {
                StringBuilder sb = new StringBuilder(name.length() + OPEN_BRACKET.length() + CLOSE_BRACKET.length() + 2);
                sb.append(name);
                sb.append(OPEN_BRACKET);
                sb.append(index++);
                sb.append(CLOSE_BRACKET);
                tmp = sb.toString();
            } else {
                uniqueName = tmp;
            }
        }

        return uniqueName;
    }

    /**
     * name exist in a set
     *
     * @param existingNames existing names
     * @param name want to give
     * @return true exist, false not exist
     */
    private boolean isExist(List<String> existingNames, String name) {
        String uniqueName = name;

        for (String tmp : existingNames) {
            // Linear scan: generating n clauses costs O(n squared) comparisons overall.
            if (uniqueName.equals(tmp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check whether the element of the clause can map a filter of the element.
     *
     * @param clause check this clause
     */
    private void validateClause(Clause clause) {
        String elementName = clause.getSource();

        if (elementName == null) {
            return;
        }

        // analyse the service model service elements
        List<ServiceElement> elementList = model.getServiceElements().getServiceElements();

        for (ServiceElement element : elementList) {
            // find which element has same name and matches kqi filter
            if (element.getName().equals(elementName) && matchKqiModelFilter(element, clause.getKqiModelName())) {
                return;
            }
        }

        // if cannot find an element, change it as a custom clause
        clause.setSource(null);
    }

    /**
     * sets up an individual ClauseEditState from details
     *
     * @param elementName name of the service element
     * @param kqiName kqi model name
     * @param id position of clause in a list(0...n)
     * @return generated ClauseEditState
     */
    private ClauseEditState makeClauseEditState(String elementName, String kqiName, int id) {
        ClauseEditState ces = new ClauseEditState(null, null, id);
        // the name is set by the caller
        ces.setKqiModelName(kqiName);
        ces.setSource(elementName);
        CachedKQIModel kqiModel = service.getCachedKQIModel(kqiName);

        // the KQI model may be missing from the local cache
        if (kqiModel != null) {
            CachedResourceType resType = RTCache.getInstance().getResourceType(kqiModel.getResourceType());
            ces.setResourceType(resType.getName());
            ces.setKqiModelUnit(KqiUnitTypes.getUnitType(kqiModel.getUnitType()));
            ces.setDescription(kqiModel.getDescription());
        }

        return ces;
    }

    /**
     * Matches names by regular expression
     *
     * @param filterPattern regular expression of filter
     * @param allNames names should be matched
     * @return list which contains matched names of name array
     */
    private List<String> matchFilterPatterns(String filterPattern, String[] allNames) {
        List<String> results = new ArrayList<String>();

        // The early return happens only when both arguments are null; a null filterPattern alone
        // becomes the literal text "null" in the expression.
        if (filterPattern == null && allNames == null) {
            return results;
        }

        // wrap the pattern in regular expression wild cards
        String regExp = ".*" + filterPattern + ".*";
        Pattern p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);

        for (String tmp : allNames) {
            if (p.matcher(tmp).matches()) {
                results.add(tmp);
            }
        }

        return results;
    }

    /**
     * check whether kqi model name match a filter
     *
     * @param filter filter pattern
     * @param kqi kqi model name of a clause
     * @return true if the pattern given matches a kqi
     */
    public static boolean matchFilterPattern(String filter, String kqi) {
        if (kqi == null || filter == null) {
            return false;
        }

        // wrap the pattern in regular expression wild cards
        String regExp = ".*" + filter + ".*";
        Pattern p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);

        return p.matcher(kqi).matches();
    }
} //class def
