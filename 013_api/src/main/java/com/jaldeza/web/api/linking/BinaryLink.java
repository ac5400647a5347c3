package com.jaldeza.web.api.linking;

/**
 * Each getLink overload has a matching getLinkAsString overload with the same parameters.
 */
public abstract interface BinaryLink
{
  /**
   * Differs from the overload below only by one extra String parameter.
   */
  public abstract Link getLink(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean);
  
  public abstract Link getLink(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean);
  
  public abstract String getLinkAsString(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean);
  
  public abstract String getLinkAsString(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean);
}
