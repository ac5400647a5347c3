package com.telmerex.api;

import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

/**
 * Common type of the stored item metadata classes.
 */
public interface ItemMetaBase extends ObjectSizeProvider, Serializable {
}
