/*
 * Holds one custom metadata field as a name, a MetadataType and an ordered, growable list of
 * values. The single-value constructor delegates to the list constructor and then appends to the
 * copy that constructor made. getValue collapses a one-element list to its element, and
 * getFirstValue gives null on an empty list.
 */
package com.telmerex.meta;

import com.telmerex.broker.querying.MetadataType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One custom metadata field: its name, its type and one or more values.
 */
public class NameValuePair implements Serializable {
    private static final long serialVersionUID = 4310958210538162741L;

    private final String name;
    private final MetadataType metadataType;
    private final List<Object> values;

    public NameValuePair(String name, MetadataType metadataType, Object value) {
        // Starts from an empty list, which the list constructor copies, and then adds the single
        // value to that copy; a null value is kept as an element.
        this(name, metadataType, new ArrayList<>());
        values.add(value);
    }

    /**
     * The values are copied, so later changes to the given list do not show here.
     */
    public NameValuePair(String name, MetadataType metadataType, List<Object> values) {
        this.name = name;
        this.metadataType = metadataType;
        this.values = new ArrayList<>(values);
    }

    public void addValue(Object value) {
        values.add(value);
    }

    public String getName() {
        return name;
    }

    public MetadataType getMetadataType() {
        return metadataType;
    }

    /**
     * @return the single value, or the list of all values when the field holds several
     */
    public Object getValue() {
        // With zero values, or with two or more, the list itself is returned, so an empty field
        // gives an empty list rather than null.
        return values.size() == 1 ? values.get(0) : values;
    }

    /**
     * @return the first value, or null when there is none
     */
    public Object getFirstValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    public List<Object> getMultipleValues() {
        // Returns the internal list itself, so adding to the result changes this pair just as
        // addValue does.
        return values;
    }
}
