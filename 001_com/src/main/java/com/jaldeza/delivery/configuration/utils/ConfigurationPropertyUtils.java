/*
 * Reads typed values out of a Configuration laid out as a list of child entries, each entry
 * carrying a "Name" value and a "Value" value. Every typed getter goes through
 * getValueProperty(Configuration, String), which scans the entries for the first one whose Name
 * text matches and returns its Value; the getter then converts that Value with the matching asX
 * method. A missing entry, a missing Value part and a lookup exception all end as an empty
 * Optional, and only getNonEmptyStringProperty turns absence into a ConfigurationException.
 */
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

/**
 * Configuration Properties utilities
 */
public class ConfigurationPropertyUtils {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationPropertyUtils.class);

    /**
     * These are the keys looked up inside each child entry: the entry's name is read under "Name"
     * and its payload under "Value", and both sides of the match in getValueProperty depend on
     * these exact strings.
     */
    public static final String CONFIG_VALUE_PROPERTY_NAME = "Name";
    public static final String CONFIG_VALUE_PROPERTY_VALUE = "Value";

    /**
     * Returns the property text, or throws a ConfigurationException carrying the caller's
     * errorMessage when the property is absent or its text is exactly empty; text made only of
     * whitespace, such as " ", is not rejected here.
     */
    public static String getNonEmptyStringProperty(Configuration propertiesConfig, String propertyName, String errorMessage)
            throws ConfigurationException {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(errorMessage), "ConfigurationException error message not provided");

        Optional<String> stringValue = getStringProperty(propertiesConfig, propertyName);

        if (stringValue.isPresent() && !stringValue.get().isEmpty()) {
            return stringValue.get();
        }

        throw new ConfigurationException(errorMessage);
    }

    /**
     * Empty means no matching entry with a Value part; a present entry always goes through
     * asString, whose result Optional.of requires to be non-null.
     */
    public static Optional<String> getStringProperty(Configuration propertiesConfig, String propertyName) {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asString()) : Optional.empty();
    }

    /**
     * As in the other typed getters, the conversion is done by the Value's own asLong, so for a
     * StringValue holding "abc" the result is whatever DefaultValue.asLong returns rather than an
     * empty Optional; a present result does not prove the text was numeric.
     */
    public static Optional<Long> getLongProperty(Configuration propertiesConfig, String propertyName) {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asLong()) : Optional.empty();
    }

    public static Optional<BigInteger> getBigIntegerProperty(Configuration propertiesConfig, String propertyName) {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asBigInteger()) : Optional.empty();
    }

    public static Optional<Double> getDoubleProperty(Configuration propertiesConfig, String propertyName) {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asDouble()) : Optional.empty();
    }

    public static Optional<BigDecimal> getBigDecimalProperty(Configuration propertiesConfig, String propertyName) {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asBigDecimal()) : Optional.empty();
    }

    public static Optional<Boolean> getBooleanProperty(Configuration propertiesConfig, String propertyName) {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asBoolean()) : Optional.empty();
    }

    /**
     * The result is a Calendar, and the parsing rules belong to the Value implementation, for
     * example StringValue.asDate.
     */
    public static Optional<Calendar> getDateProperty(Configuration propertiesConfig, String propertyName) {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");

        Optional<Value> propertyValue = getValueProperty(propertiesConfig, propertyName);
        return propertyValue.isPresent() ? Optional.of(propertyValue.get().asDate()) : Optional.empty();
    }

    /**
     * Matching uses exact, case-sensitive equals on the entry name, and an entry lacking a Name is
     * skipped by the filter. Example: entries [{Name:"url"}, {Name:"url", Value:"b"}] resolve
     * "url" to "b", because the first entry yields an empty Optional that flatMap drops.
     */
    public static Optional<Value> getValueProperty(Configuration propertiesConfig, String propertyName) {

        ConditionUtil.checkNotNull(propertiesConfig, "Properties configuration not provided");
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(propertyName), "Property name not provided or empty");

        //look into the root level properties list
        try {
            // The stream is lazy, so findFirst stops scanning at the first matching entry that has
            // a Value part.
            return propertiesConfig.getConfigurations().stream()
                    .filter(propConfig -> getNameProperty(propConfig).isPresent() && propertyName.equals(getNameProperty(propConfig).get().asString()))
                    .map(ConfigurationPropertyUtils::getValueProperty)
                    .flatMap(ConfigurationPropertyUtils::optionalToStream).findFirst();
        } catch (ConfigurationException e) {
            // Any ConfigurationException thrown inside the try, such as while listing the entries,
            // is logged and reported as an absent property instead of reaching the typed getters.
            LOG.error("property with name '{}' not found in the given Properties Configuration", propertyName);
            return Optional.empty();
        }
    }

    /**
     * Reads one entry's name; a null result and a ConfigurationException from getValue both become
     * empty, so the filter in getValueProperty can treat every entry the same way.
     */
    public static Optional<Value> getNameProperty(Configuration propertyConfig) {

        ConditionUtil.checkNotNull(propertyConfig, "Property configuration not provided");

        try {
            return Optional.ofNullable(propertyConfig.getValue(CONFIG_VALUE_PROPERTY_NAME));
        } catch (ConfigurationException e) {
            return Optional.empty();
        }
    }

    /**
     * Same contract as getNameProperty but for the entry's payload; the one-argument overload is
     * the one the method reference in getValueProperty resolves to.
     */
    public static Optional<Value> getValueProperty(Configuration propertyConfig) {

        ConditionUtil.checkNotNull(propertyConfig, "Property configuration not provided");

        try {
            return Optional.ofNullable(propertyConfig.getValue(CONFIG_VALUE_PROPERTY_VALUE));
        } catch (ConfigurationException e) {
            return Optional.empty();
        }
    }

    /**
     * Turns an Optional into a stream of zero or one element, which lets flatMap discard entries
     * whose Value part is missing.
     */
    public static <T> Stream<T> optionalToStream(Optional<T> optional) {

        ConditionUtil.checkNotNull(optional, "Property configuration not provided");

        return optional.isPresent() ? Stream.of(optional.get()) : Stream.empty();
    }

    /**
     * Maps every value to its asString text under the same key, and a null map gives an empty
     * Optional rather than an empty map. Collectors.toMap throws a NullPointerException on a null
     * mapped value, so each asString must return non-null.
     */
    public static Optional<Map<String, String>> getConfigurationAsStringValues(Map<String, Value> configValuesMap) {

        if (configValuesMap != null) {

            return Optional.of(configValuesMap.entrySet()
                    .stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, strValue -> strValue.getValue().asString())));
        }

        return Optional.empty();
    }
}
