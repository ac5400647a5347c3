package com.telmerex.util;

/**
 * {@code BinaryVariantUtils} class contains static methods for binary variant ids.
 *
 */
public final class BinaryVariantUtils {
	/**
	 * The stored form of the default variant id.
	 */
	public static final String DEFAULT_VARIANT_ID = "[#def#]";

	private BinaryVariantUtils() {
		// Private constructor to prevent instances.
	}

	/**
	 * Tells whether a variant id stands for the default variant.
	 *
	 * @param variantId the variant id, may be null
	 * @return true for null, an empty id, "null" and "default" (in any case)
	 */
	public static boolean isEmptyVariantId(String variantId) {
		return StringUtils.isEmpty(variantId) || "null".equals(variantId) || "default".equalsIgnoreCase(variantId);
	}

	/**
	 * Returns the stored form of a variant id: lower-cased, or {@link #DEFAULT_VARIANT_ID} for the
	 * default variant.
	 *
	 * @param variantId the variant id, may be null
	 * @return the normalized variant id
	 */
	public static String normalizeVariantId(String variantId) {
		return isEmptyVariantId(variantId) ? DEFAULT_VARIANT_ID : variantId.toLowerCase();
	}
}
