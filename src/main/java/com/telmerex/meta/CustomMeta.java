package com.telmerex.meta;

import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link CustomMeta} implements the Custom Metadata a {@link com.telmerex.meta.ComponentMeta} instance can hold.
 */
public class CustomMeta implements Serializable, ObjectSizeProvider {
    private static final Logger LOG = LoggerFactory.getLogger(CustomMeta.class);
    private static final long serialVersionUID = -570884940396252111L;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT_POOL =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                }
            };

    private String name;
    private Map<String, NameValuePair> nameValues;
    private Map<String, CustomMeta> children;

    private static final int MULTIPLIER = 128;

    public CustomMeta(String name, Map<String, NameValuePair> nameValues, Map<String, CustomMeta> children) {
        this.name = name;
        this.nameValues = nameValues;
        // A null children map is replaced by an empty map, so getChild can call containsKey
        // without a null check. nameValues gets no such guard and must not be null.
        if (children == null) {
            this.children = Collections.emptyMap();
        } else {
            this.children = children;
        }
    }

    /**
     * Only name/value pairs count here. A node with children but no pairs is still empty.
     */
    public boolean isEmpty() {
        return nameValues.isEmpty();
    }

    @Override
    public int getObjectSize() {
        int size;
        try {
            // maybe more exact, but more expensive to get too
            // looping twice over the map
            size = ObjectSize.sizeof(this);
        } catch (RuntimeException e) {
            // just in case, we get some exception within the object sizing
            // it will not be precise, but this does not harm
            // the nature of using an error catch for flow control is not ideal
            // but in here may be one of the simplest and less complex approach
            // while granting this usage does not lead to performance hit too
            LOG.debug("RuntimeException while determining size; using rough estimate", e);
            // Rough fallback estimate of 128 bytes per pair plus one more block. For example, 3
            // pairs give (3 + 1) * 128 = 512.
            size = (nameValues.size() + 1) * MULTIPLIER;
        }
        return size;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns children for current node.
     *
     * @return Map of {@link CustomMeta} objects.
     */
    public Map<String, CustomMeta> getChildren() {
        return children;
    }

    /**
     * Returns name values for current node.
     *
     * @return Map of {@link NameValuePair} objects.
     */
    public Map<String, NameValuePair> getNameValues() {
        // Builds a new map of converted pairs. The stored pairs and their values are left
        // unchanged.
        return nameValues.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        x -> handleTypeInNameValuePair(x.getValue())));
    }

    /**
     * Returns first metadata value for current node.
     *
     * @param key wanted value
     * @return metadata value
     * @deprecated use {@link NameValuePair#getValue} for multivalue keys or {@link #getFirstValue} for formatting/parsing purposes
     */
    @Deprecated
    public Object getValue(String key) {
        if (nameValues.containsKey(key)) {
            NameValuePair nameValuePair = nameValues.get(key);
            return handleObjectType(nameValuePair.getValue());
        }
        return null;
    }

    /**
     * Returns first metadata value for current node.
     *
     * @param key wanted value
     * @return metadata value
     */
    public Object getFirstValue(String key) {
        if (nameValues.containsKey(key)) {
            NameValuePair nameValuePair = nameValues.get(key);
            return handleObjectType(nameValuePair.getFirstValue());
        }
        return null;
    }

    /**
     * Returns {@link CustomMeta} object for given key.
     *
     * @param key for which requested object.
     * @return {@link CustomMeta} object.
     */
    public CustomMeta getChild(String key) {
        if (children.containsKey(key)) {
            CustomMeta child = children.get(key);
            // A key may be present with a null value, and in that case null is returned just as
            // for a missing key.
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private Date parseObjectAsDate(String value) throws ParseException { //NOSONAR - SimpleDateFormat is generally full of flaws
        return SIMPLE_DATE_FORMAT_POOL.get().parse(value);
    }

    /*
     * TODO might need a better way of checking the value of the object.
     */
    private Object handleObjectType(Object value) {
        // ZonedDateTime becomes Date. BigDecimal and Double become float, so precision beyond
        // float is lost. Strings are tried as dates.
        if (value instanceof ZonedDateTime) {
            return Date.from(((ZonedDateTime) value).toInstant());
        } else if (value instanceof BigDecimal) {
            return ((BigDecimal) value).floatValue();
        } else if (value instanceof Double) {
            return ((Double) value).floatValue();
        } else if (value instanceof String) {
            // Only strings whose start matches "yyyy-MM-dd HH:mm:ss.SSS" become Date, and
            // DateFormat.parse ignores trailing text. Other strings are returned unchanged.
            try {
                return parseObjectAsDate((String) value);
            } catch (ParseException e) {
                LOG.debug("Was not able to parse value into Date");
                return value;
            }
        } else {
            return value;
        }
    }

    /**
     * Every value, not just the first, goes through the same conversion as getValue.
     */
    private NameValuePair handleTypeInNameValuePair(NameValuePair nameValuePair) {
        return new NameValuePair(nameValuePair.getName(), nameValuePair.getMetadataType(),
                nameValuePair.getMultipleValues().stream().map(this::handleObjectType).collect(Collectors.toList()));
    }

}
