/*
 * Declares running an action on a request-property map with retries, settings from the given
 * variables, map from the supplier.
 */
package com.jaldeza.web.content.client;

import com.jaldeza.web.content.client.impl.ContentClient;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public interface RequestRetrySupporter {

  <R> R runWithRetry(ContentClient.RetryConnectionVariables variables, Function<Map<String, String>, R> action,
      Supplier<Map<String, String>> propsSupplierFunc);
}
