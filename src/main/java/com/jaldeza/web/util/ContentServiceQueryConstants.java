/*
 * Collects the string names used as keys in the cis queries, grouped by service: item and page
 * lookups, navigation, links, cookies, binaries, batches, data queries, lookups by id and
 * discovery. Every member is a public static final String. The private constructor and the final
 * class keep the holder from being instantiated or extended. Because the values are the literal
 * keys, changing one changes the key at every place the constant is used.
 */
package com.jaldeza.web.util;

/**
 * It contains constant names used in cis query.
 *
 */
public final class ContentServiceQueryConstants {


    /* OTI queries, start */
    public static final String QUERY_PARAM_PUBLICATION_ID = "PublicationId";

    /**
     * Values mostly repeat the constant name without its QUERY_PARAM_ prefix, in CamelCase, but
     * several exceptions below break that pattern.
     */
    public static final String QUERY_PARAM_COMPONENT_ID = "ComponentId";

    public static final String QUERY_PARAM_COMPONENT_TEMPLATE_ID = "ComponentTemplateId";

    public static final String QUERY_PARAM_RENDER_PARAMETERS = "RenderParameters";

    public static final String QUERY_PARAM_PAGE_ID = "PageId";

    /**
     * The value is capitalised as PageURL, while QUERY_PARAM_URL holds Url and
     * QUERY_PARAM_TARGET_PAGE_URL holds TargetPageUrl. These strings differ, so the constants are
     * not interchangeable.
     */
    public static final String QUERY_PARAM_PAGE_URL = "PageURL";

    public static final String QUERY_PARAM_PUBLICATION_PROPERTY = "PublicationProperty";

    public static final String QUERY_PARAM_PROPERTY_VALUE = "PropertyValue";

    public static final String QUERY_PARAM_URL = "Url";

    public static final String QUERY_PARAM_ITEM_ID = "ItemId";

    public static final String QUERY_PARAM_ITEM_SKIP_EXTENSION_CHECK = "ItemSkipExtensionCheck";

    public static final String PROPERTY_BINARY = "Binary";

    public static final String PROPERTY_STRUCTURE_GROUP = "StructureGroup";

    public static final String PROPERTY_CUSTOM_META = "CustomMeta";

    /**
     * CustomMetas differs from CustomMeta only by the trailing s, so a slip between the two still
     * compiles and yields a different but valid key.
     */
    public static final String PROPERTY_CUSTOM_METAS = "CustomMetas";

    public static final String PROPERTY_COMPONENT_PRESENTATIONS = "ComponentPresentations";
    /* OTI queries, end */

    /* Navigation Queries, start */
    public static final String QUERY_PARAM_TAXONOMY_URI = "TaxonomyUri";

    public static final String QUERY_PARAM_KEYWORD_URI = "KeywordUri";

    public static final String QUERY_PARAM_CONTEXT_KEYWORD = "ContextKeyword";

    public static final String QUERY_PARAM_SELECTED_KEYWORDS = "SelectedKeywords";

    public static final String QUERY_PARAM_SCHEMA_ID = "SchemaId";

    public static final String QUERY_PARAM_TAXONOMY_FILTERS = "TaxonomyFilters";

    /**
     * The value is Criteria, without the Query word in the constant name. It pairs with
     * CriteriaClass, as Sorting and Filter pair with SortingClass and FilterClass below.
     */
    public static final String QUERY_PARAM_QUERY_CRITERIA = "Criteria";

    public static final String QUERY_PARAM_QUERY_CRITERIA_CLASS = "CriteriaClass";

    public static final String QUERY_PARAM_QUERY_SORTING = "Sorting";

    public static final String QUERY_PARAM_QUERY_SORTING_CLASS = "SortingClass";

    public static final String QUERY_PARAM_QUERY_FILTER = "Filter";

    public static final String QUERY_PARAM_QUERY_FILTER_CLASS = "FilterClass";
    /* Navigation Queries, End */

    //Link Service
    public static final String QUERY_PARAM_SOURCE_PAGE_ID = "SourcePageId";
    public static final String QUERY_PARAM_TARGET_COMPONENT_ID = "TargetComponentId";
    public static final String QUERY_PARAM_EXCLUDE_TEMPLATE_ID = "ExcludeTemplateId";
    public static final String QUERY_PARAM_LINK_TAG_ATTRIBUTES = "LinkTagAttributes";
    public static final String QUERY_PARAM_LINK_TEXT = "LinkText";
    public static final String QUERY_PARAM_SHOW_TEXT_ON_FAIL = "ShowTextOnFail";
    public static final String QUERY_PARAM_SHOW_ANCHOR = "ShowAnchor";

    public static final String QUERY_PARAM_TARGET_PAGE_ID = "TargetPageId";
    public static final String QUERY_PARAM_TARGET_PAGE_URL = "TargetPageUrl";
    public static final String QUERY_PARAM_TARGET_TEMPLATE_ID = "TargetTemplateId";
    public static final String QUERY_PARAM_LINK_TYPE = "LinkType";
    public static final String QUERY_PARAM_LINK_UUID = "LinkUUID";

    //Cookie Service
    public static final String QUERY_PARAM_CLAIM_STORE = "ClaimStore";
    /**
     * The value is NewSession, which reverses the word order of the constant's name.
     */
    public static final String QUERY_PARAM_SESSION_IS_NEW = "NewSession";

    //Link Types
    public static final String LINK_TYPE_BINARY = "BinaryLink";
    public static final String LINK_TYPE_COMPONENT = "ComponentLink";
    public static final String LINK_TYPE_DYNAMIC_COMPONENT = "DynamicComponentLink";
    public static final String LINK_TYPE_PAGE = "PageLink";

    public static final String QUERY_PARAM_ANCHOR = "Anchor";

    //Binary Service
    public static final String QUERY_PARAM_VARIANT_ID = "VariantId";
    /**
     * The names and values cross over: QUERY_PARAM_BINARY_ID holds BinaryComponentId while
     * QUERY_PARAM_CONTENT_BINARY_ID holds BinaryId, so choose by value rather than by name.
     */
    public static final String QUERY_PARAM_BINARY_ID = "BinaryComponentId";
    public static final String QUERY_PARAM_CONTENT_BINARY_ID = "BinaryId";
    public static final String QUERY_PARAM_STREAM_CONTENT = "StreamContent";

    // Batch
    public static final String QUERY_PARAM_PARAMETERS = "Parameters";
    public static final String QUERY_PARAM_REQUEST_PARAMS_LIST = "RequestParamsList";

    // Data query
    public static final String QUERY_PARAM_RENDER_CONTENT = "RenderContent";
    public static final String QUERY_PARAM_CP_META_DAO_METHOD_NAME = "ComponentPresentationMetaDAOMethodName";
    public static final String QUERY_PARAM_CP_META_DAO_PARAMETERS = "ComponentPresentationMetaDAOParameters";
    public static final String QUERY_PARAM_CONTENT_IDS = "ContentIds";

    // GetById Query
    public static final String QUERY_PARAM_ITEM_TYPE = "ItemType";
    /**
     * TaxonomyId is a separate key from TaxonomyUri in the navigation group.
     */
    public static final String QUERY_PARAM_TAXONOMY_ID = "TaxonomyId";

    // CIS discovery query params
    public static final String QUERY_PARAM_COMPONENT_PRESENTATION_TYPE = "ComponentPresentationType";
    public static final String QUERY_PARAM_COMPONENT_PRESENTATION_ENCODING = "ComponentPresentationEncoding";
    public static final String QUERY_PARAM_NAMESPACE_ID = "NamespaceId";
    public static final String QUERY_PARAM_REQUIRED_META = "RequiredMeta";


    /**
     * Private constructor to avoid init of helper class instance.
     */
    private ContentServiceQueryConstants() {

    }

}
