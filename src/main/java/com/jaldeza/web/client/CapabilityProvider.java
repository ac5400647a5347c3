package com.jaldeza.web.client;

import com.jaldeza.web.discovery.datalayer.model.Capability;

import java.util.Optional;

/**
 * Provider of discovery service capabilities.
 */
public interface CapabilityProvider {

    /**
     * Get capability from discovery service.
     *
     * @param capabilityClazz  Capability class to be fetched
     * @param expandParameters Parameters for expand operations
     * @param <T>              Type of capability to be fetched
     * @return Found capability, or empty optional
     */
    <T extends Capability> Optional<T> getCapability(Class<T> capabilityClazz, String... expandParameters);
}
