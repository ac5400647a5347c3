/*
 * Collects sort parameters one at a time and hands them back as a list.
 */
package com.jaldeza.web.api.broker.querying.sorting;

import java.util.List;

public interface BrokerSorting
{
    public void addSortParameter(BrokerSortParameter parameter);

    public List<? extends BrokerSortParameter> getSortingParameters();

}
