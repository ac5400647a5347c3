/*
 * A ConfigurationProvider that is given another provider to wrap and derives a Serializable key
 * per descriptor.
 */
package com.jaldeza.delivery.configuration;

import java.io.Serializable;

public interface ConfigurationProviderWrapper<T extends ResourceDescriptor> extends ConfigurationProvider<T> {
    void setConfigurationProvider(ConfigurationProvider<T> wrappedProvider);

    Serializable getKey(T resourceDescriptor);
}
