/*
 * Builds a product controller during construction. It logs system and version details, loads the
 * XML configuration, resolves the license file URL, builds a LicenseManager from it and checks
 * whether the product is enabled. Unless it runs limited with the product disabled, it starts a
 * 30-second file tracker and a daily expiry tracker with itself as listener. Tracker callbacks
 * either rebuild the manager from a changed file or call the subclass's flushInstance on expiry or
 * removal. The configuration is cached in one field shared by the lazy getters and
 * loadConfiguration.
 */
package com.telmerex;

import com.jaldeza.web.licensing.LicenseManager;
import com.jaldeza.web.licensing.events.LicenseEventHandler;
import com.jaldeza.web.licensing.events.LicenseFileEvent;
import com.jaldeza.web.licensing.events.LicenseFileTracker;
import com.jaldeza.web.licensing.events.LicenseTimeEvent;
import com.jaldeza.web.licensing.events.LicenseTimeTracker;
import com.jaldeza.web.licensing.events.LicenseTracker;
import com.telmerex.configuration.Configurable;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.XMLConfigurationReader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base controller that loads the configuration and tracks the license.
 */
@Deprecated
public abstract class Controller implements Configurable, LicenseEventHandler
{

    // Logging
    private static final Logger LOG = LoggerFactory.getLogger(Controller.class);

    // Versioning
    protected static final String VERSION_RELEASE       = "TCD-release-version";
    /**
     * Keys read from the manifest by getVersion; the build value is shown only when the release
     * key is present.
     */
    protected static final String VERSION_RELEASE_BUILD = "TCD-build-version";

    // Common configuration constants
    protected static final String CONFIG_GLOBAL = "Global";
    protected static final String CONFIG_PRESENTATIONS = "Presentations";
    protected static final String CONFIG_PUBLICATIONS = "Publications";
    /**
     * Child of the configuration whose Location attribute overrides DEFAULT_LICENSE_FILE.
     */
    protected static final String CONFIG_LICENSE = "License";

    // Common defaults
    protected static final String  DEFAULT_LOG_FILE        = "telmerex.log";
    protected static final String  DEFAULT_LICENSE_FILE    = "cd_licenses.xml";

    public static final String LICENSELOCK_DIRECTORY = "telmerex.licenselock.dir";
    public static final String LICENSELOCK_DEFAULTDIRECTORY = System.getProperty("user.home");


    private LicenseFileTracker licenseFileTracker = null;
    private LicenseTracker licenseTimeTracker = null;
    private Configuration configuration = null;
    private LicenseManager licenseManager = null;
    /**
     * Set by locateAndLoadLicenseFile and replaced on a file change; the manager is built from
     * whatever URL is stored here when it is created.
     */
    private URL licenseURL;

    /**
     * Passed into the LicenseManager and every isEnabled call, and lets the constructor skip the
     * trackers when the product is disabled.
     */
    private boolean limited = false;

    protected LicenseFileTracker getLicenseFileTracker()
    {
        return licenseFileTracker;
    }

    protected void setLicenseFileTracker(LicenseFileTracker licenseFileTracker)
    {
        this.licenseFileTracker = licenseFileTracker;
    }

    protected LicenseTracker getLicenseTimeTracker()
    {
        return licenseTimeTracker;
    }

    protected void setLicenseTimeTracker(LicenseTracker licenseTimeTracker)
    {
        this.licenseTimeTracker = licenseTimeTracker;
    }

    protected void setConfiguration(Configuration configuration)
    {
        this.configuration = configuration;
    }

    /**
     * Loads the configuration and establishes trackers for cd_licenses.xml modifications
     */
    protected Controller() throws ConfigurationException
    {
        this(false);
    }
    /**
     * Loads the configuration and establishes trackers for cd_licenses.xml modifications
     *
     * @param limited - Ignore license errors and run in limited mode.
     */
    protected Controller(final boolean limited) throws ConfigurationException
    {
        // Assigned first because getLicenseManager, called below, passes this field on.
        this.limited = limited;

        logInfo();
        // Order matters: locateAndLoadLicenseFile reads the configuration field that
        // loadConfiguration fills, and creating the manager needs the licenseURL that the locate
        // step sets.
        loadConfiguration();
        locateAndLoadLicenseFile();

        // Creates the manager eagerly, because isProductEnabled below uses the field directly and
        // would throw NullPointerException on null.
        getLicenseManager();

        LOG.info("");
        LOG.info("********************************************************************************");
        LOG.info("Checking if product " + getProductName() + " is enabled....");
        boolean enabled = isProductEnabled();
        if (enabled)
        {
            LOG.info(getProductName() + " is enabled ");
        }
        else if (limited)
        {
            LOG.info(getProductName() + " is running in limited mode");
        }
        LOG.info("********************************************************************************");
        LOG.info("");
        // The trackers are skipped only when running limited and the product is not enabled.
        if (!limited || enabled)
        {

            // Turns the URL path back into a file path and decodes escapes such as %20 into a
            // space; a license found inside a jar gives a path that is not an existing file, so no
            // file tracker starts for it.
            final String fileName = URLDecoder.decode(this.licenseURL.getFile());
            final File licenseFile = new File(fileName);
            // Polls every 30000 ms, which is 30 seconds.
            if (licenseFile.exists())
                this.licenseFileTracker = LicenseFileTracker.createInstance(licenseFile, this, 30000L);
            final Date expiryDate = this.licenseManager.getProductExpiryDate(this.getProductName());
            // With no expiry date there is no time tracker; otherwise it checks once a day,
            // 24*60*60*1000 = 86,400,000 ms, and the L suffix keeps the product a long.
            if (expiryDate != null)
                this.licenseTimeTracker = LicenseTimeTracker.createInstance(expiryDate, this, 24L * 60 * 60 * 1000);
        }
    }

    /**
     * Builds the manager on first use from the current licenseURL, limited flag and product name;
     * setting the field to null forces a rebuild on the next call.
     */
    private LicenseManager getLicenseManager()
    {
        if (licenseManager == null)
        {
            licenseManager = new LicenseManager(licenseURL, limited, getProductName());
        }
        return licenseManager;
    }

    public boolean isFeatureEnabled(String featureName)
    {
        return licenseManager.isEnabled(getProductName(), featureName, limited);
    }

    public boolean isProductEnabled()
    {
        return licenseManager.isEnabled(getProductName(), limited);
    }

    /**
     * On an expired license the subclass flushes its instance and this controller stops listening
     * to the time tracker; otherwise the remaining validity is only logged.
     */
    public void updateLicenseTime(LicenseTimeEvent licenseTimeEvent)
    {
        if (licenseTimeEvent.isLicenseExpired())
        {
           flushInstance();
           licenseTimeTracker.removeListener(this);
        }
        else
        {
           LOG.info(licenseTimeEvent.getLicenseExpireString());
        }
    }

    /**
     * A changed or newly created file replaces licenseURL and rebuilds the manager; a removed file
     * flushes the instance and detaches from the file tracker. Any other event is ignored.
     */
    public void updateLicenseFile(LicenseFileEvent licenseFileEvent)
    {
        if (licenseFileEvent.isChanged() || licenseFileEvent.isCreated())
        {
            File licenseFile = licenseFileEvent.getNewLicenseFile();
            licenseURL = getURL(licenseFile);
            LOG.info("Reloading licensemanager for file " + licenseURL);
            // Clearing the field makes getLicenseManager build a fresh manager from the new URL
            // instead of returning the old one.
            licenseManager = null;
            getLicenseManager();
            isProductEnabled();
        }
        else if (licenseFileEvent.isRemoved())
        {
           LOG.error("License file has been removed! Flushing Controller...");
           flushInstance();
           licenseFileTracker.removeListener(this);
        }
    }

    /**
     * Returns null for a null file, or when the URL cannot be formed; that error is logged, not
     * thrown.
     */
    private static URL getURL(File licenseFile)
    {
        URL result;
        if (licenseFile != null)
        {
            try
            {
                result = licenseFile.toURL();
            }
            catch (MalformedURLException e)
            {
                LOG.error("Could not set location of license file as URL: " + licenseFile.getAbsolutePath(), e);
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Convenience method used to get the global configuration section from the
     * configuration that is cached by this Controller object.
     *
     * @return a non null configuration object.
     */
    public Configuration getGlobalConfiguration()
    {
			// Loads the configuration on first use, then returns the first child named Global; a
			// placeholder is returned when no such child exists or loading fails.
			try
			{
				if (configuration==null)
				{
					configuration = loadConfiguration();
				}
				List<Configuration> children = configuration.getChildren();
				for (Configuration child : children)
				{
					if(child.getName().equals(CONFIG_GLOBAL))
					{
						return child;
					}
				}
			}
			catch (ConfigurationException e)
			{
				LOG.error(e.getMessage(), e);
			}
			return new Configuration("ConfigurationUnavailable");
    }

  /**
   * Gets the configuration from this Controller object.
   */
  public Configuration getConfiguration() {
      // Loads lazily as getGlobalConfiguration does, but a failure is only logged and null is
      // returned.
      if (configuration==null) {
          try {
              configuration = loadConfiguration();
          } catch (ConfigurationException e) {
              LOG.error("Could not return the configuration from this Controller object", e);
          }
      }
      return configuration;
  }  /**
     * Log static information about the system and the process
     */
    protected void logInfo()
    {
        // Runs before loadConfiguration, so it depends only on subclass hooks: getVersion calls
        // getProductName and getManifestURL, and getConfigurationFile calls getConfigFileName.
        LOG.info("********************************************************************************");
        LOG.info("");
        LOG.info(getVersion());
        LOG.info("");
        LOG.info("********************************************************************************");
        LOG.info("");
        LOG.info("System properties:");

        Properties props = System.getProperties();
        Enumeration enumerator = props.keys();
        while (enumerator.hasMoreElements())
        {
            String propKey = (String) enumerator.nextElement();
            LOG.info(propKey + " = " + props.getProperty(propKey));
        }

        LOG.info("");
        URL configurationFile = getConfigurationFile();
        if (configurationFile != null)
        {
            LOG.info("Using configuration file: " + configurationFile);
        }
        LOG.info("********************************************************************************");
        LOG.info("");
    }

    /**
     * Attempts to locate the license file from the configuration. Defaults to cd_licenses.xml in the
     * ClassLoader.
     *
     */
    private void locateAndLoadLicenseFile()
    {
        // The license name is the configured Location or the default. It is looked up through this
        // class's loader, then the system class loader, then as a plain file path. Example: with
        // no License child the name stays cd_licenses.xml.
        String licenseFileName = DEFAULT_LICENSE_FILE;
        // Load the license information (allow overriding of license filename)
        try
        {
            // Requires the configuration to be loaded; a ConfigurationException from this lookup
            // keeps the default name.
            Configuration licenseConfig = configuration.getChild(CONFIG_LICENSE);
            if (licenseConfig != null)
            {
                if (licenseConfig.hasAttribute("Location"))
                {
                    licenseFileName = licenseConfig.getAttribute("Location");
                }
            }
        }
        catch (ConfigurationException e)
        {
            licenseFileName = DEFAULT_LICENSE_FILE;
        }

        licenseURL = getClass().getClassLoader().getResource(licenseFileName);
        if (licenseURL == null)
        {
            licenseURL = ClassLoader.getSystemResource(licenseFileName);
        }
        if (licenseURL == null)
        {
            // A relative name here resolves against the JVM's working directory.
            File licenseFile = new File(licenseFileName);
            if (!licenseFile.exists())
            {
                LOG.warn("Attempt to use license file " + licenseFileName + " failed, file does not exist. " +
                        "A LicenseException will be thrown.");
            }
            // The URL is built even when the file is missing, so the manager receives a location
            // that may not exist.
            licenseURL = getURL(licenseFile);
        }
    }

    /**
     * Get the product name combined with the release and build version from the manifest as a string.
     */
    public String getVersion()
    {
        // Example: product name P with release R and build B in the manifest gives "P R (B)"; a
        // missing manifest or release key leaves just "P".
        StringBuilder version = new StringBuilder(getProductName());

        URL manifestURL = getManifestURL();
        if (manifestURL == null)
        {
            LOG.error("Could not read version information from null manifest");
        }
        else
        {
            try
            {
                Properties manifest = new Properties();
                // Properties can parse manifest lines of the form "Key: value" because it accepts
                // ':' as a key-value separator.
                manifest.load(manifestURL.openStream());

                String versionString = (String) manifest.get(Controller.VERSION_RELEASE);
                String buildVersion = (String) manifest.get(Controller.VERSION_RELEASE_BUILD);
                if (versionString != null)
                {
                    version.append(" ")
                           .append(versionString)
                           .append(" (")
                           .append(buildVersion)
                           .append(")");
                }
            }
            catch (IOException e)
            {
                LOG.error("Could not read version information from manifest " + manifestURL);
            }
        }

        return version.toString();
    }

    public URL getConfigurationFile()
    {
        // Looks up the configured file name through this class's loader; null when it is not on
        // the classpath.
        return getClass().getClassLoader().getResource(getConfigFileName());
    }

    /**
     * Get parsed configuration data
     *
     * @return Parsed configuration object
     * @throws ConfigurationException
     */
    protected Configuration loadConfiguration() throws ConfigurationException
    {
        // Also stores the result in the configuration field, which the constructor relies on
        // because it ignores the return value.
        XMLConfigurationReader cr = new XMLConfigurationReader();
        configuration = cr.readConfiguration(getConfigFileName(), getConfigSchemaName());
        return configuration;
    }

    /**
     * Several of these hooks run from this constructor before subclass field initializers execute,
     * so overrides must not rely on subclass instance fields.
     */
    protected abstract String getConfigFileName();

    protected abstract String getConfigSchemaName();

    /**
     * Called when the license expires or the license file is removed.
     */
    protected abstract void flushInstance();

    public abstract String getProductName();

    public abstract Configuration getConfiguration(int itemType);

    public abstract URL getManifestURL();

}
