/*
 * Query step that narrows its source step to the entities matching a key, forming a chain such as
 * SelectOperation("Orders") narrowed by Id -> 5. The key is a Scala map like the one
 * ODataUriUtil.getEntityKeyMap builds.
 */
package com.jaldeza.odata.api.processor.query;

import scala.collection.immutable.Map;

/**
 * Keeps the entities of the source operation whose key properties equal the given values.
 */
public class SelectByKeyOperation implements QueryOperation {

    private final QueryOperation source;
    private final Map<String, Object> key;

    public SelectByKeyOperation(QueryOperation source, Map<String, Object> key) {
        this.source = source;
        this.key = key;
    }

    public QueryOperation getSource() {
        return source;
    }

    public Map<String, Object> getKey() {
        return key;
    }
}
