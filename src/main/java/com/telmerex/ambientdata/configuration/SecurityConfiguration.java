/*
 * Reads the security settings from a loaded configuration tree into fields that the getters expose
 * afterwards. configure must run first; until it has, every getter returns null or false, and
 * isConfigured reports false. Excluded paths and the grace period end date are read by private
 * helpers that log and skip bad input instead of failing. Other read errors propagate as
 * ConfigurationException.
 */
package com.telmerex.ambientdata.configuration;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration for the security part of the configuration file.
 */


public class SecurityConfiguration implements AmbientConfigurationLoader {
    private static final Logger LOG = LoggerFactory.getLogger(SecurityConfiguration.class);

    private List<String> excludedPaths;
    private Date headerGracePeriodEndDate;
    private boolean isOAuthEnabled;
    private String requestValidator;
    private String sharedSecret;
    private String digestKey;
    private Configuration rulesConfiguration;
    /**
     * Set only as the last step of configure, so it stays false if any read before it throws.
     */
    private boolean configured = false;

    @Override
    public void configure(Configuration configuration) throws ConfigurationException {
        excludedPaths = extractPathExclusions(ConfigurationHelper.getConfigurations(configuration, "/Configuration/ExcludedPaths/Path"));
        // A missing or unparseable date leaves this null rather than failing the whole configure
        // call.
        headerGracePeriodEndDate = loadGracePeriodEndDate(configuration);

        requestValidator = StringUtils.trimIfNotNull(ConfigurationHelper.getStringValue(configuration, "/Configuration/Security/RequestValidator", null));
        // Defaults to true when the OAuthEnabled attribute is absent.
        isOAuthEnabled = ConfigurationHelper.getBooleanValue(configuration, "/Configuration/Security/@OAuthEnabled", true);
        sharedSecret = StringUtils.trimIfNotNull(ConfigurationHelper.getStringValue(configuration, "/Configuration/Security/AuthenticationServer/SharedSecret/text()", null));
        digestKey = StringUtils.trimIfNotNull(ConfigurationHelper.getStringValue(configuration, "/Configuration/Security/HeaderValidation/DigestKey/text()", null));
        // Kept as an unparsed subtree; the rules are not interpreted here.
        rulesConfiguration = ConfigurationHelper.getConfiguration(configuration, "/Configuration/Security/Rules");

        configured = true;
    }

    @Override
    public boolean isConfigured() {
        return configured;
    }

    public String getRequestValidator() {
        return requestValidator;
    }

    public String getSharedSecret() {
        return sharedSecret;
    }

    public String getDigestKey() {
        return digestKey;
    }

    public boolean isOAuthEnabled() {
        return isOAuthEnabled;
    }

    public List<String> getExcludedPaths() {
        return excludedPaths;
    }

    public Date getHeaderGracePeriodEndDate() {
        return headerGracePeriodEndDate;
    }

    public Configuration getRulesConfiguration() {
        return rulesConfiguration;
    }

    /**
     * Collects the text content of each Path node in document order. A node whose content cannot
     * be read is logged and left out, so one bad entry never drops the rest. No paths yields an
     * empty list, not null.
     */
    private List<String> extractPathExclusions(List<Configuration> paths) {
        List<String> pathList = new ArrayList<>();
        for (Configuration path: paths) {
            try {
                pathList.add(path.getContent());
            } catch (ConfigurationException e) {
                LOG.error("Exclusion path parsing error", e);
            }
        }
        return pathList;
    }

    /**
     * Returns null both when the element is absent and when its trimmed text does not parse with
     * the pattern. No time zone is set on the formatter, so the text is read in the JVM default
     * time zone.
     */
    private Date loadGracePeriodEndDate(Configuration configuration) {
        Date gracePeriodEndDate = null;
        try {
            String gracePeriodEndDateString = StringUtils.trimIfNotNull(ConfigurationHelper.getStringValue(configuration, "/Configuration/Security/HeaderValidation/GracePeriodEndDate/text()", null));
            if (gracePeriodEndDateString != null) {
                // A new formatter is built on each call, since SimpleDateFormat instances are not
                // thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                gracePeriodEndDate = sdf.parse(gracePeriodEndDateString);
            }
        } catch (ParseException e) {
            LOG.error("Could not parse the configured GracePeriodEndDate! Please check that the GracePeriodEndDate is in the right format: yyyy-MM-dd'T'HH:mm:ss", e);
        }
        return gracePeriodEndDate;
    }
}
