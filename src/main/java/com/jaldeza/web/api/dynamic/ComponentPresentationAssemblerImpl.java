/*
 * Fetches the rendered content of one component presentation from the content service through an
 * OData function import, then HTML-unescapes the returned text. The publication id and an optional
 * page id are fixed when the instance is built; each getContent call supplies the component and
 * template. The String-URI overloads parse both URIs, take only their item ids and delegate to the
 * int overload, which builds the query, adds render and page parameters when present, and runs it
 * through the shared content client.
 */
package com.jaldeza.web.api.dynamic;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.util.ContentServiceClientUtil;
import com.telmerex.util.CMURI;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentPresentationAssemblerImpl implements WebComponentPresentationAssembler {

    private static final Logger LOG = LoggerFactory.getLogger(ComponentPresentationAssemblerImpl.class);

    /**
     * Stays -1 if the URI constructor fails to parse; the value is still sent as PublicationId as
     * is.
     */
    private int publicationId = -1;
    /**
     * -1 means no page context; only values above zero are sent as PageId.
     */
    private int pageId = -1;

    /**
     * Constructs an instance
     *
     * @param publicationId
     */
    public ComponentPresentationAssemblerImpl(int publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * Constructs an instance
     *
     * @param publicationId
     * @param pageId
     */
    public ComponentPresentationAssemblerImpl(int publicationId, int pageId) {
        this.publicationId = publicationId;
        this.pageId = pageId;
    }

    /**
     * Retrieves publication id from itemURI
     *
     * @param itemURI the item URI
     */
    public ComponentPresentationAssemblerImpl(String itemURI) {
        // On a parse failure only a warning is logged and the instance is still built, with
        // publicationId left at -1.
        try {
            CMURI parsedItemURI = new CMURI(itemURI);
            this.publicationId = parsedItemURI.getPublicationId();
        } catch (ParseException e) {
            LOG.warn("Unable to parse the itemURI for the publicationId", e.getMessage());
        }
    }

    @Override
    public String getContent(int componentId, int componentTemplateId) {
        // An empty map makes the three-argument overload skip the RenderParameters parameter.
        return getContent(componentId, componentTemplateId, new HashMap<String, String>());
    }

    @Override
    public String getContent(int componentId, int componentTemplateId, Map<String, String> renderParameters) {
        FunctionImportClientQuery.Builder functionQueryBuilder = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetComponentPresentationContentFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId)
                .withFunctionParameter("ComponentId", "" + componentId)
                .withFunctionParameter("ComponentTemplateId", "" + componentTemplateId);

        // renderParameters must not be null, since isEmpty is called on it. For example, {a=1,
        // b=2} joins to "a=1;b=2" before quoting, and the pair order follows the map's iteration
        // order.
        if (!renderParameters.isEmpty()) {
            String renderParametersString = renderParameters.entrySet().stream()
                    .map(keyValue -> keyValue.getKey() + "=" + keyValue.getValue()).collect(Collectors.joining(";"));

            functionQueryBuilder.withFunctionParameter("RenderParameters", ContentServiceClientUtil.encloseWithinQuotes(renderParametersString));
        }

        // Page ids of 0 or below, including the default -1, add no PageId parameter.
        if (pageId > 0) {
            functionQueryBuilder.withFunctionParameter("PageId", "" + pageId);
        }
        // The service returns the content HTML-escaped. unescapeHtml4 turns "&lt;p&gt;" back into
        // "<p>".
        return StringEscapeUtils.unescapeHtml4(
                ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", functionQueryBuilder.build()));
    }

    @Override
    public String getContent(String componentURI, String componentTemplateURI, Map<String, String>
            renderingParameters) {
        try {
            // Both URIs are parsed before any query runs, so a bad value in either one returns ""
            // without calling the service.
            CMURI cURI = new CMURI(componentURI);
            CMURI ctURI = new CMURI(componentTemplateURI);

            // Only the item ids are used; the publication ids inside these URIs are ignored in
            // favour of the instance's publicationId.
            int componentId = cURI.getItemId();
            int componentTemplateId = ctURI.getItemId();

            return getContent(componentId, componentTemplateId, renderingParameters);
        } catch (ParseException e) {
            LOG.error("ComponentPresentationAssembler:getContent(String, String) got invalid uri's as parameter, returning \"\"");
            return "";
        }
    }

    @Override
    public String getContent(String componentURI, String componentTemplateURI) {
        return getContent(componentURI, componentTemplateURI, new HashMap<String, String>());
    }
}
