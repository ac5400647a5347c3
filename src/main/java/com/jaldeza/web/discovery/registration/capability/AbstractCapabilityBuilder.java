/*
 * Provides the configuration readers that the capability builders share. Each subclass sets its
 * name in its constructor through setCapabilityName, then calls these helpers from buildCapability
 * to pull Strategy, Url, Urls and Property entries out of one capability's Configuration node.
 * Most helpers log a parse failure with context and rethrow it. getPropertyValue is the exception:
 * it treats a property it cannot locate as null and throws only when the property is found but its
 * Value cannot be parsed.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.Value;
import com.jaldeza.delivery.configuration.XPathConfigurationPath;
import com.jaldeza.web.discovery.datalayer.model.DestinationURL;
import com.jaldeza.web.discovery.datalayer.model.EndpointStrategy;
import com.jaldeza.web.discovery.datalayer.model.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract capability builder that contains common methods for specific capability builders.
 */
public abstract class AbstractCapabilityBuilder implements CapabilityBuilder {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractCapabilityBuilder.class);

    /**
     * Set once by the subclass constructor; buildCapability never changes it.
     */
    private String capabilityName;

    protected void setCapabilityName(String newCapabilityName) {
        capabilityName = newCapabilityName;
    }

    public String getCapabilityName() {
        return capabilityName;
    }

    protected EndpointStrategy getCapabilityStrategy(Configuration capabilityConfiguration)
            throws ConfigurationException {
        try {
            // DEFAULT is used when no strategy is configured
            Value strategyValue = capabilityConfiguration.getValue("Strategy");
            // A Strategy of "mirror" is uppercased to "MIRROR" and mapped to that constant. An
            // absent or null value gives DEFAULT. A name with no matching constant makes
            // Enum.valueOf throw IllegalArgumentException, which the ConfigurationException
            // handler below does not catch.
            return (strategyValue != null && !(strategyValue.isNull()))
                    ? EndpointStrategy.valueOf(strategyValue.asString().toUpperCase())
                    : EndpointStrategy.DEFAULT;
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse Strategy attribute of capability {}",
                    capabilityConfiguration.getName());
            throw e;
        }
    }

    protected String getCapabilityUrl(Configuration capabilityConfiguration)
            throws ConfigurationException {
        try {
            Value capabilityConfigurationValue = capabilityConfiguration.getValue("Url");
            // Returns null rather than throwing when Url is absent, so callers can test whether it
            // is present.
            return capabilityConfigurationValue == null ? null : capabilityConfigurationValue.asString();
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse Url attribute of capability {}",
                    capabilityConfiguration.getName());
            throw e;
        }
    }

    protected List<DestinationURL> getCapabilityUrls(Configuration capabilityConfiguration) throws ConfigurationException {
        List<DestinationURL> destinationURLs = new ArrayList<>();

        Configuration urlsConfiguration = capabilityConfiguration.getConfiguration("Urls");
        // A missing Urls element gives null, but an empty one gives an empty list, so callers have
        // to treat both as "no URLs".
        if (urlsConfiguration == null) {
            return null;
        }

        List<Configuration> urlConfigurations = urlsConfiguration.getConfigurations();
        for (Configuration url : urlConfigurations) {
            DestinationURL destinationURL = new DestinationURL();
            // Value is read for every entry, while DestinationName is optional and left unset when
            // absent.
            destinationURL.setUri(url.getValue("Value").asString());
            Value destinationName = url.getValue("DestinationName");
            if (destinationName != null) {
                destinationURL.setDestinationName(destinationName.asString());
            }
            destinationURLs.add(destinationURL);
        }

        return destinationURLs;
    }

    protected List<KeyValuePair> getExtensionProperties(Configuration configuration) throws ConfigurationException {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();

        List<Configuration> properties = configuration.getConfigurations();
        for (Configuration property : properties) {
            // The name match ignores case, other child elements are skipped and the configured
            // order is kept.
            if (property.getName().equalsIgnoreCase("Property")) {
                keyValuePairs.add(configurationToKeyValue(property));
            }
        }

        return keyValuePairs;
    }

    private KeyValuePair configurationToKeyValue(Configuration configuration) throws ConfigurationException {
        KeyValuePair kv = new KeyValuePair();

        try {
            // Both Name and Value are read for each Property element, and a parse failure in
            // either is rethrown after logging.
            String key = configuration.getValue("Name").asString();
            kv.setKey(key);
            String value = configuration.getValue("Value").asString();
            kv.setValue(value);
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse Name/Value property");
            throw e;
        }

        return kv;
    }

    protected String getPropertyValue(Configuration capabilityConfiguration, String propertyName) throws ConfigurationException {
        Configuration property;

        try {
            // For propertyName "Foo" the path is Property[@Name='Foo'], selecting the Property
            // child whose Name attribute equals the argument.
            property = capabilityConfiguration.getConfiguration(
                    new XPathConfigurationPath("Property[@Name='" + propertyName + "']"));
        } catch (ConfigurationException e) {
            // A failed lookup and an absent property both return null, so callers can treat the
            // property as optional.
            LOG.warn("Not able to find or parse Property configuration with name {}", propertyName);
            return null;
        }
        if (property == null) {
            LOG.warn("Not able to find or parse Property configuration with name {}", propertyName);
            return null;
        }

        try {
            return property.getValue("Value").asString();
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse Name/Value property");
            throw e;
        }
    }
}
