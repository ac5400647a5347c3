package com.telmerex.meta;

/**
 * Metadata of a keyword.
 */
public interface KeywordMeta extends Item {
}
