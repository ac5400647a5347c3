package com.jaldeza.odata.renderer.metadata;

import com.jaldeza.odata.api.parser.ODataUri;
import com.jaldeza.odata.api.parser.ODataUriUtil;
import com.jaldeza.odata.api.parser.ServiceRootUri;
import com.jaldeza.odata.api.service.MediaType;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.renderer.AbstractRenderer;

/**
 * Base class for Service Document renderers.
 */
public abstract class ServiceDocumentRenderer extends AbstractRenderer {
    /**
     * Check if the {@code uri} matches the service document pattern.
     *
     * @param uri the OData URI
     * @return {@code true} if it is a Service Document, or {@code false} otherwise
     */
    protected boolean isServiceDocument(ODataUri uri) {
        // A null URI counts as not a service document rather than failing.
        return uri != null && uri.relativeUri() instanceof ServiceRootUri;
    }

    /**
     * Calculate the score for the given OData request.
     *
     * @param requestContext context of the OData service request
     * @param requiredMediaType the mime type which is supported by the renderer
     * @return the score value
     */
    protected int scoreServiceDocument(ODataRequestContext requestContext, MediaType requiredMediaType) {
        // Non-service-document requests score 0 so another renderer is chosen; otherwise the
        // better of the $format and Accept scores wins, so either one alone can select this
        // renderer.
        if (isServiceDocument(requestContext.getUri())) {
            int scoreByFormat = scoreByFormat(ODataUriUtil.getFormatOption(requestContext.getUri()),
                    requiredMediaType);
            int scoreByMediaType = scoreByMediaType(requestContext.getRequest().getAccept(),
                    requiredMediaType);

            return Math.max(scoreByFormat, scoreByMediaType);
        } else {
            return DEFAULT_SCORE;
        }
    }
}
