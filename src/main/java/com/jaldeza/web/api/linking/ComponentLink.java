/*
 * Builds links to components, returned as Link objects or strings and addressed by int ids or by
 * URI strings. The long overloads take a source page, the target component and a template to
 * exclude, then tag attributes, link text and flags. The two shortest getLink overloads take only
 * the target component.
 */
package com.jaldeza.web.api.linking;

public abstract interface ComponentLink
{
  public abstract String getLinkAsString(int sourcePageId, int targetComponentId, int excludeTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail);
  
  public abstract String getLinkAsString(int sourcePageId, int targetComponentId, int excludeTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor);
  
  public abstract String getLinkAsString(String sourcePageURI, String targetComponentURI, String excludeTemplateURI, String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor);
  
  /**
   * The parameter names differ from the URI overload above, but the positions match: page,
   * component, template, then attributes, text and flag, with no anchor flag.
   */
  public abstract String getLinkAsString(String pageURI, String componentURI, String templateURI, String linkTagAttributes, String linkText, boolean showTextOnFail);
  
  public abstract Link getLink(String sourcePageURI, String targetComponentURI, String excludeTemplateURI, String linkTagAttributes, String linkText, boolean showTextOnFail, boolean showAnchor);
  
  public abstract Link getLink(int targetComponentId);
  
  public abstract Link getLink(String targetComponentURI);
  
  /**
   * In this int form the final flag is named addAnchor, where the URI form calls it showAnchor.
   */
  public abstract Link getLink(int sourcePageId, int targetComponentId, int excludeComponentTemplateId, String linkTagAttributes, String linkText, boolean showTextOnFail, boolean addAnchor);
}
