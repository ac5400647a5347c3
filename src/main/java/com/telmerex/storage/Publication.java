/*
 * Maps a row of the PUBLICATIONS table onto the shared ItemMeta model. The no-argument constructor
 * sets the selector, type and trustee, and the other constructors start from it. Namespace,
 * publication and item ids pass through overridden setters that write both the base class and the
 * mapped entity field, so the two copies match when set that way. The six string properties map to
 * their own columns, and equals, hashCode and getObjectSize combine them with the base class
 * results.
 */
package com.telmerex.storage;

import com.telmerex.TCDItemTypes;
import com.telmerex.storage.entities.PublicationEntity;
import com.telmerex.util.ObjectSize;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * JPA entity for PUBLICATIONS, stored as an ItemMeta of item type 1.
 */
@Entity
@Table(name = "PUBLICATIONS")
public class Publication extends ItemMeta implements PublicationEntity {
    private static final int FOUR = 4;
    /**
     * Mapped read-only to PUBLICATION_ID, the same column as entityPublicationId, which is the one
     * that writes it; setId changes only memory and is not written back.
     */
    private int id;
    /**
     * These three are what JPA reads and writes through the getters below. They match the ItemMeta
     * ids only when set through setNamespaceId, setPublicationId and setItemId, not through the
     * setEntity setters alone.
     */
    private int entityNamespaceId;
    private int entityPublicationId;
    private int entityItemId;
    private String key;
    private String publicationPath;
    private String publicationUrl;
    private String multimediaPath;
    private String multimediaUrl;
    private String publicationTitle;

    /**
     * Every other constructor calls this one first, so each instance starts with selector
     * "publication", the PUBLICATION item type and trustee "unknown". JPA also needs a no-argument
     * constructor to build loaded entities.
     */
    public Publication() {
        setItemSelector("publication");
        setItemType(TCDItemTypes.PUBLICATION);
        setTrustee("unknown");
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

    /**
     * Unlike PageMeta, these setters write only the local field. The overridden setNamespaceId,
     * setPublicationId and setItemId are the ones that keep ItemMeta in step.
     */
    public void setEntityNamespaceId(int componentNamespaceId) {
        this.entityNamespaceId = componentNamespaceId;
    }

    /**
     * The item id is set to the publication id, because a publication is itself the item.
     */
    public Publication(int namespaceId, int publicationId) {
        this();
        setNamespaceId(namespaceId);
        setPublicationId(publicationId);
        // For example, Publication(3, 42) leaves namespace 3 in both the base and
        // entityNamespaceId, and 42 in the publication id, the item id, entityPublicationId and
        // entityItemId.
        setItemId(publicationId);
    }

    /**
     * The title goes to ItemMeta through setTitle, while publicationTitle stays null; the two are
     * separate fields.
     */
    public Publication(int namespaceId, int publicationId, String title, String key,
                       String publicationPath, String publicationUrl,
                       String multimediaPath, String multimediaUrl) {
        this();
        setNamespaceId(namespaceId);
        setPublicationId(publicationId);
        setItemId(publicationId);
        setTitle(title);
        // The string fields are assigned directly, which is the same as their setters, since those
        // write only the field.
        this.key = key;
        this.publicationPath = publicationPath;
        this.publicationUrl = publicationUrl;
        this.multimediaPath = multimediaPath;
        this.multimediaUrl = multimediaUrl;

    }

    public void setEntityPublicationId(int componentPublicationId) {
        this.entityPublicationId = componentPublicationId;
    }

    public void setEntityItemId(int componentItemId) {
        this.entityItemId = componentItemId;
    }

    /**
     * The base setter runs first and the entity copy second, so both hold the same value
     * afterwards. Changing only one of them lets the persisted NAMESPACE_ID drift from the
     * ItemMeta value.
     */
    @Override
    public void setNamespaceId(int namespaceId) {
        super.setNamespaceId(namespaceId);
        setEntityNamespaceId(namespaceId);
    }

    /**
     * PUBLICATION_ID is already writable through getEntityPublicationId. Making this mapping
     * read-only keeps the column from being mapped as writable twice, and after a load id equals
     * entityPublicationId.
     */
    @Override
    @Column(name = "PUBLICATION_ID", insertable = false, updatable = false)
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same pattern as setNamespaceId: the base value first, then the PUBLICATION_ID column copy.
     */
    @Override
    public void setPublicationId(int publicationId) {
        super.setPublicationId(publicationId);
        setEntityPublicationId(publicationId);
    }

    /**
     * Feeds ITEM_REFERENCE_ID through entityItemId while keeping the base item id equal.
     */
    @Override
    public void setItemId(int itemId) {
        super.setItemId(itemId);
        setEntityItemId(itemId);
    }

    /**
     * publicationTitle has its own column and is never filled by the constructors, so it stays
     * null until this setter or a load sets it.
     */
    @Column(name = "PUBLICATION_TITLE")
    public String getPublicationTitle() {
        return publicationTitle;
    }

    public void setPublicationTitle(String publicationTitle) {
        this.publicationTitle = publicationTitle;
    }

    @Override
    @Column(name = "PUBLICATION_KEY")
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    @Column(name = "PUBLICATION_PATH")
    public String getPublicationPath() {
        return publicationPath;
    }

    @Override
    public void setPublicationPath(String publicationPath) {
        this.publicationPath = publicationPath;
    }

    @Override
    @Column(name = "PUBLICATION_URL")
    public String getPublicationUrl() {
        return publicationUrl;
    }

    @Override
    public void setPublicationUrl(String publicationUrl) {
        this.publicationUrl = publicationUrl;
    }

    @Override
    @Column(name = "MULTIMEDIA_PATH")
    public String getMultimediaPath() {
        return multimediaPath;
    }

    @Override
    public void setMultimediaPath(String multimediaPath) {
        this.multimediaPath = multimediaPath;
    }

    @Override
    @Column(name = "MULTIMEDIA_URL")
    public String getMultimediaUrl() {
        return multimediaUrl;
    }

    @Override
    public void setMultimediaUrl(String multimediaUrl) {
        this.multimediaUrl = multimediaUrl;
    }

    @Override
    public String toString() {
        // Shows only getEntityId from the base class, so two instances that differ in base fields
        // can print the same way.
        return "Publication{" +
                "entityId=" + getEntityId() +
                ", key='" + key + '\'' +
                ", publicationPath='" + publicationPath + '\'' +
                ", publicationUrl='" + publicationUrl + '\'' +
                ", multimediaPath='" + multimediaPath + '\'' +
                ", multimediaUrl='" + multimediaUrl + '\'' +
                ", publicationTitle='" + publicationTitle + '\'' +
                ", entityNamespaceId=" + entityNamespaceId +

                ", entityPublicationId=" + entityPublicationId +
                ", entityItemId=" + entityItemId +
                '}';
    }

    /**
     * Fixed 24 plus six strings plus the base class estimate.
     */
    @Override
    @Transient
    public int getObjectSize() {
        // @Transient keeps this computed size out of the table mapping. The total grows with each
        // string's size as reported by ObjectSize.
        return 24 +
                ObjectSize.sizeofString(key) +
                ObjectSize.sizeofString(publicationPath) +
                ObjectSize.sizeofString(publicationUrl) +
                ObjectSize.sizeofString(multimediaPath) +
                ObjectSize.sizeofString(multimediaUrl) +
                ObjectSize.sizeofString(publicationTitle) +
                super.getObjectSize();
    }

    /**
     * Compares the six string fields plus whatever ItemMeta compares. The id and the mapped entity
     * fields are left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check also returns false for null, and it lets a subclass instance
        // compare equal to a Publication.
        if (!(o instanceof Publication)) {
            return false;
        }
        Publication that = (Publication) o;
        // The base comparison runs first, so a difference in ItemMeta fields ends the check before
        // any string is compared.
        return super.equals(o)
                && Objects.equals(key, that.key)
                && Objects.equals(publicationPath, that.publicationPath)
                && Objects.equals(publicationUrl, that.publicationUrl)
                && Objects.equals(multimediaPath, that.multimediaPath)
                && Objects.equals(multimediaUrl, that.multimediaUrl)
                && Objects.equals(publicationTitle, that.publicationTitle);

    }

    @Override
    public int hashCode() {

        // The hash mixes the same six strings with the base hash, mirroring equals, so objects
        // that compare equal hash alike. This holds only if ItemMeta's equals and hashCode also
        // agree.
        return Objects.hash(key, publicationPath, publicationUrl, multimediaPath, multimediaUrl, publicationTitle, super.hashCode());
    }
}
