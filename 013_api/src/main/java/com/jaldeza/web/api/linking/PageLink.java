package com.jaldeza.web.api.linking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This logger is a constant on the interface, so every implementing class shares the PageLink
 * logger.
 */
public abstract interface PageLink {

	public static final Logger LOG = LoggerFactory.getLogger(PageLink.class);

	public abstract Link getLink(int paramInt);

	public abstract Link getLink(String paramString);

	/**
	 * The trailing String is passed as an extra last argument after the boolean.
	 */
	public abstract Link getLink(int paramInt, String paramString1,String paramString2, String paramString3, boolean paramBoolean, String paramString4);

	public abstract Link getLink(int paramInt, String paramString1,
			String paramString2, String paramString3, boolean paramBoolean);

	/**
	 * Only this overload takes an anchor together with a link name.
	 */
	public abstract Link getLink(String publicationUri, String pageUri,
			String filePath, String parameters, String anchor, boolean resolveToBinary, String linkName);

	public abstract Link getLink(String publicationUri, String pageUri,
			String filePath, String parameters, boolean resolveToUrl, String linkName);

	public abstract Link getLink(String publicationUri, String pageUri,
			String filePath, String parameters, boolean resolveToBinary);

	/**
	 * Here the boolean is named resolveToUrl. The similar overloads name it resolveToBinary.
	 */
	public abstract String getLinkAsString(int pageId, String anchor, String parameters, String text, boolean resolveToUrl);

	public abstract String getLinkAsString(int paramInt, String paramString1, String paramString2, String paramString3, boolean resolveToBinary, String linkName);

	public abstract String getLinkAsString(String publicationUri, String pageUri, String filePath, String parameters, boolean resolveToBinary, String linkName);

	public abstract String getLinkAsString(String publicationUri, String pageUri, String filePath, String parameters, boolean resolveToBinary);
}
