package com.jaldeza.delivery.configuration.utils;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.Value;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.jaldeza.delivery.configuration.utils.ConditionUtil.checkArgument;
import static com.jaldeza.delivery.configuration.utils.ConditionUtil.checkNotNull;
import static com.jaldeza.delivery.configuration.utils.ConditionUtil.isNullOrEmpty;

/**
 * This class provides easy way to get properties from the Properties Configuration
 */
public class ConfigurationPropertyUtils {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationPropertyUtils.class);

    /**
     * Each property is a child Configuration holding a "Name" value and a "Value" value.
     */
    public static final String CONFIG_VALUE_PROPERTY_NAME = "Name";
    public static final String CONFIG_VALUE_PROPERTY_VALUE = "Value";

    /**
     * Get the property value as a String from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     * @param errorMessage     - the error message
     */
    public static String getNonEmptyStringProperty(Configuration propertiesConfig,
                                                   String propertyName,
                                                   String errorMessage) throws ConfigurationException {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");
        checkArgument(!isNullOrEmpty(errorMessage), "ConfigurationException error message not provided");

        // An empty string is treated the same as a missing property, so both raise errorMessage.
        Optional<String> stringValue = getStringProperty(propertiesConfig, propertyName);
        if (!stringValue.isPresent() || stringValue.get().isEmpty()) {
            throw new ConfigurationException(errorMessage);
        }
        return stringValue.get();
    }

    /**
     * Get the property value as a String from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     */
    public static Optional<String> getStringProperty(Configuration propertiesConfig, String propertyName) {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        // The conversion runs only when a value was found; a failing asString, asLong or other
        // conversion propagates to the caller rather than yielding empty.
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asString()) : Optional.empty();
    }

    /**
     * Get the property value as a Long from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     */
    public static Optional<Long> getLongProperty(Configuration propertiesConfig, String propertyName) {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asLong()) : Optional.empty();
    }

    /**
     * Get the property value as a BigInteger from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     */
    public static Optional<BigInteger> getBigIntegerProperty(Configuration propertiesConfig, String propertyName) {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asBigInteger()) : Optional.empty();
    }

    /**
     * Get the property value as a Double from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     */
    public static Optional<Double> getDoubleProperty(Configuration propertiesConfig, String propertyName) {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asDouble()) : Optional.empty();
    }

    /**
     * Get the property value as a BigDecimal from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     */
    public static Optional<BigDecimal> getBigDecimalProperty(Configuration propertiesConfig, String propertyName) {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asBigDecimal()) : Optional.empty();
    }

    /**
     * Get the property value as a Boolean from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     */
    public static Optional<Boolean> getBooleanProperty(Configuration propertiesConfig, String propertyName) {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asBoolean()) : Optional.empty();
    }

    /**
     * Get the property value as a Calendar (Date) from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     */
    public static Optional<Calendar> getDateProperty(Configuration propertiesConfig, String propertyName) {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asDate()) : Optional.empty();
    }

    /**
     * Get the property value as a Value from the provided Properties Configuration
     *
     * @param propertiesConfig - the provided properties configuration
     * @param propertyName     - the property name
     */
    public static Optional<Value> getValueProperty(Configuration propertiesConfig, String propertyName) {
        checkNotNull(propertiesConfig, "Properties configuration not provided");
        checkArgument(!isNullOrEmpty(propertyName), "Property name not provided or empty");

        try {
            // Scans every child in order and returns the Value of the first one whose Name equals
            // propertyName. A child without a Value entry is skipped, so a later duplicate name
            // can still match. The cost grows with the number of children.
            return propertiesConfig.getConfigurations()
                    .stream()
                    .filter(conf -> getNameProperty(conf).isPresent() && propertyName.equals(getNameProperty(conf).get().asString()))
                    .map(ConfigurationPropertyUtils::getValueProperty)
                    .<Value>flatMap(ConfigurationPropertyUtils::optionalToStream)
                    .findFirst();
        } catch (ConfigurationException e) {
            // Any lookup failure is logged and reported as empty, so callers cannot tell an error
            // apart from a missing property.
            LOG.error("property with name '{}' not found in the given Properties Configuration", propertyName);
            return Optional.empty();
        }
    }

    /**
     * Get the property name Value from the provided Property Configuration.
     *
     * @param propertyConfig - the provided property configuration
     */
    public static Optional<Value> getNameProperty(Configuration propertyConfig) {
        checkNotNull(propertyConfig, "Property configuration not provided");

        try {
            // getValue returning null and getValue throwing both become empty, so this method
            // never throws ConfigurationException.
            return Optional.ofNullable(propertyConfig.getValue(CONFIG_VALUE_PROPERTY_NAME));
        } catch (ConfigurationException e) {
            return Optional.empty();
        }
    }

    /**
     * Get the property `Value` Value from the provided Property Configuration.
     *
     * @param propertyConfig - the provided property configuration
     */
    public static Optional<Value> getValueProperty(Configuration propertyConfig) {
        checkNotNull(propertyConfig, "Property configuration not provided");

        try {
            // Same null and exception handling as getNameProperty, applied to the "Value" entry.
            return Optional.ofNullable(propertyConfig.getValue(CONFIG_VALUE_PROPERTY_VALUE));
        } catch (ConfigurationException e) {
            return Optional.empty();
        }
    }

    /**
     * Turns an Optional into a Stream of zero or one element, for use with flatMap
     * (Optional.stream() is only available from Java 9 on).
     */
    public static <T> Stream<T> optionalToStream(Optional<T> opt) {
        // Only a null Optional is rejected; the message text is shared with the other checks.
        checkNotNull(opt, "Property configuration not provided");

        if (opt.isPresent()) {
            return Stream.of(opt.get());
        } else {
            return Stream.empty();
        }
    }

    /**
     * Converts configValuesMap to a Map<String, String> (name, value) rather than <String, Value>.
     */
    public static Optional<Map<String, String>> getConfigurationAsStringValues(Map<String, Value> configValuesMap) {
        // A null map gives empty, while an empty map gives a present empty map. Collectors.toMap
        // throws if any value's asString is null.
        return configValuesMap != null ?
                Optional.of(configValuesMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, strValue -> strValue.getValue().asString())))
                : Optional.empty();
    }
}
