package com.jaldeza.web.api.broker.querying.filter;

/**
 * This is used to filter broker query results.
 *
 */
public interface BrokerResultFilter {
}
