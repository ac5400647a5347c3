/*
 * Carries one link request as a map of string parameters.
 */
package com.jaldeza.web.api.linking;

import java.util.Map;

public abstract interface BatchLinkRequest
{
  public abstract Map<String, String> getLinkRequestParams();
}
