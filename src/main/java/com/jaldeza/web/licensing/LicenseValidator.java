/*
 * Queries licensed products and features, runs code under license checks, and reports expiry dates
 * and license file validity.
 */
package com.jaldeza.web.licensing;

import java.net.URL;
import java.util.Date;

/**
 * Check licensing conditions and throw exception if license conditions have been violated.
 */
public interface LicenseValidator {

    boolean isEnabled(String productShortName, boolean defaultValue);

    boolean isEnabled(String productShortName, String featureName, boolean defaultValue);

    void verifyAndRun(Runnable runnable);

    /**
     * Returns the expiry date for the product using short name.
     */
    Date getProductExpiryDate(String productShortName);

    boolean isValidLicenseFile(URL licenseFileURL);

}
