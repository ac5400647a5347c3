/*
 * Read contract for a node-to-keyword relation, implemented by the KeywordRelation entity.
 */
package com.jaldeza.web.content.odata.model;

import java.io.Serializable;

public interface KeywordRelationCommon extends Serializable {

    int getNodeId();

    int getKeywordToId();
}
