/*
 * Maps a component item to the COMPONENT table on top of the shared ItemMeta mapping, adding
 * schema, content and multimedia columns. Its namespace, item and publication ids are kept twice:
 * the overridden setters pass each value to ItemMeta and also copy it into an entity* field that
 * owns its own column. Both constructors set the item selector to "component"; the second builds
 * the entity from a legacy com.telmerex.meta.ComponentMeta. Pages link through the
 * PAGE_COMPONENT_LINK join table, and presentation metadata rows point back to this component
 * through their componentMeta property.
 */
package com.telmerex.storage;

import com.telmerex.TCDItemTypes;
import com.telmerex.storage.entities.ComponentMetaEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="COMPONENT")
public class ComponentMeta extends ItemMeta implements ComponentMetaEntity
{
    private static final int FIVE = 5;
    private Integer schemaId;
    private Integer contentId;
    private boolean isMultimedia;
    private int entityNamespaceId;
    private int entityItemId;
    private int entityPublicationId;

    private List<ComponentPresentationMeta> componentPresentationMetaList;
    private Set<PageMeta> linkedPages = new HashSet<>();

    /**
     * Default constructor
     */
    public ComponentMeta()
    {
        // JPA instantiates loaded rows through this no-argument constructor; it sets the selector
        // and the item type, which the legacy constructor instead passes through its super call.
        this.setItemSelector("component");
        this.setItemType(TCDItemTypes.COMPONENT);
        isMultimedia = false;
    }

    /**
     * Convert legacy ComponentMeta to JPA ComponentMeta
     * @param componentMeta
     */
    public ComponentMeta(final com.telmerex.meta.ComponentMeta componentMeta)
    {
        super(componentMeta, componentMeta.getCustomMeta(), TCDItemTypes.COMPONENT);
        // These calls go through the overridden setters below, so each value also lands in its
        // entity* mirror field.
        this.setNamespaceId(componentMeta.getNamespaceId());
        this.setItemId(componentMeta.getId());
        this.setPublicationId(componentMeta.getPublicationId());
        this.schemaId = componentMeta.getSchemaId();
        this.setTrustee(componentMeta.getAuthor());
        this.setItemSelector("component");
        this.isMultimedia = componentMeta.isMultimedia();
    }

    /**
     * setter for namespace id
     * @param entityNamespaceId namespace
     */
    public void setEntityNamespaceId(final int entityNamespaceId)
    {
        // Writes only the mirror column value; unlike a call to setNamespaceId, calling this
        // directly leaves the ItemMeta value unchanged, and the two can then differ.
        this.entityNamespaceId = entityNamespaceId;
    }

    public void setEntityItemId(final int entityItemId)
    {
        this.entityItemId = entityItemId;
    }

    public void setEntityPublicationId(final int entityPublicationId)
    {
        this.entityPublicationId = entityPublicationId;
    }

    @Override
    public void setNamespaceId(final int namespaceId)
    {
        // Updates ItemMeta first, then copies the same value into entityNamespaceId so that the
        // NAMESPACE_ID column matches it; the publication and item id setters follow the same
        // pattern.
        super.setNamespaceId(namespaceId);
        this.setEntityNamespaceId(namespaceId);
    }

    @Override
    public void setPublicationId(final int publicationId)
    {
       super.setPublicationId(publicationId);
       this.setEntityPublicationId(publicationId);
    }

    @Override
    public void setItemId(final int itemId)
    {
        super.setItemId(itemId);
        this.setEntityItemId(itemId);
    }

    /**
     * @return schema id
     */
    @Override
    @Column(name="SCHEMA_ID")
    public Integer getSchemaId()
    {
        return schemaId;
    }

    /**
     * @param schemaId - component schema id
     */
    @Override
    public void setSchemaId(final Integer schemaId)
    {
        this.schemaId = schemaId;
    }

    /**
     * @return is multimedia
     */
    @Override
    @Column(name="IS_MULTIMEDIA")
    public boolean isMultimedia()
    {
        return isMultimedia;
    }

    /**
     * @param multimedia - true is multimedia
     */
    @Override
    public void setMultimedia(final boolean multimedia)
    {
        isMultimedia = multimedia;
    }

    @Column(name="NAMESPACE_ID")
    public int getEntityNamespaceId()
    {
        return entityNamespaceId;
    }

    @Column(name="ITEM_REFERENCE_ID")
    public int getEntityItemId()
    {
        // ITEM_REFERENCE_ID holds the item id copied here by setItemId.
        return entityItemId;
    }

    @Column(name="PUBLICATION_ID")
    public int getEntityPublicationId()
    {
        return entityPublicationId;
    }

    @ManyToMany
    @JoinTable(name = "PAGE_COMPONENT_LINK", joinColumns={@JoinColumn(name="COMPONENT_ITEMS_KEY")},
    inverseJoinColumns={@JoinColumn(name="PAGE_ITEMS_KEY")})
    public Set<PageMeta> getLinkedPages()
    {
        // This side has no mappedBy, so it owns the join table, and the set held here is what gets
        // written to PAGE_COMPONENT_LINK.
        return linkedPages;
    }

    public void setLinkedPages(final Set<PageMeta> linkedPages)
    {
        this.linkedPages = linkedPages;
    }

    public void addLinkedPage(final PageMeta linkedPage)
    {
        // Works on a fresh instance because linkedPages starts as an empty HashSet; after
        // setLinkedPages(null) this call would throw a NullPointerException.
        this.linkedPages.add(linkedPage);
    }

    @OneToMany(mappedBy="componentMeta")
    public List<ComponentPresentationMeta> getComponentPresentationMetas()
    {
        // Inverse side, mapped by ComponentPresentationMeta.componentMeta: it is null on a new
        // instance until set or loaded, and changes to the list are not written.
        return this.componentPresentationMetaList;
    }

    public void setComponentPresentationMetas(final List<ComponentPresentationMeta> componentPresentationMetas)
    {
        this.componentPresentationMetaList = componentPresentationMetas;
    }

    @Column(name="CONTENT_ID")
    public Integer getContentId()
    {
        return contentId;
    }

    public void setContentId(final Integer contentId)
    {
        this.contentId = contentId;
    }

    @Override
    @Transient
    public int getObjectSize()
    {
        int length;
        // 20 + 1 + 8 = 29 bytes for this class's fields, added to the size that ItemMeta reports.
        length = 20 + 1 + 8;
        length+=super.getObjectSize();
        return length;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Uses instanceof, so subclass instances can compare equal; ItemMeta.equals is consulted
        // before schemaId and isMultimedia are compared.
        if (!(o instanceof ComponentMeta))
        {
            return false;
        }
        final ComponentMeta that = (ComponentMeta) o;
        return super.equals(o)
                && isMultimedia == that.isMultimedia
                && Objects.equals(schemaId, that.schemaId);
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields with ItemMeta's hash, in line with equals.
        return Objects.hash(schemaId, isMultimedia, super.hashCode());
    }

    @Override
    public String toString()
    {
        return "ComponentMeta{" +  "schemaId=" + schemaId + ", isMultimedia=" + isMultimedia + ", entityNamespaceId="
                + entityNamespaceId + ", entityItemId=" + entityItemId + ", entityPublicationId=" + entityPublicationId
                + '}';
    }
}
