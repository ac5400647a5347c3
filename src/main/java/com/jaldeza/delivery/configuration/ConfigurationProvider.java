package com.jaldeza.delivery.configuration;

/**
 * A ConfigurationProvider is responsible for preparing and providing ConfigurationResources.
 * <p/>
 * To obtain a Configuration resource, the caller provides a ResourceDescriptor which uniquely identifies the resource to
 * the provider.
 * A Configuration Provider may perform certain operations to the resource (and to the Configuration it gets from calling
 * the ConfigurationLoader), like resolving placeholders (references to other Configurations), inheriting base Configurations,
 * calculating expressions, and even synchronizing data from a remote source to some caching storage.
 * <p/>
 * If a resource cannot be located, a ConfigurationException is thrown.
 *
 */
public interface ConfigurationProvider<T extends ResourceDescriptor> {
    /**
     * Unlike ConfigurationLoader, a resource that cannot be located must raise
     * ConfigurationException rather than return null.
     */
    ConfigurationResource provide(T resourceDescriptor) throws ConfigurationException;

    /**
     * Takes any ResourceDescriptor so callers can test a provider before calling provide with its
     * narrower type T.
     */
    boolean supports(ResourceDescriptor resourceDescriptor);
}
