/*
 * Pairs a sitemap URL with its last-modified date. Both values are set only through the
 * constructor and read back through getters.
 */
package com.telmerex.sitemap;

import java.util.Date;

public class SiteMapURLEntry
{
	private String url;
	private Date lastModifiedDate;

	public SiteMapURLEntry(String url, Date date)
	{
		this.url = url;
		this.lastModifiedDate = date;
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
