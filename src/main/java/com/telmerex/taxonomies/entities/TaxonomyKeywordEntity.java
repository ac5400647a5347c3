package com.telmerex.taxonomies.entities;

import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

/**
 * A keyword of a taxonomy, as held by a {@link com.telmerex.meta.CategoryEntity}.
 */
public interface TaxonomyKeywordEntity extends ObjectSizeProvider, Serializable {
}
