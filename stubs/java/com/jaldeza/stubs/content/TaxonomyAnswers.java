/*
 * Stand-in for the content service's taxonomy calls: GetTaxonomiesByPublicationIdFunctionImport, the bound
 * Keywords/Telmerex.ContentDelivery.GetTaxonomyKeywordsFunction (its TaxonomyFilters read back into 009's filters,
 * whose JPQL conditions select the keywords), GetTaxonomyKeywordsByContentActionImport,
 * GetTaxonomyServiceKeywordsFunctionImport and the v2 Keywords entity set, answered from the 003 Keyword,
 * KeywordRelation and RelatedKeyword entities in the ContentStore.
 */
package com.jaldeza.stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldeza.web.api.dynamic.taxonomies.filters.AbstractKeywordFilter;
import com.jaldeza.web.api.dynamic.taxonomies.filters.CompositeFilter;
import com.jaldeza.web.api.dynamic.taxonomies.filters.DepthFilter;
import com.jaldeza.web.api.dynamic.taxonomies.filters.KeywordPropertyFilter;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.jaldeza.web.broker.serialization.ContentSerializationUtil;
import com.jaldeza.web.content.client.util.MapperFactory;
import com.jaldeza.web.content.odata.model.KeywordRelation;
import com.jaldeza.web.content.odata.model.KeywordURIs;
import com.telmerex.storage.Keyword;
import com.telmerex.util.CMURI;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The taxonomy calls, registered in the {@link ContentAnswers}.
 */
class TaxonomyAnswers {

    private static final Pattern EQUALS = Pattern.compile("(\\w+) eq (\\d+)");

    private final ContentStore store;

    TaxonomyAnswers(ContentStore store, ContentAnswers answers) {
        this.store = store;
        answers.functions.put("GetTaxonomiesByPublicationIdFunctionImport", p -> {
            int publicationId = Integer.parseInt(p.get("PublicationId"));
            KeywordURIs uris = new KeywordURIs(publicationId, store.<Keyword>list("from Keyword k where "
                    + "k.publicationId = :pub and k.itemType = 512 order by k.id", "pub", publicationId).stream()
                    .map(this::uri).collect(Collectors.toList()));
            Integer namespaceId = store.find("select p.namespaceId from Publication p where p.id = :pub", "pub",
                    publicationId);
            uris.setNamespaceId(namespaceId == null ? 0 : namespaceId);
            return uris;
        });
        answers.functions.put("Keywords/Telmerex.ContentDelivery.GetTaxonomyKeywordsFunction", this::taxonomyKeywords);
        answers.actions.put("GetTaxonomyKeywordsByContentActionImport", this::keywordsOfContent);
        answers.functions.put("GetTaxonomyServiceKeywordsFunctionImport", p -> serviceKeywords(p.get("KeywordUri")));
        // The expand argument is ignored here, so every keyword always comes with its parent and
        // its relations, whereas an OData service returns related entities only when $expand asks
        // for them.
        answers.entitySets.put("Keywords", (filter, expand) -> v2Keywords(filter));
    }

    /**
     * The keywords of a taxonomy that its filter keeps around the context keyword (the taxonomy's root when none is
     * given), with the filter's conditions over TF (the context) and TF1 (each keyword), as 009 writes them.
     */
    private Object taxonomyKeywords(Map<String, String> p) {
        CMURI taxonomy = cmUri(ContentAnswers.decode(p.get("TaxonomyUri")));
        String context = ContentAnswers.decode(p.get("ContextKeyword"));
        int contextId = context == null || context.isEmpty() ? taxonomy.getItemId() : cmUri(context).getItemId();
        WebTaxonomyFilter filter = filter(ContentAnswers.decode(p.get("TaxonomyFilters")));
        // the filters compare the flags with 1 and 0, which H2 only takes as true and false
        String condition = filter == null ? "" : filter.filterTaxonomyContext()
                .replaceAll("(navigable|hasChildren|abstract)=1", "$1=true")
                .replaceAll("(navigable|hasChildren|abstract)=0", "$1=false");
        return store.<Keyword>list("select TF1 from Keyword TF, Keyword TF1 where TF.publicationId = :pub and "
                + "TF.taxonomyId = :tax and TF.id = :context and TF1.publicationId = TF.publicationId and "
                + "TF1.taxonomyId = TF.taxonomyId" + (condition.isEmpty() ? "" : " and (" + condition + ")")
                + " order by TF1.left", "pub", taxonomy.getPublicationId(), "tax", taxonomy.getItemId(),
                "context", contextId).stream().map(this::v4Keyword).collect(Collectors.toList());
    }

    /**
     * The keywords that classify the given items of one type (in one taxonomy, when it is given).
     */
    private Object keywordsOfContent(Map<String, String> p) {
        List<Integer> ids = new ArrayList<>();
        JsonParser.parseString(p.get("ContentIds")).getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
        String taxonomy = p.get("TaxonomyId");
        return store.<Keyword>list("select distinct k from Keyword k, RelatedKeyword r where r.publicationId = :pub "
                + "and r.itemId in :ids and r.relatedItem.itemType = :type and k.publicationId = r.publicationId and "
                + "k.taxonomyId = r.taxonomyId and k.id = r.keywordId" + (taxonomy == null ? "" : " and k.taxonomyId = "
                + ":tax") + " order by k.left", taxonomy == null ? new Object[]{"pub", Integer.valueOf(p.get(
                "PublicationId")), "ids", ids, "type", Integer.valueOf(p.get("ItemType"))} : new Object[]{"pub",
                Integer.valueOf(p.get("PublicationId")), "ids", ids, "type", Integer.valueOf(p.get("ItemType")), "tax",
                Integer.valueOf(taxonomy)}).stream().map(this::v4Keyword).collect(Collectors.toList());
    }

    /**
     * One keyword as the taxonomy API's Keyword in JSON (a list of one, or an empty list), its parent as URIs only.
     */
    private String serviceKeywords(String keywordUri) {
        CMURI uri = cmUri(keywordUri);
        Keyword stored = store.find("from Keyword k where k.publicationId = :pub and k.id = :id and k.itemType = :type",
                "pub", uri.getPublicationId(), "id", uri.getItemId(), "type", uri.getItemType());
        JsonArray keywords = new JsonArray();
        if (stored != null) {
            com.jaldeza.web.content.odata.model.Keyword model = v4Keyword(stored);
            model.setParentURI(null);
            com.telmerex.taxonomies.Keyword keyword = MapperFactory.mapKeywords(uri.getNamespace(),
                    Collections.singletonList(model)).get(0);
            JsonObject json = ContentSerializationUtil.GSON.toJsonTree(keyword).getAsJsonObject();
            if (stored.getParent() != null) {
                JsonObject parent = new JsonObject();
                parent.addProperty("taxonomyURI", keyword.getTaxonomyURI());
                parent.addProperty("keywordURI", stored.getParent());
                json.add("primaryParentKeyword", parent);
            }
            keywords.add(json);
        }
        return keywords.toString();
    }

    /**
     * The v2 Keywords set, filtered by its $filter's "Name eq number" terms, with parent and relations.
     */
    private Object v2Keywords(Map<String, String> filter) {
        // Only terms of the form "Property eq number" are read from $filter, and all of them are
        // joined with and. Other operators, or, not, and string or date literals are dropped in
        // this stub, whereas an OData service evaluates the whole filter expression.
        Matcher terms = EQUALS.matcher(filter.getOrDefault("$filter", ""));
        StringBuilder where = new StringBuilder("from Keyword k where 1 = 1");
        List<Object> parameters = new ArrayList<>();
        while (terms.find()) {
            String property = "Id".equals(terms.group(1)) ? "id" : Character.toLowerCase(terms.group(1).charAt(0))
                    + terms.group(1).substring(1);
            where.append(" and k.").append(property).append(" = :").append(property);
            parameters.add(property);
            parameters.add(Integer.valueOf(terms.group(2)));
        }
        return store.<Keyword>list(where.toString(), parameters.toArray()).stream().map(stored -> {
            com.jaldeza.web.content.client.odata.v2.edm.Keyword keyword = v2Keyword(stored);
            if (stored.getParent() != null) {
                CMURI parent = cmUri(stored.getParent());
                keyword.setParent(v2Keyword(store.find("from Keyword k where k.publicationId = :pub and k.id = :id "
                        + "and k.itemType = :type", "pub", parent.getPublicationId(), "id", parent.getItemId(), "type",
                        parent.getItemType())));
            }
            keyword.setKeywordRelations(stored.getKeywordRelations().stream().map(stored2 -> {
                com.jaldeza.web.content.client.odata.v2.edm.KeywordRelation relation
                        = new com.jaldeza.web.content.client.odata.v2.edm.KeywordRelation();
                relation.setNodeId(stored2.getNodeId());
                relation.setKeywordToId(stored2.getKeywordToId());
                return relation;
            }).collect(Collectors.toList()));
            return keyword;
        }).collect(Collectors.toList());
    }

    private com.jaldeza.web.content.odata.model.Keyword v4Keyword(Keyword stored) {
        com.jaldeza.web.content.odata.model.Keyword keyword = new com.jaldeza.web.content.odata.model.Keyword();
        keyword.setId(stored.getId());
        keyword.setInternalId(stored.getInternalId());
        keyword.setNamespaceId(stored.getNamespaceId());
        keyword.setPublicationId(stored.getPublicationId());
        keyword.setTaxonomyId(stored.getTaxonomyId());
        keyword.setItemType(stored.getItemType());
        keyword.setName(stored.getName());
        keyword.setTitle(stored.getName());
        keyword.setDescription(stored.getDescription());
        keyword.setKey(stored.getKey());
        keyword.setHasChildren(stored.isHasChildren());
        keyword.setAbstract(stored.isAbstract());
        keyword.setNavigable(stored.isNavigable());
        keyword.setUsedForIdentification(stored.isUsedForIdentification());
        keyword.setDepth(stored.getDepth());
        keyword.setLeft(stored.getLeft());
        keyword.setRight(stored.getRight());
        keyword.setTotalRelatedItems(stored.getTotalRelatedItems());
        keyword.setParentURI(stored.getParent());
        keyword.setKeywordRelations(store.<com.telmerex.storage.KeywordRelation>list("from KeywordRelation r where "
                + "r.nodeId = :node", "node", stored.getInternalId()).stream().map(stored2 -> {
                    KeywordRelation relation = new KeywordRelation();
                    relation.setNodeId(stored2.getNodeId());
                    relation.setKeywordToId(stored2.getKeywordToId());
                    return relation;
                }).collect(Collectors.toList()));
        return keyword;
    }

    private static com.jaldeza.web.content.client.odata.v2.edm.Keyword v2Keyword(Keyword stored) {
        com.jaldeza.web.content.client.odata.v2.edm.Keyword keyword = new com.jaldeza.web.content.client.odata.v2.edm.Keyword();
        keyword.setId(stored.getId());
        keyword.setInternalId(stored.getInternalId());
        keyword.setNamespaceId(stored.getNamespaceId());
        keyword.setPublicationId(stored.getPublicationId());
        keyword.setTaxonomyId(stored.getTaxonomyId());
        keyword.setItemType(stored.getItemType());
        keyword.setName(stored.getName());
        keyword.setDescription(stored.getDescription());
        keyword.setKey(stored.getKey());
        keyword.setHasChildren(stored.isHasChildren());
        keyword.setAbstract(stored.isAbstract());
        keyword.setNavigable(stored.isNavigable());
        keyword.setUsedForIdentification(stored.isUsedForIdentification());
        keyword.setDepth(stored.getDepth());
        keyword.setLeft(stored.getLeft());
        keyword.setRight(stored.getRight());
        keyword.setTotalRelatedItems(stored.getTotalRelatedItems());
        return keyword;
    }

    /**
     * A filter from its URI form, for example CompositeFilter(DepthFilter(-1,1),KeywordPropertyFilter(false,true));
     * null for none.
     */
    private static WebTaxonomyFilter filter(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String name = text.substring(0, text.indexOf('('));
        List<String> arguments = new ArrayList<>();
        int depth = 0;
        int start = name.length() + 1;
        for (int i = start; i < text.length() - 1; i++) {
            char c = text.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == ',' && depth == 0) {
                arguments.add(text.substring(start, i));
                start = i + 1;
            }
        }
        arguments.add(text.substring(start, text.length() - 1));
        switch (name) {
            case "DepthFilter":
                return new DepthFilter(Integer.parseInt(arguments.get(0)), Integer.parseInt(arguments.get(1)));
            case "KeywordPropertyFilter":
                return new KeywordPropertyFilter(Boolean.parseBoolean(arguments.get(0)),
                        Boolean.parseBoolean(arguments.get(1)));
            case "AbstractKeywordFilter":
                return new AbstractKeywordFilter(Boolean.parseBoolean(arguments.get(0)),
                        Boolean.parseBoolean(arguments.get(1)));
            case "CompositeFilter":
                CompositeFilter composite = new CompositeFilter();
                arguments.forEach(argument -> composite.addTaxonomyFilter(filter(argument)));
                return composite;
            default:
                throw new IllegalArgumentException("Unknown taxonomy filter " + text);
        }
    }

    private String uri(Keyword keyword) {
        String prefix = store.find("select n.prefix from Namespace n where n.namespaceId = :id", "id",
                keyword.getNamespaceId());
        return new CMURI(prefix, keyword.getPublicationId(), keyword.getId(), keyword.getItemType(), 0).toString();
    }

    private static CMURI cmUri(String uri) {
        try {
            return new CMURI(uri);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a URI: " + uri, e);
        }
    }
}
