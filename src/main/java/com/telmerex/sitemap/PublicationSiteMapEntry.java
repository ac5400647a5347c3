/*
 * Pairs a sitemap URL with its last-modified date and tags them with the publication id and
 * namespace id they belong to. All four values are set only in the constructor, and the class
 * exposes getters but no setters.
 */
package com.telmerex.sitemap;

import java.util.Date;

public class PublicationSiteMapEntry
{
	private int publicationId;
	private int namespaceId;
	private String url;
	private Date lastModifiedDate;

	public PublicationSiteMapEntry(int publicationId, int namespaceId, String url, Date lastModifiedDate)
	{
		this.publicationId = publicationId;
		this.namespaceId = namespaceId;
		this.url = url;
		this.lastModifiedDate = lastModifiedDate;
	}

	public int getPublicationId()
	{
		return publicationId;
	}

	public int getNamespaceId()
	{
		return namespaceId;
	}

	public String getUrl()
	{
		return url;
	}

	public Date getLastModifiedDate()
	{
		return lastModifiedDate;
	}
}
