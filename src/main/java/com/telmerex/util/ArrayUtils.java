/*
 * Static helpers that join two arrays into a new one, test an array for content, and check a
 * one-based index against a length.
 */
package com.telmerex.util;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Utilities for working with arrays and collections.
 */
public final class ArrayUtils {
    private static final int ARRAY_START_INDEX = 0;
    private ArrayUtils() {
    }

    /**
     * Combines two arrays into a single one, starting with elements of first and ending with elements of second.
     *
     * @param first  the first array
     * @param second the second array
     * @param <T>    type of the array elements
     * @return the concatenated array
     */
    public static <T> T[] concat(T[] first, T[] second) {
        final int alength = first.length;
        final int blength = second.length;
        // The result's element type comes from the runtime class of first. So concat(new
        // String[]{"a"}, an Object[] holding an Integer) throws ArrayStoreException during the
        // second copy. A null array throws NullPointerException at .length.
        @SuppressWarnings("unchecked") final T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), (alength + blength));
        System.arraycopy(first, ARRAY_START_INDEX, result, ARRAY_START_INDEX, alength);
        System.arraycopy(second, ARRAY_START_INDEX, result, alength, blength);

        return result;
    }

    /**
     * Combines two arrays into a single one, starting with elements of first and ending with elements of second.
     *
     * @param first  the first array
     * @param second the second array
     * @return the concatenated array
     */
    public static byte[] concat(byte[] first, byte[] second) {
        final int alength = first.length;
        final int blength = second.length;
        // copyOf copies first and pads with zeros up to the combined length, and the next copy
        // overwrites the padding: {1,2} and {3} give {1,2,3}.
        final byte[] result = Arrays.copyOf(first, alength + blength);
        System.arraycopy(second, ARRAY_START_INDEX, result, alength, blength);

        return result;
    }

    /**
     * Checks whether the array is not null and has at least one element.
     *
     * @param array the array
     * @param <T>   type of the array elements
     * @return whether the array has elements
     */
    public static <T> boolean isNotEmpty(T[] array) {
        return array != null && array.length > 0;
    }

    /**
     * This is a simple utility method to check whether given index is within allowable range.
     *
     * @param elementIndex index to check
     * @param length       what is considered as whole
     * @return whether the index makes sense within the given length
     */
    @SuppressWarnings("SameParameterValue")
    public static boolean checkElementIndexIsInRange(int elementIndex, int length) {
        // Accepts 1 through length inclusive. With length 3, index 0 is false, 1 and 3 are true,
        // and 4 is false; a length of 0 or less makes every index false.
        return elementIndex > 0 && elementIndex <= length;
    }

}
