/*
 * Pairs a claim store's class with its JSON text so deserialization knows which type to rebuild;
 * storage and accessors live in GenericSerializationDto.
 */
package com.jaldeza.web.ambient.serialization;

import com.jaldeza.web.broker.serialization.GenericSerializationDto;
import com.telmerex.ambientdata.claimstore.ClaimStore;

/**
 * Class that holds information about serialized objects employing {@link GenericSerializationDto}.
 * <p>
 * This {@link GenericSerializationDto} is used by {@link ClaimStoreSerializer} to serialize and deserialize
 * {@link ClaimStore}s.
 * </p>
 *
 */
public class ClaimStoreDto extends GenericSerializationDto<ClaimStore>
{

    /**
     * Raw Class parameter; the serializer passes the store's runtime class here.
     */
    public ClaimStoreDto(Class claimStoreClass, String serializedClaimStore)
    {
        super(claimStoreClass, serializedClaimStore);
    }
}
