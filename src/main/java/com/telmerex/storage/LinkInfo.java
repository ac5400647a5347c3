/*
 * Maps one row of the LINK_INFO table using property access, since every mapping annotation sits
 * on a getter. The row holds the namespace, publication, page, component, template, position,
 * priority and URL values that describe a link target. The surrogate key comes from the
 * SEQ_LINK_INFO_KEY sequence and is also returned by getPK for the BaseEntityImpl contract.
 * Equality and hashing use the eight data fields and leave the key out, and getObjectSize adds
 * this class's estimate to the one from BaseEntityImpl.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.LinkInfoEntity;
import com.telmerex.util.ObjectSize;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "LINK_INFO")
public class LinkInfo extends BaseEntityImpl implements LinkInfoEntity {


    private static final int SEVEN = 7;

    private Long entityId;

    private int namespaceId;

    private int publicationId;

    private int pageId;

    private int componentId;

    private int templateId;

    private int componentPosition;

    private int templatePriority;

    private String url;

    public LinkInfo() {
    }

    /**
     * Because the annotations are on the getter rather than the field, the provider reads and
     * writes every column through these getters and setters. updatable = false stops the generated
     * key from being rewritten after insert.
     */
    @Id
    @Column(name = "LINK_INFO_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_LINK_INFO_KEY", sequenceName = "SEQ_LINK_INFO_KEY")
    @GeneratedValue(generator = "SEQ_LINK_INFO_KEY")
    public Long getEntityId() {
        return entityId;
    }

    /**
     * Marked Transient so the key is not mapped a second time. It returns the same Long as
     * getEntityId, which stays null until a key is assigned or setEntityId is called.
     */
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
    @Column(name = "PAGE_ID")
    public int getPageId() {
        return pageId;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    @Column(name = "COMPONENT_ID")
    public int getComponentId() {
        return componentId;
    }

    @Override
    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    @Override
    @Column(name = "COMPONENT_TEMPLATE_ID")
    public int getTemplateId() {
        return templateId;
    }

    @Override
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    @Override
    @Column(name = "COMPONENT_POSITION")
    public int getComponentPosition() {
        return componentPosition;
    }

    @Override
    public void setComponentPosition(int componentPosition) {
        this.componentPosition = componentPosition;
    }

    @Override
    @Column(name = "COMPONENT_TEMPLATE_PRIORITY")
    public int getTemplatePriority() {
        return templatePriority;
    }

    @Override
    public void setTemplatePriority(int templatePriority) {
        this.templatePriority = templatePriority;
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

    /**
     * The estimate is a fixed 48, plus the url string's size from ObjectSize.sizeofString, plus
     * the base class estimate.
     */
    @Override
    @Transient
    public int getObjectSize() {
        return 48 + ObjectSize.sizeofString(url) +
                super.getObjectSize();
    }

    @Override
    public String toString() {
        return "LinkInfo{" +
                "entityId=" + entityId +
                ", namespaceId=" + namespaceId +
                ", publicationId=" + publicationId +
                ", pageId=" + pageId +
                ", componentId=" + componentId +
                ", templateId=" + templateId +
                ", componentPosition=" + componentPosition +
                ", templatePriority=" + templatePriority +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Compares the eight data fields but not entityId. An unsaved instance therefore equals a
     * stored row with the same values, and two stored rows with identical data are equal despite
     * different keys. The instanceof check lets subclass instances match as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LinkInfo)) {
            return false;
        }
        LinkInfo linkInfo = (LinkInfo) o;
        return Objects.equals(getNamespaceId(), linkInfo.getNamespaceId())
                && Objects.equals(getPublicationId(), linkInfo.getPublicationId())
                && Objects.equals(getComponentId(), linkInfo.getComponentId())
                && Objects.equals(pageId, linkInfo.pageId)
                && Objects.equals(templateId, linkInfo.templateId)
                && Objects.equals(componentPosition, linkInfo.componentPosition)
                && Objects.equals(templatePriority, linkInfo.templatePriority)
                && Objects.equals(url, linkInfo.url);
    }

    /**
     * Hashes exactly the fields that equals compares, so the two stay consistent. Changing any of
     * these fields while the object sits in a hash set or map makes it unfindable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getNamespaceId(), getPublicationId(), getComponentId(), pageId, templateId, componentPosition, templatePriority, url);
    }
}
