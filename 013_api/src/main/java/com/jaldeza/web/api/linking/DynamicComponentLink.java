package com.jaldeza.web.api.linking;

/**
 * Mirrors the int and String overloads of ComponentLink, with only one boolean flag each.
 */
public abstract interface DynamicComponentLink
{
  public abstract Link getLink(int paramInt1, int paramInt2, int paramInt3, String paramString1, String paramString2, boolean paramBoolean);
  
  public abstract Link getLink(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean);
  
  public abstract String getLinkAsString(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean);
  
  public abstract String getLinkAsString(int paramInt1, int paramInt2, int paramInt3, String paramString1, String paramString2, boolean paramBoolean);
}
