package com.jaldeza.web.api.broker.querying.generators;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PublicationCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaKeyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaValueCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.AndCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.OrCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupCriteria;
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

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.query.Query;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JPQLQueryGenerationTest {

    private static final Class<?>[] ENTITIES = {BinaryContent.class, BinaryMeta.class, BinaryVariant.class,
            ComponentMeta.class, ComponentPresentation.class, ComponentPresentationMeta.class, Content.class,
            CustomMetaValue.class, ItemMeta.class, Keyword.class, KeywordMeta.class, KeywordRelation.class,
            LinkInfo.class, Namespace.class, PageContent.class, PageMeta.class, Publication.class,
            PublicationMapping.class, ReferenceEntry.class, RelatedKeyword.class, Schema.class,
            StructureGroup.class, TaxonomyItem.class, TemplateMeta.class, XSLTContent.class};
    private static SessionFactory sessionFactory;

    @BeforeAll
    static void start() {
        MetadataSources sources = new MetadataSources(new StandardServiceRegistryBuilder()
                .applySetting("hibernate.connection.url", "jdbc:h2:mem:j28;DB_CLOSE_DELAY=-1")
                .applySetting("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .applySetting("hibernate.hbm2ddl.auto", "create")
                .build());
        Arrays.stream(ENTITIES).forEach(sources::addAnnotatedClass);
        sessionFactory = sources.buildMetadata().buildSessionFactory();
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

    private static void run(BrokerCriteria criteria, Sorting sorting) throws Exception {
        BrokerQueryConstructor q = JPQLQueryGenerationUtil.generateQuery("im.itemId", criteria, sorting);
        System.out.println("Q: " + q);
        try (Session session = sessionFactory.openSession()) {
            Query<?> query = session.createQuery(q.assembleQuery());
            q.getQueryParameters().forEach(query::setParameter);
            List<?> r = query.getResultList();
            r.forEach(o -> System.out.println("   " + (o instanceof Object[] ? Arrays.toString((Object[]) o) : o)));
        } catch (Exception e) {
            System.out.println("FAIL " + e);
        }
    }

    @Test
    void explore() throws Exception {
        run(null, null);
        Sorting s = new Sorting();
        s.addSortParameter(new SortParameter(SortParameter.ITEMS_TITLE, SortParameter.ASCENDING));
        run(null, s);
        Sorting s2 = new Sorting();
        s2.addSortParameter(new SortParameter(SortParameter.ITEMS_URL, SortParameter.DESCENDING));
        s2.addSortParameter(new SortParameter(SortParameter.ITEMS_SCHEMA_ID, SortParameter.ASCENDING));
        run(null, s2);
        Sorting s3 = new Sorting();
        s3.addSortParameter(new SortParameter(new CustomMetaKeyColumn("colour", MetadataType.STRING), SortParameter.DESCENDING));
        s3.addSortParameter(new SortParameter(SortParameter.ITEMS_TITLE, SortParameter.ASCENDING));
        run(null, s3);
        run(new CustomMetaValueCriteria(new CustomMetaKeyCriteria("colour"), "red"), s);
        run(new CustomMetaValueCriteria(new CustomMetaKeyCriteria("colour"), "red", Criteria.NOT_EQUAL), s);
        run(new CustomMetaKeyCriteria("colour"), s3);
        run(new AndCriteria(new CustomMetaValueCriteria(new CustomMetaKeyCriteria("colour"), "red"), new TaxonomyKeywordCriteria("tcm:5-10-512", "tcm:5-12-1024", false)), s);
        run(new TaxonomyKeywordCriteria("tcm:5-10-512", "tcm:5-12-1024", false), null);
        run(new PublicationCriteria(5), null);
        run(new AndCriteria(new PublicationCriteria(5), new CustomMetaKeyCriteria("colour")), null);
        run(new OrCriteria(new PublicationCriteria(5), new CustomMetaKeyCriteria("colour")), null);
        run(new StructureGroupCriteria("tcm:5-3-4", true), null);
    }
}
