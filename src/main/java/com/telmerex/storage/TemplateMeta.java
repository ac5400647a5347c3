/*
 * Maps one row of the TEMPLATE table as an item meta record, with a priority, a required output
 * format and the component presentations that refer to it. The constructor presets the selector,
 * the component-template item type and placeholder title and trustee values. The inherited
 * namespace, publication and item-id setters are overridden to copy each value into a second
 * field. Those fields are what this entity maps to the NAMESPACE_ID, ITEM_REFERENCE_ID and
 * PUBLICATION_ID columns.
 */
package com.telmerex.storage;

import com.telmerex.TCDItemTypes;
import com.telmerex.storage.entities.TemplateMetaEntity;
import com.telmerex.util.ObjectSize;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "TEMPLATE")
public class TemplateMeta extends ItemMeta implements TemplateMetaEntity
{
    private static final int FOUR = 4;
    private Integer priority;
    private String outputFormat;
    private int entityNamespaceId;
    private int entityItemId;
    private int entityPublicationId;
    private List<ComponentPresentationMeta> componentPresentationMetaList;
    /**
     * JPA also calls this no-argument constructor when loading a row, so these defaults hold only
     * until the loaded column values overwrite them.
     */
    public TemplateMeta()
    {
        setItemSelector("template");
        setItemType(TCDItemTypes.COMPONENT_TEMPLATE);
        setTitle("template");
        setTrustee("unknown");
        componentPresentationMetaList = new ArrayList<>();
    }

    /**
     * The two copies stay equal only when values go through these overrides; calling
     * setEntityNamespaceId directly changes the stored column without changing the inherited
     * value.
     */
    @Override
    public void setNamespaceId(int namespaceId)
    {
        super.setNamespaceId(namespaceId);
        setEntityNamespaceId(namespaceId);
    }

    @Override
    public void setPublicationId(int publicationId)
    {
        super.setPublicationId(publicationId);
        setEntityPublicationId(publicationId);
    }

    @Override
    public void setItemId(int itemId)
    {
        super.setItemId(itemId);
        setEntityItemId(itemId);
    }
    @Column(name = "TEMPLATE_PRIORITY")
    @Override
    public Integer getPriority()
    {
        return priority;
    }

    @Override
    public void setPriority(Integer priority)
    {
        this.priority = priority;
    }

    /**
     * nullable = false means a template inserted without an output format is rejected by the
     * database.
     */
    @Column(name = "TEMPLATE_OUTPUT_FORMAT", nullable = false)
    @Override
    public String getOutputFormat()
    {
        return outputFormat;
    }

    @Override
    public void setOutputFormat(String outputFormat)
    {
        this.outputFormat = outputFormat;
    }

    @Override
    @OneToMany(mappedBy = "templateMeta")
    public List<ComponentPresentationMeta> getComponentPresentationMetas()
    {
        return componentPresentationMetaList;
    }

    @Override
    public void setComponentPresentationMetas(List<ComponentPresentationMeta> componentPresentationMetas)
    {
        this.componentPresentationMetaList = componentPresentationMetas;
    }

    @Override
    public void addComponentPresentationMeta(ComponentPresentationMeta componentPresentationMeta)
    {
        // Only changes the in-memory list; it does not set the presentation's templateMeta, so
        // nothing about the link is stored by this call.
        componentPresentationMetaList.add(componentPresentationMeta);
    }

    @Column(name = "NAMESPACE_ID")
    public int getEntityNamespaceId()
    {
        return entityNamespaceId;
    }

    @Column(name = "ITEM_REFERENCE_ID")
    public int getEntityItemId()
    {
        return entityItemId;
    }

    @Column(name = "PUBLICATION_ID")
    public int getEntityPublicationId()
    {
        return entityPublicationId;
    }

    public void setEntityNamespaceId(int entityNamespaceId)
    {
        this.entityNamespaceId = entityNamespaceId;
    }

    public void setEntityItemId(int entityItemId)
    {
        this.entityItemId = entityItemId;
    }

    public void setEntityPublicationId(int entityPublicationId)
    {
        this.entityPublicationId = entityPublicationId;
    }

    @Override
    public String toString()
    {
        // The entity id comes from the superclass getter; inherited fields other than that id are
        // left out.
        return "TemplateMeta{" +
                "entityId=" + getEntityId() +
                ", priority=" + priority +
                ", outputFormat='" + outputFormat + '\'' +
                ", entityNamespaceId=" + entityNamespaceId +
                ", entityItemId=" + entityItemId +
                ", entityPublicationId=" + entityPublicationId +
                '}';
    }
    @Override
    @Transient
    public int getObjectSize()
    {
        // own fields and the output format string on top of the superclass size
        return super.getObjectSize() + 16 + ObjectSize.sizeofString(outputFormat) + FOUR;
    }
}
