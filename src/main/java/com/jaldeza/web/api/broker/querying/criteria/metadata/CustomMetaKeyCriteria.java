/*
 * Filters on a metadata key name, optionally with a field operator, and reports a signature built
 * from that name.
 */
package com.jaldeza.web.api.broker.querying.criteria.metadata;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * Class defining a search to apply to Metadata keys
 *
 */
public class CustomMetaKeyCriteria extends Criteria {

    private final String keyName;

    private static final String CRITERIA_NAME = "CustomMetaKeyCriteria";


    public CustomMetaKeyCriteria(String keyName) {
        super(CRITERIA_NAME);
        this.keyName = keyName;
    }

    public CustomMetaKeyCriteria(String keyName, FieldOperator operator) {
        super(CRITERIA_NAME, operator);
        this.keyName = keyName;
    }

    @Override
    public String getSignature() {
        // Yields "CMV." followed by the key name, for example "CMV.color"; a null key gives
        // "CMV.null".
        return "CMV." + this.keyName;
    }

    public String getKeyName() {
        return this.keyName;
    }

    @Override
    protected boolean isLikeOperatorApplicable() {
        // Key names are strings, so LIKE is allowed here and no operator filtering is done.
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", keyName: " + keyName;
    }

}
