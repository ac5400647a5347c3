/*
 * Starts a Spring AnnotationConfigApplicationContext with AutoRegistrationConfiguration, taking
 * command line options as its first property source, and checks what it registers in a
 * DiscoveryServiceStandIn. In the first test the service only starts two seconds after the context
 * is set up, so the assertions hold only if the registration reaches the service after that
 * delayed start. The context is closed before the entities are read. The second test shows that
 * auto-registration fails context creation when no allowed role is given or the only one named is
 * SmartTargetQueryCapability.
 */
package com.jaldeza.web.spring.configuration;

import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.stubs.discovery.DiscoveryServiceStandIn;
import com.jaldeza.web.discovery.datalayer.model.ContentServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.DeployerCapability;
import com.jaldeza.web.discovery.datalayer.model.WebCapability;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.SimpleCommandLinePropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A Spring context with AutoRegistrationConfiguration, started with the host's command line arguments,
 * registers the allowed roles of the classpath cd_storage_conf.xml in the discovery service stand-in.
 */
class AutoRegistrationConfigurationTest {

    private static AnnotationConfigApplicationContext start(String... args) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // addFirst lets these options override every other property source of the context.
        context.getEnvironment().getPropertySources().addFirst(new SimpleCommandLinePropertySource(args));
        context.register(AutoRegistrationConfiguration.class);
        context.refresh();
        return context;
    }

    @Test
    void registersAllowedCapabilitiesOnceTheServiceIsUp() throws Exception {
        int port;
        // Finds a free loopback port and releases it, so the delayed service can later bind the
        // same port that DISCOVERY_BASE already names.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty("DISCOVERY_BASE", "http://127.0.0.1:" + port);
        // The service is created on a delayed executor two seconds from now. A failure to start is
        // wrapped, so get rethrows it.
        CompletableFuture<DiscoveryServiceStandIn> service = CompletableFuture.supplyAsync(() -> {
            try {
                return new DiscoveryServiceStandIn(port, null, null, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, CompletableFuture.delayedExecutor(2, TimeUnit.SECONDS));

        // Only ContentServiceCapability and WebCapability are allowed, so the deployer role of the
        // configuration must stay unregistered.
        start("--auto-register", "--allowedAutoRegistrationCapabilities=ContentServiceCapability,WebCapability")
                .close();
        // get waits for the delayed start and rethrows its failure if it had one.
        DiscoveryServiceStandIn standIn = service.get();
        try {
            assertEquals(Set.of("DefaultContentService"), standIn.entities(ContentServiceCapability.class).keySet());
            assertEquals(Set.of("DefaultWeb"), standIn.entities(WebCapability.class).keySet());
            assertTrue(standIn.entities(DeployerCapability.class).isEmpty());
        } finally {
            standIn.stop();
        }
    }

    @Test
    void contextFailsWithoutAllowedCapability() {
        // With no allowed list, or with only SmartTargetQueryCapability allowed, the context fails
        // with a ConfigurationException as the most specific cause.
        for (String[] args : new String[][] {{"--auto-register"},
                {"--auto-register", "--allowedAutoRegistrationCapabilities=SmartTargetQueryCapability"}}) {
            BeanCreationException e = assertThrows(BeanCreationException.class, () -> start(args));
            assertInstanceOf(ConfigurationException.class, e.getMostSpecificCause());
        }
    }
}
