/*
 * At startup, when the environment holds an auto-register key, reads the ConfigRepository section
 * of cd_storage_conf.xml, keeps the roles whose Name appears in the
 * allowedAutoRegistrationCapabilities property and sends them through the UPDATE command to the
 * discovery service. init drives the sequence. readConfiguration has to run before register,
 * because it sets both the configuration and the client provider that register and the retry loop
 * use. Configuration problems leave init as a ConfigurationException. Failed OData calls are
 * retried up to five times with growing pauses and are only logged if every attempt fails.
 */
package com.jaldeza.web.discovery.registration.autoregistration;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.xml.XMLConfigurationReaderImpl;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.web.discovery.datalayer.model.EntitiesRegistry;
import com.jaldeza.web.discovery.registration.Command;
import com.jaldeza.web.discovery.registration.ODataClientProvider;
import com.telmerex.util.StringUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * Registers the allowed service roles with the Discovery Service.
 */
@Service
public class CapabilityAutoRegisterer {
    private static final Logger LOG = LoggerFactory.getLogger(CapabilityAutoRegisterer.class);
    private static final String COMMANDLINE_PARAMETER_NAME = "auto-register";
    private static final String CONFIG_FILE_NAME = "cd_storage_conf.xml";
    private static final String CONFIG_REPOSITORY_TAG = "ConfigRepository";
    private static final String ALLOWED_CAPABILITIES = "allowedAutoRegistrationCapabilities";
    /**
     * Together with ATTEMPT_DELAY_FACTOR this fixes the pauses to 10, 15, 20 and 25 seconds after
     * attempts one to four, with no pause after the fifth.
     */
    private static final int MAX_RETRY_COUNT = 5;
    private static final int ATTEMPT_DELAY_FACTOR = 5000;

    private Configuration configuration;
    private String allowedCapabilities;
    private ODataClientProvider oDataClientProvider;

    @Autowired
    private ApplicationContext context;

    @PostConstruct
    public void init() throws ConfigurationException {
        // Only the presence of the key is checked, so any value, including an empty one, turns
        // auto-registration on.
        if (isCommandLineArgumentPresent()) {
            LOG.debug("The command line argument '--" + COMMANDLINE_PARAMETER_NAME + "' is set. Registering service role.");
            readConfiguration();
            allowedCapabilities = readAllowedAutoRegistration();
            // A missing property comes back as null and is rejected here together with an empty
            // one.
            if (StringUtils.isEmpty(allowedCapabilities)) {
                throw new ConfigurationException("The " + ALLOWED_CAPABILITIES + " property is not specified in application.properties");
            }
            register();
        } else {
            LOG.debug("The command line argument is not set for auto-registration of the service role.");
        }
    }

    private boolean isCommandLineArgumentPresent() {
        return context.getEnvironment().containsProperty(COMMANDLINE_PARAMETER_NAME);
    }

    private void readConfiguration() throws ConfigurationException {
        Configuration rootConfig = new XMLConfigurationReaderImpl().readConfiguration(CONFIG_FILE_NAME);
        // The provider is built only after configuration holds the ConfigRepository node, because
        // createODataClientProvider reads that field.
        configuration = rootConfig.getConfiguration(CONFIG_REPOSITORY_TAG);
        oDataClientProvider = createODataClientProvider();
    }

    private String readAllowedAutoRegistration() {
        return context.getEnvironment().getProperty(ALLOWED_CAPABILITIES);
    }

    private void register() throws ConfigurationException {
        List<Configuration> filteredRoles = getRolesForRegistration();
        if (filteredRoles.isEmpty()) {
            throw new ConfigurationException("Defined roles for auto-registration and allowed roles: \"" + allowedCapabilities +
                    "\" from application.properties does not match");
        }

        executeCommandWithRetry(filteredRoles);
        LOG.info("The role has been registered within discovery service.");
    }

    private List<Configuration> getRolesForRegistration() throws ConfigurationException {
        Configuration rolesConfiguration = configuration.getConfiguration("Roles");
        if (rolesConfiguration == null) {
            throw new ConfigurationException("Roles are not defined under " + CONFIG_REPOSITORY_TAG + " tag.");
        }

        List<Configuration> configFileRoles = rolesConfiguration.getConfigurations();
        return configFileRoles.stream()
                .filter(role -> {
                    try {
                        // This is a substring test on the raw property text. With allowed
                        // "ContentService,Deployer", a role named "Deployer" matches, and so does
                        // a role named "Content". A role whose Name cannot be read is dropped with
                        // a warning rather than failing the whole filter.
                        return allowedCapabilities.contains(role.getValue("Name").asString());
                    } catch (ConfigurationException e) {
                        LOG.warn("Not able to read role configuration");
                        return false;
                    }
                }).collect(Collectors.toList());
    }

    /**
     * Protected, and reached only through readConfiguration, so an override can supply another
     * provider. Any override still sees configuration already set.
     */
    protected ODataClientProvider createODataClientProvider() {
        return new ODataClientProvider(configuration);
    }

    private void executeCommandWithRetry(List<Configuration> filteredRoles) throws ConfigurationException {
        // Attempt to register capability MAX_RETRY_COUNT times with sleep intervals
        int attempt = 0;
        // The loop ends either on the break after a successful command or once the fifth attempt
        // has been counted.
        while (attempt < MAX_RETRY_COUNT) {
            ++attempt;
            try {
                Command.UPDATE.getCommandAction().performCommand(this.oDataClientProvider, filteredRoles,
                        EntitiesRegistry.ALL_EDM_ENTITIES);
                LOG.info("The role has been registered within discovery service.");
                break;
            } catch (ODataClientRuntimeException e) {
                // Only ODataClientRuntimeException is retried. Any other exception from the
                // command leaves the loop at once and propagates out of init.
                retryIfNecessary(attempt, e, "Error when auto-registering capability." + "Will retry. Attempt #" + attempt + ".");
            }

        }
    }

    private void retryIfNecessary(int attempt, ODataClientRuntimeException e, String msg) {
        // On the last attempt nothing is thrown. The error is logged and the while condition then
        // ends the loop, so init still returns normally.
        if (attempt == MAX_RETRY_COUNT) {
            LOG.error("Auto Registration of Capabilities failed. Retry limit exceeded.", e);
        } else {
            LOG.warn(msg, e);
            sleep(attempt);
        }
    }

    private void sleep(int attempt) {
        try {
            // The pause grows with the attempt number: attempt 1 waits (1+1)*5000 = 10000 ms and
            // attempt 4 waits 25000 ms.
            Thread.sleep((attempt + 1) * ATTEMPT_DELAY_FACTOR);
        } catch (InterruptedException e) {
            // The interruption is logged and swallowed, and the caller's loop then goes on to the
            // next attempt.
            LOG.debug("Retry process was interrupted. Exiting.", e);
        }
    }
}
