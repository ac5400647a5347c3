package com.jaldeza.delivery.configuration;

import java.io.Serializable;
import java.util.Set;

/**
 * Represents a key-value repository-based object, such as a persisted instance of a Page or Component.
 * <p>
 * The {@link #get(String)} method expects a String key by which a Value will be retrieved.
 * <p>
 * Metadata Values can be retrieved by the Schema field ID prefixed with the underscore character (_).
 * Primary content fields (Content) can be retrieved by either their schema field ID or their XPath. Embedded
 * fields are indexed by a field name which ends with a dot
 * at the end of the xpath. In this case, accessing the key with an array index will return individual MultiValue
 * items, but accessing the last dot will return a RepositoryObject of the embedded structure.
 * </p>
 * The following is an example for obtaining various values from a generic RepositoryObject called `item`:
 * <p/>
 * <pre>
 * item.get("tcm:1-2-3") ==> Title of the Component as a String
 * item.get("_title") ==> Title of the Component as an XML string
 * item.get("/content/tcm:Content/tcm:Paragraph/tcm:Title") ==> Title of the paragraph (embedded field) of the Content
 * item.get("/content/tcm:Content/tcm:Paragraph[1]/tcm:Title[1]") ==> The first paragraph's title (MultiValue index)
 *      item.get("/content/tcm:Content/tcm:Fanfaron[1].[tcm:Title]") ==> The iteration of the first sub-item of  the child embedded type (the 'Paragraph')
 *      item.get("/content/tcm:Content/tcm:Fanfaron.[tcm:Title]") ==> A MultiValue containing the list of all 'Fanfaron' items'  titles
 *      item.get("/content/tcm:Content/tcm:Fanfaron.") ==> The iteration of the child embed type 'Fanfaron', indexes reset to [0].
 *      item.get("/content/tcm:Content/tcm:Fanfaron[2].") ==> The iteration of the embed type 'Fanfaron', of the second structure/group
 *      item.get("/content/tcm:Content/tcm:Fanfaron") ==> MultiValue of all 'Fanfaron' tag names' text values
 * </pre>
 * The {@link #isEmpty()} property indicates whether the Configuration has no values associated or not.
 */
public interface RepositoryObject extends Serializable {
    /**
     * Retrieves a set of keys of all Values associated with this RepositoryObject.
     *
     * @return a Set with the keys of all values associated with this Configuration.
     */
    Set<String> getKeys();

    /**
     * Retrieves the Configuration Value associated with the given key of this RepositoryObject. If the Configuration
     * does not contain a value associated with the key (or if the value was set to null), this method will return an instance of
     * `NullValue`.
     *
     * @param key the key of the {@link com.jaldeza.delivery.configuration.Value}  to be retrieved.
     * @return the Value associated with this key.
     */
    Value get(String key);

    /**
     * Identifies whether this RepositoryObject is empty or not. A RepositoryObject is considered empty if it has no values.
     *
     * @return true if the RepositoryObject is empty, false otherwise.
     */
    boolean isEmpty();
}
