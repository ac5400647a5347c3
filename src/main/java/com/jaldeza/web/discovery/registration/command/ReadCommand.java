/*
 * Reads every capability of each Capability subtype found in the given EDM classes and returns
 * them together as one JSON string, making no changes on the service.
 */
package com.jaldeza.web.discovery.registration.command;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.registration.ODataClientProvider;
import com.jaldeza.web.discovery.registration.util.JSONOutputWriter;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read Command to read data on discovery service entities using discovery client.
 */
public class ReadCommand extends AbstractCommand {

    private static final Logger LOG = LoggerFactory.getLogger(ReadCommand.class);

    @Override
    public String performCommand(ODataClientProvider clientProvider, List<Configuration> roles,
            List<Class<?>> edmClasses) throws ConfigurationException {
        LOG.info("Reading all existing Capabilities from discovery-service...");
        // Getting all capabilities for all EDM Capability classes
        List<Class> capabilities = getCapabilityClasses(edmClasses);

        // Issues one service query per capability class and flattens the results into a single
        // list in class order before serializing it, so with no capability classes an empty list
        // is serialized.
        return JSONOutputWriter.writeToJSONString(
                capabilities.stream()
                        .map(c -> getCapabilitiesFromService(clientProvider, c))
                        .flatMap(Collection::stream)
                        .collect(Collectors.toList()));
    }
}
