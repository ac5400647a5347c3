package com.jaldeza.web.api.broker.querying.filter;

/**
 * @see BrokerResultFilter
 */
public class PagingFilter implements BrokerResultFilter {

    private final int firstResult;
    private final int maximumResults;

    /**
     * @param firstResult    The number that indicates what result the query should start returning.
     * @param maximumResults The maximum number of results the query should return.
     */
    public PagingFilter(int firstResult, int maximumResults) {
        // Neither value is checked here, so negative offsets or limits reach whatever consumes the
        // filter.
        this.firstResult = firstResult;
        this.maximumResults = maximumResults;
    }

    /**
     * @return The result number that is the first result to return.
     */
    public int getFirstResult() {
        return firstResult;
    }

    /**
     * @return The maximum number of results to return.
     */
    public int getMaximumResults() {
        return maximumResults;
    }

    @Override
    public String toString() {
        // Output lists offset then limit, e.g. first result 20 with 10 results prints
        // "PagingFilter[20,10]".
        return "PagingFilter[" + firstResult + ',' + maximumResults + ']';
    }
}
