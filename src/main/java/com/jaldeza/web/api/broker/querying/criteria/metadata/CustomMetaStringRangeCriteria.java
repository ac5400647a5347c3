/*
 * Holds a range of string values for a metadata field of type STRING, with the bounds kept exactly
 * as given. The shorter constructors default the field name to null and the range to inclusive.
 */
package com.jaldeza.web.api.broker.querying.criteria.metadata;

import com.telmerex.broker.querying.MetadataType;

/**
 * Criteria for metadata fields of type {@link MetadataType#STRING}.
 *
 */
public class CustomMetaStringRangeCriteria extends MetadataRangeCriteria {

    private final String beginRange;
    private final String endRange;

    private static final String CRITERIA_NAME = "CustomMetaStringRangeCriteria";

    public CustomMetaStringRangeCriteria(String beginRange, String endRange) {
        // With no field name and no inclusion flag, the field name is null and the range is
        // inclusive.
        this(null, beginRange, endRange, true);
    }

    public CustomMetaStringRangeCriteria(String beginRange, String endRange, boolean rangeIncluded) {
        this(null, beginRange, endRange, rangeIncluded);
    }

    public CustomMetaStringRangeCriteria(String metaFieldName, String beginRange, String endRange) {
        this(metaFieldName, beginRange, endRange, true);
    }

    public CustomMetaStringRangeCriteria(String metaFieldName, String beginRange, String endRange, boolean rangeIncluded) {
        super(CRITERIA_NAME, MetadataType.STRING, metaFieldName, rangeIncluded);
        // The bounds are neither trimmed nor validated; the order between begin and end is not
        // checked either.
        this.beginRange = beginRange;
        this.endRange = endRange;
    }

    @Override
    public String getBeginRange() {
        return beginRange;
    }

    @Override
    public String getEndRange() {
        return endRange;
    }
}
