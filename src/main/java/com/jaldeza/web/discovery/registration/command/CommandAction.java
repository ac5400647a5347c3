package com.jaldeza.web.discovery.registration.command;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.registration.ODataClientProvider;

import java.util.List;

/**
 * Service to update data on discovery entities using discovery client.
 */
public interface CommandAction {

    /**
     * Update capabilities for a given list of configurations
     *
     * @param clientProvider ODataClient
     * @param roles          List of configurations
     * @param edmClasses     Classes annotated with EDM entities.
     * @return JSONString of updated entities
     */
    String performCommand(ODataClientProvider clientProvider, List<Configuration> roles, List<Class<?>> edmClasses) throws
            ConfigurationException;
}
