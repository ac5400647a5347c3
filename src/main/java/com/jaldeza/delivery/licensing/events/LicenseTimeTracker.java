/*
 * Periodically reminds listeners of one fixed license expiry instant. createInstance requires a
 * non-null expiry after now and a listener, then starts a daemon thread. On each interval track
 * sends a new LicenseTimeEvent carrying the same instant, and listeners decide whether it has
 * passed.
 */
package com.jaldeza.delivery.licensing.events;

import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseTimeTracker extends LicenseTracker
{
	private static final Logger LOG = LoggerFactory.getLogger(LicenseTimeTracker.class);

	private Instant expiration = null;

	public static LicenseTimeTracker createInstance(Instant expireDate, LicenseEventHandler listener, long interval)
	{
		ConditionUtil.checkArgument(expireDate != null, "The expiration date should be set.");
		// The expiry must lie strictly after now only at creation; later polls can run past it and
		// keep sending events.
		ConditionUtil.checkArgument(Instant.now().isBefore(expireDate), "The expiration date should be in the future.");
		ConditionUtil.checkArgument(listener != null, "The listener should be set.");

		LicenseTimeTracker tracker = new LicenseTimeTracker(expireDate, interval);
		tracker.addListener(listener);
		tracker.setRunningThread(new Thread(tracker, "LicenseExpirationTracker"));
		tracker.getRunningThread().setDaemon(true);
		tracker.getRunningThread().start();
		return tracker;
	}

	private LicenseTimeTracker(Instant expireInstant, long interval)
	{
		super(interval);
		expiration = expireInstant;
	}

	@Override
	protected void track()
	{
		LOG.debug("Checking if license is still valid.");
		handleEvent(new LicenseTimeEvent(expiration));
	}
}
