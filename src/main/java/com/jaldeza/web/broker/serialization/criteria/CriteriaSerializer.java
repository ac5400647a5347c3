/*
 * Converts broker criteria to and from JSON with a Gson instance configured once at build time.
 * The builder's three class lists feed one shared GenericSerializationAdapter, registered for the
 * criteria, sort parameter, sort column and sort direction interfaces. serialize records the
 * runtime class in the returned CriteriaDto, and deserialize parses the content back into that
 * class.
 */
package com.jaldeza.web.broker.serialization.criteria;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortColumn;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortDirection;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortParameter;
import com.jaldeza.web.broker.serialization.ContentSerializationUtil;
import com.jaldeza.web.broker.serialization.GenericSerializationAdapter;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Serializes and deserializes broker criteria with gson.
 *
 */
public class CriteriaSerializer {

    private final Gson gson;
    private final List<Class<? extends BrokerCriteria>> serializedClasses;

    private CriteriaSerializer(Builder builder) {
        this.serializedClasses = builder.criteriaClasses;
        // All three builder lists must be set, since a null list throws NullPointerException here;
        // two classes sharing a simple name make the adapter's map collection throw
        // IllegalStateException.
        GenericSerializationAdapter typeAdapter = new GenericSerializationAdapter(
                Stream.concat(
                        Stream.concat(builder.criteriaClasses.stream(), builder.sortParameterClasses.stream()),
                        builder.sortColumnClasses.stream())
                        .collect(Collectors.toList()));
        // Gson matches these adapters by exact declared type, so a top-level concrete criteria
        // goes through plain reflection, and only nested fields declared as one of these
        // interfaces get the CLASSNAME/INSTANCE wrapping.
        this.gson = new GsonBuilder()
                .setDateFormat(ContentSerializationUtil.SERIALIZING_DATE_FORMAT)
                .registerTypeAdapter(BrokerCriteria.class, typeAdapter)
                .registerTypeAdapter(BrokerSortParameter.class, typeAdapter)
                .registerTypeAdapter(BrokerSortColumn.class, typeAdapter)
                .registerTypeAdapter(BrokerSortDirection.class, typeAdapter)
                .create();
    }

    /**
     * Holds only the criteria classes, which ContentSerializationUtil matches by simple name to
     * pick a deserialization target.
     */
    public List<Class<? extends BrokerCriteria>> getSerializedClasses() {
        return serializedClasses;
    }

    public CriteriaDto serialize(BrokerCriteria criteria) {
        return new CriteriaDto(criteria.getClass(), gson.toJson(criteria));
    }

    public BrokerCriteria deserialize(CriteriaDto criteriaDto) throws ClassNotFoundException {
        // The text is parsed into the concrete class carried by the DTO, not into the
        // BrokerCriteria interface.
        return gson.fromJson(criteriaDto.getSerializedContent(), criteriaDto.getClassToSerialize());
    }

    public static class Builder {

        private List<Class<? extends BrokerCriteria>> criteriaClasses;
        private List<Class<? extends BrokerSortParameter>> sortParameterClasses;
        private List<Class<? extends BrokerSortColumn>> sortColumnClasses;

        public Builder withCriteriaClasses(List<Class<? extends BrokerCriteria>> newCriteriaClasses) {
            this.criteriaClasses = newCriteriaClasses;
            return this;
        }

        public Builder withSortParameterClasses(List<Class<? extends BrokerSortParameter>> newSortParameterClasses) {
            this.sortParameterClasses = newSortParameterClasses;
            return this;
        }

        public Builder withSortColumnClasses(List<Class<? extends BrokerSortColumn>> newSortColumnClasses) {
            this.sortColumnClasses = newSortColumnClasses;
            return this;
        }

        public CriteriaSerializer build() {
            return new CriteriaSerializer(this);
        }
    }
}
