/*
 * Builds a read query for one entity class. The builder gathers the class and any navigation
 * properties to expand. The constructor checks the class and looks up its entity set or singleton
 * name once, and the query text is that name followed by an $expand list when properties were
 * added.
 */
package com.jaldeza.odata.client;

import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an entity set or singleton: {@code Set} or {@code Set?$expand=A,B}; the set is named by
 * {@link EntityDataModelUtil#getEntitySetName}.
 */
public class BasicODataClientQuery extends AbstractODataClientQuery {

    private static final long serialVersionUID = 1L;

    private final String entitySetName;
    private final List<String> expandParameters;

    /**
     * Throws IllegalArgumentException for a missing class and ODataClientRuntimeException when the
     * class has no set or singleton name, so a built query always has a name.
     */
    protected BasicODataClientQuery(Builder builder) {
        super(builder.entityType, false);
        if (builder.entityType == null) {
            throw new IllegalArgumentException("EntityType shouldn't be null");
        }
        entitySetName = EntityDataModelUtil.getEntitySetName(builder.entityType);
        if (entitySetName == null) {
            throw new ODataClientRuntimeException("There is no odata endpoint for " + builder.entityType.getName()
                    + ": @EdmEntitySet or @EdmSingleton annotation is not present");
        }
        // Copied so the builder can be reused without changing this query.
        expandParameters = new ArrayList<>(builder.expandParameters);
    }

    @Override
    public String getQuery() {
        // With People and expands Friends then Trips the result is People?$expand=Friends,Trips;
        // names are joined as given, duplicates included.
        return expandParameters.isEmpty() ? entitySetName : entitySetName + "?$expand="
                + String.join(",", expandParameters);
    }

    /**
     * Builder of {@link BasicODataClientQuery}.
     */
    public static class Builder {

        private Class<?> entityType;
        private final List<String> expandParameters = new ArrayList<>();

        public Builder withEntityType(Class<?> type) {
            this.entityType = type;
            return this;
        }

        /**
         * Adds a navigation property to expand; may be called several times.
         */
        public Builder withExpandParameters(String expandParameter) {
            expandParameters.add(expandParameter);
            return this;
        }

        public BasicODataClientQuery build() {
            return new BasicODataClientQuery(this);
        }
    }
}
