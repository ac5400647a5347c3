/*
 * Declares batched link resolution. addLinkRequest returns a String id, executeRequest takes no
 * arguments, and getLink reads a Link back by that same id.
 */
package com.jaldeza.web.api.linking;

public abstract interface BatchLinkRetriever
{
  public abstract String addLinkRequest(BatchLinkRequest linkRequest);
  
  public abstract void executeRequest();
  
  public abstract Link getLink(String linkRequestId);
  
  public abstract void clearRequestData();
}
