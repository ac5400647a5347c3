/*
 * Collects the rows of one broker query in insertion order. From them it derives the item IDs, the
 * items of a requested type, and a rough size estimate built from each row's own estimate.
 */
package com.jaldeza.web.api.broker.querying;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class QueryResult implements BrokerQueryResult {
    private final List<BrokerQueryResultRow> queryResultRows = new ArrayList<>();

    public List<String> getResultIds() {
        return queryResultRows.stream().map(resultRow -> resultRow.getItemURI().toString()).collect(Collectors.toList());
    }

    /**
     * Returns the live backing list, so changes made through it change this result.
     */
    public List<BrokerQueryResultRow> getResultRows() {
        return queryResultRows;
    }

    /**
     * Takes at most one item per row, the first that matches desiredType; rows without one are
     * skipped, so the list can be shorter than the row count.
     */
    public <T> List<T> getResults(Class<T> desiredType) {
        final List<T> results = new ArrayList<>();
        for (BrokerQueryResultRow q : queryResultRows) {
            final T item = q.getItem(desiredType);
            if (item != null) {
                results.add(item);
            }
        }
        return results;
    }

    public void addResultRow(BrokerQueryResultRow resultRow) {
        queryResultRows.add(resultRow);
    }

    public int getObjectSize() {
        // Example: two rows estimating 20 and 30 give 8 + 20 + 30 = 58.
        int totalSize = 8; //Object overhead
        for (BrokerQueryResultRow resultRow : queryResultRows) {
            totalSize += resultRow.getObjectSize();
        }
        return totalSize;
    }
}
