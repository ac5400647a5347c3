/*
 * Drives the licence file and time trackers with a handler that only queues every event. The test
 * thread then polls the queue with a five-second limit, so a missing event shows as null instead
 * of a hang. Each tracker is started by createInstance with a period argument of 50 and is stopped
 * in finally, so no tracker outlives its test.
 */
package com.jaldeza.delivery.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.delivery.licensing.events.LicenseEventHandler;
import com.jaldeza.delivery.licensing.events.LicenseFileEvent;
import com.jaldeza.delivery.licensing.events.LicenseFileTracker;
import com.jaldeza.delivery.licensing.events.LicenseTimeEvent;
import com.jaldeza.delivery.licensing.events.LicenseTimeTracker;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence file and time trackers. */
class LicenseTrackersTest {

    /**
     * A thread-safe queue, so the handler may be called from a tracker thread while the test
     * thread polls.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private final LicenseEventHandler handler = new LicenseEventHandler() {
        @Override
        public void recheckLicenseTime(LicenseTimeEvent event) {
            events.add(event);
        }

        @Override
        public void recheckLicenseFile(LicenseFileEvent event) {
            events.add(event);
        }
    };

    @Test
    void fileTrackerReportsChangeThenRemoval(@TempDir Path dir) throws Exception {
        File license = Files.writeString(dir.resolve("licence.xml"), "x").toFile();
        // Sets a fixed old timestamp before the tracker starts, so the later change is a clear
        // jump from the baseline it records.
        license.setLastModified(1_000_000_000_000L);
        LicenseFileTracker tracker = LicenseFileTracker.createInstance(license.toURI().toURL(), handler, 50);
        try {
            // Moving only the timestamp forward is enough for MODIFIED; the content stays the
            // same.
            license.setLastModified(1_500_000_000_000L);
            assertEquals(LicenseFileEvent.ModificationKind.MODIFIED, next().getKind());
            assertTrue(license.delete());
            // REMOVED is expected twice, so a missing file is reported again on each check rather
            // than once.
            assertEquals(LicenseFileEvent.ModificationKind.REMOVED, next().getKind());
            assertEquals(LicenseFileEvent.ModificationKind.REMOVED, next().getKind());
        } finally {
            tracker.stop();
        }
    }

    @Test
    void timeTrackerReportsValidityAndRefusesPastExpiry() throws Exception {
        // An expiry 400 days ahead is 365 days plus 35, which the event text renders as 1 year, 1
        // month and more.
        LicenseTimeTracker tracker = LicenseTimeTracker.createInstance(Instant.now().plus(Duration.ofDays(400)), handler, 50);
        try {
            // The first event arrives with no change made, so the time tracker reports on its own
            // schedule.
            String text = ((LicenseTimeEvent) events.poll(5, TimeUnit.SECONDS)).getLicenseExpireString();
            assertTrue(text.startsWith("This license is valid for the next 1 year, 1 month"), text);
        } finally {
            tracker.stop();
        }
        // An event for a past instant reports expiry, while createInstance refuses a past expiry
        // outright.
        assertEquals("This license is expired.", new LicenseTimeEvent(Instant.now().minusSeconds(1)).getLicenseExpireString());
        assertThrows(IllegalArgumentException.class,
                () -> LicenseTimeTracker.createInstance(Instant.now().minusSeconds(1), handler, 50));
        // A null URL is rejected with IllegalArgumentException as well.
        assertThrows(IllegalArgumentException.class, () -> LicenseFileTracker.createInstance(null, handler, 50));
    }

    private LicenseFileEvent next() throws InterruptedException {
        // A timeout yields null, which casts without error and then fails on getKind with a
        // NullPointerException.
        return (LicenseFileEvent) events.poll(5, TimeUnit.SECONDS);
    }
}
