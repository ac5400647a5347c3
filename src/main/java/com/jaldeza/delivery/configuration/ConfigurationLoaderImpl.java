/*
 * Picks a provider for a configuration resource and routes the call through any wrapper providers
 * that the service loader finds. Providers are discovered once, in the constructor, and the
 * wrappers are then linked into a chain. Each load picks the first plain provider that supports
 * the descriptor. If a chain exists, that provider is handed to the innermost wrapper and the
 * outermost wrapper is called.
 */
package com.jaldeza.delivery.configuration;

import com.jaldeza.delivery.configuration.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class ConfigurationLoaderImpl implements ConfigurationLoader {
    private final List<ConfigurationProvider> configurationProviders = new ArrayList<>();

    private ConfigurationProviderWrapper topConfigurationProviderWrapper;
    private ConfigurationProviderWrapper internalConfigurationProviderWrapper;

    public ConfigurationLoaderImpl() {
        // ServiceLoader discovery order is kept here. That order fixes the order of the wrapper
        // chain and decides which plain provider wins when several support a descriptor.
        CollectionUtil.addAll(configurationProviders, ServiceLoader.load(ConfigurationProvider.class));
        prepareConfigurationProviderWrapper();
    }

    private void prepareConfigurationProviderWrapper() {
        for (ConfigurationProvider configurationProvider : configurationProviders) {
            if (configurationProvider instanceof ConfigurationProviderWrapper) {
                ConfigurationProviderWrapper wrapper = (ConfigurationProviderWrapper) configurationProvider;

                // The first wrapper found becomes the innermost link. Each later wrapper delegates
                // to the previous top, so wrappers found as A, B, C form the chain C to B to A,
                // with C on top.
                if (internalConfigurationProviderWrapper == null) {
                    internalConfigurationProviderWrapper = wrapper;
                }
                else {
                    wrapper.setConfigurationProvider(topConfigurationProviderWrapper);
                }

                topConfigurationProviderWrapper = wrapper;
            }
        }
    }

    @Override
    public ConfigurationResource load(ResourceDescriptor resourceDescriptor) throws ConfigurationException {
        for (ConfigurationProvider provider : configurationProviders) {
            // Wrappers are skipped as candidates, so only plain providers are ever chosen to do
            // the actual work.
            if (provider.supports(resourceDescriptor) && !(provider instanceof ConfigurationProviderWrapper)) {
                if (internalConfigurationProviderWrapper == null) {
                    return provider.provide(resourceDescriptor);
                }

                // The innermost wrapper's delegate is overwritten on every call, so it points at
                // the provider chosen by the latest load.
                internalConfigurationProviderWrapper.setConfigurationProvider(provider);
                return topConfigurationProviderWrapper.provide(resourceDescriptor);
            }
        }

        throw new ConfigurationException("Type of resource not supported '" + resourceDescriptor.getType() + "'");
    }
}
