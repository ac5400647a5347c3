/*
 * Static helpers over iterables that keep no state and cannot be instantiated: one adds elements
 * to a collection and reports whether it changed, the other reads the first element with a
 * fallback.
 */
package com.jaldeza.delivery.configuration.utils;

import java.util.Collection;
import java.util.Iterator;

/**
 * Small helpers for collections.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * Adds every element of the iterable to the collection.
     *
     * @return true when the collection changed
     */
    public static <T> boolean addAll(Collection<T> collection, Iterable<? extends T> elements) {
        boolean changed = false;
        for (T element : elements) {
            // The |= keeps true once any add succeeded, so adding only duplicates into a Set
            // leaves the result false.
            changed |= collection.add(element);
        }
        return changed;
    }

    /**
     * @return the first element of the iterable, or the default value when it is empty
     */
    public static <T> T getFirst(Iterable<? extends T> iterable, T defaultValue) {
        Iterator<? extends T> iterator = iterable.iterator();
        // The iterator is read at most once; an empty iterable gives back the default value, even
        // when that default is null.
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
