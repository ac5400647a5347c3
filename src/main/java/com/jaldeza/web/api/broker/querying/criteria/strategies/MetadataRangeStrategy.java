/*
 * Adds a range test on a custom meta value after the join conditions inherited from
 * MetadataStrategy: first an optional key-name match, then a lower and an upper bound on the
 * column named by the criteria's metadata type. Subclasses pass only their criteria class.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.MetadataRangeCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;
import com.telmerex.util.StringUtils;

/**
 * Base strategy for the custom meta range criteria, such as {@link NumericalRangeCriteriaStrategy}:
 * a value of the criteria's type between its bounds, the bounds included or both excluded, under
 * the criteria's key when it has one.
 */
abstract class MetadataRangeStrategy extends MetadataStrategy {

    private final MetadataRangeCriteria criteria;

    protected MetadataRangeStrategy(BrokerCriteria rangeCriteria, Class<? extends MetadataRangeCriteria> criteriaType,
                                    QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        // isInstance checks against the subclass's own criteria type, so a null or mismatched
        // criteria throws and the field is always set.
        if (criteriaType.isInstance(rangeCriteria)) {
            this.criteria = (MetadataRangeCriteria) rangeCriteria;
        } else {
            throw new CriteriaException("criteria type is not " + criteriaType.getSimpleName());
        }
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        // The base text already ends in AND, so the conditions appended here need no leading AND.
        StringBuilder criteriaString = new StringBuilder(super.getWhere(joinId));
        if (StringUtils.isNotEmpty(criteria.getMetadataKey())) {
            String keyParamId = putParam("keyname", criteria.getMetadataKey());
            criteriaString.append(joinId).append(".keyName= :").append(keyParamId).append(" AND ");
        }
        String column = joinId + "." + criteria.getMetadataType().getColumnName();
        String beginParamId = putParam("begin", criteria.getBeginRange());
        String endParamId = putParam("end", criteria.getEndRange());
        // One flag sets both bounds: with begin 5 and end 10, included gives column>= :b AND
        // column<= :e and excluded gives > and <, so 5 and 10 themselves match only when included.
        String lower = criteria.isRangeIncluded() ? ">=" : ">";
        String upper = criteria.isRangeIncluded() ? "<=" : "<";
        criteriaString.append(column).append(lower).append(" :").append(beginParamId).append(" AND ");
        criteriaString.append(column).append(upper).append(" :").append(endParamId);
        return criteriaString.toString();
    }
}
