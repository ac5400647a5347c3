/*
 * A link row in KEYWORD_RELATIONS between a taxonomy node and a target keyword. The row is keyed
 * by the pair of node id and target keyword id through KeywordRelationPK. The node is also exposed
 * as a lazily loaded TaxonomyItem that shares the NODE column with nodeId.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.KeywordRelationEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "KEYWORD_RELATIONS")
@IdClass(KeywordRelationPK.class)
public class KeywordRelation extends BaseEntityImpl implements KeywordRelationEntity {

    private TaxonomyItem taxonomyItem;

    private int nodeId;

    private int keywordToId;

    public KeywordRelation() {
        
    }

    @Transient
    @Override
    public Object getPK()
    {
        // Builds a new key object from the two id fields on each call, so it always reflects the
        // current ids.
        return new KeywordRelationPK(nodeId, keywordToId);
    }

    @Column(name = "NODE")
    @Id
    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    @Id
    @Column(name = "KEYWORD_TO")
    public int getKeywordToId() {
        return keywordToId;
    }

    public void setKeywordToId(int keywordToId) {
        this.keywordToId = keywordToId;
    }

    /**
     * The join is read-only, so NODE is written only from nodeId. Setting a different TaxonomyItem
     * does not change the stored node, so nodeId must be kept in line with it by hand.
     */
    @Override
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "NODE", referencedColumnName = "NODE_ID", insertable = false, updatable = false)
    public TaxonomyItem getTaxonomyItem() {
        return this.taxonomyItem;
    }

    @Override
    public void setTaxonomyItem(TaxonomyItem taxonomyItem) {
        this.taxonomyItem = taxonomyItem;
    }

    @Override
    public String toString() {
        return "KeywordRelation{" +
                "taxonomyItem=" + taxonomyItem +
                ", nodeId=" + nodeId +
                ", keywordToId=" + keywordToId +
                '}';
    }

    @Transient
    @Override
    public int getObjectSize()
    {
        // Five four-byte slots, 20 bytes in all, added to the BaseEntityImpl estimate.
        return Integer.BYTES * 5 + super.getObjectSize();
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o ){ return true; }
        // Compares only the two key ids, matching hashCode; the instanceof test lets subclasses
        // compare equal to this class.
        if( !(o instanceof KeywordRelation) ){ return false; }
        KeywordRelation that = ( KeywordRelation ) o;
        return Objects.equals( nodeId, that.nodeId ) &&
                Objects.equals( keywordToId, that.keywordToId );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( nodeId, keywordToId );
    }
}
