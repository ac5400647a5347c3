package com.telmerex.broker.querying.sorting;

import com.jaldeza.web.api.broker.querying.sorting.BrokerSortColumn;

/**
 * A column a query can be sorted on.
 */
public interface SortColumn extends BrokerSortColumn {
}
