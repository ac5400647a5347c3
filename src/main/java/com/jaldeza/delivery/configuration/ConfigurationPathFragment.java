package com.jaldeza.delivery.configuration;

/**
 * Represents a path inside a Configuration.
 * <p/>
 * A path can lead to either a Configuration or a Value. If the last fragment points to a Configuration
 * (not a Value), then leading pointer can also be used in plural form (e.g., associations), in which case,
 * several (or all, in the case of *) Configurations will be retrieved.
 * <p/>
 * <p>Example of a valid path:
 * <br/>
 * Fields.MyField.EmbeddedFields
 * <p/>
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
 * The path above would resolve to three Configurations: {@code EmbeddedFieldOne}, {@code EmbeddedFieldTwo},
 * and {@code EmbeddedFieldThree}, all part of the {@code MyField} field.
 */
public interface ConfigurationPathFragment {

    /**
     * Retrieves the name of the configuration referred to by this fragment.
     * <p/>
     * Note that for a collection, the name does not include the key (e.g. "Fields" and not "Fields[title]"
     *
     * @return the name of the configuration referred to by this fragment.
     */
    String getName();

    /**
     * Specifies whether this path fragment should point to a collection item or not.
     *
     * @return true if this path fragment should point to a collection item, false otherwise
     */
    boolean isCollectionItem();

    /**
     * Retrieves the name of the key of the nested value following the configuration referred to by this fragment.
     * <p/>
     * This is only important if the {@link #isCollectionItem()} flag is set to true.
     * <p/>
     * The returned key can also be a glob or a wildcard, in which case multiple values and names might match.
     *
     * @return the name of the key of the nested value following the configuration referred to by this fragment.
     */
    String getKey();

    /**
     * Retrieves the name of the value of the nested value following the configuration referred to by this fragment.
     * <p/>
     * This is only important if the {@link #isCollectionItem()} flag is set to true.
     *
     * @return the name of the nested value following the configuration referred to by this fragment.
     */
    Value getValue();
}
