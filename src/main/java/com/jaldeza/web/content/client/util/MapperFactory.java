/*
 * Static converters that turn OData content-service entities into the legacy model objects: binary
 * meta and data, custom meta, component presentations and their meta, keywords with parents and
 * relations, and page meta. Each public method takes one entity or list and builds new legacy
 * objects field by field. mapKeyword calls mapParentKeyword and mapCustomMeta, and
 * mapComponentPresentation calls the single-meta overload. Most methods return null for a null
 * entity and empty collections for null lists, but createPageMeta has no null guards.
 */
package com.jaldeza.web.content.client.util;

import com.jaldeza.web.content.client.odata.v2.edm.BinaryContent;
import com.jaldeza.web.content.client.odata.v2.edm.BinaryVariant;
import com.jaldeza.web.content.client.odata.v2.edm.ComponentPresentation;
import com.jaldeza.web.content.client.odata.v2.edm.Page;
import com.jaldeza.web.content.odata.model.CustomMetaCommon;
import com.jaldeza.web.content.odata.model.KeywordCommon;
import com.jaldeza.web.content.odata.model.KeywordRelationCommon;
import com.jaldeza.web.model.BinaryDataImpl;
import com.jaldeza.web.model.BinaryMetaImpl;
import com.jaldeza.web.model.ComponentPresentationMetaImpl;
import com.jaldeza.web.model.componentpresentation.ASCXComponentPresentationImpl;
import com.jaldeza.web.model.componentpresentation.ASPComponentPresentationImpl;
import com.jaldeza.web.model.componentpresentation.ComponentPresentationImpl;
import com.jaldeza.web.model.componentpresentation.JSPComponentPresentationImpl;
import com.jaldeza.web.model.componentpresentation.XMLComponentPresentationImpl;
import com.jaldeza.web.util.ContentClientDataLoader;
import com.telmerex.TCDItemTypes;
import com.telmerex.data.BinaryData;
import com.telmerex.meta.BinaryMeta;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.NameValuePair;
import com.telmerex.storage.PageMeta;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.CMURI;
import com.telmerex.util.StringUtils;
import com.telmerex.util.TCDURI;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps the OData content service models to the legacy models.
 */
public final class MapperFactory {

    private static final Logger LOG = LoggerFactory.getLogger(MapperFactory.class);
    /**
     * Item type used for every binary-meta TCDURI built in mapBinaryMeta.
     */
    private static final long TCDURI_ITEM_TYPE = TCDItemTypes.BINARY_META;
    /**
     * Item type given to every related-keyword CMURI built in mapKeyword.
     */
    private static final int KEYWORD_TYPE = 1024;

    /**
     * Not instantiable; all members are static.
     */
    private MapperFactory() {
    }

    /**
     * Maps intermediate binary variant meta (OData) and intermediate binary meta (OData) to legacy binary meta.
     *
     * @param binaryVariant metadata related to binary
     * @param dataLoader    data loader instance that retrieves the binary content
     * @return legacy binary meta with all the mapped binary content or null if binary meta or binary variant meta
     * provided are null
     */
    public static BinaryMeta mapBinaryMeta(BinaryVariant binaryVariant, ContentClientDataLoader dataLoader) {
        // Both the variant and its nested binary meta are required, because the URI needs the
        // binary's publication and binary ids.
        if (binaryVariant == null || binaryVariant.getBinary() == null) {
            LOG.debug("Could not map binary metadata and binary variant metadata, instances where null");
            return null;
        } else {
            com.jaldeza.web.content.client.odata.v2.edm.BinaryMeta binaryMeta = binaryVariant.getBinary();
            // The variant id is Base64-decoded and lowercased; empty ids and the default markers
            // become null, so a binary without a real variant gets a URI with a null variant part.
            String variantId = ContentServiceClientUtil.decodeAndNormalizeWebServiceVariantId(
                    binaryVariant.getVariantId());
            //Id encapsulated in a TCDURI for legacy usage
            TCDURI binaryVariantURI = new TCDURI(binaryMeta.getPublicationId(),
                                                 TCDURI_ITEM_TYPE,
                                                 binaryMeta.getBinaryId(),
                                                 variantId);
            // The data loader is handed to the meta so the binary content can be retrieved through
            // it later.
            return new BinaryMetaImpl(binaryVariant.getNamespaceId(),
                                      binaryVariantURI,
                                      binaryVariant.getStructureGroupId(),
                                      binaryVariant.getType(),
                                      binaryVariant.getPath(),
                                      binaryVariant.getDescription(),
                                      binaryVariant.isComponent(),
                                      binaryVariant.getUrlPath(),
                                      dataLoader);
        }
    }

    /**
     * Maps intermediate binary content (OData) to legacy BinaryData.
     *
     * @param binaryContent binary content related to a binary object
     * @return legacy BinaryData object, or null if the provided binary content is null
     */
    public static BinaryData mapBinaryData(BinaryContent binaryContent) {
        if (binaryContent != null) {
            // Straight field copy; the content path is kept as given, with no check that it
            // exists.
            return new BinaryDataImpl(binaryContent.getNamespaceId(),
                                      binaryContent.getPublicationId(),
                                      binaryContent.getBinaryId(),
                                      binaryContent.getVariantId(),
                                      binaryContent.getBinaryContentPath());
        } else {
            LOG.debug("Could not map binary content, instance is null");
            return null;
        }
    }

    /**
     * Maps the intermediate custom meta (OData) to the legacy custom meta.
     *
     * @param metaValues custom meta provided by the OData client
     * @return the legacy custom meta
     */
    public static CustomMeta mapCustomMeta(List<? extends CustomMetaCommon> metaValues) {
        // Null and empty input both give an empty CustomMeta named "custom-meta" rather than null,
        // so callers can always read from the result.
        if (metaValues == null || metaValues.isEmpty()) {
            LOG.debug("No data provided for mapping, mapping to empty custom meta.");
            return new CustomMeta("custom-meta", new LinkedHashMap<>(), null);
        }
        LinkedHashMap<String, NameValuePair> nameValuePairs = new LinkedHashMap<>();
        for (CustomMetaCommon customMeta : metaValues) {
            // Entries with the same key merge into one pair whose metadata type comes from the
            // first entry. Example: (color, STRING, red), (color, STRING, blue), (size, FLOAT, 3)
            // become color=[red, blue] and size=[3], in first-seen key order kept by the
            // LinkedHashMap.
            if (nameValuePairs.containsKey(customMeta.getKeyName())) {
                nameValuePairs.get(customMeta.getKeyName()).addValue(customMeta.getValue());
            } else {
                nameValuePairs.put(customMeta.getKeyName(),
                                   new NameValuePair(customMeta.getKeyName(),
                                                     customMeta.getMetadataType(),
                                                     customMeta.getValue()));
            }
        }
        if (nameValuePairs.isEmpty()) {
            LOG.debug("Empty metaValues (empty data provided for mapping); mapping to empty custom meta.");
            return new CustomMeta("custom-meta", new LinkedHashMap<>(), null);
        }
        return new CustomMeta("custom-meta", nameValuePairs, null);
    }

    /**
     * Maps to the legacy component presentation metadata (OData).
     *
     * @param componentPresentations the component presentations provided by the OData client
     * @return the list of component presentation metadata
     */
    public static List<ComponentPresentationMeta> mapComponentPresentationMeta(List<ComponentPresentation>
                                                                                       componentPresentations) {
        // Null or empty input returns a shared immutable empty list, so callers must not add to
        // it.
        if (componentPresentations == null || componentPresentations.isEmpty()) {
            return Collections.emptyList();
        }

        // Null elements are dropped; although the stream is parallel, the collected list keeps the
        // input order.
        return componentPresentations.parallelStream()
                                     .filter(Objects::nonNull)
                                     .map(MapperFactory::mapComponentPresentation)
                                     .collect(Collectors.toList());
    }

    /**
     * Copies ids, priority, output format and encoding; callers pass only non-null elements.
     */
    private static ComponentPresentationMeta mapComponentPresentation(ComponentPresentation componentPresentation) {
        return new ComponentPresentationMetaImpl(componentPresentation.getNamespaceId(),
                                                 componentPresentation.getPublicationId(),
                                                 componentPresentation.getComponentId(),
                                                 componentPresentation.getTemplateId(),
                                                 componentPresentation.getPriority(),
                                                 componentPresentation.getOutputFormat(),
                                                 componentPresentation.getEncoding());
    }

    /**
     * Maps intermediate keywords (OData) to legacy keywords.
     *
     * @param namespace the namespace used for the keyword URIs
     * @param keywords  List of keywords coming from the OData client
     * @return List of mapped legacy Keywords
     */
    public static List<Keyword> mapKeywords(String namespace, List<? extends KeywordCommon> keywords) {
        // Only null returns the immutable empty list; an empty list goes through the stream and
        // yields a new empty list.
        if (keywords == null) {
            return Collections.emptyList();
        }
        // Null keywords are dropped and output order matches input order despite the parallel
        // stream.
        return keywords.parallelStream()
                       .filter(Objects::nonNull)
                       .map(e -> mapKeyword(namespace, e))
                       .collect(Collectors.toList());
    }

    private static Keyword mapKeyword(String namespace, KeywordCommon keyword) {
        // mapKeywords already filters nulls, so this branch matters only for other callers.
        if (keyword != null) {
            int publicationId = keyword.getPublicationId();
            // The keyword URI uses the keyword's own item type; the taxonomy URI shares its
            // namespace and publication id, and both pass 0 as the last argument.
            CMURI keywordURI = new CMURI(namespace, publicationId, keyword.getId(), keyword.getItemType(), 0);
            // 512 is the category item type
            CMURI taxonomyURI = new CMURI(namespace, publicationId, keyword.getTaxonomyId(),
                                          512, 0);
            // The parent is built before the keyword because the Keyword constructor takes it.
            Keyword parentKeyword = mapParentKeyword(keyword, taxonomyURI);
            Keyword mappedKeyword = new Keyword(taxonomyURI.toString(),
                                                keywordURI.toString(),
                                                keyword.getName(),
                                                parentKeyword);
            // The key is set only when non-empty, so an empty key leaves the Keyword's own default
            // in place.
            if (StringUtils.isNotEmpty(keyword.getKey())) {
                mappedKeyword.setKeywordKey(keyword.getKey());
            }
            mappedKeyword.setKeywordDescription(keyword.getDescription());
            mappedKeyword.setKeywordAbstract(keyword.isAbstract());
            mappedKeyword.setKeywordNavigable(keyword.isNavigable());
            mappedKeyword.setUsedForIdentification(keyword.isUsedForIdentification());
            mappedKeyword.setHasKeywordChildren(keyword.isHasChildren());
            mappedKeyword.setKeywordLeft(keyword.getLeft());
            mappedKeyword.setKeywordRight(keyword.getRight());
            mappedKeyword.setKeywordDepth(keyword.getDepth());
            mappedKeyword.setReferencedContentCount(keyword.getTotalRelatedItems());
            // Goes through mapCustomMeta, so a keyword with no custom metas gets an empty
            // CustomMeta, not null.
            mappedKeyword.setKeywordMeta(mapCustomMeta(keyword.getCustomMetas()));
            // Only the newer model type carries a title; other keyword types leave it unset.
            if (keyword instanceof com.jaldeza.web.content.odata.model.Keyword) {
                mappedKeyword.setKeywordTitle(((com.jaldeza.web.content.odata.model.Keyword) keyword).getTitle());
            }
            // Each relation target id becomes a URI with the keyword's namespace and publication
            // id and KEYWORD_TYPE, and the URIs are added in relation order.
            if (keyword.getKeywordRelations() != null) {
                keyword.getKeywordRelations().stream()
                       .map(KeywordRelationCommon::getKeywordToId)
                       .map(keywordToId -> new CMURI(namespace, publicationId, keywordToId, KEYWORD_TYPE, 0))
                       .forEach(relatedKeywordId -> mappedKeyword.addRelatedKeywordURI(relatedKeywordId.toString()));
            }
            return mappedKeyword;
        }
        return null;
    }

    /**
     * Handles two model shapes: the v2 entity carries a parent object, while the newer model
     * carries a ready parent URI string; any other type, or a missing parent, gives null.
     */
    private static Keyword mapParentKeyword(KeywordCommon keyword, CMURI taxonomyURI) {
        if (keyword instanceof com.jaldeza.web.content.client.odata.v2.edm.Keyword) {
            com.jaldeza.web.content.client.odata.v2.edm.Keyword keywordV2Parent
                    = ((com.jaldeza.web.content.client.odata.v2.edm.Keyword) keyword).getParent();
            if (keywordV2Parent != null) {
                // Namespace comes from the taxonomy URI, but publication id, id and item type come
                // from the parent itself.
                CMURI parentUri = new CMURI(taxonomyURI.getNamespace(),
                                            keywordV2Parent.getPublicationId(),
                                            keywordV2Parent.getId(),
                                            keywordV2Parent.getItemType(), 0);
                // The parent is a shallow Keyword holding only its taxonomy and its own URI, with
                // no name or further parent.
                return new Keyword(taxonomyURI.toString(), parentUri.toString());
            }
        } else if (keyword instanceof com.jaldeza.web.content.odata.model.Keyword) {
            com.jaldeza.web.content.odata.model.Keyword keywordV4 = (com.jaldeza.web.content.odata.model.Keyword) keyword;
            if (StringUtils.isNotEmpty(keywordV4.getParentURI())) {
                // The stored parent URI string is used unchanged.
                return new Keyword(taxonomyURI.toString(), keywordV4.getParentURI());
            }
        }
        return null;
    }

    /**
     * Creates a PageMeta class from a Page entity from intermediate Odata schema.
     *
     * @param page Intermediate Page object, as obtained from OData
     * @return a legacy page meta
     */
    public static PageMeta createPageMeta(Page page) {
        // Requires a non-null page with all four dates set; a null date fails in toInstant.
        PageMeta pageMeta = new PageMeta();

        pageMeta.setTemplateId(page.getTemplateId());
        pageMeta.setFileName(page.getPagePath());
        pageMeta.setUrl(page.getUrl());
        pageMeta.setItemId(page.getItemId());
        pageMeta.setPublicationId(page.getPublicationId());
        pageMeta.setNamespaceId(page.getNamespaceId());
        pageMeta.setTitle(page.getTitle());
        // The page author is stored as the trustee.
        pageMeta.setTrustee(page.getAuthor());
        // Each date is converted to a java.util.Date through its Instant, which keeps the exact
        // moment whatever the source offset.
        pageMeta.setCreationDate(Date.from(page.getCreationDate().toInstant()));
        pageMeta.setModificationDate(Date.from(page.getModificationDate().toInstant()));
        pageMeta.setInitialPublishDate(Date.from(page.getInitialPublishDate().toInstant()));
        pageMeta.setLastPublishDate(Date.from(page.getLastPublishDate().toInstant()));

        return pageMeta;
    }

    public static com.telmerex.dcp.ComponentPresentation mapComponentPresentation(
            com.jaldeza.web.content.odata.model.ComponentPresentation componentPresentation) {
        // Null input gives null; the log text names a storage type that differs from the
        // parameter's type.
        if (componentPresentation == null) {
            LOG.debug("Could not map com.telmerex.storage.ComponentPresentation to com.telmerex.dcp.ComponentPresentation, no data provided for mapping");
            return null;
        }

        ComponentPresentationImpl result;
        // Chooses the legacy subclass from the exact, case-sensitive type name; a null type name
        // throws NullPointerException before any case is tried.
        switch (componentPresentation.getComponentPresentationTypeName()) {
            case "JSP":
                result = new JSPComponentPresentationImpl(componentPresentation.getNamespaceId(),
                                                          componentPresentation.getPublicationId(),
                                                          componentPresentation.getComponentId(),
                                                          componentPresentation.getComponentTemplateId(),
                                                          componentPresentation.getContent(),
                                                          componentPresentation.getFileLocation());
                break;

            case "ASP":
                result = new ASPComponentPresentationImpl(componentPresentation.getNamespaceId(),
                                                          componentPresentation.getPublicationId(),
                                                          componentPresentation.getComponentId(),
                                                          componentPresentation.getComponentTemplateId(),
                                                          componentPresentation.getContent(),
                                                          componentPresentation.getFileLocation());
                break;

            case "TXT":
                // TXT builds the same plain implementation as the default branch, so unknown type
                // names are also treated as plain text.
                result = new ComponentPresentationImpl(componentPresentation.getNamespaceId(),
                                                       componentPresentation.getPublicationId(),
                                                       componentPresentation.getComponentId(),
                                                       componentPresentation.getComponentTemplateId(),
                                                       componentPresentation.getContent(),
                                                       componentPresentation.getFileLocation());
                break;

            case "XML":
                // The XML constructor takes no file location; the XSLT content is set afterwards
                // through a cast, since the declared type lacks that setter.
                result = new XMLComponentPresentationImpl(componentPresentation.getNamespaceId(),
                                                          componentPresentation.getPublicationId(),
                                                          componentPresentation.getComponentId(),
                                                          componentPresentation.getComponentTemplateId(),
                                                          componentPresentation.getContent());
                ((XMLComponentPresentationImpl) result).setXsltContent(componentPresentation.getXsltContent());
                break;

            case "ASCX":
                result = new ASCXComponentPresentationImpl(componentPresentation.getNamespaceId(),
                                                           componentPresentation.getPublicationId(),
                                                           componentPresentation.getComponentId(),
                                                           componentPresentation.getComponentTemplateId(),
                                                           componentPresentation.getContent(),
                                                           componentPresentation.getFileLocation());
                break;

            case "REL":
                // Same as the plain case plus a trailing true flag that no other branch passes.
                result = new ComponentPresentationImpl(componentPresentation.getNamespaceId(),
                                                       componentPresentation.getPublicationId(),
                                                       componentPresentation.getComponentId(),
                                                       componentPresentation.getComponentTemplateId(),
                                                       componentPresentation.getContent(),
                                                       componentPresentation.getFileLocation(),
                                                       true);
                break;

            default:
                result = new ComponentPresentationImpl(componentPresentation.getNamespaceId(),
                                                       componentPresentation.getPublicationId(),
                                                       componentPresentation.getComponentId(),
                                                       componentPresentation.getComponentTemplateId(),
                                                       componentPresentation.getContent(),
                                                       componentPresentation.getFileLocation());
                break;
        }
        // Uses the single-meta overload, so a missing meta leaves the presentation's meta null.
        result.setMeta(MapperFactory.mapComponentPresentationMeta(componentPresentation.getMeta()));
        return result;
    }

    private static ComponentPresentationMeta mapComponentPresentationMeta(
            com.jaldeza.web.content.odata.model.ComponentPresentationMeta meta) {
        // Template priority and content type go into the constructor slots that the list-based
        // mapper fills with priority and output format.
        return meta == null ? null : new ComponentPresentationMetaImpl(meta.getNamespaceId(),
                                                                       meta.getPublicationId(),
                                                                       meta.getComponentId(),
                                                                       meta.getTemplateId(),
                                                                       meta.getTemplatePriority(),
                                                                       meta.getContentType(),
                                                                       meta.getEncoding());
    }

}
