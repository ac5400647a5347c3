/*
 * Converts claim stores to and from JSON with one shared Gson: writing uses Gson's reflective
 * field output, reading goes through ClaimStoreDeserializer, and the store's runtime class travels
 * in a ClaimStoreDto.
 */
package com.jaldeza.web.ambient.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telmerex.ambientdata.claimstore.ClaimStore;

/**
 * Class responsible for serialization and deserialization processes of the {@link ClaimStore}.
 * <p>
 * Implementation uses predefined {@link ClaimStoreDeserializer} to deserialize and {@link Gson} which by default
 * serializes the {@link ClaimStore}.
 * </p>
 */
public class ClaimStoreSerializer
{
    /**
     * Date format used in serialization/deserialization
     */
    static final String SERIALIZING_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Registered for the whole ClaimStore hierarchy, so every ClaimStore target type is read by
     * the deserializer; since it is only a deserializer, writing still serializes fields directly,
     * and HTML escaping is off.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat(SERIALIZING_DATE_FORMAT).disableHtmlEscaping()
            .registerTypeHierarchyAdapter(ClaimStore.class, ClaimStoreDeserializer.getClaimStoreDeserializer()).create();

    /**
     * Serializes the {@link ClaimStore} to json
     *
     * @param claimStore {@link ClaimStore} to serialize
     * @return DTO which contains all information about the serialized {@link ClaimStore}
     */
    public ClaimStoreDto serialize(ClaimStore claimStore)
    {
        // The runtime class, not the declared type, is recorded so reading can pick the same
        // concrete store.
        return new ClaimStoreDto(claimStore.getClass(), GSON.toJson(claimStore));
    }

    /**
     * Deserializes the {@link ClaimStore} from the provided json string.
     *
     * @param claimStoreDto {@link ClaimStoreDto} with the serialized {@link ClaimStore} as json string and class that
     * must be deserialized.
     * @return deserialized {@link ClaimStore}
     */
    public ClaimStore deserialize(ClaimStoreDto claimStoreDto) throws ClassNotFoundException
    {
        return GSON.fromJson(claimStoreDto.getSerializedContent(), claimStoreDto.getClassToSerialize());
    }


}
