/*
 * Pairs a watched license URL with whether LicenseFileTracker saw it modified or removed, and
 * gives value equality over both fields, so two events for the same URL and kind compare equal.
 */
package com.jaldeza.delivery.licensing.events;

import java.net.URL;
import java.util.Objects;

/**
 * An event that is fired when the license file is modified or removed.
 */
public class LicenseFileEvent
{
	private URL licenseUrl;
	private ModificationKind kind;

	public LicenseFileEvent(URL licenseUrl, ModificationKind kind)
	{
		this.licenseUrl = licenseUrl;
		this.kind = kind;
	}

	public static enum ModificationKind
	{
		MODIFIED, REMOVED
	}

	public ModificationKind getKind()
	{
		return kind;
	}

	public URL getLicenseUrl()
	{
		return licenseUrl;
	}

	@Override
	public int hashCode()
	{
		// Dereferences both fields directly, so hashing needs a non-null URL and kind.
		int result = licenseUrl.hashCode();
		result = 31 * result + kind.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof LicenseFileEvent))
		{
			return false;
		}
		LicenseFileEvent that = (LicenseFileEvent) o;
		return Objects.equals(licenseUrl, that.licenseUrl) && Objects.equals(kind, that.kind);
	}
}
