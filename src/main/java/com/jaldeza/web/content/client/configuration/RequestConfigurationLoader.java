/*
 * Declares loading of forwarded-claim URI lists grouped under string keys.
 */
package com.jaldeza.web.content.client.configuration;

import java.net.URI;
import java.util.List;
import java.util.Map;

public interface RequestConfigurationLoader {

    Map<String, List<URI>> getForwardedClaimsConfiguration();
}
