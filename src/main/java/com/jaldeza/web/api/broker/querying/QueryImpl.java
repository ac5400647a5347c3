package com.jaldeza.web.api.broker.querying;

import com.jaldeza.odata.client.ActionImportClientQuery;
import com.jaldeza.odata.client.api.ODataActionClientQuery;
import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.filter.BrokerResultFilter;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortParameter;
import com.jaldeza.web.api.broker.querying.sorting.Sorting;
import com.jaldeza.web.broker.serialization.ContentSerializationUtil;
import com.jaldeza.web.broker.serialization.criteria.CriteriaSerializer;
import com.jaldeza.web.broker.serialization.filter.ResultFilterSerializer;
import com.jaldeza.web.broker.serialization.item.ItemSerializer;
import com.jaldeza.web.broker.serialization.sorting.SortingSerializer;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.Item;

import java.util.List;

/**
 * <p>BrokerQuery implementation that executes the query through the content client's action imports.</p>
 */
public class QueryImpl implements BrokerQuery {
    /**
     * Built once and shared by all queries; the registered class lists decide which criteria,
     * filters, sortings and items can be serialized, so a new criterion type must be registered
     * there or serialization of it fails.
     */
    private static final ContentSerializationUtil SERIALIZATION_UTIL = new ContentSerializationUtil.Builder()
            .withCriteriaSerializer(new CriteriaSerializer.Builder()
                    .withCriteriaClasses(BrokerAPIClassesProvider.getBrokerCriteriaClasses())
                    .withSortColumnClasses(BrokerAPIClassesProvider.getSortColumnClasses())
                    .withSortParameterClasses(BrokerAPIClassesProvider.getSortParameterClasses())
                    .build())
            .withResultFilterSerializer(new ResultFilterSerializer(BrokerAPIClassesProvider.getFilterClasses()))
            .withSortingSerializer(new SortingSerializer.Builder()
                    .withSortColumnClasses(BrokerAPIClassesProvider.getSortColumnClasses())
                    .withSortingClasses(BrokerAPIClassesProvider.getSortingClasses())
                    .withSortParameterClasses(BrokerAPIClassesProvider.getSortParameterClasses())
                    .build())
            .withItemSerializer(new ItemSerializer(com.jaldeza.web.model.BrokerAPIClassesProvider.getItemClasses()))
            .build();
    private BrokerCriteria queryCriteria;
    private BrokerResultFilter resultFilter;
    /**
     * Always present, so the sorting parameters are sent on every query even when no sort
     * parameter was added.
     */
    private final Sorting sorting = new Sorting();

    /**
     * Empty initializer that can be used to populate the query manually..
     */
    public QueryImpl() {
    }

    /**
     * Creates a new {@link QueryImpl} instance
     * You can pass null to the method to disable criteria you aren't using.
     *
     * @param criteria A reference to any of the top lvl broker Criteria implementation classes.
     */
    public QueryImpl(BrokerCriteria criteria) {
        this();
        this.queryCriteria = criteria;
    }

    /**
     * Sets the new result filter.
     *
     * @param filter A BrokerResultFilter subclass that should be used during the final resolution.
     */
    @Override
    public void setResultFilter(BrokerResultFilter filter) {
        this.resultFilter = filter;
    }

    /**
     * Adds a sort parameter to the sorting of this query.
     *
     * @param sortParameter The sort parameter object to be added as a new sorting rule.
     */
    @Override
    public void addSorting(BrokerSortParameter sortParameter) {
        sorting.addSortParameter(sortParameter);
    }

    /**
     * Sets the new root criteria.
     *
     * @param newQueryCriteria The root of the Criteria tree.
     */
    @Override
    public void setCriteria(BrokerCriteria newQueryCriteria) {
        this.queryCriteria = newQueryCriteria;
    }

    /**
     * Get the current query criteria.<br/><br/>
     *
     * @return queryCriteria
     */
    @Override
    public BrokerCriteria getCriteria() {
        return queryCriteria;
    }

    /**
     * Executes the query and returns a String array of tcm URIs matching the query.
     *
     * @return The resolved item's URIs that are matching the current query.
     * @throws StorageException if the query cannot be executed
     */
    @Override
    public String[] executeQuery() throws StorageException {
        ODataActionClientQuery oDataClientQuery = prepareActionImportQueryBuilder()
                .withActionName("ExecuteQueryActionImport")
                .build();
        // The server answers with a serialized string list that is decoded locally into URIs.
        String response = (String) ContentClientProvider.getInstance().getContentClient().performAction(oDataClientQuery);
        List<String> result = SERIALIZATION_UTIL.deserializeStringList(response);
        return result.toArray(new String[result.size()]);
    }

    /**
     * Executes the query and returns a {@link Item} array of items matching the query.
     *
     * @return The resolved items that are matching the current query.
     * @throws StorageException if the query cannot be executed
     */
    @Override
    public Item[] executeEntityQuery() throws StorageException {
        ODataActionClientQuery oDataClientQuery = prepareActionImportQueryBuilder()
                .withActionName("ExecuteEntityQueryActionImport")
                .build();
        String serializedItems = (String) ContentClientProvider.getInstance().getContentClient().performAction(oDataClientQuery);
        List<Item> items = SERIALIZATION_UTIL.deserializeItems(serializedItems);
        return items.toArray(new Item[items.size()]);
    }

    private ActionImportClientQuery.Builder prepareActionImportQueryBuilder() {
        // Each serialized value is wrapped in double quotes to be sent as a string literal, and
        // the simple class name is sent with it so the server can pick the deserializer.
        ActionImportClientQuery.Builder actionQueryBuilder = new ActionImportClientQuery.Builder()
                .withReturnType(String.class)
                .withActionParameter("SortingClass", String.format("\"%s\"", sorting.getClass().getSimpleName()))
                .withActionParameter("Sorting", String.format("\"%s\"", SERIALIZATION_UTIL.serializeSorting(sorting)));

        // Criteria and filter are optional; when null their parameters are left out entirely
        // instead of sent empty.
        if (queryCriteria != null) {
            actionQueryBuilder
                    .withActionParameter("CriteriaClass", String.format("\"%s\"", queryCriteria.getClass().getSimpleName()))
                    .withActionParameter("Criteria", String.format("\"%s\"", SERIALIZATION_UTIL.serializeCriteria(queryCriteria)));
        }
        if (resultFilter != null) {
            actionQueryBuilder
                    .withActionParameter("FilterClass", String.format("\"%s\"", resultFilter.getClass().getSimpleName()))
                    .withActionParameter("Filter", String.format("\"%s\"", SERIALIZATION_UTIL.serializeResultFilter(resultFilter)));
        }
        return actionQueryBuilder;
    }
}
