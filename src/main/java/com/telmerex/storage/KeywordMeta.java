/*
 * Keyword-specific metadata, kept in the KEYWORD table and joined to its ITEMS row through the
 * inherited key. The no-arg constructor fixes selector, item type and trustee for keywords. The
 * overridden id setters copy namespace, publication and item ids into separate fields mapped to
 * same-named KEYWORD columns, which keeps the two tables' copies in step.
 */
package com.telmerex.storage;

import com.telmerex.api.KeywordMetaBase;
import com.telmerex.storage.entities.KeywordMetaEntity;
import com.telmerex.util.ObjectSize;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "KEYWORD")
public class KeywordMeta extends ItemMeta implements KeywordMetaEntity, KeywordMetaBase {

    private static final int THREE = 3;

    private String keywordName;

    private int entityItemId;

    private int entityPublicationId;

    private int entityNamespaceId;

    public KeywordMeta()
    {
        super();
        setItemSelector("keyword");
        // Every instance starts with item type 1024 and selector keyword; the Item-based ItemMeta
        // constructor is not redeclared here, so instances are built through this one.
        setItemType(1024);
        setTrustee("unknown");
    }

    @Override
    public void setNamespaceId(int namespaceId) {
        // Ids should be changed through these three setters. The setEntity ones write only the
        // KEYWORD copy and would let it drift from the ITEMS value.
        super.setNamespaceId(namespaceId);
        setEntityNamespaceId(namespaceId);
    }

    @Override
    public void setPublicationId(int publicationId) {
        super.setPublicationId(publicationId);
        setEntityPublicationId(publicationId);
    }

    @Override
    public void setItemId(int itemId) {
        super.setItemId(itemId);
        setEntityItemId(itemId);
    }

    @Override
    @Column(name = "KEYWORD_NAME")
    public String getKeywordName() {
        return keywordName;
    }

    @Override
    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    @Column(name = "NAMESPACE_ID")
    public int getEntityNamespaceId() {
        return entityNamespaceId;
    }

    @Column(name = "ITEM_REFERENCE_ID")
    public int getEntityItemId() {
        return entityItemId;
    }

    @Column(name = "PUBLICATION_ID")
    public int getEntityPublicationId() {
        return entityPublicationId;
    }

    public void setEntityNamespaceId(int entityNamespaceId) {
        this.entityNamespaceId = entityNamespaceId;
    }

    public void setEntityItemId(int componentItemId) {
        this.entityItemId = componentItemId;
    }

    public void setEntityPublicationId( int entityPublicationId )
    {
        this.entityPublicationId = entityPublicationId;
    }

    @Override
    @Transient
    public int getObjectSize()
    {
        // Adds 20 for this class's fields and the keyword name's size to ItemMeta's estimate,
        // which already includes the custom meta values.
        return 20 + ObjectSize.sizeofString( keywordName ) + super.getObjectSize();
    }

    @Override
    public String toString() {
        return "KeywordMeta{" +
                "entityId=" + this.getEntityId() +
                ", keywordName='" + keywordName + '\'' +
                ", entityItemId=" + entityItemId +
                ", entityPublicationId=" + entityPublicationId +
                ", entityNamespaceId=" + entityNamespaceId +
                '}';
    }
}
