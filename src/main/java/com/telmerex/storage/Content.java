/*
 * Maps one row of the CONTENT table to a JPA entity whose annotations sit on the getters, so the
 * provider reads and writes every column through these accessors. Content data always passes
 * through a setter that stores a single space in place of any value StringUtils.isEmpty reports as
 * empty. Equality and hashing compare the item reference, namespace, publication, content type,
 * charset and content data, and leave out the generated contentId. Before comparing or hashing,
 * Windows line endings in the content data are folded to plain newlines. The size estimate adds
 * the three strings and a fixed 24 to the base class figure.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.ContentEntity;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.StringUtils;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Represents the <code>Content</code> entity from the data store
 */
@Entity
@Table (name = "CONTENT")
public class Content extends BaseEntityImpl implements ContentEntity
{
	private int itemReferenceId;
	private int namespaceId;
	private int publicationId;
	private int contentId;
	private String contentType;
	private String contentData;
	private String charSet;

	// The initial value goes through setContentData, so a new instance starts under the same
	// empty-value rule as every later write.
	public Content()
	{
		setContentData(null);
	}

	// contentId is the primary key, drawn from the SEQ_CONTENT_ITEM_REF_ID sequence when the row
	// is inserted; getPK returns the same value boxed as an Integer.
	@Id
	@SequenceGenerator(name = "SEQ_CONTENT_ITEM_REF_ID", sequenceName = "SEQ_CONTENT_ITEM_REF_ID")
	@GeneratedValue(generator = "SEQ_CONTENT_ITEM_REF_ID")
	@Column (name = "CONTENT_ID")
	public int getContentId()
	{
		return contentId;
	}

	@Override
	@Column (name = "ITEM_REFERENCE_ID")
	public int getItemReferenceId()
	{
		return itemReferenceId;
	}
	@Override
	public void setItemReferenceId(int pItemReferenceId)
	{
		itemReferenceId = pItemReferenceId;
	}

	@Override
	@Column (name = "NAMESPACE_ID")
	public int getNamespaceId()
	{
		return namespaceId;
	}
	@Override
	public void setNamespaceId(int pNamespaceId)
	{
		namespaceId = pNamespaceId;
	}

	@Override
	@Column (name = "PUBLICATION_ID")
	public int getPublicationId()
	{
		return publicationId;
	}

	@Override
	public void setPublicationId(int pPublicationId)
	{
		publicationId = pPublicationId;
	}

	@Override
	@Column (name = "CONTENT_TYPE")
	public String getContentType()
	{
		return contentType;
	}

	@Override
	public void setContentType(String pContentType)
	{
		contentType = pContentType;
	}

	private static final int LENGTH = 1000000000;

	@Override
	@Column (name = "CONTENT_DATA", length = LENGTH)
	public String getContentData()
	{
		return contentData;
	}

	@Override
	public void setContentData(String content)
	{
		// An empty input is replaced by one space rather than stored as given, so once this setter
		// has run, equals can call replace on contentData without a null check.
		if (StringUtils.isEmpty(content))
		{
			contentData = " ";
		}
		else
		{
			contentData = content;
		}
	}

	@Override
	@Column(name = "CHARSET")
	public String getCharSet() { return charSet; }

	@Override
	public void setCharSet(String charSet) { this.charSet = charSet; }

	public void setContentId(int contentId)
	{
		this.contentId = contentId;
	}

	@Transient
	@Override
	public Object getPK()
	{
		return contentId;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("Content{");
		sb.append("contentId=").append(contentId);
		sb.append(", itemReferenceId=").append(itemReferenceId);
		sb.append(", namespaceId=").append(namespaceId);
		sb.append(", publicationId=").append(publicationId);
		sb.append(", contentType='").append(contentType).append('\'');
		sb.append(", contentData='").append(contentData).append('\'');
		sb.append(", charSet='").append(charSet).append('\'');
		sb.append('}');
		return sb.toString();
	}

	private static final int FOUR = 4;

	@Override
	@Transient
	public int getObjectSize()
	{
		return 24 + ObjectSize.sizeofString(contentType) + ObjectSize.sizeofString(contentData) + ObjectSize.sizeofString(charSet) + super.getObjectSize();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Content content = (Content) o;
		// Two rows whose other fields match and whose text differs only in line endings compare
		// equal: for example "a", CR, LF, "b" and "a", LF, "b" both become "a", LF, "b" before
		// Objects.equals runs.
		return itemReferenceId == content.itemReferenceId && namespaceId == content.namespaceId && publicationId == content.publicationId && Objects.equals(contentType, content.contentType) && Objects.equals(charSet, content.charSet) && Objects.equals(contentData.replace("\r\n", "\n"), content.contentData.replace("\r\n", "\n"));
	}

	@Override
	public int hashCode()
	{
		// line endings are normalized the same way as in equals
		return Objects.hash(itemReferenceId, namespaceId, publicationId, contentType, contentData == null ? null : contentData.replace("\r\n", "\n"), charSet);
	}
}
