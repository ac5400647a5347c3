/*
 * Base client component provider that does all its setup in the constructor. It loads and
 * initializes each entity class, reads and trims the service root URL, and builds the HTTP caller.
 * It fails at once with ODataClientRuntimeException on an unknown class, a missing ServiceUri or a
 * malformed URL. The results are kept in final fields and handed out through getters, while
 * subclasses supply the Atom writer and reader.
 */
package com.jaldeza.odata.client;

import com.jaldeza.odata.client.api.ODataClientComponentsProvider;
import com.jaldeza.odata.client.api.caller.EndpointCaller;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.client.caller.URLConnectionEndpointCaller;
import com.jaldeza.odata.client.property.PropertyUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Components shared by the client versions: the entity classes (loaded by name), the service root URL from
 * {@code ServiceUri} (trailing slash dropped) and the HTTP caller set up by {@link #initializeEndpointCaller}.
 * Subclasses give the Atom writer and reader.
 */
public abstract class AbstractODataClientComponentsProvider implements ODataClientComponentsProvider {

    /**
     * Time-out in milliseconds when {@code ConnectionTimeout} is not set.
     */
    public static final int DEFAULT_TIMEOUT = 60000;

    /**
     * Filled once in the constructor; getEdmEntityClasses returns this list itself rather than a
     * copy.
     */
    private final List<Class<?>> edmEntityClasses = new ArrayList<>();
    private final URL webServiceUrl;
    private final EndpointCaller endpointCaller;

    protected AbstractODataClientComponentsProvider(List<String> edmEntityClassNames, Properties clientProperties) {
        for (String className : edmEntityClassNames) {
            try {
                // The true argument runs static initializers on load, and getClass() gives the
                // runtime subclass, so its class loader is the one searched.
                edmEntityClasses.add(Class.forName(className, true, getClass().getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new ODataClientRuntimeException("Unknown entity class " + className, e);
            }
        }
        // The steps run in order, so a bad class name is reported before a missing ServiceUri, and
        // no caller is built when either check fails.
        String serviceUri = PropertyUtils.getStringProperty(clientProperties, ClientPropertiesBuilder.SERVICE_URI);
        if (serviceUri == null) {
            throw new ODataClientRuntimeException("ServiceUri is required");
        }
        try {
            // Only one trailing slash is dropped: ".../svc/" becomes ".../svc", but ".../svc//"
            // still ends in one slash.
            webServiceUrl = new URL(serviceUri.endsWith("/") ? serviceUri.substring(0, serviceUri.length() - 1)
                    : serviceUri);
        } catch (MalformedURLException e) {
            throw new ODataClientRuntimeException("Invalid ServiceUri: " + serviceUri, e);
        }
        endpointCaller = initializeEndpointCaller(clientProperties);
    }

    /**
     * An HTTP caller with the {@code ConnectionTimeout} (ms) and proxy of the client properties.
     */
    public static EndpointCaller initializeEndpointCaller(Properties clientProperties) {
        // When unset, ConnectionTimeout falls back to 60000 ms and the proxy port to 80; the proxy
        // host is passed as read.
        return new URLConnectionEndpointCaller(
                PropertyUtils.getIntegerProperty(clientProperties, ClientPropertiesBuilder.CONNECTION_TIMEOUT,
                        DEFAULT_TIMEOUT),
                PropertyUtils.getStringProperty(clientProperties, ClientPropertiesBuilder.PROXY_HOST_NAME),
                PropertyUtils.getIntegerProperty(clientProperties, ClientPropertiesBuilder.PROXY_PORT, 80));
    }

    protected List<Class<?>> getEdmEntityClasses() {
        return edmEntityClasses;
    }

    @Override
    public URL getWebServiceUrl() {
        return webServiceUrl;
    }

    @Override
    public EndpointCaller getEndpointCaller() {
        return endpointCaller;
    }
}
