/*
 * Sets up licensing for one product and gives callers a guarded view of it. configure must run
 * first: it checks its arguments, finds the version, logs the environment, locates the license
 * file and builds the LicenseManager. A LicenseException while building the manager is only
 * logged. In that case licenseManager stays null, isProductEnabled returns false, and verifyAndRun
 * does nothing.
 */
package com.jaldeza.web.licensing;

import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.io.IOException;
import java.net.URL;
import java.util.Objects;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseVerifier {

    private static final Logger LOG = LoggerFactory.getLogger(LicenseVerifier.class);
    private static final String DEFAULT_LICENSE_FILE = "cd_licenses.xml";
    private static final String MANIFEST_LOCATION = "META-INF/MANIFEST.MF";

    private Runnable shutdownRunnable;
    private LicenseManager licenseManager;
    private String licenseName;
    private String name;
    private String version;

    /**
     * The manifest is read with Properties, which also accepts the manifest's "key: value" lines.
     * A missing manifest, an empty one or a read error falls back to the package's implementation
     * version, which may be null. A manifest without the requested key keeps "Unknown".
     */
    private String buildVersionString(final String buildVersionProperty) {
        String version = "Unknown";
        URL manifestURL = getClass().getResource(MANIFEST_LOCATION);
        if (manifestURL != null) {
            LOG.debug("Manifest could not be found. Getting version information from cd-core.");
            try {
                Properties manifestProperties = new Properties();
                manifestProperties.load(manifestURL.openStream());
                if (!manifestProperties.isEmpty()) {
                    version = manifestProperties.getProperty(buildVersionProperty, version);
                } else {
                    version = getClass().getPackage().getImplementationVersion();
                }
            } catch (IOException e) {
                LOG.debug("Could not read version information from manifest {}. Getting version information from cd-core.", manifestURL);
                version = getClass().getPackage().getImplementationVersion();
            }
        } else {
            LOG.debug("Manifest is not found. Getting version information from cd-core.");
            version = getClass().getPackage().getImplementationVersion();
        }
        return version;
    }

    public void configure(final String licenseFileName, final String productName, final String licenseProductName,
                          final String buildVersionProperty, final Runnable runnable) throws ConfigurationException {
        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(productName), "Product name should be specified.");
        this.name = productName;

        ConditionUtil.checkArgument(!ConditionUtil.isNullOrEmpty(licenseProductName), "License product name should be specified.");
        this.licenseName = licenseProductName;

        // The same runnable is handed to the LicenseManager below.
        this.shutdownRunnable = Objects.requireNonNull(runnable, "Shutdown runnable is not present.");

        // The version must be set before dumpEnvironment, which logs the name and version.
        this.version = buildVersionString(buildVersionProperty);
        dumpEnvironment();

        final String fileName;
        // Both null and empty names fall back to cd_licenses.xml.
        if (ConditionUtil.isNullOrEmpty(licenseFileName)) {
            fileName = DEFAULT_LICENSE_FILE;
        } else {
            fileName = licenseFileName;
        }
        URL licenseUrl = LicenseLocationUtil.fetchLicenseURL(fileName);
        LOG.debug("Handling license file '{}'.", licenseUrl);
        try {
            licenseManager = new LicenseManager(licenseUrl, true, getLicenseName(), shutdownRunnable);
            // An invalid file is reported as a ConfigurationException that names the file name,
            // not the resolved URL.
            if (!licenseManager.isValidLicenseFile(licenseUrl)) {
                throw new ConfigurationException("License file '" + fileName + "' could not be found.");
            }
        } catch (LicenseException e) {
            LOG.error(e.getMessage());
        }
    }

    private void dumpEnvironment() {
        LOG.info("********************************************************************************");
        LOG.info("");
        LOG.info("{} {}", getName(), getVersion());
        LOG.info("");
        LOG.info("********************************************************************************");
        LOG.info("");
        LOG.info("System properties:");
        Properties properties = System.getProperties();
        // Logs every JVM system property at info level, one line for each.
        properties.forEach((key, value) -> LOG.info("{} = {}", key, value));
        LOG.info("");
        LOG.info("********************************************************************************");
        LOG.info("");
    }

    public String getLicenseName() {
        return licenseName;
    }

    public String getName() {
        return name;
    }

    /**
     * If the license manager is initialized, check the product using the license manager.
     */
    public boolean isProductEnabled() {
        // Passes true as the default for the product-level check, and returns false whenever
        // configure did not build a manager.
        return licenseManager != null && licenseManager.isEnabled(getLicenseName(), true);
    }

    /**
     * onSuccess is never run if there is no manager, and no error is raised.
     */
    public void verifyAndRun(Runnable onSuccess) {
        if (licenseManager != null) {
            licenseManager.verifyAndRun(onSuccess);
        }
    }

    public String getVersion() {
        return version;
    }
}
