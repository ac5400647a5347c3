package com.jaldeza.web.api.broker.querying.generators;

import com.jaldeza.web.api.broker.querying.StrategyConfigurationLoader;
import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.DecoratedCriteria;
import com.jaldeza.web.api.broker.querying.criteria.strategies.QueryNumberGenerator;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortParameter;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSorting;
import com.telmerex.broker.StorageException;
import com.telmerex.broker.querying.criteria.CriteriaException;
import com.telmerex.util.StringUtils;
import com.telmerex.util.TelmerexReflectionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates JPQL queries for the broker.
 */
public final class JPQLQueryGenerationUtil {

    private static final Logger LOG = LoggerFactory.getLogger(JPQLQueryGenerationUtil.class);

    private JPQLQueryGenerationUtil() {
    }

    /**
     * Generates a Broker Query String and a list of parameters from a certain set of parameters.
     *
     * @param selectColumn  The column to retrieve
     * @param criteria      The criteria used for filtering results
     * @param brokerSorting The used sorting
     * @return BrokerQueryConstructor query constructor
     * @throws StorageException When something goes wrong generating the query from the specified criteria and sorting.
     */
    public static BrokerQueryConstructor generateQuery(String selectColumn, BrokerCriteria criteria, BrokerSorting brokerSorting)
            throws StorageException {
        boolean hasCriteria = false;
        // One generator is shared by criteria and sorting so the numbers used in parameter names
        // stay unique across the whole query.
        QueryNumberGenerator uniqueQueryNumber = new QueryNumberGenerator();
        BrokerQueryConstructor queryConstructor = new QueryConstructor();
        queryConstructor.addSelectStatement("select distinct ");
        queryConstructor.addSelectStatement(selectColumn);
        // The alias im is relied on by the sort check below, which tests for selects starting with
        // "im.itemId".
        queryConstructor.addFromStatement("from ItemMeta im");

        try {
            if (criteria != null) {
                // Add criteria
                DecoratedCriteria decoratedCriteria = new DecoratedCriteria(criteria, uniqueQueryNumber);

                // avoid adding ",," when decoratedCriteria has empty select value
                final String cslSelect = decoratedCriteria.getSelect();
                if (StringUtils.isNotEmpty(cslSelect)) {
                    // Only non-empty extra selects are added, since an empty one would leave a
                    // stray comma in the select list.
                    queryConstructor.addSelectStatement("," + decoratedCriteria.getSelect());
                }
                queryConstructor.addFromStatement(decoratedCriteria.getFrom());
                final String where = decoratedCriteria.getWhere();
                // "where " is written only with a condition; hasCriteria then tells the sorting
                // step to join its conditions with " AND ".
                hasCriteria = StringUtils.isNotEmpty(where);
                if (hasCriteria) {
                    queryConstructor.addWhereStatement("where " + where);
                }
                queryConstructor.addQueryParameters(decoratedCriteria.getParams());
            }


            //Add Sorting
            generateSorting(queryConstructor, brokerSorting, hasCriteria, uniqueQueryNumber);

        } catch (CriteriaException e) {
            // Criteria failures are rethrown as StorageException, the only checked exception
            // callers of this method see.
            throw new StorageException("Unable to generate criteria syntax", e);
        }
        return queryConstructor;
    }

    private static void generateSorting(BrokerQueryConstructor brokerQueryConstructor, BrokerSorting sorting, boolean hasCriteria, QueryNumberGenerator uniqueQueryNumber)
            throws CriteriaException {
        if (sorting != null && !sorting.getSortingParameters().isEmpty()) {
            String orderInstruction = "";

            // With exactly one sort parameter, an item-id select is skipped so the select list
            // does not name the same item-id column twice.
            boolean singleCondition = (sorting.getSortingParameters().size() == 1);

            for (BrokerSortParameter brokerSortParam : sorting.getSortingParameters()) {
                try {
                    BrokerGeneratorStrategy brokerGeneratorStrategy = StrategyConfigurationLoader.getStrategy(brokerSortParam);
                    // Each sort parameter draws a new number, so its parameter names are unique,
                    // e.g. SORT1 then SORT2.
                    String uniqueQueryParam = "SORT" + uniqueQueryNumber.getUniqueQueryNumber();
                    String selectClause = brokerGeneratorStrategy.getSelect(uniqueQueryParam);

                    if (!(selectClause.startsWith("im.itemId")) || !singleCondition) {
                        // This condition prohibit the name an id selectable fields to combine together without join
                        // e.g. select im.itemid,im.itemid from item where...
                        // but not with join
                        brokerQueryConstructor.addSelectStatement("," + brokerGeneratorStrategy.getSelect(uniqueQueryParam));
                    }
                    brokerQueryConstructor.addFromStatement(brokerGeneratorStrategy.getFrom(uniqueQueryParam));
                    brokerQueryConstructor.addOrderStatement((orderInstruction.isEmpty() ? " ORDER BY " : orderInstruction) + brokerGeneratorStrategy.getOrder(uniqueQueryParam) + " " + brokerSortParam.getSortingDirection().getSQLSortDirection());
                    brokerQueryConstructor.addQueryParameters(brokerGeneratorStrategy.getParams(uniqueQueryParam));

                    String whereClause = brokerGeneratorStrategy.getWhere(uniqueQueryParam);
                    if (StringUtils.isNotEmpty(whereClause)) {
                        // The first condition of the query opens with "where ", every later one
                        // is joined with " AND ".
                        brokerQueryConstructor.addWhereStatement((hasCriteria ? " AND " : "where ") + whereClause);
                        hasCriteria = true;
                    }
                    // The first order term opens the ORDER BY clause; every later term is prefixed
                    // with a comma.
                    orderInstruction = ",";
                } catch (TelmerexReflectionException e) {
                    // A parameter whose strategy cannot be loaded is logged as a warning and
                    // left out of the query; the other parameters are still added.
                    LOG.warn("Unable to load sorting strategy, sort parameter is left out of the query", e);
                }
            }
        }
    }

}
