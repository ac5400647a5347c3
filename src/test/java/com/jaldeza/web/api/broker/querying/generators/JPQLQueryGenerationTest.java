/*
 * Builds JPQL with JPQLQueryGenerationUtil from broker criteria and sorting, runs it through
 * Hibernate and compares the selected item ids. The shared factory is filled once before all
 * tests: pages 1 to 3 carry custom meta, a colour and price, and one keyword each. Component 4
 * adds a schema and a template, and a publication is also saved. run assembles the query, binds
 * its named parameters and keeps the first column of each row. The structure group test opens its
 * own factory so its tables do not mix with the shared data.
 */
package com.jaldeza.web.api.broker.querying.generators;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.categorization.KeywordCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemCreationDateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTemplateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTitleCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTypeCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PageURLCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PublicationCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.SchemaTitleCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaKeyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaValueCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.NumericalRangeCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.AndCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.InCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.NotInCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.OrCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationKeyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupTitleCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyUsedForIdentificationCriteria;
import com.jaldeza.web.api.broker.querying.sorting.CustomMetaKeyColumn;
import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.jaldeza.web.api.broker.querying.sorting.Sorting;
import com.telmerex.broker.querying.MetadataType;
import com.telmerex.meta.Category;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.NameValuePair;
import com.telmerex.storage.*;

import java.util.Arrays;
import java.util.GregorianCalendar;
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
 * Queries from JPQLQueryGenerationUtil, with the strategies of broker_query_strategies.xml, run on the 003
 * entities (H2 through Hibernate 5).
 */
class JPQLQueryGenerationTest {

    /**
     * Sorting by title and by item id gives the assertions a fixed order to compare against.
     */
    private static final SortParameter TITLE = new SortParameter(SortParameter.ITEMS_TITLE, SortParameter.ASCENDING);

    private static final SortParameter ID = new SortParameter(SortParameter.ITEMS_ITEM_REFERENCE_ID, SortParameter.ASCENDING);

    private static SessionFactory sessionFactory;

    @BeforeAll
    static void start() {
        // The named factory is shared by every test except the structure group test at 566, which
        // opens one under another name.
        sessionFactory = StorageModelTest.startSessionFactory("jpqlQueryGeneration");
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            // Pages 1, 2 and 3 are titled B, A and C and coloured green, red and red. They use
            // keywords 12, 11 and 12 and cost 10, 20 and 30.
            page(session, 1, "B page", "/b.html", "green", 12, 10f);
            page(session, 2, "A page", "/a.html", "red", 11, 20f);
            page(session, 3, "C page", "/c.html", "red", 12, 30f);
            session.persist(new Publication(1, 5, "Site", "site", "/site", "/", "/media", "/media"));
            // Component 4 is the only item with a schema, 8, and the only one with a template, 9;
            // see 534 and 535.
            ComponentMeta component = new ComponentMeta();
            component.setNamespaceId(1);
            component.setPublicationId(5);
            component.setItemId(4);
            component.setItemType(16);
            component.setSchemaId(8);
            session.persist(component);
            Schema schema = new Schema();
            schema.setNamespaceId(1);
            schema.setPublicationId(5);
            schema.setSchemaId(8);
            schema.setTitle("Article");
            session.persist(schema);
            ComponentPresentationMeta presentation = new ComponentPresentationMeta();
            presentation.setNamespaceId(1);
            presentation.setPublicationId(5);
            presentation.setComponentId(4);
            presentation.setTemplateId(9);
            session.persist(presentation);
            session.getTransaction().commit();
        }
    }

    /**
     * The month argument of GregorianCalendar is zero-based, so page id 1 is created on the tenth
     * of the second month and id 3 on the tenth of the fourth.
     */
    private static void page(Session session, int id, String title, String url, String colour, int keywordId,
                             float price) {
        PageMeta page = new PageMeta();
        page.setNamespaceId(1);
        page.setPublicationId(5);
        page.setItemId(id);
        page.setItemType(64);
        page.setTitle(title);
        page.setUrl(url);
        page.setCreationDate(new GregorianCalendar(2024, id, 10).getTime());
        Map<String, NameValuePair> values = new LinkedHashMap<>();
        values.put("colour", new NameValuePair("colour", MetadataType.STRING, colour));
        values.put("price", new NameValuePair("price", MetadataType.FLOAT, price));
        // The custom meta holds one string value and one float value. The float feeds the numeric
        // range tests and the string is used at 544.
        page.setCustomMeta(new CustomMeta("custom-meta", values, null));
        Category category = new Category();
        category.setName("Colours");
        // Each page's keyword is in taxonomy 10, with its item id from keywordId, so pages 1 and 3
        // share keyword 12.
        category.addKeyword(new com.telmerex.taxonomies.Keyword("tcm:5-10-512", "tcm:5-" + keywordId + "-1024", "k"));
        page.setRelatedKeywords(new Category[] {category});
        session.persist(page);
        // The page is persisted first so that getEntityId has a value. Each custom meta row and
        // keyword link is then tied to it and saved.
        page.getCustomMetaValues().forEach(v -> { v.setRelatedItemId(page.getEntityId()); session.persist(v); });
        page.getRelatedKeywords().forEach(k -> { k.setRelatedItemId(page.getEntityId()); session.persist(k); });
    }

    @AfterAll
    static void stop() {
        sessionFactory.close();
    }

    private static List<Object> run(BrokerCriteria criteria, SortParameter... sortParameters) throws Exception {
        return run(sessionFactory, criteria, sortParameters);
    }

    /**
     * The factory is a parameter so the structure group test can run queries on its own factory.
     */
    private static List<Object> run(SessionFactory factory, BrokerCriteria criteria, SortParameter... sortParameters)
            throws Exception {
        Sorting sorting = new Sorting();
        Arrays.stream(sortParameters).forEach(sorting::addSortParameter);
        // im.itemId is the selected expression, which is why each result is an item id.
        BrokerQueryConstructor constructor = JPQLQueryGenerationUtil.generateQuery("im.itemId", criteria, sorting);
        try (Session session = factory.openSession()) {
            Query<?> query = session.createQuery(constructor.assembleQuery());
            // The generator names its parameters, and each one is bound by name before the query
            // runs.
            constructor.getQueryParameters().forEach(query::setParameter);
            // A row is an array when more columns than the id are selected; only its first column,
            // the id, is kept.
            return query.getResultList().stream().map(row -> row instanceof Object[] ? ((Object[]) row)[0] : row)
                    .collect(Collectors.toList());
        }
    }

    @Test
    void generatesQueriesThatRunOnTheStorageEntities() throws Exception {
        CustomMetaKeyCriteria colour = new CustomMetaKeyCriteria("colour");
        // Pages 2 and 3 are red, but only page 3 has keyword 12 in taxonomy 10, so the AND leaves
        // [3].
        assertEquals(List.of(3), run(new AndCriteria(new CustomMetaValueCriteria(colour, "red"),
                new TaxonomyKeywordCriteria("tcm:5-10-512", "tcm:5-12-1024", false))));
        assertEquals(List.of(2, 3), run(new CustomMetaValueCriteria(colour, "red"), TITLE));
        assertEquals(List.of(1), run(new CustomMetaValueCriteria(colour, "red", Criteria.NOT_EQUAL)));
        // Sorting by colour descending puts red before green, and title then orders the two red
        // pages: A (2), C (3), then B (1).
        assertEquals(List.of(2, 3, 1), run(colour,
                new SortParameter(new CustomMetaKeyColumn("colour", MetadataType.STRING), SortParameter.DESCENDING), TITLE));
    }

    @Test
    void runsWithoutCriteriaAndWithOnlySorting() throws Exception {
        // Five ids come back: pages 1 to 3, component 4 and an item 5.
        assertEquals(5, run(null).size());
        // Item 4 was given no title and sorts first; the pages follow as A, B, C, and item 5 is
        // last.
        assertEquals(List.of(4, 2, 1, 3, 5), run(null, TITLE));
        // No item is returned when sorting on URL and schema id together. Only the pages have URLs
        // and only item 4 has a schema.
        assertEquals(List.of(), run(null, new SortParameter(SortParameter.ITEMS_URL, SortParameter.ASCENDING),
                new SortParameter(SortParameter.ITEMS_SCHEMA_ID, SortParameter.ASCENDING)));
    }

    @Test
    void comparesFieldsOfTheItemAndOfTheEntitiesJoinedToIt() throws Exception {
        assertEquals(List.of(1, 2, 3), run(new ItemTypeCriteria(64), ID));
        assertEquals(List.of(2), run(new ItemTitleCriteria("A%", Criteria.LIKE)));
        // Only page 1 was created before the tenth of the third month (zero-based index 2); page 2
        // falls exactly on that date and is not less than it.
        assertEquals(List.of(1), run(new ItemCreationDateCriteria("2024-03-10 00:00:00.000", Criteria.LESS_THAN)));
        assertEquals(List.of(3), run(new PageURLCriteria("/c.html")));
        assertEquals(List.of(4), run(new ItemTemplateCriteria(9)));
        assertEquals(List.of(4), run(new SchemaTitleCriteria("Art%", Criteria.LIKE)));
        assertEquals(List.of(1, 2, 3), run(new AndCriteria(new PublicationKeyCriteria("site"), new ItemTypeCriteria(64)), ID));
        assertEquals(List.of(), run(new PublicationKeyCriteria("other")));
    }

    @Test
    void matchesCustomMetaRangesWithAndWithoutTheirBounds() throws Exception {
        // Prices 10 and 20 lie inside the bounds, which are inclusive by default, giving pages 1
        // and 2.
        assertEquals(List.of(1, 2), run(new NumericalRangeCriteria("price", 10f, 20f), ID));
        // With false the bounds are excluded, so only price 20, strictly between 10 and 30,
        // matches.
        assertEquals(List.of(2), run(new NumericalRangeCriteria("price", 10f, 30f, false)));
        // The colour key holds string values, so a numeric range on it matches nothing.
        assertEquals(List.of(), run(new NumericalRangeCriteria("colour", 10f, 30f)));
    }

    @Test
    void combinesCriteriaWithOrAndSubQueries() throws Exception {
        CustomMetaKeyCriteria colour = new CustomMetaKeyCriteria("colour");
        // Page 2 matches by URL and page 1 by colour green, giving [1, 2] sorted by id.
        assertEquals(List.of(1, 2), run(new OrCriteria(new PageURLCriteria("/a.html"),
                new CustomMetaValueCriteria(colour, "green")), ID));
        assertEquals(List.of(3), run(new AndCriteria(new PageURLCriteria("/c.html"),
                new InCriteria(new CustomMetaValueCriteria(colour, "red"))), ID));
        // Of the type-64 pages only page 1 is not in the subquery of red pages.
        assertEquals(List.of(1), run(new AndCriteria(new ItemTypeCriteria(64),
                new NotInCriteria(new CustomMetaValueCriteria(colour, "red")))));
        // Every page's keyword is named k in category Colours, so one matching name out of the two
        // given is enough.
        assertEquals(List.of(1, 2, 3), run(new KeywordCriteria("Colours", new String[] {"x", "k"}), ID));
        assertEquals(List.of(), run(new KeywordCriteria("Sizes", "k")));
    }

    /**
     * Structure groups and keywords share one table; here their ids repeat across publications and namespaces, a
     * category keyword has the title of a structure group, and its nested-set range lies inside that of the group.
     */
    @Test
    void structureGroupAndTaxonomyCriteriaKeepToTheirPublicationTaxonomyAndNamespace() throws Exception {
        // A separate factory keeps these structure groups and keywords apart from the shared data.
        SessionFactory factory = StorageModelTest.startSessionFactory("structureGroups");
        try (Session session = factory.openSession()) {
            session.beginTransaction();
            // Root spans 1 to 4 and News spans 2 to 3 in publication 5. Group 81 is alone in
            // publication 6 and reuses no id from publication 5.
            structureGroup(session, 5, 70, "Root", 1, 4);
            structureGroup(session, 5, 71, "News", 2, 3);
            structureGroup(session, 6, 81, "Start", 1, 2);
            // A keyword named Root with range 2 to 3, which lies inside the Root group's range.
            Keyword rootKeyword = new Keyword(1, 5, 10);
            rootKeyword.setId(12);
            rootKeyword.setName("Root");
            rootKeyword.setLeft(2);
            rootKeyword.setRight(3);
            session.persist(rootKeyword);
            // A second keyword with id 12 and the identification flag set; the class comment
            // places it in another namespace.
            Keyword otherNamespace = new Keyword(2, 5, 10);
            otherNamespace.setId(12);
            otherNamespace.setUsedForIdentification(true);
            session.persist(otherNamespace);
            // Page 1 of publication 5 is tagged with News (71), page 2 with keyword 12, and page 1
            // of publication 6 with group 81.
            taggedPage(session, 5, 1, "tcm:5-2-512", "tcm:5-71-1024");
            taggedPage(session, 5, 2, "tcm:5-10-512", "tcm:5-12-1024");
            taggedPage(session, 6, 1, "tcm:6-2-512", "tcm:6-81-1024");
            session.getTransaction().commit();
        }
        try {
            // Group 81 belongs to publication 6, so combined with publication 5 no page matches.
            assertEquals(List.of(), run(factory,
                    new AndCriteria(new PublicationCriteria(5), new StructureGroupCriteria("tcm:6-81-4"))));
            // Only page 1, tagged with News inside Root's range, matches. Page 2's keyword 12 has
            // the same name and a range inside Root's, but it is not counted.
            assertEquals(List.of(1), run(factory, new StructureGroupTitleCriteria("Root", Criteria.EQUAL, true)));
            // The only keyword flagged for identification is the second id-12 one, which no page
            // is tied to, so the result is empty.
            assertEquals(List.of(), run(factory, new TaxonomyUsedForIdentificationCriteria(true)));
        } finally {
            // Closed in finally so a failed assertion does not leave this second factory open.
            factory.close();
        }
    }

    private static void structureGroup(Session session, int publicationId, int id, String title, int left, int right) {
        StructureGroup structureGroup = new StructureGroup(1, publicationId, 2);
        structureGroup.setId(id);
        structureGroup.setTitle(title);
        structureGroup.setLeft(left);
        structureGroup.setRight(right);
        session.persist(structureGroup);
    }

    private static void taggedPage(Session session, int publicationId, int id, String taxonomyURI, String keywordURI) {
        PageMeta page = new PageMeta();
        page.setNamespaceId(1);
        page.setPublicationId(publicationId);
        page.setItemId(id);
        page.setItemType(64);
        Category category = new Category();
        category.setName("Tags");
        category.addKeyword(new com.telmerex.taxonomies.Keyword(taxonomyURI, keywordURI, "k"));
        page.setRelatedKeywords(new Category[] {category});
        session.persist(page);
        page.getRelatedKeywords().forEach(k -> { k.setRelatedItemId(page.getEntityId()); session.persist(k); });
    }
}
