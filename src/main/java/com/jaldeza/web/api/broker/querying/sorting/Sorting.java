/*
 * Keeps sort parameters in the order they are added and hands them out as a read-only list, which
 * the query generator walks in that order to build the ORDER BY terms.
 */
package com.jaldeza.web.api.broker.querying.sorting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @see com.telmerex.broker.querying.sorting.Sorting
 */
public class Sorting
        implements BrokerSorting {
    /**
     * Stored sort parameters.
     */
    private final List<BrokerSortParameter> sortParameters = new ArrayList<>();

    /**
     * @param sortParameter The sortParameter passed.
     */
    public void addSortParameter(BrokerSortParameter sortParameter) {
        // Insertion order is kept, so the first parameter added becomes the first sort key.
        sortParameters.add(sortParameter);
    }

    /**
     * @see com.telmerex.broker.querying.sorting.Sorting#getSortingParameters()
     */
    @Override
    public List<BrokerSortParameter> getSortingParameters() {
        // The view shows later additions but throws UnsupportedOperationException on any change
        // made through it.
        return Collections.unmodifiableList(sortParameters);
    }

}
