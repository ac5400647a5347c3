/*
 * Holds one link. The URL, anchor, parameters, tag attributes, text and text-on-fail flag each
 * have a getter and a setter. It extends Serializable.
 */
package com.jaldeza.web.api.linking;

import java.io.Serializable;

public abstract interface Link
  extends Serializable
{
  public abstract String getURL();
  
  public abstract void setURL(String paramString);
  
  public abstract String getAnchor();
  
  public abstract void setAnchor(String paramString);
  
  public abstract String getParameters();
  
  public abstract void setParameters(String paramString);
  
  public abstract String getAttributes();
  
  public abstract void setAttributes(String paramString);
  
  public abstract String getText();
  
  public abstract void setText(String paramString);
  
  public abstract boolean getTextOnFail();
  
  public abstract void setTextOnFail(boolean paramBoolean);
  
  /**
   * Target URI and resolved state have getters only, so callers cannot change them through this
   * interface.
   */
  public abstract String getTargetURI();
  
  public abstract boolean isResolved();
}
