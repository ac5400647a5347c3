/*
 * Derives every EDM name from annotations through static methods. getKeyPredicate builds on
 * getKeyNames, getPropertyField, getFields and toLiteral, and getEntitySetName builds on
 * pluralize, so changing one name rule also changes URLs.
 */
package com.jaldeza.odata.util.edm;

import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.annotations.EdmSingleton;
import com.jaldeza.odata.api.ODataSystemException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Reads the EDM annotations of entity and complex classes: names of types, entity sets, properties and keys, and the
 * OData literal form of key values. All types go by these rules, on the client and on the service side alike.
 */
public final class EntityDataModelUtil {

    private EntityDataModelUtil() {
    }

    /**
     * English plural of an entity type name: {@code WebApplication -> WebApplications},
     * {@code Capability -> Capabilities}, {@code Address -> Addresses}.
     */
    public static String pluralize(String name) {
        // Null and empty names come back unchanged.
        if (name == null || name.isEmpty()) {
            return name;
        }
        String lower = name.toLowerCase();
        // A consonant before the final y gives "ies", while a vowel keeps the y: "Key" becomes
        // "Keys". A name of just "y" becomes "ys".
        if (lower.endsWith("y") && lower.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) {
            return name.substring(0, name.length() - 1) + "ies";
        }
        // The tests use the lower-cased name but the original is extended, so "BOX" gives "BOXes".
        if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") || lower.endsWith("ch")
                || lower.endsWith("sh")) {
            return name + "es";
        }
        return name + "s";
    }

    /**
     * The entity set of a class: {@code @EdmEntitySet} name, else its value, else the pluralized simple name; for an
     * {@code @EdmSingleton}, the simple class name. Null when the class is neither.
     */
    public static String getEntitySetName(Class<?> type) {
        EdmEntitySet entitySet = type.getAnnotation(EdmEntitySet.class);
        if (entitySet != null) {
            // A non-empty name wins over value, and value wins over the pluralized class name.
            if (!entitySet.name().isEmpty()) {
                return entitySet.name();
            }
            return entitySet.value().isEmpty() ? pluralize(type.getSimpleName()) : entitySet.value();
        }
        return isSingleton(type) ? type.getSimpleName() : null;
    }

    public static boolean isSingleton(Class<?> type) {
        // A class with both annotations counts as an entity set, not a singleton.
        return type.getAnnotation(EdmSingleton.class) != null && type.getAnnotation(EdmEntitySet.class) == null;
    }

    public static boolean isEntity(Class<?> type) {
        return type.getAnnotation(EdmEntity.class) != null;
    }

    /**
     * Qualified EDM name ({@code Namespace.Name}) of an entity or complex class; the simple name of any other class.
     */
    public static String getTypeName(Class<?> type) {
        EdmEntity entity = type.getAnnotation(EdmEntity.class);
        if (entity != null) {
            // Namespace "Model" with an empty name gives "Model.Customer" for class Customer; a
            // complex class always uses its simple name.
            return qualify(entity.namespace(), entity.name().isEmpty() ? type.getSimpleName() : entity.name());
        }
        EdmComplex complex = type.getAnnotation(EdmComplex.class);
        return complex != null ? qualify(complex.namespace(), type.getSimpleName()) : type.getSimpleName();
    }

    public static String qualify(String namespace, String name) {
        return namespace == null || namespace.isEmpty() ? name : namespace + "." + name;
    }

    /**
     * Key property names of an entity class, in declaration order ({@code key = "a,b"} and {@code {"a", "b"}} alike).
     */
    public static List<String> getKeyNames(Class<?> type) {
        EdmEntity entity = type.getAnnotation(EdmEntity.class);
        if (entity == null) {
            return Collections.emptyList();
        }
        List<String> keys = new ArrayList<>();
        // Each array element may hold several comma-separated names, which are trimmed with blanks
        // skipped: {"a, b", "c"} gives [a, b, c].
        for (String key : entity.key()) {
            for (String part : key.split(",")) {
                if (!part.trim().isEmpty()) {
                    keys.add(part.trim());
                }
            }
        }
        return keys;
    }

    /**
     * Fields of the class and its superclasses (superclass fields first) carrying the annotation.
     */
    public static List<Field> getFields(Class<?> type, Class<? extends Annotation> annotation) {
        List<Field> fields = new ArrayList<>();
        // Walks the superclass chain up to Object, without including it.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    // Made accessible here, so callers can read and set private fields directly.
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            // Inserting each class's fields at the front puts superclass fields first; within one
            // class, getDeclaredFields gives no guaranteed order.
            fields.addAll(0, own);
        }
        return fields;
    }

    /**
     * Wire name of an {@code @EdmProperty} or {@code @EdmNavigationProperty} field.
     */
    public static String getPropertyName(Field field) {
        EdmProperty property = field.getAnnotation(EdmProperty.class);
        String name = property != null ? property.name() : "";
        EdmNavigationProperty navigation = field.getAnnotation(EdmNavigationProperty.class);
        // A navigation annotation overrides the property name; an empty name falls back to the
        // Java field name.
        if (navigation != null) {
            name = navigation.name();
        }
        return name.isEmpty() ? field.getName() : name;
    }

    /**
     * The structural property field with this wire name, or null.
     */
    public static Field getPropertyField(Class<?> type, String name) {
        // Only @EdmProperty fields are searched, and the first matching wire name wins; navigation
        // properties are never returned.
        for (Field field : getFields(type, EdmProperty.class)) {
            if (getPropertyName(field).equals(name)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Key predicate of an entity for its URL: {@code ('abc')} for one key, {@code (A=1,B='x')} for several; empty for a
     * singleton.
     */
    public static String getKeyPredicate(Object entity) {
        Class<?> type = entity.getClass();
        if (isSingleton(type)) {
            return "";
        }
        List<String> keyNames = getKeyNames(type);
        if (keyNames.isEmpty()) {
            throw new ODataSystemException("No key defined for " + type.getName());
        }
        List<String> parts = new ArrayList<>();
        for (String keyName : keyNames) {
            // Looked up by wire name first, then by Java field name.
            Field field = getPropertyField(type, keyName);
            if (field == null) {
                // a key may also name the Java field (key = "itemId,publicationId")
                field = getFields(type, EdmProperty.class).stream().filter(f -> f.getName().equals(keyName))
                        .findFirst().orElse(null);
            }
            if (field == null) {
                throw new ODataSystemException("No key property " + keyName + " in " + type.getName());
            }
            try {
                // One key gives its bare literal, e.g. id 5 gives "(5)"; several keys are each
                // prefixed with their wire name, e.g. "(A=1,B='x')".
                parts.add((keyNames.size() > 1 ? getPropertyName(field) + "=" : "") + toLiteral(field.get(entity)));
            } catch (IllegalAccessException e) {
                throw new ODataSystemException("Cannot read key " + keyName + " of " + type.getName(), e);
            }
        }
        return parts.stream().collect(Collectors.joining(",", "(", ")"));
    }

    /**
     * The OData literal of a value: strings quoted with inner quotes doubled, numbers and booleans as they are.
     */
    public static String toLiteral(Object value) {
        if (value == null) {
            // A null key value becomes the literal null, unquoted.
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        // Everything else, enums and dates included, is quoted from toString: O'Brien becomes
        // 'O''Brien'.
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
