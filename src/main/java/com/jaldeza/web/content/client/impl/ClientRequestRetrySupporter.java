/*
 * Runs a request function and retries it after timeout, not-authorized and socket failures. Each
 * attempt first fetches fresh request properties from the supplier and then applies the function
 * to them, so a refreshed access token is picked up. A new RetryBlock is created for each call and
 * holds the attempt counter, so no retry state is shared between calls. Other exceptions propagate
 * at once without retry.
 */
package com.jaldeza.web.content.client.impl;

import com.jaldeza.odata.client.api.exception.ODataClientNotAuthorized;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.client.api.exception.ODataClientSocketException;
import com.jaldeza.odata.client.api.exception.ODataClientTimeout;
import com.jaldeza.web.content.client.RequestRetrySupporter;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientRequestRetrySupporter implements RequestRetrySupporter {

    private static final Logger LOG = LoggerFactory.getLogger(ClientRequestRetrySupporter.class);

    @Override
    public <R> R runWithRetry(ContentClient.RetryConnectionVariables variables, Function<Map<String, String>, R> function, Supplier<Map<String, String>> properties) {
        return new RetryBlock<R>(variables, function, properties).execute();
    }

    private static class RetryBlock<R> {

        private ContentClient.RetryConnectionVariables variables;

        private Function<Map<String, String>, R> function;

        private Supplier<Map<String, String>> propertyProvider;

        /**
         * Counts attempts started, from 1 up to the maximum; retryIfNecessary and sleep read it.
         */
        private int attempt = 0;

        RetryBlock(ContentClient.RetryConnectionVariables variables, Function<Map<String, String>, R> function, Supplier<Map<String, String>> propertyProvider) {
            this.variables = variables;
            this.function = function;
            this.propertyProvider = propertyProvider;
        }

        R execute() {
            // With a maximum of 3, failures on attempts 1 and 2 sleep and loop, and a failure on
            // attempt 3 throws from retryIfNecessary with the cause attached. A maximum of 0 or
            // less never enters the loop.
            while (attempt < variables.getMaxRetryCount()) {
                attempt++;
                try {
                    final Map<String, String> requestProperties = propertyProvider.get();
                    ClientRequestRetrySupporter.LOG.debug("RequestProperties : {}", requestProperties);
                    return function.apply(requestProperties);
                } catch (ODataClientTimeout e) {
                    retryIfNecessary(e, "Request timed out. Will retry. Attempt #" + attempt + '.');
                } catch (ODataClientNotAuthorized e) {
                    retryIfNecessary(e, "Not authorized. Will retry with updated access token. Attempt #" + attempt + '.');
                } catch (ODataClientSocketException e) {
                    retryIfNecessary(e, "Could not connect. Will retry. Attempt #" + attempt + '.');
                }
            }
            // Reached only when the maximum retry count is 0 or less. With a positive maximum, the
            // last failure throws inside retryIfNecessary instead.
            throw new ODataClientRuntimeException("Retry limit exceeded.");
        }

        private void retryIfNecessary(ODataClientRuntimeException e, String msg) {
            // Checking before sleeping avoids a useless delay after the final attempt.
            if (attempt == variables.getMaxRetryCount()) {
                ClientRequestRetrySupporter.LOG.debug("Retry limit exceeded.", e);
                throw new ODataClientRuntimeException("Retry limit exceeded.", e);
            }

            sleep();
            ClientRequestRetrySupporter.LOG.debug(msg);
        }

        private void sleep() {
            try {
                // The delay grows linearly. With a factor of 100 it waits 200 ms after attempt 1
                // and 300 ms after attempt 2.
                Thread.sleep((attempt + 1) * variables.getAttemptDelayFactor());
            } catch (InterruptedException e) {
                ClientRequestRetrySupporter.LOG.debug("Retry process was interrupted. Exiting.", e);
                // Restores the interrupt flag for callers. The loop then goes on to the next
                // attempt without waiting out the remaining delay.
                Thread.currentThread().interrupt();
            }
        }
    }
}
