/*
 * Turns a web capability configuration into a map from absolute URL strings to publication ids,
 * and supplies URL, path and lookup helpers. getUrlToPublicationIdMappings visits each web
 * application, each publication under it and each base URL of that application, and joins the
 * context and publication paths with getRelativePath. getUrlToPublicationIdMapping then adds
 * protocol, host and port to form the key. A missing protocol falls back to http, and missing
 * paths count as root. The remaining helpers read values with defaults or turn failed lookups into
 * empty lists.
 */
package com.telmerex.configuration.util;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.ConfigurationPath;
import com.jaldeza.delivery.configuration.Value;
import com.jaldeza.delivery.configuration.XPathConfigurationPath;
import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class, used to initialize the Url To Publication Id mappings fetched from the Configuration.
 */
public class ConfigurationUtil {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationUtil.class);

    public static final String BASE_URL = "BaseURLs";

    public static final ConfigurationPath WEB_APP_PATH = new XPathConfigurationPath("/WebCapability/WebApplications");
    public static final ConfigurationPath PUBLICATION_REL_PATH = new XPathConfigurationPath("/Publications");
    public static final ConfigurationPath BASE_URLS_REL_PATH = new XPathConfigurationPath("/BaseURLs");
    public static final ConfigurationPath EXTENSION_PROPERTIES = new XPathConfigurationPath("/ExtensionProperties");

    public static final String RESOURCE_NAME = "Web";

    public static final String CONFIG_VALUE_PUB_ID = "id";
    public static final String CONFIG_VALUE_NAMESPACE_ID = "NamespaceId";
    public static final String CONFIG_VALUE_PROTOCOL = "Protocol";
    public static final String CONFIG_VALUE_HOST = "Host";
    public static final String CONFIG_VALUE_PORT = "Port";
    public static final String CONFIG_VALUE_CONTEXT_PATH = "ContextPath";
    public static final String CONFIG_VALUE_PATH = "Path";

    public static final String CONFIG_VALUE_PROTOCOL_HTTP = "http";
    public static final String CONFIG_VALUE_PROTOCOL_HTTPS = "https";
    public static final String CONFIG_VALUE_PROTOCOL_FILE = "file";

    public static final String CONFIG_VALUE_ROOT_PATH = "/";
    /**
     * Zero marks "no port configured", and isPortSet treats only this value as unset, so an
     * explicit Port of 0 behaves exactly like a missing one.
     */
    public static final int CONFIG_VALUE_PORT_NOT_SET = 0;
    public static final int CONFIG_VALUE_HTTP_PORT_DEFAULT = 80;
    public static final int CONFIG_VALUE_HTTPS_PORT_DEFAULT = 443;

    /**
     * Filled with protocol, host, port and path in that order; the path is appended as is, with no
     * separator added.
     */
    private static final String URL_PATTERN = "%s://%s:%s%s";
    private static final String URL_WITHOUT_PORT_PATTERN = "%s://%s%s";

    public static final String KEY = "Key";
    public static final String VALUE = "Value";

    /**
     * Configuration errors are logged, not thrown, so the caller receives whatever mappings were
     * collected before a failure, or an empty map.
     */
    public static Map<String, Integer> getUrlToPublicationIdMappings(Configuration configuration) {

        ConditionUtil.checkNotNull(configuration, "Dynamic configuration not provided.");

        Map<String, Integer> urlMappings = new HashMap<String, Integer>();

        try {

            Configuration webAppConfig;
            for (Iterator i = configuration.getConfigurations(ConfigurationUtil.WEB_APP_PATH).iterator(); i
                    .hasNext(); ) {
                webAppConfig = (Configuration)i.next();
                Value contextPathValue = webAppConfig.getValue(CONFIG_VALUE_CONTEXT_PATH);
                // A web application without ContextPath is treated as mounted at the root.
                String contextPath = contextPathValue != null ?
                        contextPathValue.asString() : CONFIG_VALUE_ROOT_PATH;

                Configuration pubConfig;
                Value pubIdValue;
                int pubId;
                for (Iterator j =
                     webAppConfig.getConfigurations(ConfigurationUtil.PUBLICATION_REL_PATH).iterator();
                     j.hasNext(); ) {
                    pubConfig = (Configuration)j.next();
                    pubIdValue = pubConfig.getValue(CONFIG_VALUE_PUB_ID);
                    // Publications without an id are logged and skipped, and they contribute no
                    // keys.
                    if (pubIdValue != null) {
                        // Narrowed with BigInteger.intValue, which keeps only the low 32 bits for
                        // values outside the int range.
                        pubId = pubIdValue.asBigInteger().intValue();
                        Value pubPathValue = pubConfig.getValue(CONFIG_VALUE_PATH);
                        String pubPath = pubPathValue != null ? pubPathValue.asString() :
                                         CONFIG_VALUE_ROOT_PATH;
                        // Each base URL of the same web application yields its own key for this
                        // publication, so a publication under two base URLs is reachable from two
                        // URLs.
                        for (Iterator k =
                             webAppConfig.getConfigurations(ConfigurationUtil.BASE_URLS_REL_PATH)
                                     .iterator(); k.hasNext(); ) {

                            // Example: context "/shop" and publication path "/en" give "/shop/en",
                            // while context "/" and path "/en" give "/en".
                            String relativePath = getRelativePath(contextPath, pubPath);
                            Configuration baseUrlConfig = (Configuration)k.next();
                            getUrlToPublicationIdMapping(urlMappings, pubId, relativePath, baseUrlConfig);

                        }
                    } else {
                        LOG.error("Publication Id. missing for at least one publication");
                    }
                }
            }

        } catch (ConfigurationException e) {
            // A single ConfigurationException ends the whole walk, including web applications not
            // yet visited; mappings added before it stay in the returned map.
            LOG.error("Error trying to process publication configurations", e);
        }

        return urlMappings;
    }

    /**
     * The parameter named contextPath receives the already combined relative path. put replaces
     * any earlier id stored for an identical URL, so the publication processed last wins.
     */
    private static void getUrlToPublicationIdMapping(Map<String, Integer> urlMappings,
                                                     int pubId,
                                                     String contextPath,
                                                     Configuration baseUrlConfig) throws ConfigurationException {
        String protocol = getBaseUrlProtocol(baseUrlConfig);
        String host = baseUrlConfig.getValue(CONFIG_VALUE_HOST).asString();
        // A missing port gives 0, which is left out of the URL, so the key then has no port.
        int port = getBaseUrlPort(baseUrlConfig, protocol);
        URL url = null;
        try {
            url = new URL(protocol, host, isPortSet(port) ? port : -1, contextPath);
            urlMappings.put(url.toString(), pubId);
        } catch (MalformedURLException e) {
            // An unknown protocol makes the URL constructor throw MalformedURLException; that base
            // URL is skipped with a warning and the walk continues.
            LOG.warn("Not possible to resolve an url for: '{}://{}:{}/{}'. Skipped.",
                     protocol, host, port, contextPath);
        }
    }

    /**
     * Keeps "http" both when the Protocol value is null and when its lookup throws
     * ConfigurationException.
     */
    public static String getBaseUrlProtocol(Configuration baseUrlConfig) throws ConfigurationException {
        ConditionUtil.checkNotNull(baseUrlConfig, "Base URL configuration not provided.");

        String protocol = CONFIG_VALUE_PROTOCOL_HTTP;

        try {
            Value configValue = baseUrlConfig.getValue(CONFIG_VALUE_PROTOCOL);
            if (configValue != null) {
                protocol = configValue.asString();
            }
        } catch (ConfigurationException e) {
            // if no protocol exists, revert to default
            LOG.info("Protocol not configured. Using default '{}'", protocol);
        }

        return protocol;
    }

    public static int getBaseUrlPort(Configuration baseUrlConfig,
                                     String protocol) throws ConfigurationException {
        ConditionUtil.checkNotNull(baseUrlConfig, "Base URL configuration not provided.");
        ConditionUtil.checkNotNull(protocol, "Protocol not provided.");

        int port = CONFIG_VALUE_PORT_NOT_SET;

        Value portValue = baseUrlConfig.getValue(CONFIG_VALUE_PORT);
        if (portValue != null) {
            // Narrowed with intValue, so only the low 32 bits of an out-of-range number survive.
            port = portValue.asBigInteger().intValue();
        } else {
            LOG.info("Port not configured. Using default '{}'", port);
        }

        return port;
    }

    /**
     * Treats null, empty and "/" all as root, so a root part never adds a slash of its own.
     * Non-root parts are concatenated as is: ("/app", "/news") gives "/app/news", and ("/app/",
     * "/news") gives "/app//news".
     */
    public static String getRelativePath(String contextPath, String publicationPath) {

        String context = nullToEmpty(contextPath);
        String path = nullToEmpty(publicationPath);

        // Both parts at root yield "/" rather than an empty string, so the result is never empty.
        if (isRootPath(context) && isRootPath(path)) {
            return CONFIG_VALUE_ROOT_PATH;
        } else if (isRootPath(context)) {
            return path;
        } else if (isRootPath(path)) {
            return context;
        } else {
            return context + path;
        }
    }

    private static boolean isRootPath(String path) {
        return path.isEmpty() || CONFIG_VALUE_ROOT_PATH.equals(path);
    }

    public static String createUrlFrom(Configuration baseUrlConfig,
                                       String contextPath) throws ConfigurationException {
        String protocol = getBaseUrlProtocol(baseUrlConfig);
        String host = baseUrlConfig.getValue(CONFIG_VALUE_HOST).asString();
        if (ConditionUtil.isNullOrEmpty(host)) {
            throw new ConfigurationException("A 'Host' must be supplied in 'Base URL' configuration.");
        }

        String url;
        int port = getBaseUrlPort(baseUrlConfig, protocol);
        if (isPortSet(port)) {
            url = String.format(URL_PATTERN, protocol, host, port, nullToEmpty(contextPath));
        } else {
            url = String.format(URL_WITHOUT_PORT_PATTERN, protocol, host, nullToEmpty(contextPath));
        }

        return url;
    }

    /**
     * Returns defaultValue when the property is absent, because hasValue is checked before
     * getValue is called.
     */
    public static String getValueAsString(Configuration configuration,
                                          final String property,
                                          final String defaultValue) throws ConfigurationException {
        return configuration.hasValue(property) ?
               configuration.getValue(property).asString() : defaultValue;
    }

    public static boolean getValueAsBoolean(Configuration configuration,
                                            final String property,
                                            final boolean defaultValue) throws ConfigurationException {
        return configuration.hasValue(property) ?
               configuration.getValue(property).asBoolean() : defaultValue;
    }

    /**
     * Obtains configurations using given string as path.
     * 
     * @param configuration
     *        - The {@link Configuration} object used for obtaining the {@link Configuration} list for a specific path
     * @param path
     *        - The string containing the APath information for obtaining the configurations.
     * @return
     *        A list of {@link Configuration} objects. If there is no {@link Configuration} under invoked path an empty list is returned.
     */
    public static List<Configuration> getConfigurations(Configuration configuration,
                                                        final String path) {
        // Wraps the string in an XPathConfigurationPath and shares the error handling of the
        // overload below.
        return getConfigurations(configuration, new XPathConfigurationPath(path));
    }

    /**
     * Null String is replaced by an empty String.
     * 
     * @param string
     * @return
     *        - the input if it is non-null or an empty string if it was null before
     */
    public static String nullToEmpty(final String string) {
        return string == null ? "" : string;
    }

    /**
     * Obtains configurations using given path.
     * 
     * @param configuration
     *        - The {@link Configuration} object used for obtaining the {@link Configuration} list for a specific path
     * @param path
     *        - The {@link ConfigurationPath} object containing the path information for obtaining the configurations.
     * @return
     *        A list of {@link Configuration} objects. If there is no {@link Configuration} under invoked path an empty list is returned.
     */
    public static List<Configuration> getConfigurations(Configuration configuration,
                                                        final ConfigurationPath path) {
        // A ConfigurationException is logged and replaced by a new empty ArrayList, so callers can
        // iterate without a null check; a failed lookup then looks the same as an empty result.
        try {
            return configuration.getConfigurations(path);
        } catch (ConfigurationException e) {
            LOG.warn("Not able to find Configuration for configuration path {}, returning empty list instead.", path);
            return new ArrayList<Configuration>();
        }
    }

    /**
     * Checks if within the Base URL configuration the port value has been supplied.
     */
    public static boolean isPortSet(int port) {
        return port != CONFIG_VALUE_PORT_NOT_SET;
    }
}
