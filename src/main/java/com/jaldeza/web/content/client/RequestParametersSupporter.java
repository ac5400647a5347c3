/*
 * Supplies request properties and the set of claim URIs configured for forwarding.
 */
package com.jaldeza.web.content.client;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public interface RequestParametersSupporter {

  Map<String, String> buildRequestProperties();

  Set<URI> getConfiguredClaimsToForward();
}
