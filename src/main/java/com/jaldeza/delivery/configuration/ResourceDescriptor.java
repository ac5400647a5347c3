package com.jaldeza.delivery.configuration;

/**
 * Describes a unique resource which can be fetched by ConfigurationProviders through calling its getter
 * methods.
 * <p>
 * The ResourceDescriptor defines details like the location of the resource, or any other information needed
 * to locate it and fetch it from a data source.
 */
public interface ResourceDescriptor {
    /**
     * Property name passed to getProperty to read the resource's name.
     */
    String RESOURCE_NAME_PROPERTY_KEY = "resourceName";

    String getType();

    /**
     * Lookup of a named detail needed to locate the resource.
     */
    String getProperty(String name);
}
