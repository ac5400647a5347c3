/*
 * Maps one row of the SCHEMAS table, holding a schema's text content, title and content id for a
 * namespace and publication. Each row is keyed by a sequence-generated surrogate. The table name
 * and the CONTENT and TITLE column names are written quoted in the mapping. Equality covers every
 * stored field except the key, and getObjectSize gives an approximate footprint that is dominated
 * by the text fields.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.SchemaEntity;
import com.telmerex.util.ObjectSize;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Provides the Java entity mapping to the storage DB.
 */
@Entity
@Table(name = "`SCHEMAS`")
public class Schema extends BaseEntityImpl implements SchemaEntity {
    /**
     * Declared length of the content column, used wherever the provider derives the column
     * definition.
     */
    private static final int LENGTH = 10000000;
    private static final int FOUR = 4;
    private int namespaceId;
    private int publicationId;
    private int schemaId;
    private String schemaContent;
    /**
     * A new instance carries this title until setTitle replaces it, so rows saved without a title
     * store this text; setTitle(null) clears it.
     */
    private String title = "Schema-Title";
    private Integer contentId;
    private Long entityId;

    /**
     * Assigned from SEQ_SCHEMAS_KEY on insert and excluded from updates; it is null until then,
     * and getPK returns the same value.
     */
    @Id
    @Column(name = "SCHEMAS_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_SCHEMAS_KEY", sequenceName = "SEQ_SCHEMAS_KEY")
    @GeneratedValue(generator = "SEQ_SCHEMAS_KEY")
    public Long getEntityId() {
        return entityId;
    }

    @Override
    @Transient
    public Object getPK() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    @Override
    @Column(name = "NAMESPACE_ID")
    public int getNamespaceId() {
        return namespaceId;
    }

    @Override
    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    @Override
    @Column(name = "PUBLICATION_ID")
    public int getPublicationId() {
        return publicationId;
    }

    @Override
    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    @Override
    @Column(name = "SCHEMA_ID")
    public int getSchemaId() {
        return schemaId;
    }

    @Override
    public void setSchemaId(int schemaId) {
        this.schemaId = schemaId;
    }

    @Override
    @Column(name = "[CONTENT]", length = LENGTH)
    public String getSchemaContent() {
        return schemaContent;
    }

    @Override
    public void setSchemaContent(String schemaContent) {
        this.schemaContent = schemaContent;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    @Column(name = "[TITLE]")
    public String getTitle() {
        return (this.title);
    }

    @Column(name = "CONTENT_ID")
    public Integer getContentId() {
        return this.contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    /**
     * Appends the whole schemaContent, so the string is as long as the stored content. entityId is
     * not included.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Schema{");
        sb.append("namespaceId=").append(namespaceId);
        sb.append(", publicationId=").append(publicationId);
        sb.append(", schemaId=").append(schemaId);
        sb.append(", schemaContent='").append(schemaContent).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", contentId='").append(contentId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * The fixed terms total 24 + 8 = 32, to which the sizes of schemaContent and title and the
     * base class amount are added.
     */
    @Override
    @Transient
    public int getObjectSize() {
        return 24 + ObjectSize.sizeofString(schemaContent) +
                ObjectSize.sizeofString(title) + 8 + super.getObjectSize();
    }

    /**
     * The getClass() comparison means a subclass instance never equals a Schema. entityId is
     * ignored, so an unsaved copy equals the stored row with the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Schema schema = (Schema) o;
        return namespaceId == schema.namespaceId &&
                publicationId == schema.publicationId &&
                schemaId == schema.schemaId &&
                Objects.equals(schemaContent, schema.schemaContent) &&
                Objects.equals(title, schema.title) &&
                Objects.equals(contentId, schema.contentId);
    }

    /**
     * Hashes the same six fields that equals compares. The full content text is included, so the
     * cost grows with the size of the schema.
     */
    @Override
    public int hashCode() {
        return Objects.hash(namespaceId, publicationId, schemaId, schemaContent, title, contentId);
    }
}
