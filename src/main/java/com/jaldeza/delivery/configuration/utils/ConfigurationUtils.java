package com.jaldeza.delivery.configuration.utils;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.Value;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.jaldeza.delivery.configuration.utils.ConditionUtil.checkArgument;
import static com.jaldeza.delivery.configuration.utils.ConditionUtil.checkNotNull;
import static com.jaldeza.delivery.configuration.utils.ConditionUtil.isNullOrEmpty;

/**
 * This class provides easy way to get properties from Configuration and Properties Configuration
 */
public class ConfigurationUtils {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationUtils.class);

    /**
     * Both a missing value and an empty string raise errorMessage.
     */
    public static String getNonEmptyString(Configuration configuration, String valueName, String errorMessage) throws ConfigurationException {
        checkNotNull(configuration, "Configuration not provided");
        checkArgument(!isNullOrEmpty(valueName), "Value name not provided or empty");
        checkArgument(!isNullOrEmpty(errorMessage), "ConfigurationException error message not provided");

        // getValue throws first when the value is absent, so stringValue comes from a Value that
        // exists.
        String stringValue = getValue(configuration, valueName, errorMessage).asString();
        if (isNullOrEmpty(stringValue)) {
            throw new ConfigurationException(errorMessage);
        }
        return stringValue;
    }

    /**
     * Gets the provided value from the Configuration
     *
     * @param configuration - the provided entry configuration
     * @param valueName     - the property name
     * @param errorMessage  - the error message
     */
    public static Value getValue(Configuration configuration, String valueName, String errorMessage) throws ConfigurationException {
        checkNotNull(configuration, "Configuration not provided");
        checkArgument(!isNullOrEmpty(valueName), "Value name not provided or empty");
        checkArgument(!isNullOrEmpty(errorMessage), "ConfigurationException error message not provided");

        // A lookup exception has already been logged and turned into empty, so it surfaces here as
        // errorMessage.
        Optional<Value> configValue = getValue(configuration, valueName);
        if (!configValue.isPresent()) {
            throw new ConfigurationException(errorMessage);
        }
        return configValue.get();
    }

    /**
     * Gets the provided value from the Configuration
     *
     * @param configuration - the provided entry configuration
     * @param valueName     - the property name
     */
    public static Optional<Value> getValue(Configuration configuration, String valueName) {
        checkNotNull(configuration, "Configuration not provided");
        checkArgument(!isNullOrEmpty(valueName), "Value name not provided or empty");

        try {
            // A null result and a thrown ConfigurationException both become empty; only the
            // exception is logged.
            return Optional.ofNullable(configuration.getValue(valueName));
        } catch (ConfigurationException e) {
            LOG.warn("Could not get config value for " + valueName, e);
            return Optional.empty();
        }
    }
}
