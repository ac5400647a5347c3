/*
 * Converts BinaryMeta values to and from JSON with one shared Gson instance in default
 * configuration, reading into the concrete BinaryMetaImpl class. Both read methods attach the
 * given ContentClientDataLoader to what they produce, and the write methods only hand the objects
 * to Gson.
 */
package com.jaldeza.web.broker.serialization.item;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.web.model.BinaryMetaImpl;
import com.jaldeza.web.util.ContentClientDataLoader;
import com.telmerex.meta.BinaryMeta;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class BinaryMetaSerializer {

    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Gson returns null for null or empty input, and that null is returned without any loader
     * being set.
     */
    public static BinaryMeta fromJson(String json, ContentClientDataLoader contentClientDataLoader) {
        final BinaryMetaImpl binaryMeta = GSON.fromJson(json, BinaryMetaImpl.class);
        if (binaryMeta != null) {
            binaryMeta.setDataLoader(contentClientDataLoader);
        }
        return binaryMeta;
    }

    /**
     * A null parse result becomes an empty list, so callers never get a null list back; otherwise
     * the same loader instance is set on every parsed element.
     */
    public static List<BinaryMeta> fromJsonList(String json, ContentClientDataLoader contentClientDataLoader) {
        final List<BinaryMetaImpl> binaryMetas = GSON.fromJson(json, new TypeToken<List<BinaryMetaImpl>>(){}.getType());
        if (binaryMetas == null) {
            return Collections.emptyList();
        }
        return binaryMetas.stream()
                .map(b -> {
                    b.setDataLoader(contentClientDataLoader);
                    return b;
                })
                .collect(Collectors.toList());
    }

    public static String toJson(BinaryMeta binaryMeta) {
        return GSON.toJson(binaryMeta);
    }

    /**
     * The type token declares the element type as the BinaryMeta interface, matching the
     * parameter's declared type.
     */
    public static String toJson(List<BinaryMeta> binaryMetas) {
        return GSON.toJson(binaryMetas, new TypeToken<List<BinaryMeta>>(){}.getType());
    }
}
