package com.telmerex.api;

/**
 * Common type of the stored keyword metadata classes.
 */
public interface KeywordMetaBase extends ItemMetaBase {
}
