/*
 * Gathers SiteMapURLEntry objects in insertion order for one publication and namespace id pair;
 * addUrlEntry is the only mutator, and the list starts empty, never null.
 */
package com.telmerex.sitemap;

import java.util.ArrayList;
import java.util.List;

/**
 * The site map of one publication: its URLs with their modification dates. Written to JSON by
 * its fields.
 */
public class PublicationSiteMap
{
	private int publicationId;
	private int namespaceId;
	private List<SiteMapURLEntry> urlEntries = new ArrayList<>();

	public PublicationSiteMap(int publicationId, int namespaceId)
	{
		this.publicationId = publicationId;
		this.namespaceId = namespaceId;
	}

	public void addUrlEntry(SiteMapURLEntry urlEntry)
	{
		urlEntries.add(urlEntry);
	}
}
