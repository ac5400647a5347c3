package com.jaldeza.web.content.client.impl;

import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmSingleton;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;
import com.telmerex.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * ODataClientQuery implementation for OData V2 protocol.
 */
public class ODataV2ClientQuery implements ODataClientQuery {

    /**
     * Multiplier used to combine field hashes in hashCode.
     */
    public static final int HASH = 31;
    protected static final String EXPAND_PREFIX = "$expand=";
    protected static final String FILTER_PREFIX = "$filter=";
    protected static final String COUNT_QUERY = "$count";

    private final Class<?> entityType;
    private Map<String, String> entityParameterMap;
    private String filterParameter;
    private List<String> expandParameters;
    private Map<String, String> queryParameterMap;
    private boolean streaming;
    private boolean count;

    /**
     * Create a new {@link ODataV2ClientQuery} based on the specified {@link Builder}.
     *
     * @param builder The builder object to use.
     */
    public ODataV2ClientQuery(Builder builder) {
        // Every query method resolves names from entityType, so a builder without withEntityType
        // is rejected here rather than failing later.
        if (builder.entityType == null) {
            throw new IllegalArgumentException("EntityType shouldn't be null");
        }

        this.entityType = builder.entityType;
        this.entityParameterMap = builder.entityParameterMap;
        this.filterParameter = builder.filteringParameter;
        this.expandParameters = builder.expandParameters;
        this.queryParameterMap = builder.queryParameterMap;
        this.streaming = builder.streaming;
        this.count = builder.count;
    }

    /**
     * The entity name followed by the generated path and query parts. Example: set "Items", key
     * id=5 and filter "Name eq 'a'" give Items%28id%3D5%29?$filter=Name+eq+%27a%27.
     */
    public String getQuery() {
        Optional<String> generatedParameters = generateParameters();
        if (generatedParameters.isPresent()) {
            return getEdmEntityName() + generatedParameters.get();
        }

        return getEdmEntityName();
    }

    /**
     * An entity set takes its name from name(), then value(), then the pluralized simple class
     * name. A singleton uses the simple class name and falls back to value() only when that name
     * is empty. A type with neither annotation is rejected.
     */
    public String getEdmEntityName() {
        EdmEntitySet edmEntitySet = entityType.getAnnotation(EdmEntitySet.class);

        if (edmEntitySet != null) {
            String entitySetName = edmEntitySet.name();

            if (entitySetName == null || entitySetName.isEmpty()) {
                entitySetName = edmEntitySet.value();

                if (entitySetName == null || entitySetName.isEmpty()) {
                    entitySetName = EntityDataModelUtil.pluralize(entityType.getSimpleName());
                }
            }
            return entitySetName;
        }

        EdmSingleton singleton = entityType.getAnnotation(EdmSingleton.class);

        if (singleton == null) {
            throw new ODataClientRuntimeException("There is no an odata endpoint for provided class. " +
                    "@EdmEntitySet or @EdmSingleton annotation is not present on this type");
        }

        String entityName = entityType.getSimpleName();

        if (entityName == null || entityName.isEmpty()) {
            entityName = singleton.value();
        }

        return entityName;
    }

    @Override
    public Class<?> getEntityType() {
        // A $count request answers with a bare number, so the declared type switches to Integer
        // for unmarshalling.
        if (count) {
            return Integer.class;
        }
        return entityType;
    }

    @Override
    public String getCacheKey() {
        // The full query string is the cache key, so the streaming flag does not distinguish
        // entries.
        return getQuery();
    }

    @Override
    public boolean isStreamingSupport() {
        return streaming;
    }

    /**
     * Generate parameters following the OData V2 URI conventions.
     *
     * @return String representation of all query parameters.
     */
    protected Optional<String> generateParameters() {

        // queryParameterMap needs no null check when built through Builder, which always creates
        // it. An empty filter string counts as absent.
        if (entityParameterMap == null
                && expandParameters == null
                && queryParameterMap.isEmpty()
                && StringUtils.isEmpty(filterParameter)
                && !count) {
            return Optional.empty();
        }

        StringBuilder parameters = new StringBuilder();

        Optional<String> entityParametersAsString = generateEntityFilter();
        Optional<String> countParametersAsString = generateCountParameter();
        Optional<String> filterParameterAsString = generateFilterParameter();
        Optional<String> expandParameterAsString = generateExpandParameter();
        Optional<String> queryParameterAsString = generateQueryParameter();

        // Path parts come first: the key segment, then /$count, then the '?' part. Reordering
        // these would put path segments after the query string.
        if (entityParametersAsString.isPresent()) {
            parameters.append(entityParametersAsString.get());
        }

        if (countParametersAsString.isPresent()) {
            parameters.append(countParametersAsString.get());
        }

        if (filterParameterAsString.isPresent() || expandParameterAsString.isPresent() || queryParameterAsString.isPresent()) {
            parameters.append("?");
            // Tracks whether anything has been written after '?' yet, so '&' only ever separates
            // two parameters.
            boolean useAmp = false;
            if (filterParameterAsString.isPresent()) {
                parameters.append(filterParameterAsString.get());
                useAmp = true;
            }

            if (expandParameterAsString.isPresent()) {
                appendAmp(parameters, useAmp);
                parameters.append(expandParameterAsString.get());
                useAmp = true;
            }

            if (queryParameterAsString.isPresent()) {
                appendAmp(parameters, useAmp);
                parameters.append(queryParameterAsString.get());
            }
        }

        return Optional.of(parameters.toString());
    }

    private StringBuilder appendAmp(StringBuilder parameters, boolean useAmp) {
        if (useAmp) {
            parameters.append("&");
        }
        return parameters;
    }

    protected Optional<String> generateEntityFilter() {
        if (entityParameterMap != null && !entityParameterMap.isEmpty()) {
            // Keys render in insertion order, because the builder uses a LinkedHashMap. The whole
            // segment, parentheses included, is URL-encoded: id=5,pub=1 becomes
            // %28id%3D5%2Cpub%3D1%29.
            String entityParameters = "(" + entityParameterMap.entrySet().stream()
                    .map(entry -> String.format("%s=%s", entry.getKey(), entry.getValue()))
                    .collect(Collectors.joining(",")) + ")";
            return Optional.of(encodeParameters(entityParameters));
        }

        return Optional.empty();
    }

    protected Optional<String> generateCountParameter() {
        if (!count) {
            return Optional.empty();
        }
        // Appended as a path segment, before any '?'.
        return Optional.of("/$count");
    }

    protected Optional<String> generateFilterParameter() {
        return StringUtils.isEmpty(filterParameter) ? Optional.empty() : Optional.of(FILTER_PREFIX +
                encodeParameters(filterParameter));
    }

    protected Optional<String> generateExpandParameter() {
        if (expandParameters != null && !expandParameters.isEmpty()) {
            // Names are joined with ',' before encoding, so the comma is sent as %2C.
            return Optional.of(EXPAND_PREFIX + encodeParameters(expandParameters.stream()
                    .collect(Collectors.joining(","))));
        }

        return Optional.empty();
    }

    protected Optional<String> generateQueryParameter() {
        if (queryParameterMap != null && !queryParameterMap.isEmpty()) {
            // Only values are encoded; names go out as given. Order follows the map's iteration
            // order.
            String entityParameters = queryParameterMap.entrySet().stream()
                    .map(entry -> String.format("%s=%s", entry.getKey(), encodeParameters(entry.getValue())))
                    .collect(Collectors.joining("&"));
            return Optional.of(entityParameters);
        }

        return Optional.empty();
    }

    /**
     * Encode the HTTP query parameters to transport over HTTP.
     *
     * @param queryParameter The query parameter.
     * @return The encoded query parameter.
     */
    protected String encodeParameters(String queryParameter) {
        // A null value becomes an empty string, so a query parameter with a null value renders as
        // name=.
        if (queryParameter != null) {
            try {
                // Form encoding turns spaces into '+'. The catch only satisfies the checked
                // exception, because UTF-8 is always available.
                return URLEncoder.encode(queryParameter, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                throw new ODataClientRuntimeException("Failed to encode query parameter " + queryParameter);
            }
        }

        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ODataV2ClientQuery that = (ODataV2ClientQuery) o;

        // Only the entity type, filter, expand list and key map take part in equality. Query
        // parameters, count and streaming are not compared.
        if (!entityType.equals(that.entityType)) {
            return false;
        }

        if (filterParameter == null ? that.filterParameter != null : !filterParameter.equals(that.filterParameter)) {
            return false;
        }

        if (expandParameters == null ? that.expandParameters != null : !expandParameters.equals(that.expandParameters)) {
            return false;
        }

        return entityParameterMap == null ? that.entityParameterMap == null : entityParameterMap.equals(
                that.entityParameterMap);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal queries always have equal
        // hashes.
        int result = entityType.hashCode();
        result = HASH * result + (entityParameterMap == null ? 0 : entityParameterMap.hashCode());
        result = HASH * result + (expandParameters == null ? 0 : expandParameters.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return String.format("ODataClientQuery[%s]", getQuery());
    }

    /**
     * Builder for {@link ODataV2ClientQuery}.
     */
    public static class Builder {

        private Class<?> entityType;
        private List<String> expandParameters;
        private Map<String, String> entityParameterMap;
        private String filteringParameter;
        private Map<String, String> queryParameterMap = new HashMap<>();
        private boolean streaming;
        private boolean count;

        /**
         * Set the return entity type for the query.
         *
         * @param entityType The type of the entity represented.
         * @return This builder object for further processing.
         */
        public Builder withEntityType(Class<?> entityType) {
            this.entityType = entityType;
            return this;
        }

        /**
         * Set one entity parameter for the query.
         *
         * @param entityParameterName  The name of the query parameter.
         * @param entityParameterValue The value of the query parameter.
         * @return This builder object for further processing.
         */
        public Builder withEntityParameterMap(String entityParameterName, String entityParameterValue) {
            // The map is created lazily and keeps insertion order. A repeated name replaces its
            // earlier value.
            if (entityParameterMap == null) {
                entityParameterMap = new LinkedHashMap<>();
            }
            entityParameterMap.put(entityParameterName, entityParameterValue);
            return this;
        }

        /**
         * Add one or multiple query parameters for the query.
         *
         * @param parameters The name-value map of the query parameters.
         * @return This builder object for further processing.
         */
        public Builder addQueryParameters(Map<String, String> parameters) {
            // A null or empty map is ignored. Names that already exist are overwritten by later
            // calls.
            if (parameters != null && parameters.size() > 0) {
                queryParameterMap.putAll(parameters);
            }
            return this;
        }

        /**
         * Add one expand parameter.
         *
         * @param expandParameter The expand parameter.
         * @return This builder object for further processing.
         */
        public Builder withExpandParameters(String expandParameter) {
            // Duplicates are kept, and each one is sent.
            if (expandParameters == null) {
                expandParameters = new ArrayList<>();
            }
            expandParameters.add(expandParameter);
            return this;
        }

        /**
         * Add the filtering parameter.
         *
         * @param filteringParameter The filtering parameter.
         * @return This builder object for further processing.
         */
        public Builder withFilteringParameter(String filteringParameter) {
            // Replaces any earlier filter, so only one $filter is sent.
            this.filteringParameter = filteringParameter;
            return this;
        }

        /**
         * Set whether streaming support is needed or not.
         *
         * @param streaming {@code true} to use streaming support, or {@code false} otherwise.
         * @return This builder object for further processing.
         */
        public Builder withStreamingSupport(boolean streaming) {
            this.streaming = streaming;
            return this;
        }

        /**
         * Set whether the query should request the count of entities.
         *
         * @param count {@code true} to make a count query, or {@code false} otherwise.
         * @return This builder object for further processing.
         */
        public Builder withCountQuery(boolean count) {
            this.count = count;
            return this;
        }

        /**
         * Build the {@link ODataV2ClientQuery} based on the provided parameters.
         *
         * @return The new {@link ODataV2ClientQuery}.
         */
        public ODataClientQuery build() {
            // Throws IllegalArgumentException when no entity type was set.
            return new ODataV2ClientQuery(this);
        }
    }
}
