/*
 * Supplies the CustomMetaValue join shared by the custom meta strategies: getFrom adds the table
 * under the given alias, and getWhere matches it to im on namespace, publication, item id and item
 * type. The trailing AND means that text is incomplete until a condition is appended.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Base of the custom meta strategies: joins CustomMetaValue to the item; subclasses append their
 * own condition to {@link #getWhere(String)}.
 */
public abstract class MetadataStrategy extends ICriteriaStrategy {

    protected MetadataStrategy(QueryNumberGenerator joinNumberGenerator) {
        super(joinNumberGenerator);
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        return ",CustomMetaValue as " + joinId;
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        return joinId + ".namespaceId=im.namespaceId AND " + joinId + ".publicationId=im.publicationId AND "
                + joinId + ".itemId=im.itemId AND " + joinId + ".itemType=im.itemType AND ";
    }
}
