/*
 * Sorts by one custom metadata value per item. The constructor reads the value type and key from a
 * CustomMetaKeyColumn, getFrom joins CustomMetaValue rows that match the item's namespace,
 * publication, id and type, getWhere keeps only rows with that key, and getParams binds the key.
 * All four use the same joinId, so aliases and parameter names stay distinct when several sort
 * strategies join into one query.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.CustomMetaKeyColumn;
import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.broker.querying.criteria.CriteriaException;
import com.telmerex.broker.querying.sorting.SortingException;

import java.util.HashMap;
import java.util.Map;

public class CustomMetaColumnStrategy extends SortColumnStrategy {

    private String sortingType;
    private String sortingKey;

    /**
     * Any other kind of column throws SortingException, so both fields are set whenever
     * construction succeeds.
     */
    public CustomMetaColumnStrategy(SortParameter sortParameter) throws SortingException {
        if (sortParameter.getSortingColumn() instanceof CustomMetaKeyColumn) {
            CustomMetaKeyColumn customMetaColumn = (CustomMetaKeyColumn) sortParameter.getSortingColumn();
            this.sortingType = customMetaColumn.getSortingType();
            this.sortingKey = customMetaColumn.getMetadataKey();
        } else {
            throw new SortingException("The given sorting column: " + sortParameter.getSortingColumn().getSortingName() +
                    " does not apply to custom metadata sorting strategy");
        }
    }

    @Override
    public Map<String, Object> getParams(String joinId) {
        Map<String, Object> params = new HashMap<>();
        // The parameter name carries the joinId suffix: joinId "cm1" yields "sortingKeycm1", which
        // matches ":sortingKeycm1" in getWhere.
        params.put("sortingKey" + joinId, sortingKey);
        return params;
    }

    @Override
    public String getFrom(String joinId) {
        return " join CustomMetaValue as " + joinId + " on " +
                joinId + ".namespaceId=im.namespaceId AND " +
                joinId + ".publicationId=im.publicationId AND " +
                joinId + ".itemId=im.itemId AND " +
                joinId + ".itemType=im.itemType ";
    }

    @Override
    public String getWhere(String joinId) {
        return joinId + ".keyName= :sortingKey" + joinId;
    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        // sortingType is used as the field name on the joined row, for example
        // "cm1.<sortingType>", so it must name a field of CustomMetaValue.
        return joinId + "." + sortingType;
    }
}
