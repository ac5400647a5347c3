/*
 * Converts broker sortings to DTOs of concrete class plus JSON and back, using one Gson instance
 * created through the nested Builder. The Builder collects three class lists, and build hands them
 * to the private constructor, which merges them into a single GenericSerializationAdapter
 * registered for the sorting, sort parameter, sort column and sort direction interface types. As
 * in the filter serializer, both conversions name the concrete sorting class, so the adapter
 * applies to nested values declared with those interface types.
 */
package com.jaldeza.web.broker.serialization.sorting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortColumn;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortDirection;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortParameter;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSorting;
import com.jaldeza.web.broker.serialization.GenericSerializationAdapter;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SortingSerializer {

    private final Gson gson;
    /**
     * Holds only the sorting classes; the parameter and column classes go to the adapter alone.
     */
    private final List<Class<? extends BrokerSorting>> serializedClasses;

    private SortingSerializer(Builder builder) {
        this.serializedClasses = builder.sortingClasses;

        // The merged list runs sortings first, then parameters, then columns.
        GenericSerializationAdapter serializationAdapter = new GenericSerializationAdapter(Stream.concat(
                Stream.concat(builder.sortingClasses.stream(), builder.sortParameterClasses.stream()),
                builder.sortColumnClasses.stream())
                .collect(Collectors.toList()));

        // Dates are written and read in this pattern, down to milliseconds.
        this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                .registerTypeAdapter(BrokerSorting.class, serializationAdapter)
                .registerTypeAdapter(BrokerSortParameter.class, serializationAdapter)
                .registerTypeAdapter(BrokerSortColumn.class, serializationAdapter)
                .registerTypeAdapter(BrokerSortDirection.class, serializationAdapter)
                .create();
    }

    public List<Class<? extends BrokerSorting>> getSerializedClasses() {
        return this.serializedClasses;
    }

    public SortingDto serialize(BrokerSorting sorting) {
        return new SortingDto(sorting.getClass(), this.gson.toJson(sorting));
    }

    public BrokerSorting deserialize(SortingDto sortingDto) throws ClassNotFoundException {
        return this.gson.fromJson(sortingDto.getSerializedContent(), sortingDto.getClassToSerialize());
    }

    /**
     * Collects the class lists; each setter returns the builder so calls can be chained before
     * build.
     */
    public static class Builder {
        private List<Class<? extends BrokerSorting>> sortingClasses;
        private List<Class<? extends BrokerSortParameter>> sortParameterClasses;
        private List<Class<? extends BrokerSortColumn>> sortColumnClasses;

        public Builder withSortingClasses(List<Class<? extends BrokerSorting>> newSortingClasses) {
            this.sortingClasses = newSortingClasses;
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

        /**
         * All three lists must be set before this call, because the constructor streams each of
         * them and a list left null throws NullPointerException.
         */
        public SortingSerializer build() {
            return new SortingSerializer(this);
        }
    }
}
