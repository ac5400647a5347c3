package com.jaldeza.delivery.configuration;

import java.util.List;

/**
 * Represents a path inside a Configuration in the form of nested ConfigurationPathFragments.
 * <p>A path can lead to either a Configuration or a Value. If the last fragment points to a Configuration
 * (not a Value), then leading pointer can also be used in plural form (e.g., associations), in which case,
 * several (or all, in the case of *) Configurations will be retrieved.
 * </p>
 * <p>
 * Example of a valid path:
 * </p>
 * <pre>
 *    Fields.MyField.EmbeddedFields.*
 * </pre>
 * This might refer to a field named "MyField" inside a Configuration:
 * <pre>
 * {
 *      "Fields": {
 *             "MyField": {
 *                  "FieldType": "0",
 *                  "EmbeddedFields": {
 *                      "EmbeddedFieldOne": { ... },
 *                      "EmbeddedFieldTwo": { ... },
 *                      "EmbeddedFieldThree": { ... }
 *                  }
 *             }
 *      }
 * }
 * </pre>
 *
 * @see com.jaldeza.delivery.configuration.ConfigurationPathFragment
 */
public interface ConfigurationPath {
    /**
     * Retrieves a list of all fragments in this path.
     *
     * @return a List of ConfigurationPathFragments, one per element of the path.
     */
    List<ConfigurationPathFragment> getConfigurationPathFragments() throws ConfigurationException;
}
