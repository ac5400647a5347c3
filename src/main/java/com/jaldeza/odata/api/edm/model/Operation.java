/*
 * The contract for function and action classes: EntityDataModel finds the class by qualified or
 * import name, a fresh instance gets its parameter fields, and doOperation computes the result. It
 * reaches data through the factory and may fail with a checked ODataException.
 */
package com.jaldeza.odata.api.edm.model;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.processor.datasource.factory.DataSourceFactory;
import com.jaldeza.odata.api.service.ODataRequestContext;

/**
 * A function or action ({@code @EdmFunction} / {@code @EdmAction}). The service creates an instance per call, sets
 * its {@code @EdmParameter} fields from the call and runs {@link #doOperation}.
 *
 * @param <T> the result type
 */
public interface Operation<T> {

    T doOperation(ODataRequestContext requestContext, DataSourceFactory dataSourceFactory) throws ODataException;
}
