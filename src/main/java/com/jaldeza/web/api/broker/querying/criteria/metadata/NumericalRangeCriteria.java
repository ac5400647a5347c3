/*
 * Holds a numeric range of float values for a FLOAT metadata field. The shorter constructors
 * default the field name to null and the range to inclusive.
 */
package com.jaldeza.web.api.broker.querying.criteria.metadata;

import com.telmerex.broker.querying.MetadataType;

/**
 * Used to query for numeric metadata values within a range. Only supports {@link MetadataType#FLOAT} as metadata field.
 *
 */
public class NumericalRangeCriteria extends MetadataRangeCriteria {

    /**
     * Primitive floats, so a bound can never be null and defaults are never inferred.
     */
    private final float beginRange;
    private final float endRange;

    private static final String CRITERIA_NAME = "NumericalRangeCriteria";

    public NumericalRangeCriteria(float beginRange, float endRange) {
        // No field name and an inclusive range, the same defaults the other range criteria use.
        this(null, beginRange, endRange, true);
    }

    public NumericalRangeCriteria(float beginRange, float endRange, boolean rangeIncluded) {
        this(null, beginRange, endRange, rangeIncluded);
    }

    public NumericalRangeCriteria(String metaFieldName, float beginRange, float endRange) {
        this(metaFieldName, beginRange, endRange, true);
    }

    public NumericalRangeCriteria(String metaFieldName, float beginRange, float endRange, boolean rangeIncluded) {
        super(CRITERIA_NAME, MetadataType.FLOAT, metaFieldName, rangeIncluded);
        this.beginRange = beginRange;
        // The bounds are stored as given; begin is not required to be below end.
        this.endRange = endRange;
    }

    @Override
    public Float getBeginRange() {
        return beginRange;
    }

    @Override
    public Float getEndRange() {
        return endRange;
    }

}
