/*
 * Maps a rendered component presentation to COMPONENT_PRESENTATIONS: the content bytes for one
 * component and template within a namespace and publication. setContent ensures content is never
 * null, which getObjectSize relies on because it reads content.length directly. Keys come from a
 * sequence, and the four ids are written once on insert. The link to the metadata row is stored
 * through componentPresentationMetaId, while the ComponentPresentationMeta object itself is loaded
 * read-only on the same column.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.ComponentPresentationEntity;

import java.util.Arrays;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name="COMPONENT_PRESENTATIONS")
public class ComponentPresentation extends BaseEntityImpl implements ComponentPresentationEntity
{
    private static final int HASH_CODE_INT = 31;
    /**
     * Passed as the declared length of the content column.
     */
    private static final int DEFAULT_COLUMN = 10000000;
    private static final int FIVE = 5;
    private Long entityId;
    private int namespaceId;
    private int publicationId;
    private int componentId;
    private int templateId;
    private byte[] content;
    private Integer contentId;

    private Long  componentPresentationMetaId;
    private ComponentPresentationMeta componentPresentationMeta;


    /**
     * Default constructor
     */
    public ComponentPresentation()
    {
        // Stores the one-byte placeholder instead of null, so a fresh instance already reports a
        // content length of 1.
        this.setContent(null);
    }

    public ComponentPresentation(final int namespaceId, final int publicationId, final int componentId,
                                 final int templateId, final byte[] content)
    {
        this.namespaceId = namespaceId;
        this.publicationId = publicationId;
        this.componentId = componentId;
        this.templateId = templateId;
        // Routed through setContent so that null or empty input gets the same placeholder as in
        // the default constructor.
        this.setContent(content);
    }

    @Id
    @Column(name="COMPONENT_PRESENTATIONS_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_CP_KEY", sequenceName = "SEQ_CP_KEY" )
    @GeneratedValue(generator = "SEQ_CP_KEY")
    public Long getEntityId()
    {
        return entityId;
    }

    @Override
    @Transient
    public Object getPK() { return entityId; }

    public void setEntityId(Long entityId)
    {
        this.entityId = entityId;
    }

    /**
     * @return namespace id
     */
    @Override
    @Column(name="NAMESPACE_ID", updatable = false, nullable = false)
    public int getNamespaceId()
    {
        return namespaceId;
    }

    @Override
    public void setNamespaceId(final int namespaceId)
    {
        this.namespaceId = namespaceId;
    }

    /**
     * @return publication id
     */
    @Override
    @Column(name="PUBLICATION_ID", updatable = false, nullable = false)
    public int getPublicationId()
    {
        return publicationId;
    }

    @Override
    public void setPublicationId(final int publicationId)
    {
        this.publicationId = publicationId;
    }

    /**
     * @return component id
     */
    @Override
    @Column(name="COMPONENT_ID", updatable = false, nullable = false)
    public int getComponentId()
    {
        return componentId;
    }

    @Override
    public void setComponentId(final int componentId)
    {
        this.componentId = componentId;
    }

    /**
     * @return template id
     */
    @Override
    @Column(name="TEMPLATE_ID", updatable = false, nullable = false)
    public int getTemplateId()
    {
        return templateId;
    }

    @Override
    public void setTemplateId(final int templateId)
    {
        this.templateId = templateId;
    }

    /**
     * @return content
     */
    @Override
    @Column(name = "[CONTENT]", length = DEFAULT_COLUMN)
    public byte[] getContent()
    {
        // Returns the stored array itself, so a caller that modifies it changes this entity's
        // content.
        return content;
    }

    /**
     * @param content content; null or empty is stored as a single zero byte
     */
    @Override
    public void setContent(final byte[] content)
    {
        // Null and an empty array both become new byte[1], so afterwards they cannot be told apart
        // from content that really is a single zero byte.
        if (content == null || content.length == 0)
        {
            this.content = new byte[1];
        }
        else
        {
            // The caller's array is kept by reference, not copied, so later changes to it show up
            // in this entity and in equals and hashCode.
            this.content = content;
        }
    }

    /**
     * @return Content Id
     */
    @Override
    @Column(name="CONTENT_ID")
    public Integer getContentId()
    {
        return contentId;
    }

    @Override
    public void setContentId(final Integer contentId)
    {
        this.contentId = contentId;
    }

    // Related tables
    @Column(name="COMPONENT_PRES_META_DATA_KEY")
    public Long getComponentPresentationMetaId()
    {
        // Owns COMPONENT_PRES_META_DATA_KEY; set this to relink, because the association below is
        // neither insertable nor updatable.
        return componentPresentationMetaId;
    }

    public void setComponentPresentationMetaId(Long componentPresentationMetaId)
    {
        this.componentPresentationMetaId = componentPresentationMetaId;
    }

    @OneToOne
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "COMPONENT_PRES_META_DATA_KEY", referencedColumnName = "COMPONENT_PRES_META_DATA_KEY",
            insertable = false, updatable = false)
    public ComponentPresentationMeta getComponentPresentationMeta()
    {
        // Fetched with a separate select instead of a join.
        return componentPresentationMeta;
    }

    public void setComponentPresentationMeta(ComponentPresentationMeta componentPresentationMeta)
    {
        this.componentPresentationMeta = componentPresentationMeta;
    }

    @Override
    public String toString()
    {
        // Leaves out the content bytes, so large arrays are never printed.
        return "ComponentPresentation{" +
                "entityId=" + entityId +
                ", namespaceId=" + namespaceId +
                ", publicationId=" + publicationId +
                ", componentId=" + componentId +
                ", templateId=" + templateId +
                ", contentId=" + contentId +
                ", componentPresentationMetaId=" + componentPresentationMetaId +
                "} " ;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final ComponentPresentation that = (ComponentPresentation) o;
        // Content is compared element by element with Arrays.equals; the metadata link and its id
        // take no part in the comparison.
        return namespaceId == that.namespaceId
                && publicationId == that.publicationId
                && componentId == that.componentId
                && templateId == that.templateId
                && Objects.equals(entityId, that.entityId)
                && Arrays.equals(content, that.content)
                && Objects.equals(contentId, that.contentId);
    }

    @Override
    public int hashCode()
    {
        final int result = Objects.hash(entityId, namespaceId, publicationId, componentId, templateId, contentId);
        // Mixes in the array contents the same way equals compares them: two instances with the
        // same ids, each holding its own array {1, 2}, are equal and hash alike.
        return HASH_CODE_INT * result + Arrays.hashCode(content);
    }

    @Override
    @Transient
    public int getObjectSize()
    {
        // 28, plus one byte per content byte, plus 20, then the base size. For example, 100
        // content bytes give 148 plus the base size, and the one-byte placeholder gives 49.
        int length = 28 +
                            content.length*1+ //contained byte size
                            16+4;

        length += super.getObjectSize();
        return length;
    }
}
