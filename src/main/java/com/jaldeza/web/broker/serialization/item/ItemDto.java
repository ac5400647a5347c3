/*
 * Pairs an item's concrete class with its serialized JSON text for ItemSerializer, through the
 * shared generic DTO base.
 */
package com.jaldeza.web.broker.serialization.item;

import com.jaldeza.web.broker.serialization.GenericSerializationDto;
import com.telmerex.meta.Item;

public class ItemDto extends GenericSerializationDto<Item> {

    public ItemDto(Class<? extends Item> itemClass, String serializedItem) {
        super(itemClass, serializedItem);
    }

}
