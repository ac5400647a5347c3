/*
 * Declares read accessors for a custom metadata entry whose value sits in a float, date or string
 * slot, and derives the effective value and its type from the first filled slot.
 */
package com.jaldeza.web.content.odata.model;

import com.telmerex.broker.querying.MetadataType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.ZonedDateTime;

public interface CustomMetaCommon extends Serializable {
    int getId();
    int getItemId();
    int getItemType();
    int getNamespaceId();
    int getPublicationId();
    String getKeyName();
    String getStringValue();
    BigDecimal getFloatValue();
    ZonedDateTime getDateValue();

    /**
     * The order is float, then date, then string; an entry with none of them yields an empty
     * string.
     */
    default Object getValue() {
        if (getFloatValue() != null) {
            return getFloatValue();
        } else if (getDateValue() != null) {
            return getDateValue();
        } else if (getStringValue() != null) {
            return getStringValue();
        }
        return "";
    }


    /**
     * Uses the same order as getValue, so an entry with no value reports STRING.
     */
    default MetadataType getMetadataType() {
        if (getFloatValue() != null) {
            return MetadataType.FLOAT;
        } else if (getDateValue() != null) {
            return MetadataType.DATE;
        }
        return MetadataType.STRING;
    }
}
