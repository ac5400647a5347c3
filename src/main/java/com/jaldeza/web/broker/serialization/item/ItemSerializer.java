/*
 * Converts items to and from JSON through one Gson instance whose GenericSerializationAdapter is
 * registered for the Item type and is given an optional content data loader. Every call passes
 * Item or List<Item> as the declared type, so the adapter handles each item itself, for single
 * items and for lists alike.
 */
package com.jaldeza.web.broker.serialization.item;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.web.broker.serialization.GenericSerializationAdapter;
import com.jaldeza.web.util.ContentClientDataLoader;
import com.telmerex.meta.Item;

import java.util.List;
import java.util.stream.Collectors;

public class ItemSerializer {

    private final Gson gson;

    public ItemSerializer(List<Class<? extends Item>> itemClasses, ContentClientDataLoader dataLoader) {
        GenericSerializationAdapter serializationAdapter = new GenericSerializationAdapter(itemClasses.stream()
                .collect(Collectors.toList()), dataLoader);
        this.gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                .registerTypeAdapter(Item.class, serializationAdapter)
                .create();
    }

    /**
     * Passes null as the loader to the main constructor.
     */
    public ItemSerializer(List<Class<? extends Item>> itemClasses) {
        this(itemClasses, null);
    }

    public ItemDto serialize(Item item) {
        // The DTO's class comes from the runtime object, while the JSON is written by the adapter
        // through the declared Item type.
        return new ItemDto(item.getClass(), this.gson.toJson(item, Item.class));
    }

    public String serialize(List<Item> items) {
        return this.gson.toJson(items, new TypeToken<List<Item>>(){}.getType());
    }

    public Item deserialize(ItemDto itemDto) throws ClassNotFoundException {
        // Only the content is parsed; the class stored in the DTO is not read here.
        return this.gson.fromJson(itemDto.getSerializedContent(), Item.class);
    }

    public <T extends Item> List<T> deserialize(String serializedItems) {
        // T is not checked against what the adapter produces; the caller chooses it.
        return this.gson.fromJson(serializedItems, new TypeToken<List<Item>>(){}.getType());
    }
}
