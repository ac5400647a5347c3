/*
 * Builds links to pages by int page id or by URI string, returned as Link objects or as strings.
 * Overloads add an anchor, tag attributes, link text, the show-text-on-fail flag and an optional
 * parameters string. Its one field is a shared logger.
 */
package com.jaldeza.web.api.linking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract interface PageLink {

	/**
	 * A field on an interface is implicitly static and final, so every implementing class shares
	 * this one logger named after PageLink.
	 */
	public static final Logger LOG = LoggerFactory.getLogger(PageLink.class);

	public abstract Link getLink(int targetPageId);

	public abstract Link getLink(String targetPageURI);

	public abstract Link getLink(int targetPageId, String anchor,String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters);

	/**
	 * Takes the same arguments as the overload above except the trailing parameters string.
	 */
	public abstract Link getLink(int targetPageId, String anchor,
			String linkTagAttributes, String linkText, boolean showTextOnFail);

	/**
	 * Only this overload takes a target URL.
	 */
	public abstract Link getLink(String targetPageURI, String targetURL,
			String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters);

	/**
	 * This overload and the next differ only by the trailing parameters argument.
	 */
	public abstract Link getLink(String targetPageURI, String anchor,
			String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters);

	public abstract Link getLink(String targetPageURI, String anchor,
			String linkTagAttributes, String linkText, boolean showTextOnFail);

	/**
	 * The string forms come in the same id and URI shapes as getLink, each with and without
	 * parameters.
	 */
	public abstract String getLinkAsString(int targetPageId, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail);

	public abstract String getLinkAsString(int targetPageId, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters);

	public abstract String getLinkAsString(String targetPageURI, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail, String parameters);

	public abstract String getLinkAsString(String targetPageURI, String anchor, String linkTagAttributes, String linkText, boolean showTextOnFail);
}
