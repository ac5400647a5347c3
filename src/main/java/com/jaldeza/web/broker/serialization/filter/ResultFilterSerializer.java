/*
 * Turns result filters into DTOs holding the filter's concrete class and its JSON, and turns such
 * DTOs back into filters. The constructor builds one Gson instance with a
 * GenericSerializationAdapter registered for the BrokerResultFilter type, and both conversions use
 * it. Both conversions name the concrete class, so the adapter is reached where a value is
 * declared as BrokerResultFilter, such as a nested field, and not for the top-level filter.
 */
package com.jaldeza.web.broker.serialization.filter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldeza.web.api.broker.querying.filter.BrokerResultFilter;
import com.jaldeza.web.broker.serialization.GenericSerializationAdapter;

import java.util.List;
import java.util.stream.Collectors;

public class ResultFilterSerializer {

    private final Gson gson;
    private final List<Class<? extends BrokerResultFilter>> serializedClasses;

    public ResultFilterSerializer(List<Class<? extends BrokerResultFilter>> filterClasses) {
        this.serializedClasses = filterClasses;

        // Collectors.toList gives the adapter a new list, while serializedClasses keeps the
        // caller's list as passed in.
        GenericSerializationAdapter serializationAdapter = new GenericSerializationAdapter(filterClasses.stream()
                .collect(Collectors.toList()));
        this.gson = new GsonBuilder().registerTypeAdapter(BrokerResultFilter.class, serializationAdapter).create();
    }

    public List<Class<? extends BrokerResultFilter>> getSerializedClasses() {
        return this.serializedClasses;
    }

    public ResultFilterDto serialize(BrokerResultFilter filter) {
        return new ResultFilterDto(filter.getClass(), this.gson.toJson(filter));
    }

    public BrokerResultFilter deserialize(ResultFilterDto filterDto) throws ClassNotFoundException {
        return this.gson.fromJson(filterDto.getSerializedContent(), filterDto.getClassToSerialize());
    }

}
