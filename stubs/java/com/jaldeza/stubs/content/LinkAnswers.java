/*
 * Stand-in for the content service's link calls: GetPageLinkFunctionImport, GetComponentLinkFunctionImport,
 * GetDynamicComponentLinkFunctionImport, GetBinaryLinkFunctionImport and BatchLinkRequestActionImport, resolved
 * from the pages, component presentations and binary variants in the ContentStore and answered as 010's LinkImpl.
 */
package com.jaldeza.stubs.content;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.web.linking.LinkImpl;
import com.telmerex.storage.BinaryVariant;
import com.telmerex.storage.PageMeta;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * The link calls, registered in the {@link ContentAnswers}. A link that cannot be resolved has no URL; the client
 * then shows its text or nothing.
 */
class LinkAnswers {

    private final ContentStore store;

    LinkAnswers(ContentStore store, ContentAnswers answers) {
        this.store = store;
        // single links send their texts form-encoded with quotes doubled
        UnaryOperator<String> encoded = value -> value == null ? null : ContentAnswers.decode(value).replace("''", "'");
        answers.functions.put("GetPageLinkFunctionImport", p -> link("PageLink", p, encoded));
        answers.functions.put("GetComponentLinkFunctionImport", p -> link("ComponentLink", p, encoded));
        answers.functions.put("GetDynamicComponentLinkFunctionImport", p -> link("DynamicComponentLink", p, encoded));
        answers.functions.put("GetBinaryLinkFunctionImport", p -> link("BinaryLink", p, encoded));
        answers.actions.put("BatchLinkRequestActionImport", p -> new Gson().<List<Map<String, String>>>fromJson(
                p.get("RequestParamsList"), new TypeToken<List<Map<String, String>>>() {}.getType()).stream()
                .map(request -> link(request.get("LinkType"), request, UnaryOperator.identity()))
                .collect(Collectors.toList()));
    }

    private LinkImpl link(String type, Map<String, String> p, UnaryOperator<String> text) {
        int publicationId = number(p, "PublicationId");
        String url = null;
        String anchor = text.apply(p.get("Anchor"));
        String targetUri = null;
        switch (type) {
            case "PageLink":
                targetUri = "tcm:" + publicationId + "-" + number(p, "TargetPageId") + "-64";
                url = pageUrl(publicationId, number(p, "TargetPageId"));
                break;
            case "ComponentLink":
                int componentId = number(p, "TargetComponentId");
                targetUri = "tcm:" + publicationId + "-" + componentId;
                // the first page, by id, that shows the component
                url = store.find("select p.url from ComponentMeta c join c.linkedPages p where c.publicationId = :pub "
                        + "and c.itemId = :id order by p.itemId", "pub", publicationId, "id", componentId);
                anchor = url != null && Boolean.parseBoolean(p.get("ShowAnchor")) ? String.valueOf(componentId) : null;
                break;
            case "DynamicComponentLink":
                targetUri = "tcm:" + publicationId + "-" + number(p, "TargetComponentId");
                Long presentations = store.find("select count(m) from ComponentPresentationMeta m where "
                        + "m.publicationId = :pub and m.componentId = :c and m.templateId = :t", "pub", publicationId,
                        "c", number(p, "TargetComponentId"), "t", number(p, "TargetTemplateId"));
                url = presentations > 0 ? pageUrl(publicationId, number(p, "TargetPageId")) : null;
                break;
            case "BinaryLink":
                String variant = text.apply(p.get("VariantId"));
                targetUri = "tcm:" + publicationId + "-" + number(p, "BinaryComponentId");
                BinaryVariant binary = store.find("from BinaryVariant v where v.publicationId = :pub and v.binaryId = :id "
                        + "and v.variantId = :variant", "pub", publicationId, "id", number(p, "BinaryComponentId"),
                        "variant", variant == null || variant.isEmpty() ? "[#def#]" : variant);
                url = binary == null ? null : binary.getUrl();
                break;
            default:
                throw new IllegalArgumentException("Unknown link type " + type);
        }
        LinkImpl link = new LinkImpl(url, url == null ? null : anchor, text.apply(p.get("Parameters")), targetUri,
                text.apply(p.get("LinkText")), text.apply(p.get("LinkTagAttributes")),
                Boolean.parseBoolean(p.get("ShowTextOnFail")));
        link.setLinkUUID(p.getOrDefault("LinkUUID", UUID.randomUUID().toString()));
        return link;
    }

    private String pageUrl(int publicationId, int pageId) {
        PageMeta page = store.find("from PageMeta p where p.publicationId = :pub and p.itemId = :id", "pub",
                publicationId, "id", pageId);
        return page == null ? null : page.getUrl();
    }

    private static int number(Map<String, String> p, String name) {
        return Integer.parseInt(p.get(name));
    }
}
