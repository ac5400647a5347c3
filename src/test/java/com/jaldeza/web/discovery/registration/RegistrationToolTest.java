/*
 * Runs the registration tool's Main with update, read, sync and forceSync against a
 * DiscoveryServiceStandIn started for each test, then checks which entities the service holds
 * afterwards. start sets DISCOVERY_BASE before any run. run feeds standard input for the tool's
 * prompts and returns what the tool wrote to standard error. Each test assigns the service field,
 * so the AfterEach stop can shut that service down.
 */
package com.jaldeza.web.discovery.registration;

import com.jaldeza.stubs.discovery.DiscoveryServiceStandIn;
import com.jaldeza.web.discovery.datalayer.model.AudienceManagerCapability;
import com.jaldeza.web.discovery.datalayer.model.AudienceManagerTarget;
import com.jaldeza.web.discovery.datalayer.model.ContentServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.ContextServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.DeployerCapability;
import com.jaldeza.web.discovery.datalayer.model.EndpointStrategy;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.SmartTargetQueryCapability;
import com.jaldeza.web.discovery.datalayer.model.WebApplication;
import com.jaldeza.web.discovery.datalayer.model.WebCapability;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registration tool run through its Main against the discovery service stand-in.
 */
class RegistrationToolTest {

    /**
     * SECURED is the configuration that makes the tool fetch a client_credentials token. OPEN has
     * none, and a secured service refuses it.
     */
    static final String OPEN = "src/test/resources/cd_storage_conf.xml";
    static final String SECURED = "src/test/resources/cd_storage_conf_secured.xml";

    private DiscoveryServiceStandIn service;

    /**
     * Starts the stand-in on the port of the setting discovery.test.port (default: any free port) and points
     * the configuration files at it.
     */
    static DiscoveryServiceStandIn start(String clientId, long tokenLifetime) throws Exception {
        // clientId and tokenLifetime decide who may get a token and for how long. The open tests
        // pass null and 0. The secret is always "secret".
        DiscoveryServiceStandIn service = new DiscoveryServiceStandIn(Integer.getInteger("discovery.test.port", 0),
                clientId, "secret", tokenLifetime);
        System.setProperty("DISCOVERY_BASE", service.getBaseUrl());
        return service;
    }

    @AfterEach
    void stop() {
        service.stop();
    }

    private static String run(String input, String... args) throws Exception {
        // The original streams are restored in finally even when Main throws, so later tests keep
        // the real console.
        InputStream in = System.in;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        // Autoflush keeps the buffer complete when run reads it.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            Main.main(args);
        } finally {
            System.setIn(in);
            System.setErr(err);
        }
        // The log is only returned when Main ends normally; any exception propagates to the
        // caller.
        return log.toString(StandardCharsets.UTF_8);
    }

    /**
     * Adds a SmartTargetQuery capability that OPEN does not configure, in the service's first
     * environment, so sync has something to delete.
     */
    private SmartTargetQueryCapability addUnconfiguredCapability() {
        SmartTargetQueryCapability extra = new SmartTargetQueryCapability();
        extra.setId("DefaultSmartTargetQuery");
        extra.setEnvironment(service.entities(Environment.class).values().iterator().next());
        service.put(extra);
        return extra;
    }

    @Test
    void updateRegistersEachKnownRole() throws Exception {
        service = start(null, 0);
        String log = run("", "update", OPEN);

        assertTrue(log.contains("Created or Updated Capabilities:"), log);
        // An unknown role in OPEN, NoSuchCapability, is only logged; the other roles are still
        // registered.
        assertTrue(log.contains("Not able to find builder for capability: NoSuchCapability"), log);
        ContentServiceCapability content = service.entities(ContentServiceCapability.class).get("DefaultContentService");
        // These values come from OPEN, e.g. the content URI on port 8081 and a MIRROR deployer
        // with a second destination.
        assertEquals("http://127.0.0.1:8081/content.svc", content.getUri());
        assertEquals("100", content.getExtensionProperties().get(0).getValue());
        DeployerCapability deployer = service.entities(DeployerCapability.class).get("DefaultDeployer");
        assertEquals(EndpointStrategy.MIRROR, deployer.getStrategy());
        assertEquals("http://127.0.0.1:8084/httpupload", deployer.getUri());
        assertEquals("second", deployer.getUris().get(1).getDestinationName());
        assertEquals(2, service.entities(AudienceManagerTarget.class).size());
        Environment environment = service.entities(Environment.class).get("DefaultEnvironment");
        assertEquals(2, environment.getAudienceManagerCapability().getAudienceManagerTargets().size());
        assertEquals("DefaultWeb", environment.getWebCapability().getId());

        // a second update replaces the targets and keeps the web applications of the Web capability
        WebApplication application = new WebApplication();
        application.setId("site");
        application.setWebCapability(environment.getWebCapability());
        service.put(application);
        // The second update must still leave 2 targets, not 4, and must keep the application
        // "site" on DefaultWeb.
        run("", "update", OPEN);
        assertEquals(2, service.entities(AudienceManagerTarget.class).size());
        AudienceManagerCapability audienceManager = service.entities(AudienceManagerCapability.class).values()
                .iterator().next();
        assertEquals(2, audienceManager.getAudienceManagerTargets().size());
        WebCapability web = service.entities(WebCapability.class).get("DefaultWeb");
        assertEquals("site", web.getWebApplications().get(0).getId());
        assertEquals("main", web.getExtensionProperties().get(0).getValue());
    }

    @Test
    void readPrintsEveryCapabilityAsJson() throws Exception {
        service = start(null, 0);
        run("", "update", OPEN);
        String log = run("", "read", OPEN);

        assertTrue(log.contains("Result of tool execution is:"), log);
        for (String id : new String[]{"DefaultTokenService", "DefaultContentService", "DefaultDeployer",
                "DefaultWeb", "DefaultAudienceManager"}) {
            assertTrue(log.contains("\"id\" : \"" + id + "\""), id + " in " + log);
        }
    }

    @Test
    void syncDeletesUnconfiguredCapabilitiesOnlyWhenConfirmed() throws Exception {
        service = start(null, 0);
        addUnconfiguredCapability();

        // Answering N keeps the unconfigured capability.
        run("N\n", "sync", OPEN);
        assertEquals(1, service.entities(SmartTargetQueryCapability.class).size());

        // "x" is not an accepted answer, so the tool asks again, and "Y" then deletes. The
        // configured content capability stays.
        String log = run("x\nY\n", "sync", OPEN);
        assertTrue(log.contains("Deleted capabilities:"), log);
        assertTrue(service.entities(SmartTargetQueryCapability.class).isEmpty());
        assertEquals(1, service.entities(ContentServiceCapability.class).size());
    }

    @Test
    void forceSyncDeletesWithoutAsking() throws Exception {
        service = start(null, 0);
        addUnconfiguredCapability();

        // forceSync reads no answer from input, so the empty input is enough.
        run("", "forceSync", OPEN);
        assertTrue(service.entities(SmartTargetQueryCapability.class).isEmpty());
        assertEquals(1, service.entities(DeployerCapability.class).size());
    }

    @Test
    void syncKeepsTheConfiguredCapabilityBesideAnotherOfItsClass() throws Exception {
        service = start(null, 0);
        // A second AudienceManagerCapability that is not in OPEN. Two forceSync runs must remove
        // it and leave the configured one with exactly 2 targets.
        AudienceManagerCapability other = new AudienceManagerCapability();
        other.setId("OtherAudienceManager");
        other.setEnvironment(service.entities(Environment.class).get("DefaultEnvironment"));
        service.put(other);

        run("", "forceSync", OPEN);
        run("", "forceSync", OPEN);
        AudienceManagerCapability configured = service.entities(AudienceManagerCapability.class)
                .get("DefaultAudienceManager");
        assertEquals(2, configured.getAudienceManagerTargets().size());
        assertFalse(service.entities(AudienceManagerCapability.class).containsKey("OtherAudienceManager"));
    }

    @Test
    void updateWithClientCredentialsSendsTokens() throws Exception {
        service = start("registration", 3600000);
        run("", "update", SECURED);

        assertEquals(1, service.entities(ContextServiceCapability.class).size());
        // One token covers every call of the whole update run.
        assertEquals(1, service.tokensIssued("client_credentials"));
        // without credentials the secured service refuses the tool
        assertThrows(RuntimeException.class, () -> run("", "read", OPEN));
    }

    @Test
    void argumentRules() throws Exception {
        service = start(null, 0);
        // A third argument after the command and file is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Main.main("read", OPEN, "extra"));

        // Main with no arguments runs in a child JVM on this test's class path. It must print the
        // usage text, exit with 0 and run no command.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName())
                .redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child never blocks on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        assertTrue(output.contains("Usage:"), output);
        assertFalse(output.contains("Result of tool execution"), output);
    }
}
