/*
 * Builds links to binary components by URI, returned either as Link objects or as strings. Each
 * pair of overloads differs only by the variantId argument, and the string forms take the same
 * arguments as the Link forms.
 */
package com.jaldeza.web.api.linking;

public abstract interface BinaryLink
{
  public abstract Link getLink(String binaryComponentURI, String variantId, String anchor, String linkText, String linkTagAttributes, boolean showTextOnFail);
  
  public abstract Link getLink(String binaryComponentURI, String anchor, String linkText, String linkTagAttributes, boolean showTextOnFail);
  
  public abstract String getLinkAsString(String binaryComponentURI, String variantId, String anchor, String linkText, String linkTagAttributes, boolean showTextOnFail);
  
  public abstract String getLinkAsString(String binaryComponentURI, String anchor, String linkText, String linkTagAttributes, boolean showTextOnFail);
}
