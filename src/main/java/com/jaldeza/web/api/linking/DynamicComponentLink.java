/*
 * Declares link lookups that take a target page, component and template, addressed either all by
 * int ids or all by String URIs, each returning a Link or a String.
 */
package com.jaldeza.web.api.linking;

/**
 * Mirrors the int and String overloads of ComponentLink, with only one boolean flag each.
 */
public abstract interface DynamicComponentLink
{
  public abstract Link getLink(int targetPageId, int targetComponentId, int targetTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail);
  
  public abstract Link getLink(String targetPageURI, String targetComponentURI, String targetTemplateURI, String linkTagAttributes, String linkText, boolean showTextOnFail);
  
  /**
   * The String-returning forms take the same parameters, in the same order, as the matching
   * getLink forms above.
   */
  public abstract String getLinkAsString(String targetPageURI, String targetComponentURI, String targetTemplateURI, String linkTagAttributes, String linkText, boolean showTextOnFail);
  
  public abstract String getLinkAsString(int targetPageId, int targetComponentId, int targetTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail);
}
