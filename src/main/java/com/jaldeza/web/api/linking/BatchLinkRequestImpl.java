package com.jaldeza.web.api.linking;

import com.telmerex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This class implements {@link BatchLinkRequest} interface and allows to create objects of
 * different types of Batch Link Requests e.g PageLink, ComponentLink, DynamicComponentLink and BinaryLink.
 */
public class BatchLinkRequestImpl implements BatchLinkRequest {

    private Map<String, String> linkRequestParams;

    /**
     * This constructor creates BatchLinkRequest object which holds the given link request parameters.
     * It is normally called by one of the builders. How to use:
     * <pre class="prettyprint">
     * BatchLinkRequest request
     *                      = new PageLinkRequestBuilder().withPublicationId(10)
     *                                                    .withLinkText("LinkText")
     *                                                    .withTargetPageId(20)
     *                                                    .build();
     * </pre>
     *
     * @param requestParams the parameters of the link request, keyed by parameter name
     */
    public BatchLinkRequestImpl(Map<String, String> requestParams) {
        // The map is kept as passed, so later changes made through either reference are visible to
        // both.
        this.linkRequestParams = requestParams;
    }

    public Map<String, String> getLinkRequestParams() {
        return linkRequestParams;
    }

    /**
     * T is the concrete builder type, so the shared with* setters return it and chain into
     * subclass setters. The unchecked cast holds only if every subclass passes itself as T.
     */
    private abstract static class AbstractLinkRequestBuilder<T> {

        /**
         * -1 means "not set", and addCommonParams rejects it. Any other value, 0 included, is
         * accepted.
         */
        private int publicationId = -1;
        private Map<String, String> requestParamMap;

        /**
         * These defaults are always written to the map, unless a with* call sets a String to null,
         * in which case addParam omits that key.
         */
        private String tagAttributes = "";
        private String linkTxt = "";
        private boolean showTxtOnFail = true;

        public T withPublicationId(int pubId) {
            this.publicationId = pubId;
            return (T) this;
        }

        public T withLinkTagAttributes(String linkTagAttributes) {
            this.tagAttributes = linkTagAttributes;
            return (T) this;
        }

        public T withLinkText(String linkText) {
            this.linkTxt = linkText;
            return (T) this;
        }

        public T withShowTextOnFail(boolean showTextOnFail) {
            this.showTxtOnFail = showTextOnFail;
            return (T) this;
        }

        protected Map<String, String> getRequestParamMap() {
            return this.requestParamMap;
        }

        /**
         * Each call replaces the map, so one build never carries over another build's params. Each
         * call also makes a new LinkUUID, so two builds from one builder give two requests with
         * different ids. The map is created before the publication id check, so a failed check
         * still leaves an empty map behind.
         */
        public void addCommonParams() {
            requestParamMap = new HashMap<>();
            if (this.publicationId == -1) {
                throw new IllegalArgumentException("Publication Id need to be specified.");
            }
            addParam("PublicationId", this.publicationId);
            // The retriever returns this value from addLinkRequest and keys the results by it.
            addParam("LinkUUID", UUID.randomUUID().toString());
            addParam("LinkTagAttributes", this.tagAttributes);
            addParam("LinkText", this.linkTxt);
            addParam("ShowTextOnFail", this.showTxtOnFail);
        }

        /**
         * Null values are left out rather than stored. Others are stored as their string form,
         * e.g. 10 -> "10", true -> "true".
         */
        protected void addParam(String paramName, Object paramValue) {
            if (paramValue != null) {
                this.requestParamMap.put(paramName, "" + paramValue);
            }
        }

    }

    /**
     * A builder class to create PageLinkRequest. In order to build PageLinkRequest you should follow the builder
     * pattern. You need PageLinkRequestBuilder object to set different params in the request and latest you need
     * to call builder build method {@link PageLinkRequestBuilder#build()} which will give you resulting
     * PageLinkRequest.
     *
     */
    public static class PageLinkRequestBuilder extends AbstractLinkRequestBuilder<PageLinkRequestBuilder> {

        private int tgtPageId;
        private String tgtPageUrl;
        private String anchor;
        private String params;

        public PageLinkRequestBuilder withTargetPageId(int targetPageId) {
            this.tgtPageId = targetPageId;
            return this;
        }

        public PageLinkRequestBuilder withTargetPageUrl(String targetPageUrl) {
            // trimIfNotNull keeps null, so an unset URL stays out of the map.
            this.tgtPageUrl = StringUtils.trimIfNotNull(targetPageUrl);
            return this;
        }

        public PageLinkRequestBuilder withAnchor(String anchorValue) {
            this.anchor = StringUtils.trimIfNotNull(anchorValue);
            return this;
        }

        public PageLinkRequestBuilder withParameters(String parameters) {
            this.params = StringUtils.trimIfNotNull(parameters);
            return this;
        }

        public BatchLinkRequestImpl build() {
            // 0 is the int default, so a target page id that was never set fails here.
            // TargetPageUrl, Anchor and Parameters are optional and omitted when null.
            if (tgtPageId == 0) {
                throw new IllegalArgumentException("TargetPageId need to be specified.");
            }
            super.addCommonParams();
            super.addParam("LinkType", "PageLink");
            super.addParam("TargetPageId", tgtPageId);
            super.addParam("TargetPageUrl", tgtPageUrl);
            super.addParam("Anchor", anchor);
            super.addParam("Parameters", params);
            return new BatchLinkRequestImpl(super.getRequestParamMap());
        }

    }

    /**
     * A builder class to create ComponentLinkRequest. In order to build ComponentLinkRequest you should follow the builder
     * pattern. You need ComponentLinkRequestBuilder object to set different params in the request and latest you
     * need to call builder build method {@link ComponentLinkRequestBuilder#build()} which will give you resulting
     * ComponentLinkRequest.
     *
     */

    public static class ComponentLinkRequestBuilder extends AbstractLinkRequestBuilder<ComponentLinkRequestBuilder> {

        private int sourcePageId;
        private int tgtComponentId;
        private int exTemplateId;
        /**
         * Defaults to true, so ShowAnchor is sent even if withShowAnchor is never called.
         */
        private boolean showAnchorParam = true;

        public ComponentLinkRequestBuilder withSourcePageId(int srcPageId) {
            sourcePageId = srcPageId;
            return this;
        }

        public ComponentLinkRequestBuilder withTargetComponentId(int targetComponentId) {
            this.tgtComponentId = targetComponentId;
            return this;
        }

        public ComponentLinkRequestBuilder withExcludeTemplateId(int excludeTemplateId) {
            this.exTemplateId = excludeTemplateId;
            return this;
        }

        public ComponentLinkRequestBuilder withLinkTagAttributes(int excludeTemplateId) {
            this.exTemplateId = excludeTemplateId;
            return this;
        }

        public ComponentLinkRequestBuilder withShowAnchor(boolean showAnchor) {
            this.showAnchorParam = showAnchor;
            return this;
        }

        public BatchLinkRequestImpl build() {
            // Required ids are checked before the publication id, so when several are missing the
            // first message names one of these.
            this.validateRequiredParams();
            super.addCommonParams();
            super.addParam("LinkType", "ComponentLink");
            super.addParam("SourcePageId", sourcePageId);
            super.addParam("TargetComponentId", tgtComponentId);
            super.addParam("ExcludeTemplateId", exTemplateId);
            super.addParam("ShowAnchor", showAnchorParam);
            return new BatchLinkRequestImpl(super.getRequestParamMap());
        }

        /**
         * All three ids are required; the int default of 0 counts as missing.
         */
        private void validateRequiredParams() {
            if (this.sourcePageId == 0) {
                throw new IllegalArgumentException("SourcePageId need to be specified.");
            }
            if (this.tgtComponentId == 0) {
                throw new IllegalArgumentException("TargetComponentId need to be specified.");
            }
            if (this.exTemplateId == 0) {
                throw new IllegalArgumentException("ExcludeTemplateId need to be specified.");
            }
        }

    }

    /**
     * A builder class to create DynamicComponentLinkRequest. In order to build DynamicComponentLinkRequest you should
     * follow the builder pattern. You need DynamicComponentLinkRequestBuilder object to set different params in the
     * request and latest you need to call builder build method {@link DynamicComponentLinkRequestBuilder#build()} which
     * will give you resulting ComponentLinkRequest.
     *
     */
    public static class DynamicComponentLinkRequestBuilder
            extends AbstractLinkRequestBuilder<DynamicComponentLinkRequestBuilder> {

        private int tgtPageId;
        private int tgtComponentId;
        private int tgtTemplateId;

        public DynamicComponentLinkRequestBuilder withTargetPageId(int targetPageId) {
            this.tgtPageId = targetPageId;
            return this;
        }

        public DynamicComponentLinkRequestBuilder withTargetComponentId(int targetComponentId) {
            this.tgtComponentId = targetComponentId;
            return this;
        }

        public DynamicComponentLinkRequestBuilder withTargetTemplateId(int targetTemplateId) {
            this.tgtTemplateId = targetTemplateId;
            return this;
        }

        public BatchLinkRequestImpl build() {
            this.validateRequiredParams();
            super.addCommonParams();
            super.addParam("LinkType", "DynamicComponentLink");
            super.addParam("TargetPageId", tgtPageId);
            super.addParam("TargetComponentId", tgtComponentId);
            super.addParam("TargetTemplateId", tgtTemplateId);
            return new BatchLinkRequestImpl(super.getRequestParamMap());
        }

        /**
         * All three ids are required; the int default of 0 counts as missing.
         */
        private void validateRequiredParams() {
            if (this.tgtPageId == 0) {
                throw new IllegalArgumentException("TargetPageId need to be specified.");
            }
            if (this.tgtComponentId == 0) {
                throw new IllegalArgumentException("TargetComponentId need to be specified.");
            }
            if (this.tgtTemplateId == 0) {
                throw new IllegalArgumentException("TargetTemplateId need to be specified.");
            }
        }
    }

    /**
     * A builder class to create BinaryLinkRequest. In order to build BinaryLinkRequest you should follow the builder
     * pattern. You need BinaryLinkRequestBuilder object to set different params in the request and latest you
     * need to call builder build method {@link BinaryLinkRequestBuilder#build()} which will give you resulting
     * BinaryLinkRequest.
     *
     */
    public static class BinaryLinkRequestBuilder extends AbstractLinkRequestBuilder<BinaryLinkRequestBuilder> {

        private int binaryComponentId;
        private String variantId;
        private String anchor;

        public BinaryLinkRequestBuilder withBinaryComponentId(int binaryComponentIdentifier) {
            this.binaryComponentId = binaryComponentIdentifier;
            return this;
        }

        public BinaryLinkRequestBuilder withVariantId(String variantIdentifier) {
            this.variantId = variantIdentifier;
            return this;
        }

        /**
         * Unlike the page builder, the anchor is stored untrimmed; null is omitted.
         */
        public BinaryLinkRequestBuilder withAnchor(String anchorValue) {
            this.anchor = anchorValue;
            return this;
        }

        public BatchLinkRequestImpl build() {
            this.validateRequiredParams();
            super.addCommonParams();
            super.addParam("LinkType", "BinaryLink");
            super.addParam("BinaryComponentId", binaryComponentId);
            super.addParam("VariantId", variantId);
            super.addParam("Anchor", anchor);
            return new BatchLinkRequestImpl(super.getRequestParamMap());
        }

        /**
         * Unlike BinaryLinkImpl, where the variant id may be null, a batch binary link requires
         * both the component id and a variant id.
         */
        private void validateRequiredParams() {
            if (this.binaryComponentId == 0) {
                throw new IllegalArgumentException("BinaryComponentId need to be specified.");
            }
            if (StringUtils.isEmpty(this.variantId)) {
                throw new IllegalArgumentException("VariantId need to be specified.");
            }
        }

    }

}
