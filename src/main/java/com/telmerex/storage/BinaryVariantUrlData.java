package com.telmerex.storage;

/**
 * The URL of a published binary variant, as listed by {@link com.telmerex.storage.dao.BinaryVariantDAO}.
 */
public class BinaryVariantUrlData {
}
