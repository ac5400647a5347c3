/*
 * Runs a consumer on a value taken from a supplier, and retries with growing pauses whenever
 * either call throws. execute drives the loop and counts attempts in the instance field attempt.
 * retryIfNecessary chooses between sleeping and giving up, and sleep turns the current attempt
 * number into a delay. The counter is never reset, so the limit spans every execute call made on
 * one instance.
 */
package com.jaldeza.delivery.retry;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumerRetryBlock<P> {
    private static final Logger LOG = LoggerFactory.getLogger(ConsumerRetryBlock.class);

    private static final int MAX_RETRY_COUNT_DEFAULT_VALUE = 5;
    private static final int ATTEMPT_DELAY_FACTOR_DEFAULT_VALUE = 100;

    private Consumer<P> consumer;
    private Supplier<P> propertyProvider;
    private int maxRetryCount = MAX_RETRY_COUNT_DEFAULT_VALUE;
    private int attemptDelayFactor = ATTEMPT_DELAY_FACTOR_DEFAULT_VALUE;
    /**
     * Counts attempts across the life of the instance, and also serves as the exponent of the
     * delay in sleep.
     */
    private int attempt = 0;

    public ConsumerRetryBlock(Consumer<P> consumer, Supplier<P> propertyProvider) {
        this.consumer = consumer;
        this.propertyProvider = propertyProvider;
    }

    public ConsumerRetryBlock(Consumer<P> consumer, Supplier<P> propertyProvider,
                              int maxRetryCount, int attemptDelayFactor) {
        this(consumer, propertyProvider);
        this.maxRetryCount = maxRetryCount;
        this.attemptDelayFactor = attemptDelayFactor;
    }

    public void execute() {
        while (attempt < maxRetryCount) {
            attempt++;
            try {
                // The supplier is called again on every attempt, so each retry gets a fresh value.
                // A throwing supplier uses up an attempt just as a throwing consumer does.
                P requestProperty = propertyProvider.get();
                LOG.debug("RequestProperty: {}", requestProperty);

                consumer.accept(requestProperty);

                return;
            } catch (Exception e) {
                retryIfNecessary(e, String.format("%s. Will retry. Attempt #%d." , e.getMessage(), attempt));
            }  

        }
        // Reached only when the loop body never runs, such as with a maxRetryCount of zero or
        // less, or with attempt already at the limit on entry. A failure on the last attempt
        // throws from retryIfNecessary instead.
        throw new RuntimeException("Retry limit exceeded.");
    }

    private void retryIfNecessary(Exception e,String msg){
        // With the default limit of 5, attempts 1 to 4 sleep and log, and attempt 5 throws at once
        // with the last exception as the cause.
        if (attempt == maxRetryCount) {
            LOG.debug("Retry limit exceeded.", e);
            throw new RuntimeException("Retry limit exceeded.", e);
        } else {
            sleep();
            LOG.debug(msg);
        }
    }

    private void sleep() {
        try {
            // The delay is 2^attempt times attemptDelayFactor milliseconds. With the default
            // factor of 100 this gives 200, 400, 800 and 1600 ms after attempts 1 to 4.
            Thread.sleep((long) Math.pow(2.0, attempt) * attemptDelayFactor);
        } catch (InterruptedException e) {
            // Restoring the flag lets the loop go on. Later sleeps then end at once, so the
            // remaining attempts run without pauses.
            Thread.currentThread().interrupt();
            LOG.debug("Retry process was interrupted. Exiting.", e);
        }
    }
}
