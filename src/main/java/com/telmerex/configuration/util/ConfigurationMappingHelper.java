/*
 * Reads web application and publication settings that can appear under either of two names. Each
 * lookup tries the primary name first and uses the alternative only when the first gives nothing.
 * Every method is a standalone static lookup on the Configuration passed in, and none keeps state.
 */
package com.telmerex.configuration.util;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.ConfigurationPath;
import com.jaldeza.delivery.configuration.Value;
import com.jaldeza.delivery.configuration.XPathConfigurationPath;

import java.util.List;

/**
 * Helper class containing the 'helper' methods used to get the properties of the Java Dynamic Properties configuration classes
 */
public class ConfigurationMappingHelper {
    /**
     * Falls back to ContextURL only when ContextPath returns null; if both are missing, the result
     * is null.
     */
    public static Value getContextPathValue(Configuration webAppConfig) throws ConfigurationException {
        Value contextPathValue = webAppConfig.getValue(ConfigurationUtil.CONFIG_VALUE_CONTEXT_PATH);
        if (contextPathValue == null) {
            contextPathValue = webAppConfig.getValue("ContextURL");
        }
        return contextPathValue;
    }

    /**
     * Same fallback pattern: Path first, then RelativeURL, and null if neither exists.
     */
    public static Value getRelativeURL(Configuration publicationConfig) throws ConfigurationException {
        Value relativeURLValue = publicationConfig.getValue(ConfigurationUtil.CONFIG_VALUE_PATH);
        if (relativeURLValue == null) {
            relativeURLValue = publicationConfig.getValue("RelativeURL");
        }
        return relativeURLValue;
    }

    public static List<Configuration> getPublicationMappings(Configuration webAppConfig) throws
                                                                                         ConfigurationException {
        List<Configuration> publicationMappings = webAppConfig
                .getConfigurations(ConfigurationUtil.PUBLICATION_REL_PATH);
        // Both a null and an empty list trigger the PublicationMappings lookup, whose result is
        // returned as is, even if it is empty.
        if (publicationMappings == null || publicationMappings.size() == 0) {
            publicationMappings = webAppConfig
                    .getConfigurations(new XPathConfigurationPath("PublicationMappings"));
        }
        return publicationMappings;
    }

    public static Configuration getPublicationMappingConfig(int publicationId,
                                                            Configuration webAppConfig) throws
                                                                                        ConfigurationException {
        // Example: publication id 12 gives the path "/Publications[@id='12']".
        String publicationPathString = String.format("/Publications[@id='%s']", publicationId);

        ConfigurationPath publicationRelPath = new XPathConfigurationPath(publicationPathString);
        Configuration publicationConfig = null;
        try {
            publicationConfig = webAppConfig.getConfiguration(publicationRelPath);
        } catch (ConfigurationException e) {
            // Reached only when the Publications lookup throws ConfigurationException; a failure
            // of this second lookup propagates to the caller.
            publicationPathString = String.format("/PublicationMappings[@id='%s']", publicationId);
            publicationRelPath = new XPathConfigurationPath(publicationPathString);
            publicationConfig = webAppConfig.getConfiguration(publicationRelPath);
        }

        return publicationConfig;
    }
}
