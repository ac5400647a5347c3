package com.jaldeza.web.licensing.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A manager to handle periodically triggered license time events,
 * will notify the listeners at certain intervals when the license time is passing
 */
@Deprecated
public class LicenseTimeTracker extends LicenseTracker {
	private Date expireDate = null;

	/**
	 * Instantiates a new license time manager with given expire time and notifying interval.
	 *
	 * @param endTime
	 *            the license expire time
	 * @param interval
	 *            the time interval of notification
	 */
	public LicenseTimeTracker(Date endTime, long interval) {
		// Delegating first means the null and past-date checks run before the interval is set, so
		// an invalid date fails before any interval is applied.
		this(endTime);

		setInterval(interval);
	}

	/**
	 * instantiates a new license time tracker without given notification intervals
	 *
	 * @param expireDate
	 *            the license expire date to track.
	 */
	public LicenseTimeTracker(Date expireDate) {
		this.expireDate = expireDate;
		if (this.expireDate == null) {
			throw new IllegalArgumentException("The expire date should be set");
		}

		// Checked against the clock at construction only; a date a few milliseconds ahead passes,
		// and the tracker never rechecks it later.
		if (this.expireDate.before(new Date())) {
			throw new IllegalArgumentException("The expire date should be in the future");
		}
	}

	/**
	 * Creates a tracker and starts a companion thread.
	 * Add the given listener to the tracker and start the event notification
	 *
	 * @param expireDate
	 *            the license expire date to track
	 * @param listener
	 *            the listener to be registered
	 * @return the created {@link LicenseTracker};
	 */
	public static LicenseTracker createInstance(Date expireDate, LicenseEventHandler listener) {
		return createInstance(expireDate, listener, -1);
	}

	/**
	 * Creates a tracker and starts a companion thread.
	 * Add the given listener to the tracker and start the event notification at the given interval.
	 *
	 * @param expireDate
	 *            the license expire date to track.
	 *
	 * @param listener
	 *            the listener to be registered
	 *
	 * @param interval
	 *            the interval to trigger this tracker to check; -1 keeps the default interval
	 * @return the created {@link LicenseTracker}
	 */
	public static LicenseTracker createInstance(Date expireDate, LicenseEventHandler listener, long interval) {
		LicenseTracker manager;
		// -1 is the only sentinel: any other value, including 0 or other negatives, is passed to
		// setInterval as given.
		if (interval != -1) {
			manager = new LicenseTimeTracker(expireDate, interval);
		} else {
			manager = new LicenseTimeTracker(expireDate);
		}

		// The listener is added before the thread starts, so it is registered before the thread is
		// running.
		manager.addListener(listener);
		manager.setRunningThread(new Thread(manager));
		// Daemon, so this thread alone never keeps the JVM alive after the application's other
		// threads end.
		manager.getRunningThread().setDaemon(true);
		manager.getRunningThread().start();
		return manager;
	}

	/**
	 * notify Listeners with a newly wrapped {@link LicenseTimeEvent}.
	 */
	@Override
	public void track(List<LicenseEventHandler> theListeners) {
		// One event object is built per call and shared by every listener in that round.
		LicenseTimeEvent licenseTimeEvent = new LicenseTimeEvent(expireDate);
		// Run through the listener collection
		synchronized (theListeners) {
			// Create a temporary Collection containing all current listeners
			// We need this ArrayList to prevent ConcurrentModificationExceptions
			Collection<LicenseEventHandler> tempCollection = new ArrayList<>(theListeners);
			// Listeners run while the list lock is held, so a slow listener delays others adding
			// or removing listeners.
			for (LicenseEventHandler listener : tempCollection) {
				listener.updateLicenseTime(licenseTimeEvent);
			}
		}
	}
}
