/*
 * The first call returns 1, and synchronized stops concurrent callers from receiving the same
 * number.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

/**
 * Hands out increasing numbers, so join aliases and parameter names stay unique within one query.
 */
public class QueryNumberGenerator {

    private int queryNumber;

    public synchronized int getUniqueQueryNumber() {
        return ++queryNumber;
    }
}
