package com.jaldeza.web.api.broker.querying.filter;

/**
 * @see BrokerResultFilter
 */
public class LimitFilter implements BrokerResultFilter {

    private final int maximumResults;

    /**
     * @param maximumResults The maximum number of results the query should return.
     */
    public LimitFilter(int maximumResults) {
        // The value is stored as given; no range check is made here, so zero or negative limits
        // pass through unchanged.
        this.maximumResults = maximumResults;
    }

    /**
     * @return The maximum number of results to return.
     */
    public int getMaximumResults() {
        return maximumResults;
    }

    @Override
    public String toString() {
        // Output is compact, e.g. a limit of 10 prints "LimitFilter[10]".
        return "LimitFilter[" + maximumResults + ']';
    }
}
