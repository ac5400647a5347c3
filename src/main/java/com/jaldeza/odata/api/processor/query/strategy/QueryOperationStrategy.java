/*
 * A prepared run of one query step, obtained from DataSourceFactory.getStrategy; execute performs
 * it and may fail with a checked ODataException.
 */
package com.jaldeza.odata.api.processor.query.strategy;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.processor.query.QueryResult;

/**
 * Runs one query operation on a data store.
 */
public interface QueryOperationStrategy {

    QueryResult execute() throws ODataException;
}
