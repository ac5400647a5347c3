/*
 * Builds a call to a function bound to an entity set. The builder collects the set path,
 * namespace, function name, result type and parameter literals. The query joins them into the URL
 * part after the service root. Streaming is always off and the cache key is the query text from
 * the base class.
 */
package com.jaldeza.odata.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls a function bound to an entity set: {@code GET <root>/Set/Namespace.Function(P1=v1,...)}, parameter values as
 * in {@link FunctionImportClientQuery}.
 */
public class BoundFunctionClientQuery extends AbstractODataClientQuery {

    private static final long serialVersionUID = 1L;

    private final String boundEntityName;
    private final String nameSpace;
    private final String functionName;
    private final LinkedHashMap<String, String> parameters;

    protected BoundFunctionClientQuery(Builder builder) {
        super(builder.entityType, false);
        this.boundEntityName = builder.boundEntityName;
        this.nameSpace = builder.nameSpace;
        this.functionName = builder.functionName;
        // An insertion-ordered copy, so parameters appear in the order they were added and later
        // builder calls leave this query unchanged.
        this.parameters = new LinkedHashMap<>(builder.parameters);
    }

    @Override
    public String getQuery() {
        // People, NS and GetFriends with Top=3 give People/NS.GetFriends(Top=3); with no
        // parameters the result is People/NS.GetFriends().
        return boundEntityName + "/" + call(nameSpace + "." + functionName, parameters);
    }

    /**
     * Builder of {@link BoundFunctionClientQuery}.
     */
    public static class Builder {

        private Class<?> entityType;
        private String boundEntityName;
        private String nameSpace;
        private String functionName;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        public Builder withEntityType(Class<?> type) {
            this.entityType = type;
            return this;
        }

        public Builder withBoundEntityName(String name) {
            this.boundEntityName = name;
            return this;
        }

        public Builder withNameSpace(String namespace) {
            this.nameSpace = namespace;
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

        public BoundFunctionClientQuery build() {
            return new BoundFunctionClientQuery(this);
        }
    }
}
