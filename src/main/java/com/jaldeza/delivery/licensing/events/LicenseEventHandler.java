/*
 * Callbacks that a license tracker invokes to report expiry checks and license file changes.
 */
package com.jaldeza.delivery.licensing.events;

public interface LicenseEventHandler
{
	void recheckLicenseTime(LicenseTimeEvent event);

	void recheckLicenseFile(LicenseFileEvent licenseFileEvent);
}
