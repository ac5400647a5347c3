package com.jaldeza.web.api.linking;

import com.google.gson.Gson;
import com.jaldeza.odata.api.ODataSystemException;
import com.jaldeza.odata.client.ActionImportClientQuery;
import com.jaldeza.web.broker.serialization.ContentSerializationUtil;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.linking.LinkImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements {@link BatchLinkRetriever} interface and allows to create a Batch of requests of all
 * type of requests <i>(PageLink, ComponentLink, DynamicComponentLink, BinaryLink)</i>.
 * It exposes the following methods to :
 *<ul>
 *     <li>{@link BatchLinkRetrieverImpl#addLinkRequest(BatchLinkRequest)} to add the request just created in
 *     the Batch</li>
 *     <li>
 *     {@link BatchLinkRetrieverImpl#executeRequest()} that executes the Batch created
 *     </li>
 *     <li>
 *     {@link BatchLinkRetrieverImpl#getLink(String)} to get retrieved links upon request
 *     </li>
 *</ul>
 *
 * <p>
 * How to use:
 * 1. Create first objects of different BatchLinkRequest e.g {@code BatchLinkRequest bPageLink, bCompLink, bDynCompLink, bBinLink}
 * 2. Build object (by calling build methods: <code>build()</code> for
 *  above requests i.e.
 *</p>
 * <p>  {@link com.jaldeza.web.api.linking.BatchLinkRequestImpl.PageLinkRequestBuilder#build()}, {@link  com
 * .sdl.web.api.linking.BatchLinkRequestImpl.ComponentLinkRequestBuilder#build()} )
 * 3. Create a {@code BatchLinkRetriever}  like:
 *</p>
 * <p>
 * <pre class="prettyprint">
 *      BatchLinkRetriever request = new BatchLinkRetrieverImpl();
 *</pre>
 * </p>
 * <p>
 * 4. request.clearRequestData(); - (optional) passing this method ensures the batch request is empty
 *</p>
 *
 * <p>
 * 5. Add batch request to linkRequest UUID: For example,
 *</p>
 *<p>   <pre class="prettyprint">
 *         BatchLinkRequest pageLink
 *                      = new PageLinkRequestBuilder()
 *                           .withPublicationId(10)
 *                           .withLinkTagAttributes("")
 *                          .withLinkText("LinkText")
 *                          .withShowTextOnFail(false)
 *                          .withTargetPageId(20)
 *                          .withTargetPageUrl("/about")
 *                          .withAnchor("TOP")
 *                          .withParameters("show=true")
 *                          .build();
 *           BatchLinkRetriever linkRetrieverRequest = new BatchLinkRetrieverImpl();
 *           String pageLinkId = linkRetrieverRequest.addLinkRequest(pageLink);
 * </pre>
 *</p>
 *
 * <p>
 * 6. And at the end execute the above batch of request such as :
 *</p>
 * <p>
 * <pre class="prettyprint">
 *       linkRetrieverRequest.executeRequest();
 *</pre>
 *</p>
 *
 * 7.Get result, For example,
 * <p>
 * <pre class="prettyprint">
 *      Link pageLink = linkRetrieverRequest.getLink(pageLinkId);
 *</pre>
 * </p>
 */
public class BatchLinkRetrieverImpl implements BatchLinkRetriever {
    private static final Logger LOG = LoggerFactory.getLogger((BatchLinkRetrieverImpl.class));
    private static final Gson GSON = new Gson();

    /**
     * One parameter map per added request, in add order. They are all sent together as a single
     * JSON list.
     */
    private List<Map<String, String>> requestParameterMap;
    private Map<String, Link> retrievedLinks;
    /**
     * Reset by addLinkRequest, so getLink fails again until the next executeRequest.
     */
    private boolean requestExecuted;

    public BatchLinkRetrieverImpl() {
        this.requestParameterMap = new ArrayList<>();
        this.retrievedLinks = new HashMap<>();
    }

    /**
     * Adding the same request twice queues two maps with the same LinkUUID. The results map then
     * cannot hold both.
     */
    public String addLinkRequest(BatchLinkRequest linkRequest) {
        requestExecuted = false;
        this.requestParameterMap.add(linkRequest.getLinkRequestParams());
        return linkRequest.getLinkRequestParams().get("LinkUUID");
    }

    public void executeRequest() {
        // The whole JSON list is passed as one quoted string value of the RequestParamsList
        // parameter.
        String requestParamValue
                = "\"" + ContentSerializationUtil.escapeDoubleQuotes(GSON.toJson(this.requestParameterMap)) + "\"";
        List<LinkImpl> links = (List<LinkImpl>) ContentClientProvider.getInstance().getContentClient().performAction(
               new ActionImportClientQuery.Builder()
                       .withActionName("BatchLinkRequestActionImport")
                       .withReturnType(LinkImpl.class)
                       .withActionParameter("RequestParamsList", requestParamValue)
                       .build()
                );
        // The result map replaces the previous one entirely. The queue is cleared only after the
        // call returns, so if the action throws, the requests stay queued and are sent again on
        // retry.
        createRetrievedLinksMap(links);
        requestExecuted = true;
        this.requestParameterMap.clear();
    }

    public Link getLink(String linkRequestId) {
           if (!requestExecuted) {
                throw new ODataSystemException("Batch request is not executed");
            }
           // Returns null for an id that has no returned link.
           return retrievedLinks.get(linkRequestId);
    }

    public void clearRequestData() {
        this.requestParameterMap.clear();
        this.retrievedLinks.clear();
        requestExecuted = false;
    }

    /**
     * Keyed by LinkUUID. If two returned links share a UUID, the first one is kept.
     */
    private void createRetrievedLinksMap(List<LinkImpl> retrievedData) {
        this.retrievedLinks = retrievedData
                .stream()
                .collect(Collectors.toMap(
                        LinkImpl::getLinkUUID,
                        p -> p,
                        (first, second) -> first
                ));
    }
}
