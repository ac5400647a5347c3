/*
 * Wraps a ClaimStoreSerializer to turn claim stores into JSON text and back, optionally
 * backslash-escaping the output, and converts string lists with its own Gson. Serialization goes
 * through the serializer's ClaimStoreDto and returns only its JSON text. Deserialization builds
 * such a DTO again from the text and the requested class. The serializer is fixed at construction
 * and must not be null.
 */
package com.jaldeza.web.ambient.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telmerex.ambientdata.claimstore.ClaimStore;

import java.util.List;

/**
 * Util to serialize/deserialize {@link ClaimStore}.
 * <p>
 * This util can be configured with a {@link ClaimStoreSerializer} that is used to serialize the {@link ClaimStore} and
 * all its contents.
 * </p>
 *
 */
public final class ClaimStoreSerializationUtil
{

    /**
     * Used only by the string list methods; unlike the claim store Gson, it keeps Gson's default
     * HTML escaping, so characters such as < and & are written as unicode escapes.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();
    private final ClaimStoreSerializer claimStoreSerializer;

    public ClaimStoreSerializationUtil(ClaimStoreSerializer claimStoreSerializer)
    {
        this.claimStoreSerializer = claimStoreSerializer;
        // The check runs after the assignment but throws before the constructor returns, so no
        // instance ever holds a null serializer.
        verifySerializer(claimStoreSerializer);
    }

    /**
     * Method that serializes the {@link ClaimStore} as json. The result json string has all the double quotes escaped by
     * default before its returned by this method.
     * <p>
     * If you need to get the result json string without the escaping of double quotes then use the {@link
     * ClaimStoreSerializationUtil#serializeClaimStore(ClaimStore, boolean)} and set the parameter
     * 'escapeDoubleQuotesInResultJson' to false
     * </p>
     *
     * @param claimStore {@link ClaimStore} to serialize
     * @return json string of the serialized {@link ClaimStore}. The double quotes inside the result json string are
     * escaped.
     */
    public String serializeClaimStore(ClaimStore claimStore)
    {
        // Escaping is the default, so callers who want raw JSON must use the two-argument
        // overload.
        return serializeClaimStore(claimStore, true);
    }

    /**
     * Method that serializes the {@link ClaimStore} as json.
     *
     * @param claimStore {@link ClaimStore} to serialize
     * @param escapeDoubleQuotesInResultJson tells whether the double quotes in the result json string must be escaped
     * @return json string of the serialized {@link ClaimStore}. The double quotes inside the result json string are
     * escaped if asked to be.
     */
    public String serializeClaimStore(ClaimStore claimStore, boolean escapeDoubleQuotesInResultJson)
    {
        ClaimStoreDto serialized = claimStoreSerializer.serialize(claimStore);
        if (escapeDoubleQuotesInResultJson)
        {
            // The whole text is escaped, so backslashes already present in JSON escape sequences
            // are doubled too.
            return escapeDoubleQuotes(serialized.getSerializedContent());
        }
        else
        {
            return serialized.getSerializedContent();
        }
    }

    /**
     * Deserialize a json string representation of the passed {@link ClaimStore} class.
     *
     * @param serializedClaimStore json representation of the serialized {@link ClaimStore}.
     * @param classToDeserialize class of the {@link ClaimStore} that will be deserialized.
     * @return {@link ClaimStore} object constructed from json string representation.
     */
    public ClaimStore deserializeClaimStore(String serializedClaimStore, Class classToDeserialize)
            throws ClassNotFoundException
    {
        // The passed class, not anything in the JSON, decides which claim store type is built.
        ClaimStoreDto claimStoreDto = new ClaimStoreDto(classToDeserialize, serializedClaimStore);
        return claimStoreSerializer.deserialize(claimStoreDto);
    }

    /**
     * Verifies that serializer has been initialized
     *
     * @param serializer serializer to be verified
     */
    private void verifySerializer(Object serializer)
    {
        if (serializer == null)
        {
            throw new IllegalArgumentException(
                    "Initialize serializer first and then execute serialization/deserialization");
        }
    }

    /**
     * Method that serializes the {@link List} to Json
     *
     * @param strings {@link List} to serialize
     * @return json string
     */
    public String serializeStringList(List<String> strings)
    {
        try
        {
            return GSON.toJson(strings);
        }
        catch (StackOverflowError e)
        {
            // The original error is kept as the cause.
            throw new IllegalArgumentException("Cannot serialize " + strings, e);
        }
    }

    /**
     * Deserialize {@link List}.
     *
     * @param serializedStrings string representation of serialized {@link List<String>}
     * @return {@link List<String>} object constructed from string representation.
     */
    public List<String> deserializeStringList(String serializedStrings)
    {
        // The anonymous TypeToken subclass keeps the List<String> element type at runtime; a null
        // or empty input string gives null.
        return GSON.fromJson(serializedStrings, new TypeToken<List<String>>()
        {
        }.getType());
    }

    /**
     * Helper method to escape the double quotes in the passed text: "
     * <ul>
     * <li>{@link String#replace(CharSequence, CharSequence)} non-regular expression replacement</li>
     * <li>escape every backslash with a backslash, result is string with one backslash</li>
     * <li>escape every quote with one backslash</li>
     * </ul>
     *
     * @param text text to escape
     * @return text with escaped double quotes
     */
    public static String escapeDoubleQuotes(String text)
    {
        // Backslashes must be doubled before quotes are escaped: for a"b\c this gives a\"b\\c,
        // while the reverse order would also double the backslash just added and give a\\"b\\c.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
