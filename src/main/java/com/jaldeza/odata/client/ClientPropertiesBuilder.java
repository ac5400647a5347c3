/*
 * Collects the client settings as string properties, either one by one through the with-methods or
 * copied from a configuration map. build hands back the internal Properties object itself, not a
 * copy.
 */
package com.jaldeza.odata.client;

import java.util.Map;
import java.util.Properties;

/**
 * Builds the properties of an OData client: {@code ServiceUri} (service root), {@code ConnectionTimeout}
 * (milliseconds, for connecting and for reading), {@code ProxyHostName} and {@code ProxyPort}. {@link #build()}
 * returns the same live Properties each time, so later settings show in it.
 */
public class ClientPropertiesBuilder {

    public static final String SERVICE_URI = "ServiceUri";
    public static final String CONNECTION_TIMEOUT = "ConnectionTimeout";
    public static final String PROXY_HOST_NAME = "ProxyHostName";
    public static final String PROXY_PORT = "ProxyPort";

    private final Properties properties = new Properties();

    public ClientPropertiesBuilder() {
    }

    /**
     * Takes the client keys above from the map; other keys are left out.
     */
    public ClientPropertiesBuilder(Map<String, String> configValues) {
        // Only these four keys are taken, and keys whose value is null are skipped, so an empty
        // map gives empty properties.
        for (String key : new String[] {SERVICE_URI, CONNECTION_TIMEOUT, PROXY_HOST_NAME, PROXY_PORT}) {
            String value = configValues.get(key);
            if (value != null) {
                properties.setProperty(key, value);
            }
        }
    }

    public ClientPropertiesBuilder withServiceUri(String serviceUri) {
        // Properties rejects null values with a NullPointerException, so passing null here fails.
        properties.setProperty(SERVICE_URI, serviceUri);
        return this;
    }

    public ClientPropertiesBuilder withClientTimeout(Integer timeout) {
        // String.valueOf turns a null Integer into the text null, so the call succeeds and stores
        // that text; the same holds for the proxy port.
        properties.setProperty(CONNECTION_TIMEOUT, String.valueOf(timeout));
        return this;
    }

    public ClientPropertiesBuilder withProxyHostName(String proxyHostName) {
        properties.setProperty(PROXY_HOST_NAME, proxyHostName);
        return this;
    }

    public ClientPropertiesBuilder withProxyPort(Integer proxyPort) {
        properties.setProperty(PROXY_PORT, String.valueOf(proxyPort));
        return this;
    }

    public Properties build() {
        return properties;
    }
}
