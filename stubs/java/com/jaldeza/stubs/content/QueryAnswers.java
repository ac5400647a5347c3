/*
 * Stand-in for the content service's broker query and ambient data actions: ExecuteQueryActionImport and
 * ExecuteEntityQueryActionImport (the query read with 010's ContentSerializationUtil, built with 009's
 * JPQLQueryGenerationUtil and run on the ContentStore), RequestStartActionImport and RequestEndActionImport (the
 * claim store read with 012's serializer and answered back).
 */
package com.jaldeza.stubs.content;

import com.jaldeza.web.ambient.serialization.ClaimStoreSerializationUtil;
import com.jaldeza.web.ambient.serialization.ClaimStoreSerializer;
import com.jaldeza.web.api.broker.querying.BrokerAPIClassesProvider;
import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.filter.BrokerResultFilter;
import com.jaldeza.web.api.broker.querying.filter.LimitFilter;
import com.jaldeza.web.api.broker.querying.filter.PagingFilter;
import com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor;
import com.jaldeza.web.api.broker.querying.generators.JPQLQueryGenerationUtil;
import com.jaldeza.web.broker.serialization.ContentSerializationUtil;
import com.jaldeza.web.broker.serialization.criteria.CriteriaSerializer;
import com.jaldeza.web.broker.serialization.filter.ResultFilterSerializer;
import com.jaldeza.web.broker.serialization.item.ItemSerializer;
import com.jaldeza.web.broker.serialization.sorting.SortingSerializer;
import com.jaldeza.web.model.KeywordMetaImpl;
import com.jaldeza.web.model.TemplateMetaImpl;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.DefaultClaimStore;
import com.telmerex.meta.Item;
import com.telmerex.storage.ComponentMeta;
import com.telmerex.storage.ItemMeta;
import com.telmerex.storage.KeywordMeta;
import com.telmerex.storage.PageMeta;
import com.telmerex.storage.TemplateMeta;
import com.telmerex.util.CMURI;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.hibernate.query.Query;

/**
 * The broker query and ambient data actions, registered in the {@link ContentAnswers}.
 */
class QueryAnswers {

    private static final ContentSerializationUtil SERIALIZATION = new ContentSerializationUtil.Builder()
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
    private static final ClaimStoreSerializationUtil CLAIMS = new ClaimStoreSerializationUtil(new ClaimStoreSerializer());

    private final ContentStore store;
    private final ContentAnswers answers;

    QueryAnswers(ContentStore store, ContentAnswers answers) {
        this.store = store;
        this.answers = answers;
        answers.actions.put("ExecuteQueryActionImport", p -> SERIALIZATION.serializeStringList(
                query(p).stream().map(this::uri).collect(Collectors.toList())));
        answers.actions.put("ExecuteEntityQueryActionImport", p -> SERIALIZATION.serializeItems(
                query(p).stream().map(this::item).filter(Objects::nonNull).collect(Collectors.toList())));
        answers.actions.put("RequestStartActionImport", p -> claimStore(p.get("ClaimStore")));
        answers.actions.put("RequestEndActionImport", p -> claimStore(p.get("ClaimStore")));
    }

    /**
     * The items the query of the action's parameters finds, in its order, after its limit or paging filter.
     */
    private List<ItemMeta> query(Map<String, String> p) {
        try {
            BrokerCriteria criteria = p.get("CriteriaClass") == null ? null
                    : SERIALIZATION.deserializeCriteria(p.get("CriteriaClass"), p.get("Criteria"));
            BrokerResultFilter filter = p.get("FilterClass") == null ? null
                    : SERIALIZATION.deserializeResultFilter(p.get("FilterClass"), p.get("Filter"));
            BrokerQueryConstructor constructor = JPQLQueryGenerationUtil.generateQuery("im", criteria,
                    SERIALIZATION.deserializeSorting(p.get("SortingClass"), p.get("Sorting")));
            return store.inTransaction(session -> {
                Query<?> query = session.createQuery(constructor.assembleQuery());
                constructor.getQueryParameters().forEach(query::setParameter);
                if (filter instanceof LimitFilter) {
                    query.setMaxResults(((LimitFilter) filter).getMaximumResults());
                } else if (filter instanceof PagingFilter) {
                    query.setFirstResult(((PagingFilter) filter).getFirstResult());
                    query.setMaxResults(((PagingFilter) filter).getMaximumResults());
                }
                // with sorting, each row holds the item and the values it is sorted on
                return query.getResultList().stream().map(row -> (ItemMeta) (row instanceof Object[]
                        ? ((Object[]) row)[0] : row)).collect(Collectors.toList());
            });
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot run the query " + p, e);
        }
    }

    private String uri(ItemMeta item) {
        String prefix = store.find("select n.prefix from Namespace n where n.namespaceId = :id", "id",
                item.getNamespaceId());
        return new CMURI(prefix, item.getPublicationId(), item.getItemId(), item.getItemType(), 0).toString();
    }

    /**
     * The item as the broker API's model with its custom meta, or null for items it has no model for (publications).
     */
    private Item item(ItemMeta item) {
        if (item instanceof PageMeta) {
            return answers.withCustomMeta(answers.pageMeta((PageMeta) item));
        } else if (item instanceof ComponentMeta) {
            return answers.withCustomMeta(answers.componentMeta((ComponentMeta) item));
        } else if (item instanceof TemplateMeta) {
            return answers.withCustomMeta(new TemplateMetaImpl((TemplateMeta) item));
        } else if (item instanceof KeywordMeta) {
            return answers.withCustomMeta(new KeywordMetaImpl((KeywordMeta) item));
        }
        return null;
    }

    private static String claimStore(String serialized) {
        try {
            ClaimStore claimStore = CLAIMS.deserializeClaimStore(serialized, DefaultClaimStore.class);
            return CLAIMS.serializeClaimStore(claimStore, false);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Cannot read the claim store " + serialized, e);
        }
    }
}
