/*
 * Base for criteria that select metadata values between two bounds. It stores the value type, the
 * field name and the inclusion flag. Subclasses supply typed bounds through the two abstract
 * getters, which toString and getSignature both call.
 */
package com.jaldeza.web.api.broker.querying.criteria.metadata;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.telmerex.broker.querying.MetadataType;

/**
 * A criteria that defines a range of metadata values.
 *
 */
public abstract class MetadataRangeCriteria extends Criteria {

    private final MetadataType metadataType;
    /**
     * May be null when a subclass uses one of its constructors without a field name.
     */
    private final String fieldName;
    private final boolean rangeIncluded;

    protected MetadataRangeCriteria(String criteriaName, MetadataType metadataType, String fieldName, boolean rangeIncluded) {
        super(criteriaName);
        this.metadataType = metadataType;
        this.fieldName = fieldName;
        // A true value marks the bounds as included.
        this.rangeIncluded = rangeIncluded;
    }

    public boolean isRangeIncluded() {
        return rangeIncluded;
    }

    public MetadataType getMetadataType() {
        return metadataType;
    }

    public String getMetadataKey() {
        return this.fieldName;
    }

    /**
     * Subclasses narrow the return type to their own bound type, for example Float, String or
     * Date.
     */
    public abstract Object getBeginRange();

    public abstract Object getEndRange();

    @Override
    public String toString() {
        return super.toString() + ", metadataType: " + metadataType + ", fieldName: " + fieldName + ", beginRange: " + getBeginRange() + ", endRange: " + getEndRange() + ", rangeIncluded: " + rangeIncluded;
    }

    @Override
    public String getSignature() {
        // Appends the type, the field name and both bounds to the base signature; float bounds
        // 1.0f and 5.0f end it with ":1.0:5.0".
        return super.getSignature() + ":" + metadataType + ":" + fieldName + ":" + getBeginRange() + ":" + getEndRange();
    }
}
