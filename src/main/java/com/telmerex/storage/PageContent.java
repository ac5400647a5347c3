/*
 * Maps a PAGE_CONTENT row holding the text of one page together with its namespace, publication
 * and page ids and a charset name. The row is keyed by a value from the SEQ_PAGE_CONTENT_KEY
 * sequence. The content setter replaces any value that StringUtils.isEmpty flags, and the
 * constructor goes through that setter, so a fresh instance follows the same rule.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.PageContentEntity;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.StringUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "PAGE_CONTENT")
public class PageContent extends BaseEntityImpl implements PageContentEntity {

    private static final int LENGTH = 10000000;
    private static final int THREE = 3;

    private Long entityId;

    private int namespaceId;

    private int publicationId;

    private int pageId;

    private String content;

    private String charSet;

    public PageContent() {
        // Passes null through setContent so the starting value obeys the same empty-input rule as
        // later assignments.
        setContent(null);
    }

    @Id
    @Column(name = "PAGE_CONTENT_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_PAGE_CONTENT_KEY", sequenceName = "SEQ_PAGE_CONTENT_KEY")
    @GeneratedValue(generator = "SEQ_PAGE_CONTENT_KEY")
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
    public void setNamespaceId(int entityNamespaceId) {
        this.namespaceId = entityNamespaceId;
    }

    @Override
    @Column(name = "PUBLICATION_ID")
    public int getPublicationId() {
        return publicationId;
    }

    @Override
    public void setPublicationId(int entityPublicationId) {
        this.publicationId = entityPublicationId;
    }

    @Override
    @Column(name = "PAGE_ID")
    public int getPageId() {
        return pageId;
    }

    @Override
    public void setPageId(int entityPageId) {
        this.pageId = entityPageId;
    }

    /**
     * The column name is bracket-quoted and the declared length is 10,000,000, so very large page
     * bodies fit.
     */
    @Override
    @Column(name = "[CONTENT]", length = PageContent.LENGTH)
    public String getContent() {
        return content;
    }

    /**
     * Input that StringUtils.isEmpty flags is stored as a single space, so reading it back returns
     * " " rather than the original empty value. Any other string is kept unchanged.
     */
    @Override
    public void setContent(String content) {
        if (StringUtils.isEmpty(content)) {
            this.content = " ";
        } else {
            this.content = content;
        }
    }

    @Override
    @Column(name = "CHARSET")
    public String getCharSet() {
        return charSet;
    }

    @Override
    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    /**
     * Prints the whole content, which can run to millions of characters under the column length.
     */
    @Override
    public String toString() {
        return "PageContent{" +
                "entityId=" + entityId +
                ", namespaceId=" + namespaceId +
                ", publicationId=" + publicationId +
                ", pageId=" + pageId +
                ", content='" + content + '\'' +
                ", charSet='" + charSet + '\'' +
                '}';
    }

    @Override
    @Transient
    public int getObjectSize() {
        // The estimate is a fixed 28, plus size estimates for content and charSet, plus the base
        // class estimate.
        return 28 +
                ObjectSize.sizeofString(content) +
                ObjectSize.sizeofString(charSet) +
                super.getObjectSize();
    }
}
