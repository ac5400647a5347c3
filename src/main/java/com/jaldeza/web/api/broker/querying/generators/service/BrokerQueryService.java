/*
 * Runs broker queries in one step or two: generateQuery builds a BrokerQueryConstructor from a
 * signature, criteria and sorting, and the constructor overload of executeQuery runs such a
 * constructor with a filter, while the other overload takes a schema id, criteria and sorting
 * directly.
 */
package com.jaldeza.web.api.broker.querying.generators.service;

import com.jaldeza.web.api.broker.querying.BrokerQueryResult;
import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.filter.BrokerResultFilter;
import com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSorting;
import com.telmerex.broker.StorageException;

public interface BrokerQueryService
{
    public BrokerQueryResult executeQuery(String schemaId, BrokerCriteria criteria, BrokerSorting sorting, BrokerResultFilter filter) throws StorageException;

    public BrokerQueryResult executeQuery(BrokerQueryConstructor constructor, BrokerResultFilter filter) throws StorageException;

    public BrokerQueryConstructor generateQuery(final String signature, final BrokerCriteria criteria, final BrokerSorting parameters) throws StorageException;

    public String getStorageId() throws StorageException;
}
