/*
 * Builds a function import call. The builder collects the function name, result type, parameter
 * literals in insertion order and a streaming flag, and the query renders them as Name(P1=v1,...)
 * after the service root. It is the one query type here whose streaming flag comes from its
 * builder; the others pass false.
 */
package com.jaldeza.odata.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls a function import: {@code GET <root>/Name(P1=v1,...)}. Parameter values are OData literals as the caller
 * gives them (strings already quoted); a null value is sent as {@code null}.
 */
public class FunctionImportClientQuery extends AbstractODataClientQuery {

    private static final long serialVersionUID = 1L;

    private final String functionName;
    private final LinkedHashMap<String, String> parameters;

    protected FunctionImportClientQuery(Builder builder) {
        super(builder.entityType, builder.streaming);
        this.functionName = builder.functionName;
        // Copied so a builder reused after build leaves this query unchanged.
        this.parameters = new LinkedHashMap<>(builder.parameters);
    }

    @Override
    public String getQuery() {
        // GetNearest with Lat=1.5 and Lon=2 gives GetNearest(Lat=1.5,Lon=2); with no parameters it
        // gives GetNearest().
        return call(functionName, parameters);
    }

    /**
     * Builder of {@link FunctionImportClientQuery}.
     */
    public static class Builder {

        private Class<?> entityType;
        private String functionName;
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private boolean streaming;

        public Builder withEntityType(Class<?> type) {
            this.entityType = type;
            return this;
        }

        public Builder withFunctionName(String name) {
            this.functionName = name;
            return this;
        }

        public Builder withFunctionParameter(String name, String value) {
            // A repeated name replaces the earlier value at its first position.
            parameters.put(name, value);
            return this;
        }

        public Builder withStreamingSupport(boolean streamingSupport) {
            this.streaming = streamingSupport;
            return this;
        }

        public FunctionImportClientQuery build() {
            return new FunctionImportClientQuery(this);
        }
    }
}
