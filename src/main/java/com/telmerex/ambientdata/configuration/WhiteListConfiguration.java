/*
 * Reads the optional WhiteList section of the security configuration: whether it exists, an
 * optional filter class name from its Type attribute, and the set of entries listed under
 * IPAddresses. When the section is absent, configure only sets the configured flag. The entry set
 * and class name then stay null, and isWhiteListConfigured stays false.
 */
package com.telmerex.ambientdata.configuration;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.ConfigurationHelper;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class WhiteListConfiguration implements AmbientConfigurationLoader {
    private Set<String> ipAddresses;
    private String whitelistFilterClassName;
    private boolean whiteListConfigured;
    private Configuration whiteListConfiguration;
    /**
     * Volatile so that a thread other than the one that ran configure sees the completed flag.
     */
    private volatile boolean configured = false;

    @Override
    public void configure(Configuration configuration) throws ConfigurationException {
        whiteListConfiguration = getWhiteListFilterConfiguration(configuration);

        if (whiteListConfiguration != null) {
            loadWhiteListFilterConfigured(whiteListConfiguration);
            loadWhiteListFilterCustomClassName(whiteListConfiguration);
            // Looks the IPAddresses node up from the document root again rather than from the
            // WhiteList node already found.
            loadIPAddresses(configuration);
        }

        configured = true;
    }

    @Override
    public boolean isConfigured() {
        return configured;
    }

    /**
     * Skips DOM text and comment children, such as whitespace between elements, and skips blank
     * entries. The rest are trimmed into a LinkedHashSet, which keeps first-seen order and drops
     * repeats, so entries differing only by surrounding spaces collapse into one.
     */
    private void loadIPAddresses(Configuration configuration) throws ConfigurationException {
        ipAddresses = new LinkedHashSet<>();

        Configuration ipAddressesNode = ConfigurationHelper.getConfiguration(configuration, "/Configuration/Security/WhiteList/IPAddresses");

        if (ipAddressesNode != null) {
            for (Configuration ipAddress : ipAddressesNode.getChildren()) {
                if (!"#text".equalsIgnoreCase(ipAddress.getName()) && !"#comment".equalsIgnoreCase(ipAddress.getName())) {
                    String ip = ipAddress.getContent();
                    if (!StringUtils.isBlank(ip)) {
                        ipAddresses.add(ip.trim());
                    }
                }
            }
        }
    }

    private void loadWhiteListFilterConfigured(Configuration whiteListConfig) {
        // Always true here, since configure only calls this with a non-null node.
        whiteListConfigured = (whiteListConfig != null);
    }

    private void loadWhiteListFilterCustomClassName(Configuration whiteListConfig) throws ConfigurationException {
        if (whiteListConfig.hasAttribute("Type")) {
            String type = whiteListConfig.getAttribute("Type");
            if (StringUtils.isNotEmpty(type)) {
                whitelistFilterClassName = type.trim();
            }
        }
    }

    private Configuration getWhiteListFilterConfiguration(Configuration configuration) {
        return ConfigurationHelper.getConfiguration(configuration, "/Configuration/Security/WhiteList");
    }

    public Set<String> getIpAddresses() {
        return ipAddresses;
    }

    public String getWhitelistFilterClassName() {
        return whitelistFilterClassName;
    }

    public boolean isWhiteListConfigured() {
        return whiteListConfigured;
    }

    public Configuration getWhiteListConfiguration() {
        return whiteListConfiguration;
    }
}
