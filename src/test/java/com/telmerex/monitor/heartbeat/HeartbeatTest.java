/*
 * Checks the heartbeat generator against a UDP socket on the loopback address that stands in for
 * the agent, parsing each datagram with HeartbeatData. The self-test runs
 * MonitoredThreadGroup.main on its own thread, feeds its stdin through a pipe and stops it by
 * writing 'q'. The second test builds a group from a Configuration and registers a worker thread,
 * then waits for a heartbeat that reports it. It also checks that a bad service type and
 * non-heartbeat bytes are rejected.
 */
package com.telmerex.monitor.heartbeat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.monitor.heartbeat.generator.HeartbeatGenerator;
import com.telmerex.monitor.heartbeat.generator.MonitoredThreadGroup;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Heartbeat self-test and heartbeat API, against a UDP listener on 127.0.0.1. */
class HeartbeatTest {

    /** The agent port the self-test sends to. */
    private static final int SELF_TEST_AGENT_PORT = 20131;

    /**
     * The self-test sends to this fixed port, so the socket must be bound to it before main starts
     * or the first heartbeat is lost.
     */
    @Test
    void selfTestSendsHeartbeatsUntilQ() throws Exception {
        InputStream stdin = System.in;
        try (DatagramSocket agent = new DatagramSocket(SELF_TEST_AGENT_PORT, InetAddress.getLoopbackAddress());
             PipedOutputStream keys = new PipedOutputStream()) {
            // The timeout makes receive fail instead of blocking forever if no heartbeat arrives.
            agent.setSoTimeout(15000);
            System.setIn(new PipedInputStream(keys));
            // main blocks reading stdin until 'q', so it runs on its own thread while this one
            // receives and then types the key.
            Thread main = new Thread(() -> {
                try {
                    MonitoredThreadGroup.main(new String[0]);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            main.start();
            HeartbeatData data = receive(agent);
            assertEquals("Test", data.getServiceType());
            assertEquals("inst", data.getServiceInstance());
            assertEquals(12000, data.getTimeoutValue());
            keys.write('q');
            keys.flush();
            // The join is bounded, and the isAlive check turns a main that ignored 'q' into a
            // failure instead of a hang.
            main.join(5000);
            assertFalse(main.isAlive());
        } finally {
            // stdin is put back even when the test fails, so later tests read the real input.
            System.setIn(stdin);
        }
    }

    @Test
    void groupFromConfigurationReportsRegisteredThreads() throws Exception {
        // Port 0 lets the system pick a free port, which is then passed to the generator through
        // "AgentPort".
        try (DatagramSocket agent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            agent.setSoTimeout(10000);
            Configuration config = new Configuration("Heartbeat");
            config.setAttribute("AgentPort", agent.getLocalPort());
            config.setAttribute("Interval", "1s");
            config.setAttribute("ServiceInstance", "host.a");
            // The third argument is not reflected in any heartbeat checked below.
            MonitoredThreadGroup group = HeartbeatGenerator.createMonitoredThreadGroup(config, "Svc", "ignored");
            try {
                // The worker is created inside the group, which is how registerThreadHeartbeat
                // attaches it, and 30 comes back as its interval.
                Thread worker = new Thread(group, () -> HeartbeatGenerator.registerThreadHeartbeat(30), "worker");
                worker.start();
                worker.join();
                HeartbeatData data = receive(agent);
                // Heartbeats go out every second, and those sent before the worker registered
                // report no threads, so they are skipped.
                while (data.getThreadCount() < 1) {
                    data = receive(agent);
                }
                assertEquals("Svc", data.getServiceType());
                // The dot in "host.a" comes back as an underscore.
                assertEquals("host_a", data.getServiceInstance());
                assertEquals("worker", data.getThreadData()[0].getThreadName());
                assertEquals(30, data.getThreadData()[0].getInterval());
            } finally {
                // Stopping in finally ends the periodic sending even when an assertion fails.
                group.stopAutomaticServiceHeartbeat();
            }
        }
        assertThrows(ConfigurationException.class,
                () -> HeartbeatGenerator.createMonitoredThreadGroup("bad.type", "i", 1, 1, 1, false));
        assertThrows(HeartbeatException.class, () -> new HeartbeatData(0, "NoHb".getBytes()));
    }

    /**
     * Only getLength bytes are copied, so the unused part of the 4096-byte buffer is never parsed.
     */
    private static HeartbeatData receive(DatagramSocket agent) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        agent.receive(packet);
        return new HeartbeatData(System.currentTimeMillis(), Arrays.copyOf(packet.getData(), packet.getLength()));
    }
}
