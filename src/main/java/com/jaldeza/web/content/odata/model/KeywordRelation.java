/*
 * Models a relation between a node id and a keyword id as an OData entity keyed by both integers.
 * Equality and hashing use exactly those two ids, so equal pairs collapse to one entry in
 * hash-based sets.
 */
package com.jaldeza.web.content.odata.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

/**
 * Entity model of KeywordRelation.
 */
@EdmEntity(name = "KeywordRelation", namespace = "Telmerex.ContentDelivery",
        key = {"NodeId", "KeywordToId"})
@EdmEntitySet(name = "KeywordRelations")
public class KeywordRelation implements KeywordRelationCommon {

    @EdmProperty(name = "NodeId", nullable = false)
    private int nodeId;
    @EdmProperty(name = "KeywordToId", nullable = false)
    private int keywordToId;

    @Override
    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public int getKeywordToId() {
        return keywordToId;
    }

    public void setKeywordToId(int keywordToId) {
        this.keywordToId = keywordToId;
    }

    // Uses getClass rather than instanceof, so a subclass instance never equals a plain
    // KeywordRelation, even with the same ids.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        KeywordRelation that = (KeywordRelation) o;

        if (keywordToId != that.keywordToId) {
            return false;
        }
        return nodeId == that.nodeId;
    }

    // Computes 31 * nodeId + keywordToId; for example node 2 and keyword 5 give 67. Int arithmetic
    // wraps on overflow.
    @Override
    public int hashCode() {
        int result = nodeId;
        result = 31 * result + keywordToId;
        return result;
    }

}
