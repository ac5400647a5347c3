package com.jaldeza.web.api.linking;

/**
 * Components are addressed either by int ids or by String URIs. Each form has a String-returning
 * and a Link-returning variant.
 */
public abstract interface ComponentLink
{
  public abstract String getLinkAsString(int paramInt1, int paramInt2, int paramInt3, String paramString1, String paramString2, boolean paramBoolean);
  
  /**
   * Same as the overload above plus one extra boolean.
   */
  public abstract String getLinkAsString(int paramInt1, int paramInt2, int paramInt3, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2);
  
  public abstract String getLinkAsString(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean1, boolean paramBoolean2);
  
  public abstract String getLinkAsString(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean);
  
  public abstract Link getLink(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean1, boolean paramBoolean2);
  
  /**
   * A single id or URI is enough to build a link here.
   */
  public abstract Link getLink(int paramInt);
  
  public abstract Link getLink(String paramString);
  
  public abstract Link getLink(int paramInt1, int paramInt2, int paramInt3, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2);
}
