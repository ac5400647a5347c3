/*
 * Describes an action call. The builder collects the action name, the result type and JSON
 * parameter literals in insertion order. The built query gives the name as its URL part and the
 * parameters as a JSON object body. Streaming is always off, and the cache key joins name and body
 * so calls with different parameters do not share a result.
 */
package com.jaldeza.odata.client;

import com.jaldeza.odata.client.api.ODataActionClientQuery;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Calls an action import: {@code POST <root>/Name} with the body {@code {"P1":v1,...}}, where each value is the JSON
 * literal the caller gives (strings already quoted, numbers, booleans, arrays as they are; null as {@code null}).
 */
public class ActionImportClientQuery extends AbstractODataClientQuery implements ODataActionClientQuery {

    private static final long serialVersionUID = 1L;

    private final String actionName;
    private final LinkedHashMap<String, String> parameters;

    protected ActionImportClientQuery(Builder builder) {
        super(builder.returnType, false);
        this.actionName = builder.actionName;
        // Copies the builder's map, so later builder calls do not change a query already built.
        this.parameters = new LinkedHashMap<>(builder.parameters);
    }

    @Override
    public String getQuery() {
        return actionName;
    }

    @Override
    public String getActionRequestBody() {
        // Keys are wrapped in quotes and values are inserted as they are; no parameters gives {},
        // and Id=5 with Name="x" gives {"Id":5,"Name":"x"}.
        return parameters.entrySet().stream()
                .map(e -> "\"" + e.getKey() + "\":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }

    @Override
    public String getCacheKey() {
        return actionName + getActionRequestBody();
    }

    /**
     * Builder of {@link ActionImportClientQuery}.
     */
    public static class Builder {

        private Class<?> returnType;
        private String actionName;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        public Builder withActionName(String name) {
            this.actionName = name;
            return this;
        }

        public Builder withReturnType(Class<?> type) {
            this.returnType = type;
            return this;
        }

        public Builder withActionParameter(String name, String value) {
            // A repeated name replaces the earlier value but keeps its first position in the body.
            parameters.put(name, value);
            return this;
        }

        public ActionImportClientQuery build() {
            return new ActionImportClientQuery(this);
        }
    }
}
