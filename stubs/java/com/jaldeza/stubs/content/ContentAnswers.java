/*
 * Stand-in for the content service's answers: each function import, action import and v2 entity set the
 * content client calls, answered from the 003 entities in the ContentStore with the project's own model classes
 * (010's *Impl and serializers, 008's v2 EDM classes) the way the client reads them.
 */
package com.jaldeza.stubs.content;

import static com.telmerex.util.BinaryVariantUtils.DEFAULT_VARIANT_ID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.jaldeza.web.broker.serialization.item.BinaryMetaSerializer;
import com.jaldeza.web.broker.serialization.item.ItemSerializer;
import com.jaldeza.web.content.client.odata.v2.edm.BinaryContent;
import com.jaldeza.web.content.client.odata.v2.edm.Component;
import com.jaldeza.web.content.client.odata.v2.edm.CustomMeta;
import com.jaldeza.web.content.client.odata.v2.edm.Page;
import com.jaldeza.web.content.client.odata.v2.edm.PageContent;
import com.jaldeza.web.content.odata.model.ComponentPresentation;
import com.jaldeza.web.content.odata.model.PublicationMappingImpl;
import com.jaldeza.web.content.odata.model.PublicationUrls;
import com.jaldeza.web.content.util.BinaryVariantUtils;
import com.jaldeza.web.model.BinaryMetaImpl;
import com.jaldeza.web.model.BrokerAPIClassesProvider;
import com.jaldeza.web.model.ComponentMetaImpl;
import com.jaldeza.web.model.ComponentPresentationMetaImpl;
import com.jaldeza.web.model.ItemImpl;
import com.jaldeza.web.model.PageMetaImpl;
import com.jaldeza.web.model.PublicationMetaImpl;
import com.jaldeza.web.model.PublicationProperty;
import com.jaldeza.web.model.SchemaMetaImpl;
import com.telmerex.TCDItemTypes;
import com.telmerex.meta.Category;
import com.telmerex.meta.Item;
import com.telmerex.meta.NameValuePair;
import com.telmerex.sitemap.PublicationSiteMapEntry;
import com.telmerex.storage.BinaryVariant;
import com.telmerex.storage.ComponentMeta;
import com.telmerex.storage.ComponentPresentationMeta;
import com.telmerex.storage.CustomMetaValue;
import com.telmerex.storage.PageMeta;
import com.telmerex.storage.Publication;
import com.telmerex.storage.PublicationMapping;
import com.telmerex.storage.RelatedKeyword;
import com.telmerex.storage.Schema;
import com.telmerex.storage.TemplateMeta;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.TCDURI;
import com.telmerex.util.TimeUtils;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The answers of the stand-in, registered by name: function imports and action imports (parameters by name, as
 * literals without their quotes) and v2 entity sets (key values by name, and the navigation properties to expand).
 * A function gives a String (an Edm.String answer, null for none), an entity, a list of entities, or
 * {@link #NOT_FOUND}.
 */
public class ContentAnswers {

    /** The answer to a lookup of an entity that does not exist. */
    public static final Object NOT_FOUND = new Object();

    private static final Gson GSON = new Gson();
    private static final Gson PUBLICATION_GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create();
    private static final Gson SITE_MAP_GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private static final ItemSerializer ITEMS = new ItemSerializer(BrokerAPIClassesProvider.getItemClasses());

    final Map<String, Function<Map<String, String>, Object>> functions = new HashMap<>();
    final Map<String, Function<Map<String, String>, Object>> actions = new HashMap<>();
    final Map<String, BiFunction<Map<String, String>, Set<String>, Object>> entitySets = new HashMap<>();

    private final ContentStore store;
    private final String binaryBaseUrl;

    ContentAnswers(ContentStore store, String binaryBaseUrl) {
        this.store = store;
        this.binaryBaseUrl = binaryBaseUrl;
        functions.put("GetPageMetaFunctionImport", p -> item(page("p.itemId = :id and p.publicationId = :pub",
                "id", integer(p, "PageId"), "pub", integer(p, "PublicationId"))));
        functions.put("GetPageMetaByUrlFunctionImport", p -> item(page("p.url = :url and p.publicationId = :pub",
                "url", p.get("PageURL"), "pub", integer(p, "PublicationId"))));
        functions.put("GetPageMetaListByUrlFunctionImport", p -> ITEMS.serialize(store.<PageMeta>list(
                "from PageMeta p where p.url = :url", "url", p.get("PageURL")).stream().map(this::pageMeta)
                .collect(Collectors.toList())));
        functions.put("GetComponentMetaFunctionImport", p -> item(withCustomMeta(componentMeta(store.find(
                "from ComponentMeta c where c.itemId = :id and c.publicationId = :pub",
                "id", integer(p, "ComponentId"), "pub", integer(p, "PublicationId"))))));
        functions.put("GetComponentPresentationMetaFunctionImport", p -> json(cpMetas(
                "m.componentId = :c and m.templateId = :t", "c", integer(p, "ComponentId"), "t",
                integer(p, "ComponentTemplateId"), integer(p, "PublicationId")).stream().findFirst().orElse(null)));
        functions.put("GetComponentPresentationMetaListFunctionImport", p -> GSON.toJson(cpMetas("m.componentId = :c",
                "c", integer(p, "ComponentId"), null, null, integer(p, "PublicationId"))));
        functions.put("GetSchemaMetaFunctionImport", p -> json(schemas(" and s.schemaId = :id", p).stream()
                .findFirst().orElse(null)));
        functions.put("GetSchemaMetaListFunctionImport", p -> GSON.toJson(schemas("", p)));
        functions.put("GetBinaryMetaByIdFunctionImport", p -> binaryMeta(variants("binaryId", integer(p, "BinaryId"), p)));
        functions.put("GetBinaryMetaByUrlFunctionImport", p -> p.containsKey("PublicationId")
                ? binaryMeta(variants("url", decode(decode(p.get("Url"))), p))
                : BinaryMetaSerializer.toJson(variants("url", decode(decode(p.get("Url"))), p).stream()
                        .map(this::binaryMeta).collect(Collectors.toList())));
        functions.put("GetBinaryMetaReferencedPagesFunctionImport", p -> GSON.toJson(store.<Object[]>list(
                "select pg.publicationId, pg.itemId from ComponentMeta c join c.linkedPages pg where c.itemId = :id "
                        + "and c.publicationId = :pub order by pg.itemId", "id", integer(p, "BinaryId"), "pub",
                integer(p, "PublicationId")).stream().map(row -> "tcm:" + row[0] + "-" + row[1] + "-64")
                .collect(Collectors.toList())));
        functions.put("GetBinaryMetaListFunctionImport", p -> BinaryMetaSerializer.toJson(variants("binaryId",
                integer(p, "BinaryId"), p).stream().map(this::binaryMeta).collect(Collectors.toList())));
        functions.put("GetPublicationMetaFunctionImport", p -> publicationJson(store.find(
                "from Publication p where p.id = :id", "id", integer(p, "PublicationId"))));
        functions.put("GetPublicationMetaListFunctionImport", p -> PUBLICATION_GSON.toJson(
                store.<Publication>list("from Publication p order by p.id").stream().map(this::publicationMeta)
                        .filter(m -> !p.containsKey("PublicationProperty") || propertyOf(m, PublicationProperty
                                .fromName(p.get("PublicationProperty"))).equals(p.get("PropertyValue")))
                        .filter(m -> !p.containsKey("RequiredMeta") || Arrays.stream(p.get("RequiredMeta").split(","))
                                .allMatch(m.getCustomMeta().getNameValues()::containsKey))
                        .collect(Collectors.toList())));
        functions.put("GetPublicationCustomMetaFunctionImport", p -> {
            Integer publicationId = integer(p, "PublicationId");
            return PUBLICATION_GSON.toJson(customMeta(publicationId, publicationId));
        });
        functions.put("GetSiteMapFunctionImport", p -> SITE_MAP_GSON.toJson(store.<PageMeta>list(
                "from PageMeta p where p.publicationId = :pub order by p.url", "pub", integer(p, "PublicationId"))
                .stream().map(page -> new PublicationSiteMapEntry(page.getPublicationId(), page.getNamespaceId(),
                        page.getUrl(), page.getLastPublishDate())).collect(Collectors.toList())));
        functions.put("GetNamespaceFunctionImport", p -> store.<String>find(
                "select n.prefix from Namespace n where n.namespaceId = :id", "id", integer(p, "NamespaceId")));
        functions.put("GetComponentPresentationFunctionImport", this::componentPresentation);
        functions.put("GetComponentPresentationContentFunctionImport", p -> {
            ComponentPresentation cp = (ComponentPresentation) componentPresentation(p);
            return cp == null ? null : StringEscapeUtils.escapeHtml4(cp.getContent());
        });
        functions.put("GetDynamicMetaFunctionImport", this::dynamicMeta);
        functions.put("GetPublicationMappingsFunctionImport", p -> mapping(decode(p.get("Url"))));
        functions.put("GetPublicationUrlsFunctionImport", p -> publicationUrls(integer(p, "PublicationId")));
        actions.put("GetComponentPresentationMetaActionImport", this::componentPresentationMetaAction);
        entitySets.put("Pages", this::page);
        entitySets.put("Components", this::component);
        entitySets.put("PageContents", (k, expand) -> pageContent(store.find(
                "from PageContent c where c.pageId = :id and c.publicationId = :pub",
                "id", integer(k, "PageId"), "pub", integer(k, "PublicationId"))));
        entitySets.put("BinaryContents", (k, expand) -> binaryContent(k));
    }

    /**
     * The bytes of a binary variant (the path after the binary base URL: publication/binary/variant), or null.
     */
    byte[] binaryBytes(String path) {
        String[] parts = path.split("/");
        com.telmerex.storage.BinaryContent content = store.find("from BinaryContent c where c.publicationId = :pub "
                + "and c.binaryId = :id and c.variantId = :variant", "pub", Integer.valueOf(parts[0]),
                "id", Integer.valueOf(parts[1]), "variant", decode(parts[2]));
        return content == null ? null : content.getContent();
    }

    private static Integer integer(Map<String, String> parameters, String name) {
        String value = parameters.get(name);
        return value == null ? null : Integer.valueOf(value);
    }

    static String decode(String value) {
        return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String json(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    private static String item(Item item) {
        return item == null ? null : ITEMS.serialize(item).getSerializedContent();
    }

    private PageMetaImpl page(String where, Object... parameters) {
        return pageMeta(store.find("from PageMeta p where " + where, parameters));
    }

    PageMetaImpl pageMeta(PageMeta page) {
        return page == null ? null : withCategories(new PageMetaImpl(page), page.getItemId(), page.getPublicationId());
    }

    ComponentMetaImpl componentMeta(ComponentMeta component) {
        return component == null ? null
                : withCategories(new ComponentMetaImpl(component), component.getItemId(), component.getPublicationId());
    }

    /**
     * The item with its custom meta set, for clients that read it without a data loader.
     */
    <T extends ItemImpl> T withCustomMeta(T item) {
        if (item != null) {
            item.setCustomMeta(customMeta(item.getId(), item.getPublicationId()));
        }
        return item;
    }

    /**
     * The categories of an item from its related keywords, one category per name.
     */
    private <T extends ItemImpl> T withCategories(T item, int itemId, int publicationId) {
        Map<String, Category> categories = new LinkedHashMap<>();
        for (RelatedKeyword related : store.<RelatedKeyword>list("from RelatedKeyword r where r.itemId = :id and "
                + "r.publicationId = :pub order by r.relationId", "id", itemId, "pub", publicationId)) {
            Category category = categories.computeIfAbsent(related.getCategoryName(), name -> {
                Category c = new Category();
                c.setName(name);
                c.setKeywords(new Keyword[0]);
                return c;
            });
            category.addKeyword(new Keyword("tcm:" + publicationId + "-" + related.getTaxonomyId() + "-512",
                    "tcm:" + publicationId + "-" + related.getKeywordId() + "-1024", related.getKeywordName()));
        }
        item.setCategories(categories.values().toArray(new Category[0]));
        return item;
    }

    private List<ComponentPresentationMetaImpl> cpMetas(String where, String name, Object value, String name2,
                                                        Object value2, Integer publicationId) {
        List<Object[]> rows = store.list("select m, t.priority from ComponentPresentationMeta m, TemplateMeta t "
                + "where m.publicationId = :pub and t.itemId = m.templateId and t.publicationId = m.publicationId and "
                + where + " order by t.priority desc, m.templateId", name2 == null
                ? new Object[]{"pub", publicationId, name, value} : new Object[]{"pub", publicationId, name, value,
                name2, value2});
        return rows.stream().map(row -> {
            ComponentPresentationMeta meta = (ComponentPresentationMeta) row[0];
            return new ComponentPresentationMetaImpl(meta.getNamespaceId(), meta.getPublicationId(),
                    meta.getComponentId(), meta.getTemplateId(), row[1] == null ? 0 : (Integer) row[1],
                    meta.getOutputFormat(), meta.getEncoding());
        }).collect(Collectors.toList());
    }

    private List<SchemaMetaImpl> schemas(String where, Map<String, String> p) {
        List<Schema> schemas = p.containsKey("PublicationId")
                ? store.list("from Schema s where s.publicationId = :pub" + where + " order by s.schemaId",
                where.isEmpty() ? new Object[]{"pub", integer(p, "PublicationId")}
                        : new Object[]{"pub", integer(p, "PublicationId"), "id", integer(p, "SchemaId")})
                : store.list("from Schema s order by s.publicationId, s.schemaId");
        return schemas.stream().map(s -> new SchemaMetaImpl(s.getNamespaceId(), s.getPublicationId(), s.getSchemaId(),
                s.getTitle())).collect(Collectors.toList());
    }

    /**
     * The binary variants whose property has the value (any, for a null value), in the requested publication and of
     * the requested variant when these are given.
     */
    private List<BinaryVariant> variants(String property, Object value, Map<String, String> p) {
        Integer publicationId = integer(p, "PublicationId");
        String variantId = decode(p.get("VariantId"));
        return store.<BinaryVariant>list("from BinaryVariant v order by v.binaryId, v.variantId").stream()
                .filter(v -> value == null || value.equals("url".equals(property) ? v.getUrl() : v.getBinaryId()))
                .filter(v -> publicationId == null || publicationId == v.getPublicationId())
                .filter(v -> variantId == null || variantId.equalsIgnoreCase(v.getVariantId()))
                .collect(Collectors.toList());
    }

    private String binaryMeta(List<BinaryVariant> variants) {
        return variants.isEmpty() ? null : BinaryMetaSerializer.toJson(binaryMeta(variants.get(0)));
    }

    private BinaryMetaImpl binaryMeta(BinaryVariant variant) {
        String type = store.find("select b.binaryType from BinaryMeta b where b.itemId = :id and b.publicationId = :pub",
                "id", variant.getBinaryId(), "pub", variant.getPublicationId());
        return new BinaryMetaImpl(variant.getNamespaceId(), new TCDURI(variant.getPublicationId(),
                TCDItemTypes.BINARY_META, variant.getBinaryId(), variant.getVariantId()), variant.getStructureGroupId(), type,
                variant.getPath(), variant.getDescription(), variant.isComponent(), variant.getUrl(), null);
    }

    private PublicationMetaImpl publicationMeta(Publication publication) {
        PublicationMetaImpl meta = new PublicationMetaImpl(publication);
        meta.setCustomMeta(customMeta(publication.getId(), publication.getId()));
        return meta;
    }

    private static String propertyOf(PublicationMetaImpl meta, PublicationProperty property) {
        switch (property) {
            case KEY:
                return meta.getKey();
            case PUB_PATH:
                return meta.getPublicationPath();
            case PUB_URL:
                return meta.getPublicationUrl();
            case MULTIMEDIA_PATH:
                return meta.getMultimediaPath();
            case MULTIMEDIA_URL:
                return meta.getMultimediaUrl();
            default:
                return meta.getTitle();
        }
    }

    private String publicationJson(Publication publication) {
        return publication == null ? null : PUBLICATION_GSON.toJson(publicationMeta(publication));
    }

    /**
     * The custom meta of an item as the legacy CustomMeta; dates as text in the raw date-time format.
     */
    private com.telmerex.meta.CustomMeta customMeta(int itemId, int publicationId) {
        Map<String, NameValuePair> values = new LinkedHashMap<>();
        for (CustomMetaValue value : customMetaValues(itemId, publicationId)) {
            Object v = value.getDateValue() != null ? TimeUtils.getRawDateTimeFormatter().format(value.getDateValue())
                    : value.getValue();
            if (values.containsKey(value.getKeyName())) {
                values.get(value.getKeyName()).addValue(v);
            } else {
                values.put(value.getKeyName(), new NameValuePair(value.getKeyName(), value.getMetadataType(), v));
            }
        }
        return new com.telmerex.meta.CustomMeta("custom-meta", values, null);
    }

    private List<CustomMetaValue> customMetaValues(int itemId, int publicationId) {
        return store.list("from CustomMetaValue v where v.itemId = :id and v.publicationId = :pub "
                + "order by v.customMetaValueId", "id", itemId, "pub", publicationId);
    }

    private List<CustomMeta> v2CustomMetas(int itemId, int publicationId) {
        return customMetaValues(itemId, publicationId).stream().map(value -> {
            CustomMeta meta = new CustomMeta();
            meta.setId(value.getCustomMetaValueId());
            meta.setItemId(value.getItemId());
            meta.setItemType(value.getItemType());
            meta.setNamespaceId(value.getNamespaceId());
            meta.setPublicationId(value.getPublicationId());
            meta.setKeyName(value.getKeyName());
            meta.setStringValue(value.getStringValue());
            meta.setFloatValue(value.getFloatValue() == null ? null : new BigDecimal(value.getFloatValue().toString()));
            meta.setDateValue(value.getDateValue() == null ? null
                    : ZonedDateTime.ofInstant(value.getDateValue().toInstant(), ZoneOffset.UTC));
            return meta;
        }).collect(Collectors.toList());
    }

    private Object componentPresentation(Map<String, String> p) {
        com.telmerex.storage.ComponentPresentation stored = store.find("from ComponentPresentation c where "
                + "c.publicationId = :pub and c.componentId = :c and c.templateId = :t", "pub",
                integer(p, "PublicationId"), "c", integer(p, "ComponentId"), "t", integer(p, "ComponentTemplateId"));
        if (stored == null) {
            return null;
        }
        String outputFormat = store.find("select m.outputFormat from ComponentPresentationMeta m where "
                + "m.publicationId = :pub and m.componentId = :c and m.templateId = :t", "pub", stored.getPublicationId(),
                "c", stored.getComponentId(), "t", stored.getTemplateId());
        ComponentPresentation cp = new ComponentPresentation();
        cp.setNamespaceId(stored.getNamespaceId());
        cp.setPublicationId(stored.getPublicationId());
        cp.setComponentId(stored.getComponentId());
        cp.setComponentTemplateId(stored.getTemplateId());
        cp.setContent(new String(stored.getContent(), StandardCharsets.UTF_8));
        cp.setComponentPresentationTypeName(List.of("JSP", "ASP", "ASCX", "XML", "REL").contains(outputFormat)
                ? outputFormat : "TXT");
        return cp;
    }

    /**
     * Runs a ComponentPresentationMetaDAO method by name on its JSON parameters (publication, component, then the
     * template, priority or output format) and answers the component presentation metas it finds.
     */
    private Object componentPresentationMetaAction(Map<String, String> p) {
        List<String> parameters = new ArrayList<>();
        JsonParser.parseString(p.get("ComponentPresentationMetaDAOParameters")).getAsJsonArray()
                .forEach(e -> parameters.add(e.getAsString()));
        Integer publicationId = Integer.valueOf(parameters.get(0));
        Integer componentId = Integer.valueOf(parameters.get(1));
        List<ComponentPresentationMetaImpl> metas;
        switch (p.get("ComponentPresentationMetaDAOMethodName")) {
            case "findByPrimaryKey":
                metas = cpMetas("m.componentId = :c and m.templateId = :t", "c", componentId, "t",
                        Integer.valueOf(parameters.get(2)), publicationId);
                break;
            case "findByComponent":
            case "getComponentPresentationWithHighestPriority":
                metas = cpMetas("m.componentId = :c", "c", componentId, null, null, publicationId);
                break;
            case "getComponentPresentationWithLowestPriority":
                metas = cpMetas("m.componentId = :c", "c", componentId, null, null, publicationId);
                Collections.reverse(metas);
                break;
            case "getComponentPresentationWithPriority":
                metas = cpMetas("m.componentId = :c and t.priority = :priority", "c", componentId, "priority",
                        Integer.valueOf(parameters.get(2)), publicationId);
                break;
            case "getComponentPresentationWithOutputFormat":
                metas = cpMetas("m.componentId = :c and m.outputFormat = :format", "c", componentId, "format",
                        parameters.get(2), publicationId);
                break;
            default:
                return NOT_FOUND;
        }
        if (!"findByComponent".equals(p.get("ComponentPresentationMetaDAOMethodName")) && metas.size() > 1) {
            metas = metas.subList(0, 1);
        }
        return metas.stream().map(meta -> {
            com.jaldeza.web.content.odata.model.ComponentPresentationMeta m =
                    new com.jaldeza.web.content.odata.model.ComponentPresentationMeta();
            m.setNamespaceId(meta.getNamespaceId());
            m.setPublicationId(meta.getPublicationId());
            m.setComponentId(meta.getComponentId());
            m.setTemplateId(meta.getTemplateId());
            m.setTemplatePriority(meta.getTemplatePriority());
            m.setContentType(meta.getContentType());
            m.setEncoding(meta.getEncoding());
            return m;
        }).collect(Collectors.toList());
    }

    private String dynamicMeta(Map<String, String> p) {
        String url = decode(decode(p.get("Url")));
        String path = url.contains("://") ? URI.create(url).getPath() : url;
        if ("BinaryMeta".equals(p.get("ItemType"))) {
            List<BinaryVariant> variants = store.list("from BinaryVariant v where v.url = :url", "url", path);
            return variants.isEmpty() ? null : BinaryMetaSerializer.toJson(binaryMeta(variants.get(0)));
        }
        return item(pageMeta(store.find("from PageMeta p where p.url = :url", "url", path)));
    }

    /**
     * The mapping whose key, a base URL of a publication, is the longest one the URL starts with.
     */
    private Object mapping(String url) {
        PublicationMapping found = null;
        for (PublicationMapping mapping : store.<PublicationMapping>list("from PublicationMapping m")) {
            if (url.startsWith(mapping.getMappingKey()) && (found == null
                    || mapping.getMappingKey().length() > found.getMappingKey().length())) {
                found = mapping;
            }
        }
        if (found == null) {
            return NOT_FOUND;
        }
        URI key = URI.create(found.getMappingKey());
        PublicationMappingImpl mapping = new PublicationMappingImpl();
        mapping.setNamespaceId(found.getNamespaceId());
        mapping.setPublicationId(found.getRealPublicationId());
        mapping.setProtocol(key.getScheme());
        mapping.setDomain(key.getHost());
        mapping.setPort(key.getPort() < 0 ? "" : String.valueOf(key.getPort()));
        mapping.setPath(key.getPath());
        mapping.setPathScanDepth((int) key.getPath().chars().filter(c -> c == '/').count());
        return mapping;
    }

    private Object publicationUrls(Integer publicationId) {
        PublicationUrls urls = new PublicationUrls();
        urls.setPublicationId(publicationId);
        urls.setPublicationUrls(store.list("select m.mappingKey from PublicationMapping m where "
                + "m.realPublicationId = :pub order by m.mappingKey", "pub", publicationId));
        return urls;
    }

    private Object page(Map<String, String> key, Set<String> expand) {
        PageMeta stored = store.find("from PageMeta p where p.itemId = :id and p.publicationId = :pub",
                "id", integer(key, "ItemId"), "pub", integer(key, "PublicationId"));
        if (stored == null) {
            return null;
        }
        Page page = new Page();
        page.setItemId(stored.getItemId());
        page.setPublicationId(stored.getPublicationId());
        page.setNamespaceId(stored.getNamespaceId());
        page.setTitle(stored.getTitle());
        page.setTemplateId(stored.getTemplateId());
        page.setPagePath(stored.getFileName());
        page.setUrl(stored.getUrl());
        if (expand.contains("CustomMetas")) {
            page.setCustomMetas(v2CustomMetas(stored.getItemId(), stored.getPublicationId()));
        }
        if (expand.contains("ComponentPresentations")) {
            page.setComponentPresentations(store.<Object[]>list("select m, t.priority from PageMeta p join "
                    + "p.linkedComponents c, ComponentPresentationMeta m, TemplateMeta t where p.itemId = :id and "
                    + "p.publicationId = :pub and m.componentId = c.itemId and m.publicationId = c.publicationId and "
                    + "t.itemId = m.templateId and t.publicationId = m.publicationId order by m.componentId",
                    "id", stored.getItemId(), "pub", stored.getPublicationId()).stream().map(this::v2Presentation)
                    .collect(Collectors.toList()));
        }
        return page;
    }

    private com.jaldeza.web.content.client.odata.v2.edm.ComponentPresentation v2Presentation(Object[] row) {
        ComponentPresentationMeta meta = (ComponentPresentationMeta) row[0];
        com.jaldeza.web.content.client.odata.v2.edm.ComponentPresentation cp =
                new com.jaldeza.web.content.client.odata.v2.edm.ComponentPresentation();
        cp.setNamespaceId(meta.getNamespaceId());
        cp.setPublicationId(meta.getPublicationId());
        cp.setComponentId(meta.getComponentId());
        cp.setTemplateId(meta.getTemplateId());
        cp.setPriority(row[1] == null ? 0 : (Integer) row[1]);
        cp.setOutputFormat(meta.getOutputFormat());
        cp.setEncoding(meta.getEncoding());
        return cp;
    }

    private Object component(Map<String, String> key, Set<String> expand) {
        ComponentMeta stored = store.find("from ComponentMeta c where c.itemId = :id and c.publicationId = :pub",
                "id", integer(key, "ItemId"), "pub", integer(key, "PublicationId"));
        if (stored == null) {
            return null;
        }
        Component component = new Component();
        component.setItemId(stored.getItemId());
        component.setPublicationId(stored.getPublicationId());
        component.setNamespaceId(stored.getNamespaceId());
        component.setTitle(stored.getTitle());
        component.setSchemaId(stored.getSchemaId() == null ? 0 : stored.getSchemaId());
        component.setMultiMediaItem(stored.isMultimedia());
        if (expand.contains("CustomMetas")) {
            component.setCustomMetas(v2CustomMetas(stored.getItemId(), stored.getPublicationId()));
        }
        return component;
    }

    private PageContent pageContent(com.telmerex.storage.PageContent stored) {
        if (stored == null) {
            return null;
        }
        PageContent content = new PageContent();
        content.setNamespaceId(stored.getNamespaceId());
        content.setPublicationId(stored.getPublicationId());
        content.setPageId(stored.getPageId());
        content.setContent(stored.getContent());
        content.setCharSet(stored.getCharSet());
        return content;
    }

    private Object binaryContent(Map<String, String> key) {
        String variantId = BinaryVariantUtils.decodeAndNormalizeWebServiceVariantId(key.get("VariantId"));
        com.telmerex.storage.BinaryContent stored = store.find("from BinaryContent c where c.publicationId = :pub "
                + "and c.binaryId = :id and c.variantId = :variant", "pub", integer(key, "PublicationId"),
                "id", integer(key, "BinaryId"), "variant", variantId);
        if (stored == null) {
            return null;
        }
        BinaryContent content = new BinaryContent();
        content.setNamespaceId(stored.getNamespaceId());
        content.setPublicationId(stored.getPublicationId());
        content.setBinaryId(stored.getBinaryId());
        content.setVariantId(Base64.getEncoder().encodeToString((DEFAULT_VARIANT_ID.equals(variantId) ? "default"
                : variantId).getBytes(StandardCharsets.UTF_8)));
        content.setBinaryContentPath(binaryBaseUrl + stored.getPublicationId() + "/" + stored.getBinaryId() + "/"
                + URLEncoder.encode(stored.getVariantId(), StandardCharsets.UTF_8));
        return content;
    }
}
