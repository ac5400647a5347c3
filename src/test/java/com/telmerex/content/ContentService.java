/*
 * Loading the class runs its static initializer once per JVM. That starts the content service on
 * the port from CONTENT_SERVICE_PORT, where 0 lets a free port be chosen, and records its URI in
 * CONTENT_SERVICE_URI for client configuration to pick up. Every test class calls start() in
 * @BeforeAll only to force this loading.
 */
package com.telmerex.content;

import com.jaldeza.stubs.content.ContentServiceStandIn;
import com.telmerex.configuration.VariableResolverUtil;

import java.nio.file.Paths;

/**
 * Starts the content service stand-in once for all tests (port from CONTENT_SERVICE_PORT, a free one by default)
 * and points cd_client_conf.xml's ContentService fallback at it; the discovery service is left unreachable unless a
 * test sets DISCOVERY_SERVICE_URI.
 */
public final class ContentService {

    public static final ContentServiceStandIn STAND_IN;

    static {
        try {
            STAND_IN = new ContentServiceStandIn(Integer.parseInt(VariableResolverUtil.resolveValue(
                    "${CONTENT_SERVICE_PORT:-0}")), Paths.get("stubs/data/content.json"));
        } catch (Exception e) {
            // The failure is wrapped so the class fails to load, and every test using it fails
            // with the cause attached.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("CONTENT_SERVICE_URI", STAND_IN.getServiceUri());
        // A discovery URI already set by a test is kept; otherwise a port nothing listens on is
        // used.
        if (System.getProperty("DISCOVERY_SERVICE_URI") == null) {
            System.setProperty("DISCOVERY_SERVICE_URI", "http://127.0.0.1:1/discovery.svc");
        }
    }

    private ContentService() {
    }

    public static void start() {
        // the static initializer does the work
    }
}
