/*
 * Reads a configuration of type T from an XML file named on the classpath; the second overload
 * also names a schema file to use.
 */
package com.jaldeza.web.client.configuration.api;

/**
 * Reads a client configuration from an XML resource on the classpath.
 *
 * @param <T> the configuration type
 */
public interface XMLConfigurationReader<T extends ConfigurationHolder> {

    T readConfiguration(String xmlFileName) throws ConfigurationException;

    T readConfiguration(String xmlFileName, String schemaFileName) throws ConfigurationException;
}
