/*
 * Polls the last-modified time of a license URL on a daemon thread and tells listeners when it
 * changes or disappears. createInstance checks its arguments, and the constructor records the
 * current time as a baseline. It then registers the listener and starts the thread, after which
 * LicenseTracker's loop calls track once per interval. A time of 0, which also covers any lookup
 * failure, is reported as a removal.
 */
package com.jaldeza.delivery.licensing.events;

import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseFileTracker extends LicenseTracker
{
	private static final Logger LOG = LoggerFactory.getLogger(LicenseFileTracker.class);

	private URL licenseUrl = null;
	private long modificationDate = 0;

	public static LicenseFileTracker createInstance(URL licenseUrl, LicenseEventHandler listener, long interval)
	{
		ConditionUtil.checkArgument(licenseUrl != null, "The license to monitor should be set.");
		ConditionUtil.checkArgument(listener != null, "The listener should be set.");

		LicenseFileTracker tracker = new LicenseFileTracker(licenseUrl, interval);
		tracker.addListener(listener);
		tracker.setRunningThread(new Thread(tracker, "LicenseFileTracker"));
		// Daemon, so this polling thread never keeps the JVM alive on its own.
		tracker.getRunningThread().setDaemon(true);
		tracker.getRunningThread().start();
		return tracker;
	}

	private LicenseFileTracker(URL url, long interval)
	{
		super(interval);
		licenseUrl = url;
		modificationDate = getLastModificationTime(licenseUrl);
	}

	@Override
	protected void track()
	{
		long modificationTime = getLastModificationTime(licenseUrl);
		// Checked before the comparison, so each poll while the file stays missing sends another
		// REMOVED event; resetting the baseline to 0 makes the file's return register as MODIFIED.
		if (modificationTime == 0)
		{
			LOG.debug("License file '{}' was removed.", licenseUrl);
			modificationDate = 0;
			handleEvent(new LicenseFileEvent(licenseUrl, LicenseFileEvent.ModificationKind.REMOVED));
		}
		else if (modificationTime != modificationDate)
		{
			// Example: the baseline is 1000 and a poll reads 2000, so MODIFIED is sent once and
			// the baseline becomes 2000; a later poll reading 2000 sends nothing.
			modificationDate = modificationTime;
			LOG.debug("License file '{}' was modified.", licenseUrl);
			handleEvent(new LicenseFileEvent(licenseUrl, LicenseFileEvent.ModificationKind.MODIFIED));
		}
	}

	/**
	 * Gets the time when the file or jar entry was last modified.
	 *
	 * @param url the url to the file or jar entry.
	 * @return the last modification time.
	 */
	private long getLastModificationTime(final URL url)
	{
		long time;
		URLConnection uc = null;
		try
		{
			uc = url.openConnection();
			uc.setUseCaches(false);
			// For a jar: URL the entry's own timestamp is used, not the archive's.
			if (uc instanceof JarURLConnection)
			{
				time = ((JarURLConnection) uc).getJarEntry().getTime();
			}
			else
			{
				time = uc.getLastModified();
			}
		}
		catch (IOException e)
		{
			// The failure becomes 0, which track treats as removal.
			time = 0;
			LOG.trace("Could not get modification time for url: " + url.toString(), e);
		}
		finally
		{
			if (uc != null)
			{
				try
				{
					// Releases the connection; an exception here is ignored and the computed time
					// is kept.
					uc.getInputStream().close();
				}
				catch (IOException e)
				{
					// NOP
				}
			}
		}
		return time;
	}
}
