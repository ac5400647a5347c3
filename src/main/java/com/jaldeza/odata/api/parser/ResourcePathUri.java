/*
 * Immutable description of one resource path: its Kind, the first segment's name, the key or
 * import parameters, and an optional bound operation with its own parameters. Both maps are
 * wrapped read-only when the object is built.
 */
package com.jaldeza.odata.api.parser;

import java.util.Collections;
import java.util.Map;

/**
 * A resource path: {@code Set}, {@code Set(key)}, {@code Singleton}, {@code FunctionImport(P=literal,...)},
 * {@code ActionImport}, optionally followed by a bound operation {@code /Namespace.Operation(P=literal,...)}.
 * Key and parameter values are the parsed literals (String, Integer, Long, Double, Boolean or null; an unquoted
 * word stays a String). A single unnamed key is held under the name {@code ""}.
 */
public class ResourcePathUri extends RelativeUri {

    /**
     * What the first segment names.
     */
    public enum Kind { ENTITY_SET, SINGLETON, FUNCTION_IMPORT, ACTION_IMPORT }

    private final Kind kind;
    private final String name;
    /**
     * For ENTITY_SET this holds the key, such as Orders(5) as {"": 5} and Orders(A=1,B=2) as {A:
     * 1, B: 2}; for FUNCTION_IMPORT it holds the call's parameters.
     */
    private final Map<String, Object> keyOrParameters;
    /**
     * Null when the path calls no bound operation; ODataUriUtil.getBoundEntityName tests exactly
     * this.
     */
    private final String boundOperation;
    private final Map<String, Object> operationParameters;

    public ResourcePathUri(Kind kind, String name, Map<String, Object> keyOrParameters, String boundOperation,
            Map<String, Object> operationParameters) {
        this.kind = kind;
        this.name = name;
        // Both maps must be non-null, because unmodifiableMap throws on null; a path with no key
        // passes an empty map.
        this.keyOrParameters = Collections.unmodifiableMap(keyOrParameters);
        this.boundOperation = boundOperation;
        this.operationParameters = Collections.unmodifiableMap(operationParameters);
    }

    public Kind kind() {
        return kind;
    }

    /**
     * Name of the entity set, singleton, function import or action import.
     */
    public String name() {
        return name;
    }

    /**
     * The key of an entity set segment, or the parameters of a function import call.
     */
    public Map<String, Object> keyOrParameters() {
        return keyOrParameters;
    }

    /**
     * Qualified name of the bound function or action, or null.
     */
    public String boundOperation() {
        return boundOperation;
    }

    /**
     * Holds the parameters of the bound operation, while keyOrParameters holds those of the first
     * segment.
     */
    public Map<String, Object> operationParameters() {
        return operationParameters;
    }
}
