/*
 * Shared lookups for the discovery-service commands: it picks the Capability subtypes out of a
 * list of EDM classes and fetches the entities of each subtype through the client. It can also
 * gather those entities into one map keyed by id, which lets a subclass tell existing capabilities
 * from new ones.
 */
package com.jaldeza.web.discovery.registration.command;

import com.jaldeza.odata.client.BasicODataClientQuery;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.EntitiesRegistry;
import com.jaldeza.web.discovery.registration.ODataClientProvider;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract Command to update discovery service entities using Discovery Client.
 */
public abstract class AbstractCommand implements CommandAction {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractCommand.class);

    /**
     * Queries by entity type alone, with no filter, so every entity of that class is returned; the
     * unchecked cast assumes the client yields Capability instances.
     */
    protected List<Capability> getCapabilitiesFromService(ODataClientProvider clientProvider, Class capabilityClass) {
        List<Capability> result = (List<Capability>) clientProvider.provideClient().getEntities(
                new BasicODataClientQuery.Builder().withEntityType(capabilityClass).build()
        );
        LOG.debug("Found {} capabilities of class {}", result.size(), capabilityClass.getName());
        return result;
    }

    /**
     * Keeps Capability and its subtypes in input order; an empty input gives an empty list.
     */
    protected List<Class> getCapabilityClasses(List<Class<?>> edmClasses) {
        List<Class> result = edmClasses.stream()
                .filter(Capability.class::isAssignableFrom)
                .collect(Collectors.toList());
        LOG.debug("Found {} capability classes", result.size());
        return result;
    }

    /**
     * Reads the fixed EntitiesRegistry list rather than a caller's list; Collectors.toMap throws
     * IllegalStateException if two fetched capabilities share an id.
     */
    protected Map<String, Capability> getExistingCapabilities(ODataClientProvider clientProvider) {
        // Getting all capabilities for all EDM Capability classes
        List<Class> capabilities = getCapabilityClasses(EntitiesRegistry.ALL_EDM_ENTITIES);
        return capabilities.stream()
                .map(c -> getCapabilitiesFromService(clientProvider, c))
                .flatMap(Collection::stream)
                .collect(Collectors.toMap(ODataIdAwareEntity::getId, x -> x));
    }
}
