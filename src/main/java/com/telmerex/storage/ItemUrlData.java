package com.telmerex.storage;

/**
 * The URL of a published page, as listed by {@link com.telmerex.storage.dao.ItemDAO}.
 */
public class ItemUrlData {
}
