/*
 * Represents a link between a node and a keyword as an OData entity bean, and implements
 * KeywordRelationCommon so shared code can read the keyword id. The two int ids form both the
 * entity key and the whole of equality. The optional Keyword and StructureGroup navigation objects
 * are carried alongside but do not affect equals or hashCode.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.web.content.odata.model.KeywordRelationCommon;

import java.io.Serializable;

/**
 * Pojo class for KeywordRelation
 */
@EdmEntity(
        name = "KeywordRelation",
        namespace = "Telmerex.ContentDelivery",
        key = "nodeId,keywordToId")
@EdmEntitySet(name = "KeywordRelations")
public class KeywordRelation implements KeywordRelationCommon,Serializable {
    /**
     * Together with keywordToId, this is the entity key and the only state that equals compares.
     */
    @EdmProperty(name = "NodeId", nullable = false)
    private int nodeId;

    @EdmProperty(name = "KeywordToId", nullable =  false)
    private int keywordToId;

    /**
     * Both navigation objects may be null, and neither takes part in equals or hashCode.
     */
    @EdmNavigationProperty(name = "Keyword", nullable = true)
    private Keyword keyword;

    @EdmNavigationProperty(name = "StructureGroup", nullable = true)
    private StructureGroup structureGroup;

    /**
     * @return node id
     */
    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * @return keyword id
     */
    @Override
    public int getKeywordToId() {
        return keywordToId;
    }

    public void setKeywordToId(int keywordToId) {
        this.keywordToId = keywordToId;
    }

    /**
     * @return keyword
     */
    public Keyword getKeyword() {
        return keyword;
    }

    public void setKeyword(Keyword keyword) {
        this.keyword = keyword;
    }

    /**
     * @return structure group
     */
    public StructureGroup getStructureGroup() {
        return structureGroup;
    }

    public void setStructureGroup(StructureGroup structureGroup) {
        this.structureGroup = structureGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        KeywordRelation that = (KeywordRelation) o;
        // Only the two ids are compared, so a relation loaded with its navigation objects equals
        // one loaded without them.
        return keywordToId == that.keywordToId &&
                nodeId == that.nodeId;
    }

    @Override
    public int hashCode() {
        // Argument order matters: nodeId 5 and keywordToId 7 give 5*31+7 = 162, while swapping
        // them gives 7*31+5 = 222.
        int result = nodeId;
        result = 31 * result + keywordToId;
        return result;
    }
}
