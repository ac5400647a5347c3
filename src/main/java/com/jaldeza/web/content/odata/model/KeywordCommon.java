/*
 * Extends the taxonomy item contract with an identification flag and the keyword's custom metadata
 * entries.
 */
package com.jaldeza.web.content.odata.model;

import java.util.List;

public interface KeywordCommon extends TaxonomyItem{
    boolean isUsedForIdentification();
    List<? extends CustomMetaCommon> getCustomMetas();
}
