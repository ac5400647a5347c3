package com.jaldeza.web.client.cache;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checker used to ping the service for two-levels backup.
 */
public class ServiceAvailabilityChecker {

    private static final Logger LOG = LoggerFactory.getLogger(ServiceAvailabilityChecker.class);
    /**
     * 400 and 401 also count as available, because the server answered even though it rejected the
     * request.
     */
    private static final List<Integer> VALID_HTTP_RESPONSE_CODES = Arrays.asList(200, 400, 401);
    private static final int HTTP_NOT_FOUND = 404;

    private boolean becameNotAvailable = false;
    private String serviceURL;
    private CacheProvider cacheProvider;

    public ServiceAvailabilityChecker(String newServiceURL, CacheProvider cacheProvider) {
        this.serviceURL = newServiceURL;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Checks if the service is available according to the response status code.
     *
     * The service is available if the response code is 200, 400 or 401.
     * If the service has passed from unavailable to available, the backup cache is removed.
     * @return indicator if the service is available
     */
    public boolean isHostAvailable() {
        int httpResponseCode = pingService();
        boolean isAvailable = VALID_HTTP_RESPONSE_CODES.stream()
                .anyMatch(code -> code.intValue() == httpResponseCode);
        // On the first success after a failure the backup caches are removed. The flag is then
        // reset, so later successes leave them alone until the next failure.
        if (isAvailable && becameNotAvailable) {
            if (cacheProvider instanceof GeneralCacheProvider) {
                ((GeneralCacheProvider) cacheProvider).removeBackupCache();
            }
            becameNotAvailable = false;
        }
        if (!isAvailable && !becameNotAvailable) {
            becameNotAvailable = true;
        }
        return isAvailable;
    }

    private int pingService() {
        HttpURLConnection conn;
        try {
            LOG.trace("Checking {} if is up and running", serviceURL);
            conn = (HttpURLConnection) new URL(serviceURL).openConnection();
            return conn.getResponseCode();
        } catch (IOException e) {
            LOG.error("An error occurred while trying to connect to service", e);
            // Any connection failure is reported as 404, which isn't in the valid list, so the
            // host counts as unavailable.
            return HTTP_NOT_FOUND;
        }
    }
}
