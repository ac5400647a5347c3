/*
 * Holds one custom metadata value of an item as an OData entity keyed by its own id alone. It
 * records the item the value belongs to (item id, item type, namespace and publication), the key
 * name, and three typed value fields for string, decimal and zoned date values. The class offers
 * only getters, so it has no way to change a value once the object exists.
 */
package com.jaldeza.web.content.odata.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.ZonedDateTime;

/**
 * OData entity for one custom metadata value of an item.
 */
@EdmEntity(name = "CustomMeta", namespace = "Telmerex.ContentDelivery", key = {"Id"})
@EdmEntitySet(name = "CustomMetas")
public class CustomMeta implements CustomMetaCommon {

    @EdmProperty(name = "Id", nullable = false)
    private int id;

    @EdmProperty(name = "ItemId", nullable = false)
    private int itemId;

    @EdmProperty(name = "ItemType", nullable = false)
    private int itemType;

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "KeyName", nullable = true)
    private String keyName;

    @EdmProperty(name = "StringValue", nullable = true)
    private String stringValue;

    // Named float but held as BigDecimal, so decimal values keep their exact digits instead of
    // being rounded to binary floating point.
    @EdmProperty(name = "FloatValue", nullable = true)
    private BigDecimal floatValue;

    // ZonedDateTime keeps the zone with the date, so two values at the same instant in different
    // zones keep their own offsets.
    @EdmProperty(name = "DateValue", nullable = true)
    private ZonedDateTime dateValue;

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public int getNamespaceId() {
        return namespaceId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getStringValue() {
        return stringValue;
    }

    public BigDecimal getFloatValue() {
        return floatValue;
    }

    public ZonedDateTime getDateValue() {
        return dateValue;
    }
}
