/*
 * Reads a single named value directly from a Configuration, without the Name/Value entry lists
 * used by ConfigurationPropertyUtils. The methods form layers: the Optional getValue absorbs null
 * results and ConfigurationException, the three-argument getValue turns that absence into a
 * ConfigurationException with the caller's message, and getNonEmptyString further rejects null or
 * empty text.
 */
package com.jaldeza.delivery.configuration.utils;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.Value;

import java.util.Optional;

import static com.jaldeza.delivery.configuration.utils.ConditionUtil.checkArgument;
import static com.jaldeza.delivery.configuration.utils.ConditionUtil.checkNotNull;
import static com.jaldeza.delivery.configuration.utils.ConditionUtil.isNullOrEmpty;

public class ConfigurationUtils {

    public static String getNonEmptyString(Configuration configuration, String valueName, String errorMessage)
            throws ConfigurationException {

        checkNotNull(configuration, "Configuration not provided");
        checkArgument(!isNullOrEmpty(valueName), "Value name not provided or empty");
        checkArgument(!isNullOrEmpty(errorMessage), "ConfigurationException error message not provided");

        // Two failure points share one message: a missing value throws inside getValue, and a
        // present value whose asString is null or empty throws below.
        String stringValue = getValue(configuration, valueName, errorMessage).asString();
        if (isNullOrEmpty(stringValue)) {
            throw new ConfigurationException(errorMessage);
        }

        return stringValue;

    }

    public static Value getValue(Configuration configuration, String valueName, String errorMessage)
            throws ConfigurationException {

        checkNotNull(configuration, "Configuration not provided");
        checkArgument(!isNullOrEmpty(valueName), "Value name not provided or empty");
        checkArgument(!isNullOrEmpty(errorMessage), "ConfigurationException error message not provided");

        Optional<Value> configValue = getValue(configuration, valueName);
        if (!configValue.isPresent()) {
            throw new ConfigurationException(errorMessage);
        }
        return configValue.get();
    }

    /**
     * A null from configuration.getValue and a thrown ConfigurationException look the same to
     * callers, since both give an empty Optional.
     */
    public static Optional<Value> getValue(Configuration configuration, String valueName) {

        checkNotNull(configuration, "Configuration not provided");
        checkArgument(!isNullOrEmpty(valueName), "Value name not provided or empty");

        try {
            return Optional.ofNullable(configuration.getValue(valueName));
        } catch (ConfigurationException e) {
            return Optional.empty();
        }
    }

}
