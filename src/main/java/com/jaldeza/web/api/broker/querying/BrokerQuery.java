/*
 * Declares a query object that is configured first, with criteria, a result filter and added sort
 * parameters, and then run; running it returns either id strings or Item objects and may throw
 * StorageException.
 */
package com.jaldeza.web.api.broker.querying;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.filter.BrokerResultFilter;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortParameter;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.Item;

public interface BrokerQuery
{
    public void setResultFilter(BrokerResultFilter filter);

    public void addSorting(BrokerSortParameter param);

    public void setCriteria(BrokerCriteria criteria);

    public BrokerCriteria getCriteria();

    public String[] executeQuery() throws StorageException;

    public Item[] executeEntityQuery() throws StorageException;


}
