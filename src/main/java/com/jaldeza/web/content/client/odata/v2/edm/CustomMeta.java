/*
 * OData v2 entity for one custom metadata entry, mapped through Edm annotations to the CustomMetas
 * set and keyed on id alone. It implements CustomMetaCommon and is a plain mutable bean with a
 * getter and a setter for every field. The entry names its owning item by item id, item type,
 * namespace and publication, and carries a key name with three independent typed values. Nothing
 * here decides which value field a reader should use.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.web.content.odata.model.CustomMetaCommon;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.ZonedDateTime;

/**
 * Pojo class for CustomMeta
 */
@EdmEntity(name = "CustomMeta", namespace = "Telmerex.ContentDelivery", key = "id")
@EdmEntitySet(name = "CustomMetas")
public class CustomMeta implements CustomMetaCommon {

    /**
     * The only key property, so id alone identifies an entry, unlike the composite keys of the
     * page and component entities.
     */
    @EdmProperty(name = "Id", nullable = false)
    private int id;

    /**
     * Id of the owning item; it is not a key, so many entries may share it.
     */
    @EdmProperty(name = "ItemId", nullable = false)
    private int itemId;

    /**
     * Plain int stored as received; this class does not interpret its values.
     */
    @EdmProperty(name = "ItemType", nullable = false)
    private int itemType;

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    /**
     * Name under which the value fields are stored; nullable, so it may be null.
     */
    @EdmProperty(name = "KeyName", nullable = true)
    private String keyName;

    /**
     * String, decimal and date values are separate nullable fields, and setting one leaves the
     * others unchanged.
     */
    @EdmProperty(name = "StringValue", nullable = true)
    private String stringValue;

    /**
     * BigDecimal keeps the decimal value exactly, without binary floating-point rounding.
     */
    @EdmProperty(name = "FloatValue", nullable = true)
    private BigDecimal floatValue;

    /**
     * ZonedDateTime keeps the time zone offset along with the instant.
     */
    @EdmProperty(name = "DateValue", nullable = true)
    private ZonedDateTime dateValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public BigDecimal getFloatValue() {
        return floatValue;
    }

    public void setFloatValue(BigDecimal floatValue) {
        this.floatValue = floatValue;
    }

    public ZonedDateTime getDateValue() {
        return dateValue;
    }

    public void setDateValue(ZonedDateTime dateValue) {
        this.dateValue = dateValue;
    }
}
