/*
 * Maps the metadata of one component presentation to COMPONENT_PRES_META_DATA: output format,
 * encoding, and the namespace, publication, component and template ids. It links to a TemplateMeta
 * and to a ComponentMeta, each through a Long id property that owns the foreign-key column plus a
 * read-only many-to-one association joined on ITEMS_KEY. The componentMeta property is the one
 * that ComponentMeta's componentPresentationMetas list is mapped by. ComponentPresentation reaches
 * this entity through its sequence key.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.ComponentPresentationMetaEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "COMPONENT_PRES_META_DATA")
public class ComponentPresentationMeta extends BaseEntityImpl implements ComponentPresentationMetaEntity
{
    private Long entityId;
    private int namespaceId;
    private int componentId;
    private int publicationId;
    private int templateId;
    private String outputFormat;
    private String encoding;
    private Long templateMetaId;
    private TemplateMeta templateMeta;
    private Long componentMetaId;
    private ComponentMeta componentMeta;

    private static final int THREE = 3;
    private static final int FOUR = 4;

    @Id
    @Column(name="COMPONENT_PRES_META_DATA_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_CP_META_DATA_KEY", sequenceName = "SEQ_CP_META_DATA_KEY" )
    @GeneratedValue(generator = "SEQ_CP_META_DATA_KEY")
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
     * @return component id
     */
    @Override
    @Column(name = "COMPONENT_REF_ID", updatable = false, nullable = false)
    public int getComponentId()
    {
        // Stored in COMPONENT_REF_ID and written only on insert; a later setComponentId call
        // changes the object but not the row.
        return componentId;
    }

    /**
     * @param componentId component id
     */
    @Override
    public void setComponentId(final int componentId)
    {
        this.componentId = componentId;
    }

    /**
     * @return output format
     */
    @Override
    @Column(name = "COMPONENT_OUTPUT_FORMAT")
    public String getOutputFormat()
    {
        return outputFormat;
    }

    /**
     * @param outputFormat output format
     */
    @Override
    public void setOutputFormat(final String outputFormat)
    {
        this.outputFormat = outputFormat;
    }

    /**
     * @return publication id
     */
    @Override
    @Column(name = "PUBLICATION_ID", updatable = false, nullable = false)
    public int getPublicationId()
    {
        return publicationId;
    }

    /**
     * @param publicationId publication id
     */
    @Override
    public void setPublicationId(final int publicationId)
    {
        this.publicationId = publicationId;
    }

    /**
     * @return template id
     */
    @Override
    @Column(name = "COMPONENT_TEMPLATE_ID", updatable = false, nullable = false)
    public int getTemplateId()
    {
        // Stored in COMPONENT_TEMPLATE_ID, which is separate from TEMPLATE_META_ID, the key used
        // for the templateMeta join.
        return templateId;
    }

    /**
     * @param templateId template id
     */
    @Override
    public void setTemplateId(final int templateId)
    {
        this.templateId = templateId;
    }

    @Override
    @ManyToOne
    @JoinColumn(name = "TEMPLATE_META_ID", referencedColumnName = "ITEMS_KEY", updatable = false,
            insertable = false)
    public TemplateMeta getTemplateMeta()
    {
        // No fetch type is given, so JPA's default eager loading for many-to-one applies; the join
        // column is read-only, so the link is written through templateMetaId.
        return templateMeta;
    }

    @Column(name="TEMPLATE_META_ID")
    public Long getTemplateMetaId()
    {
        return templateMetaId;
    }

    public void setTemplateMetaId(Long templateMetaId)
    {
        this.templateMetaId = templateMetaId;
    }

    @Override
    public void setTemplateMeta(TemplateMeta templateMeta)
    {
        // Only changes the in-memory object; getObjectSize counts whatever is set here, even
        // before anything is saved.
        this.templateMeta = templateMeta;
    }

    @Column(name="COMPONENT_META_ID")
    public Long getComponentMetaId()
    {
        return componentMetaId;
    }

    public void setComponentMetaId(Long componentMetaId)
    {
        this.componentMetaId = componentMetaId;
    }

    @ManyToOne
    @JoinColumn(name = "COMPONENT_META_ID", referencedColumnName = "ITEMS_KEY", updatable = false,
                insertable = false)
    public ComponentMeta getComponentMeta()
    {
        // The join column is read-only, so setting this object or adding the row to
        // ComponentMeta's list does not store the link; componentMetaId does.
        return componentMeta;
    }

    public void setComponentMeta(ComponentMeta componentMeta)
    {
        this.componentMeta = componentMeta;
    }

    /**
     * @return encoding
     */
    @Override
    @Column(name="ENCODING", nullable = true)
    public String getEncoding()
    {
        return encoding;
    }

    @Override
    public void setEncoding(final String encoding)
    {
        this.encoding = encoding;
    }

    @Override
    public String toString()
    {
        // Prints both foreign-key ids but neither associated object.
        return "ComponentPresentationMeta{" + "entityId=" + entityId + ", namespaceId=" + namespaceId
                + ", componentId=" + componentId + ", publicationId=" + publicationId + ", templateId=" + templateId
                + ", outputFormat='" + outputFormat + '\'' + ", encoding='" + encoding + '\''
                + ", templateMetaId=" + templateMetaId + ", componentMetaId=" + componentMetaId + '}';
    }

    @Override
    @Transient
    public int getObjectSize()
    {
        // Only the template is measured; componentMeta is never counted.
        int templateMetaSize = 0;
        if (templateMeta != null)
        {
            templateMetaSize = templateMeta.getObjectSize();
        }
        // 24 bytes of fixed fields plus 24 more, with the template size added once when
        // templateMeta is set; a template of size 100 gives 148 plus the base size. A null
        // templateMeta adds nothing.
        int length = 24 +
                templateMetaSize + 24;
        // Adds whatever BaseEntityImpl reports for its own fields.
        length += super.getObjectSize();
        return length;
    }
}
