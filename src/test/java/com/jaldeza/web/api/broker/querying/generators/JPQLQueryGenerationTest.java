package com.jaldeza.web.api.broker.querying.generators;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PublicationCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaKeyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaValueCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.AndCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.OrCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordCriteria;
import com.jaldeza.web.api.broker.querying.sorting.CustomMetaKeyColumn;
import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.jaldeza.web.api.broker.querying.sorting.Sorting;
import com.telmerex.broker.querying.MetadataType;
import com.telmerex.meta.Category;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.NameValuePair;
import com.telmerex.storage.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * J28: queries from JPQLQueryGenerationUtil, with the strategies of broker_query_strategies.xml, run on the 003
 * entities (H2 through Hibernate 5).
 */
class JPQLQueryGenerationTest {

    private static final SortParameter TITLE = new SortParameter(SortParameter.ITEMS_TITLE, SortParameter.ASCENDING);

    private static SessionFactory sessionFactory;

    @BeforeAll
    static void start() {
        sessionFactory = StorageModelTest.startSessionFactory("j28");
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            page(session, 1, "B page", "/b.html", "green", 12);
            page(session, 2, "A page", "/a.html", "red", 11);
            page(session, 3, "C page", "/c.html", "red", 12);
            session.getTransaction().commit();
        }
    }

    private static void page(Session session, int id, String title, String url, String colour, int keywordId) {
        PageMeta page = new PageMeta();
        page.setNamespaceId(1);
        page.setPublicationId(5);
        page.setItemId(id);
        page.setTitle(title);
        page.setUrl(url);
        Map<String, NameValuePair> values = new LinkedHashMap<>();
        values.put("colour", new NameValuePair("colour", MetadataType.STRING, colour));
        page.setCustomMeta(new CustomMeta("custom-meta", values, null));
        Category category = new Category();
        category.setName("Colours");
        category.addKeyword(new com.telmerex.taxonomies.Keyword("tcm:5-10-512", "tcm:5-" + keywordId + "-1024", "k"));
        page.setRelatedKeywords(new Category[] {category});
        session.persist(page);
        page.getCustomMetaValues().forEach(v -> { v.setRelatedItemId(page.getEntityId()); session.persist(v); });
        page.getRelatedKeywords().forEach(k -> { k.setRelatedItemId(page.getEntityId()); session.persist(k); });
    }

    @AfterAll
    static void stop() {
        sessionFactory.close();
    }

    private static List<Object> run(BrokerCriteria criteria, SortParameter... sortParameters) throws Exception {
        Sorting sorting = new Sorting();
        Arrays.stream(sortParameters).forEach(sorting::addSortParameter);
        BrokerQueryConstructor constructor = JPQLQueryGenerationUtil.generateQuery("im.itemId", criteria, sorting);
        try (Session session = sessionFactory.openSession()) {
            Query<?> query = session.createQuery(constructor.assembleQuery());
            constructor.getQueryParameters().forEach(query::setParameter);
            return query.getResultList().stream().map(row -> row instanceof Object[] ? ((Object[]) row)[0] : row)
                    .collect(Collectors.toList());
        }
    }

    @Test
    void generatesQueriesThatRunOnTheStorageEntities() throws Exception {
        CustomMetaKeyCriteria colour = new CustomMetaKeyCriteria("colour");
        assertEquals(List.of(3), run(new AndCriteria(new CustomMetaValueCriteria(colour, "red"),
                new TaxonomyKeywordCriteria("tcm:5-10-512", "tcm:5-12-1024", false))));
        assertEquals(List.of(2, 3), run(new CustomMetaValueCriteria(colour, "red"), TITLE));
        assertEquals(List.of(1), run(new CustomMetaValueCriteria(colour, "red", Criteria.NOT_EQUAL)));
        assertEquals(List.of(2, 3, 1), run(colour,
                new SortParameter(new CustomMetaKeyColumn("colour", MetadataType.STRING), SortParameter.DESCENDING), TITLE));
    }

    @Test
    void runsWithoutCriteriaWithOnlySortingAndWithCriteriaThatHaveNoStrategy() throws Exception {
        assertEquals(3, run(null).size());
        assertEquals(List.of(2, 1, 3), run(null, TITLE));
        assertEquals(List.of(), run(null, new SortParameter(SortParameter.ITEMS_URL, SortParameter.ASCENDING),
                new SortParameter(SortParameter.ITEMS_SCHEMA_ID, SortParameter.ASCENDING)));
        assertEquals(3, run(new OrCriteria(new PublicationCriteria(6), new CustomMetaKeyCriteria("none"))).size());
        assertEquals(List.of(1, 3), run(new AndCriteria(new PublicationCriteria(6),
                new TaxonomyKeywordCriteria("tcm:5-10-512", "tcm:5-12-1024", false)), TITLE));
    }
}
