/*
 * Key value for a keyword relation, made of a taxonomy node id and a target keyword id. The
 * no-argument constructor and the setters let a persistence layer fill it field by field. equals
 * and hashCode both use the two ints, so two keys with the same pair match.
 */
package com.telmerex.storage;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of {@link KeywordRelation}: the taxonomy node and the keyword it relates to.
 */
public class KeywordRelationPK implements Serializable {
    private static final long serialVersionUID = -2153460929512826430L;

    private int nodeId;
    private int keywordToId;

    public KeywordRelationPK() {
    }

    public KeywordRelationPK(int nodeId, int keywordToId) {
        this.nodeId = nodeId;
        this.keywordToId = keywordToId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getKeywordToId() {
        return keywordToId;
    }

    public void setKeywordToId(int keywordToId) {
        this.keywordToId = keywordToId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a plain key, even when it holds the same ids.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeywordRelationPK that = (KeywordRelationPK) o;
        return nodeId == that.nodeId && keywordToId == that.keywordToId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys always hash alike.
        return Objects.hash(nodeId, keywordToId);
    }
}
