/*
 * Keeps the whole configuration passed to configure and looks up cookie settings in it by cookie
 * type on each call. It falls back to the type's default name and path when no matching Cookie
 * element exists or reading that element fails. It also reads the cookie claim's default value
 * once, when configure runs.
 */
package com.telmerex.ambientdata.configuration;

import com.telmerex.ambientdata.CookieConfig;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps track of Cookie configurations.
 */
public class CookieConfiguration implements AmbientConfigurationLoader {

    private static final Logger LOG = LoggerFactory.getLogger(CookieConfiguration.class);

    private Configuration cookieConfiguration;
    private boolean defaultCookieClaimValue;
    private boolean configured = false;

    @Override
    public void configure(Configuration configuration) throws ConfigurationException {
        this.cookieConfiguration = configuration;
        this.defaultCookieClaimValue = loadCookieClaimDefaultValue(
                StringUtils.trimIfNotNull(ConfigurationHelper.getStringValue(configuration, "/Configuration/Cookies/CookieClaim/@DefaultValue", null)));
        configured = true;
    }

    @Override
    public boolean isConfigured() {
        return configured;
    }

    /**
     * Returns cookie configuration.
     * @param cookieType cookie type
     * @return cookie configuration
     */
    public CookieConfig getCookieConfiguration(CookieConfig.CookieType cookieType) {
        // The lookup selects the Cookie element whose Type attribute equals the type's XML
        // attribute. A null result means no such element, and the defaults are used.
        Configuration cookieConfig = ConfigurationHelper.getConfiguration(this.cookieConfiguration, "/Configuration/Cookies/Cookie[@Type='" + cookieType.getXmlAttribute() + "']");

        if (cookieConfig != null) {
            try {
                // Name and Path fall back separately, so a cookie may have a configured name with
                // the default path, or the reverse.
                String name = cookieConfig.getAttribute("Name", cookieType.getDefaultName());
                String path = cookieType.getDefaultPath();
                if (cookieConfig.hasAttribute("Path")) {
                    path = cookieConfig.getAttribute("Path");
                }
                return new CookieConfig(name, path);
            } catch (ConfigurationException e) {
                // On an exception, both values revert to their defaults, even one that was read
                // successfully.
                LOG.error("Unable to get cookie configuration, using default values", e);
            }
        }

        return new CookieConfig(cookieType.getDefaultName(), cookieType.getDefaultPath());
    }

    /**
     * Returns true if cookieType is present.
     * @param cookieType cookie type
     * @return true if cookieType is present.
     */
    public boolean isCookieTypePresent(CookieConfig.CookieType cookieType) {
        // Uses the same element lookup as getCookieConfiguration, but only reports whether the
        // element exists.
        Configuration cookieConfig = ConfigurationHelper.getConfiguration(this.cookieConfiguration, "/Configuration/Cookies/Cookie[@Type='" + cookieType.getXmlAttribute() + "']");
        return cookieConfig != null;
    }

    public boolean getDefaultCookieClaimValue() {
        return this.defaultCookieClaimValue;
    }

    private Boolean loadCookieClaimDefaultValue(String claimValue) {
        // A null or empty value gives true. Otherwise Boolean.valueOf applies, so "TRUE" gives
        // true and "yes" gives false. The value was already trimmed in configure.
        return StringUtils.isEmpty(claimValue) ? true : Boolean.valueOf(claimValue);
    }
}
