/*
 * Loads no license: every call returns a new empty map, whatever URL or flag is given.
 */
package com.jaldeza.web.licensing;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NoOpLicenseReader implements LicenseReader {
    @Override
    public Map<String, Product> loadLicense(URL licenseURL, boolean limited) throws LicenseNotFoundException, InvalidLicenseException {
        return new HashMap<>();
    }
}
