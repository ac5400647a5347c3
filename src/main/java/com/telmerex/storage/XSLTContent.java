/*
 * Maps one row of the XSLT_CONTENT table: an XSLT body stored as text, with its namespace,
 * publication and XSLT ids and a last-modified timestamp. The key is a Long taken from sequence
 * SEQ_XSLT_CONTENT_KEY and is also exposed through getPK as the generic key. The full constructor
 * takes the modification time as epoch milliseconds and wraps it in a Date. As in the other
 * entities, the column mappings sit on the getters, so the provider reads and writes through these
 * accessors.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.XSLTContentEntity;
import com.telmerex.util.ObjectSize;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "XSLT_CONTENT")
public class XSLTContent extends BaseEntityImpl implements XSLTContentEntity
{
    /**
     * A boxed Long, so it stays null until the sequence assigns it on insert; getPK returns that
     * null for new objects.
     */
    private Long entityId;
    private int namespaceId;
    private int publicationId;
    private int xsltId;
    private Date lastModified;
    private String content;
    private static final int THREE = 3;

    public XSLTContent()
    {
    }

    /**
     * entityId is not set here, so objects built this way are new rows that receive their key when
     * persisted.
     */
    public XSLTContent(int namespaceId, int publicationId, int xsltId, long lastModified, String cont)
    {
        this.namespaceId = namespaceId;
        this.publicationId = publicationId;
        this.xsltId = xsltId;
        // The long is read as milliseconds since the epoch: 0 gives the epoch start and 86400000
        // one day later.
        this.lastModified = new Date(lastModified);
        this.content = cont;
    }

    /**
     * updatable = false keeps the key column out of UPDATE statements, so changing entityId on a
     * loaded object is not written back.
     */
    @Id
    @Column(name = "XSLT_CONTENT_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_XSLT_CONTENT_KEY", sequenceName = "SEQ_XSLT_CONTENT_KEY")
    @GeneratedValue(generator = "SEQ_XSLT_CONTENT_KEY")
    public Long getEntityId()
    {
        return entityId;
    }

    @Transient
    @Override
    public Object getPK()
    {
        return entityId;
    }

    public void setEntityId(Long entityId)
    {
        this.entityId = entityId;
    }

    @Override
    @Column(name = "NAMESPACE_ID")
    public int getNamespaceId()
    {
        return namespaceId;
    }

    @Override
    public void setNamespaceId(int namespaceId)
    {
        this.namespaceId = namespaceId;
    }

    @Override
    @Column(name = "PUBLICATION_ID")
    public int getPublicationId()
    {
        return publicationId;
    }

    @Override
    public void setPublicationId(int publicationId)
    {
        this.publicationId = publicationId;
    }

    @Override
    @Column(name = "XSLT_ID")
    public int getXsltId()
    {
        return xsltId;
    }

    @Override
    public void setXsltId(int xsltId)
    {
        this.xsltId = xsltId;
    }

    /**
     * TIMESTAMP keeps the time of day as well as the date, where TemporalType.DATE would drop it.
     */
    @Override
    @Column(name = "LAST_MODIFIED")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastModified()
    {
        return lastModified;
    }

    @Override
    public void setLastModified(Date lastModified)
    {
        this.lastModified = lastModified;
    }

    @Override
    @Column(name = "CONTENT")
    public String getContent()
    {
        return content;
    }

    @Override
    public void setContent(String content)
    {
        this.content = content;
    }

    @Override
    public String toString()
    {
        // Includes the whole content string, so the output grows with the size of the stored XSLT.
        return "XSLTContent{" +
                "entityId=" + entityId +
                ", namespaceId=" + namespaceId +
                ", publicationId=" + publicationId +
                ", xsltId=" + xsltId +
                ", lastModified=" + lastModified +
                ", content='" + content + '\'' +
                '}';
    }
    @Transient
    @Override
    public int getObjectSize()
    {
        // fixed field sizes plus the content string on top of the superclass size
        return 56 + ObjectSize.sizeofString(content) + super.getObjectSize();
    }
}
