/*
 * Maps the 25 storage entities with Hibernate onto an in-memory H2 database whose schema is
 * created at startup. One test writes a publication, keyword, page with custom meta and related
 * keywords, a component presentation chain and a binary with a variant in one transaction. It then
 * reads them back in a new session, so values come from the database rather than the first
 * session's cache. Rows are linked by setting entity ids by hand after persisting each parent. The
 * last test only checks how ItemMeta turns legacy category keywords into RelatedKeyword objects,
 * without the database.
 */
package com.telmerex.storage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telmerex.broker.querying.MetadataType;
import com.telmerex.meta.Category;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.NameValuePair;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The 25 entities of 003 on an in-memory H2 database through Hibernate 5.
 */
public class StorageModelTest {

    /**
     * Adding an entity here also means changing the count of 25 checked in the first test.
     */
    private static final Class<?>[] ENTITIES = {BinaryContent.class, BinaryMeta.class, BinaryVariant.class,
            ComponentMeta.class, ComponentPresentation.class, ComponentPresentationMeta.class, Content.class,
            CustomMetaValue.class, ItemMeta.class, Keyword.class, KeywordMeta.class, KeywordRelation.class,
            LinkInfo.class, Namespace.class, PageContent.class, PageMeta.class, Publication.class,
            PublicationMapping.class, ReferenceEntry.class, RelatedKeyword.class, Schema.class,
            StructureGroup.class, TaxonomyItem.class, TemplateMeta.class, XSLTContent.class};

    /**
     * Built once in start and closed in stop, and shared by every test in the class.
     */
    private static SessionFactory sessionFactory;

    @BeforeAll
    static void start() {
        sessionFactory = startSessionFactory("storageModel");
    }

    /**
     * A session factory with all 25 entities on a new in-memory H2 database of that name.
     */
    public static SessionFactory startSessionFactory(String database) {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so
        // separate sessions see the same data, and "create" builds the tables from the entity
        // mappings.
        MetadataSources sources = new MetadataSources(new StandardServiceRegistryBuilder()
                .applySetting("hibernate.connection.url", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1")
                .applySetting("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .applySetting("hibernate.hbm2ddl.auto", "create")
                .build());
        Arrays.stream(ENTITIES).forEach(sources::addAnnotatedClass);
        return sources.buildMetadata().buildSessionFactory();
    }

    @AfterAll
    static void stop() {
        sessionFactory.close();
    }

    @Test
    void storesAndReadsBackPublicationPageComponentPresentationAndBinary() {
        // Confirms that every listed class was accepted as an entity.
        assertEquals(25, sessionFactory.getMetamodel().getEntities().size());
        Date published = new Date(1600000000000L);
        // Assigned inside the first session and used to load the page in the second one.
        long pageKey;
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            session.persist(new Publication(1, 5, "Web site", "site", "/site", "/", "/media", "/media"));
            // The keyword is stored with id 11, which the related keyword read back later also
            // reports.
            Keyword red = new Keyword(1, 5, 10);
            red.setId(11);
            red.setName("Red");
            session.persist(red);

            PageMeta page = new PageMeta();
            page.setNamespaceId(1);
            page.setPublicationId(5);
            page.setItemId(42);
            page.setTitle("Home");
            page.setFileName("index.html");
            page.setUrl("/index.html");
            Map<String, NameValuePair> values = new LinkedHashMap<>();
            values.put("price", new NameValuePair("price", MetadataType.FLOAT, 9.5f));
            values.put("published", new NameValuePair("published", MetadataType.DATE, published));
            // Adding "b" gives this pair two values, which become two STRING rows.
            NameValuePair tags = new NameValuePair("tags", MetadataType.STRING, "a");
            tags.addValue("b");
            values.put("tags", tags);
            page.setCustomMeta(new CustomMeta("custom-meta", values, null));
            Category colours = new Category();
            colours.setName("Colours");
            // The taxonomy and keyword URIs are split into taxonomy id 10, keyword id 11 and facet
            // type 1024, as checked after reading back.
            colours.addKeyword(new com.telmerex.taxonomies.Keyword("tcm:5-10-512", "tcm:5-11-1024", "Red"));
            page.setRelatedKeywords(new Category[] {colours});
            session.persist(page);
            // The entity id exists once persist has run, and it is copied into each custom meta
            // value and related keyword before they are persisted.
            pageKey = page.getEntityId();
            page.getCustomMetaValues().forEach(v -> { v.setRelatedItemId(pageKey); session.persist(v); });
            page.getRelatedKeywords().forEach(k -> { k.setRelatedItemId(pageKey); session.persist(k); });

            ComponentMeta component = new ComponentMeta();
            component.setNamespaceId(1);
            component.setPublicationId(5);
            component.setItemId(7);
            component.setSchemaId(8);
            session.persist(component);
            ComponentPresentationMeta cpMeta = new ComponentPresentationMeta();
            cpMeta.setNamespaceId(1);
            cpMeta.setPublicationId(5);
            cpMeta.setComponentId(7);
            cpMeta.setTemplateId(32);
            cpMeta.setOutputFormat("HTML Fragment");
            // The presentation meta points at the component by its generated entity id, and the
            // presentation points at the meta the same way, so the read-back can go from
            // presentation to schema id 8.
            cpMeta.setComponentMetaId(component.getEntityId());
            session.persist(cpMeta);
            ComponentPresentation cp = new ComponentPresentation(1, 5, 7, 32, "<p>Hi</p>".getBytes());
            cp.setComponentPresentationMetaId(cpMeta.getEntityId());
            session.persist(cp);

            BinaryContent content = new BinaryContent(1, 5, 9, "[#def#]", new byte[] {1, 2, 3});
            session.persist(content);
            BinaryMeta binary = new BinaryMeta();
            binary.setNamespaceId(1);
            binary.setPublicationId(5);
            binary.setItemId(9);
            binary.setBinaryType("image/png");
            session.persist(binary);
            BinaryVariant variant = new BinaryVariant();
            variant.setNamespaceId(1);
            variant.setPublicationId(5);
            variant.setBinaryId(9);
            variant.setVariantId("Thumb");
            variant.setUrl("/media/logo.png");
            // The variant refers to both the binary meta and the binary content by entity id, and
            // these links are followed when reading back.
            variant.setBinaryMetaId(binary.getEntityId());
            variant.setBinaryContentId(content.getEntityId());
            session.persist(variant);
            // Committing before the second session opens is what makes the rows visible there.
            session.getTransaction().commit();
        }

        try (Session session = sessionFactory.openSession()) {
            PageMeta page = session.get(PageMeta.class, pageKey);
            assertEquals("/index.html", page.getUrl());
            Map<MetadataType, List<Object>> byType = page.getCustomMetaValues().stream().collect(Collectors
                    .groupingBy(CustomMetaValue::getMetadataType, Collectors.mapping(v -> v.getKeyName(), Collectors.toList())));
            assertEquals(List.of("price"), byType.get(MetadataType.FLOAT));
            assertEquals(List.of("published"), byType.get(MetadataType.DATE));
            assertEquals(List.of("tags", "tags"), byType.get(MetadataType.STRING));
            RelatedKeyword keyword = page.getRelatedKeywords().get(0);
            assertEquals("Colours", keyword.getCategoryName());
            assertEquals(11, keyword.getKeywordId());
            assertEquals(10, keyword.getTaxonomyId());
            assertEquals(1024, keyword.getTaxFacetType());
            assertEquals("Red", session.createQuery("from Keyword where id = 11", Keyword.class).getSingleResult().getName());
            assertEquals("Web site", session.get(Publication.class, session.createQuery(
                    "select entityId from Publication", Long.class).getSingleResult()).getTitle());

            ComponentPresentation cp = session.createQuery("from ComponentPresentation", ComponentPresentation.class).getSingleResult();
            assertEquals("<p>Hi</p>", new String(cp.getContent()));
            assertEquals(8, cp.getComponentPresentationMeta().getComponentMeta().getSchemaId());

            BinaryVariant variant = session.createQuery("from BinaryVariant where binaryId = 9", BinaryVariant.class).getSingleResult();
            // The stored variant id "Thumb" comes back lower-cased.
            assertEquals("thumb", variant.getNormalizedVariantId());
            assertEquals("image/png", variant.getBinaryMeta().getBinaryType());
            assertArrayEquals(new byte[] {1, 2, 3}, variant.getBinaryContent().getContent());
        }
    }

    @Test
    void keepsKeywordsWhoseURIsDoNotParseAsLegacyRelations() {
        Category legacy = new Category();
        legacy.setName("Old");
        // The keyword is only a plain name, not a URI, so the keyword id and facet type are -1,
        // the name is kept and the item id is taken from the ItemMeta.
        legacy.setKeywords(new String[] {"Blue"});
        ItemMeta item = new ItemMeta();
        item.setItemId(3);
        item.setRelatedKeywords(new Category[] {legacy});
        RelatedKeyword keyword = item.getRelatedKeywords().get(0);
        assertEquals(-1, keyword.getKeywordId());
        assertEquals(-1, keyword.getTaxFacetType());
        assertEquals("Blue", keyword.getKeywordName());
        assertEquals(3, keyword.getItemId());
    }
}
