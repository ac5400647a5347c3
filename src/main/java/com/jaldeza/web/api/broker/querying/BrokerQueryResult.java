/*
 * Holds a query's outcome as rows that callers append, readable as ids, as raw rows or as results
 * of a requested class.
 */
package com.jaldeza.web.api.broker.querying;

import com.telmerex.util.ObjectSizeProvider;

import java.util.List;

public interface BrokerQueryResult extends ObjectSizeProvider
{

    public List<String> getResultIds();

    public List<BrokerQueryResultRow> getResultRows();

    public <T> List<T> getResults(Class<T> type);

    public void addResultRow(BrokerQueryResultRow row);

}
