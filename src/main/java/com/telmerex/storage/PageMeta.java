/*
 * Maps a page's metadata onto the PAGE table on top of the shared ItemMeta fields. It adds file
 * name, URL, template id, content id and an inverse many-to-many set of ComponentMeta. Namespace,
 * publication and item ids live twice, once in ItemMeta and once in local columns, and every
 * setter for either copy updates both. A second constructor converts a com.telmerex.meta.PageMeta
 * into this entity and turns its structure group into a RelatedKeyword. Equality and hashing
 * combine the ItemMeta result with the page's own fields.
 */
package com.telmerex.storage;

import com.telmerex.TCDItemTypes;
import com.telmerex.storage.entities.PageMetaEntity;
import com.telmerex.util.CMURI;
import com.telmerex.util.ObjectSize;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a db class which corresponds to a page
 */
@Entity
@Table(name = "PAGE")
public class PageMeta extends ItemMeta implements PageMetaEntity {
    private static final Logger LOG = LoggerFactory.getLogger(PageMeta.class);
    private static final int FIVE = 5;
    private String fileName;
    private String url;
    private int templateId;
    private Integer contentId;
    private int entityNamespaceId;
    private int entityPublicationId;
    private int entityItemId;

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

    /**
     * Stores the NAMESPACE_ID column value and pushes it into ItemMeta. It calls super rather than
     * the overridden setNamespaceId, which keeps the two setters from calling each other without
     * end.
     */
    public void setEntityNamespaceId(int entityNamespaceId) {

        this.entityNamespaceId = entityNamespaceId;
        super.setNamespaceId(entityNamespaceId);
    }


    /**
     * Mirrors the ITEM_REFERENCE_ID column value into ItemMeta's item id, again through super.
     */
    public void setEntityItemId(int entityItemId) {
        this.entityItemId = entityItemId;
        super.setItemId(entityItemId);

    }


    public void setEntityPublicationId(int entityPublicationId) {
        this.entityPublicationId = entityPublicationId;
        super.setPublicationId(entityPublicationId);
    }


    /**
     * Updates the base field first and then the local column copy, so both read the same value.
     */
    @Override
    public void setNamespaceId(int namespaceId) {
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

    /**
     * mappedBy makes ComponentMeta's linkedPages the owning side. The join table therefore follows
     * that set, and changes made only to this set are not written.
     */
    @ManyToMany(
            mappedBy = "linkedPages"
    )
    public Set<ComponentMeta> getLinkedComponents() {
        return linkedComponents;
    }

    public void setLinkedComponents(Set<ComponentMeta> linkedComponents) {
        this.linkedComponents = linkedComponents;
    }

    /**
     * Adds the link on both sides so the in-memory graph matches what the owning side will
     * persist.
     */
    public void addLinkedComponent(ComponentMeta linkedComponent) {
        getLinkedComponents().add(linkedComponent);
        linkedComponent.addLinkedPage(this);
    }

    /**
     * Removes the link from both sets, mirroring addLinkedComponent.
     */
    public void removeLinkedComponent(ComponentMeta linkedComponent) {
        getLinkedComponents().remove(linkedComponent);
        linkedComponent.getLinkedPages().remove(this);
    }


    /**
     * Starts as an empty set so add and remove work on a new instance before any setter runs.
     */
    private Set<ComponentMeta> linkedComponents = new HashSet<>();

    public PageMeta() {
        setItemSelector("page");
        setItemType(TCDItemTypes.PAGE);

    }

    /**
     * The three ids are set before the structure group keyword is built, because
     * createStructureGroup copies namespace, publication and item id from this object. Setting
     * them later would give the keyword whatever values were there before.
     */
    public PageMeta(com.telmerex.meta.PageMeta pageMeta) {
        super(pageMeta, pageMeta.getCustomMeta(), TCDItemTypes.PAGE);
        setNamespaceId(pageMeta.getNamespaceId());
        setItemId(pageMeta.getId());
        setPublicationId(pageMeta.getPublicationId());
        // A page without a structure group gets no related keyword.
        if (pageMeta.getStructureGroup() != null) {
            getRelatedKeywords().add(createStructureGroup(pageMeta.getStructureGroup()));
        }

        this.fileName = pageMeta.getPath();
        this.url = pageMeta.getURLPath();
        this.templateId = pageMeta.getTemplateId();
        // Both the copy constructor and the no-argument constructor end with the same "page"
        // selector.
        setTrustee("");
        setItemSelector("page");

    }

    @Override
    @Column(name = "FILENAME")
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    @Column(name = "URL")
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    @Column(name = "TEMPLATE_ID")
    public int getTemplateId() {
        return templateId;
    }

    @Override
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    @Override
    @Column(name = "CONTENT_ID")
    public Integer getContentId() {
        return contentId;
    }

    @Override
    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }


    @Override
    @Transient
    public int getObjectSize() {
        // Adds fixed amounts of 8, 20, 8 and 4 to the url and fileName estimates and the ItemMeta
        // estimate.
        return 8 +
                ObjectSize.sizeofString(url) +
                ObjectSize.sizeofString(fileName) +
                20 +
                8 +
                4 +
                super.getObjectSize();

    }

    /**
     * Parses the structure group as a CMURI. On ParseException it logs a warning and keeps the
     * placeholder built from null and -1 values. The URI's item id fills both the keyword and
     * taxonomy ids, the raw string fills both names, and the URI's item type becomes the facet
     * type.
     */
    private RelatedKeyword createStructureGroup(String structureGroup) {
        RelatedKeyword relatedKeywordEntity = new RelatedKeyword();
        CMURI keywordURI = new CMURI(null, -1, -1, -1, -1);
        try {
            keywordURI = new CMURI(structureGroup);
        } catch (ParseException e) {
            LOG.warn("Unable to parse the URI's for related keyword, assuming legacy keyword relations");
        }
        relatedKeywordEntity.setKeywordId(keywordURI.getItemId());
        relatedKeywordEntity.setTaxonomyId(keywordURI.getItemId());
        relatedKeywordEntity.setCategoryName(structureGroup);
        relatedKeywordEntity.setKeywordName(structureGroup);
        relatedKeywordEntity.setNamespaceId(getNamespaceId());
        relatedKeywordEntity.setPublicationId(getPublicationId());
        relatedKeywordEntity.setItemId(getItemId());
        relatedKeywordEntity.setTaxFacetType(keywordURI.getItemType());
        return relatedKeywordEntity;
    }

    @Override
    public String toString() {
        return "PageMeta{" +
                "entityId=" + getEntityId() +
                ", fileName='" + fileName + '\'' +
                ", url='" + url + '\'' +
                ", templateId=" + templateId +
                ", contentId=" + contentId +
                ", entityNamespaceId=" + entityNamespaceId +
                ", entityPublicationId=" + entityPublicationId +
                ", entityItemId=" + entityItemId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PageMeta)) {
            return false;
        }
        PageMeta pageMeta = (PageMeta) o;
        // Requires ItemMeta's equals to pass and the template id, file name, URL and content id to
        // match; linkedComponents is not compared.
        return super.equals(o) &&
                Objects.equals(templateId, pageMeta.templateId)
                && Objects.equals(fileName, pageMeta.fileName)
                && Objects.equals(url, pageMeta.url)
                && Objects.equals(contentId, pageMeta.contentId);
    }

    @Override
    public int hashCode() {

        // Folds super.hashCode into the hash so it tracks the same fields as equals.
        return Objects.hash(fileName, url, templateId, contentId, super.hashCode());
    }
}
