/*
 * Loads the license at a URL into a map keyed by product.
 */
package com.jaldeza.web.licensing;

import java.net.URL;
import java.util.Map;

public interface LicenseReader {
   Map loadLicense(URL licenseURL, boolean limited) throws LicenseNotFoundException, InvalidLicenseException;
}
