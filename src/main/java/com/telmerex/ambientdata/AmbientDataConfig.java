/*
 * Loads the ambient configuration file, validated against its schema, merges any legacy
 * configuration into it, and hands the result to every registered configuration loader that has
 * not been configured yet. Only the instance ID, the claim store provider and the ADF cookie
 * prefix are kept on the instance; they are derived once in the constructor. Every other getter
 * fetches a loader from ConfigurationRegistry on each call, so it reflects the shared loaders
 * rather than anything held here. Cookie settings are read after the loaders run, because they
 * come from one of those loaders. Cartridge lookups also depend on the current AmbientDataContext.
 */
package com.telmerex.ambientdata;

import com.telmerex.ambientdata.configuration.AmbientConfigurationLoader;
import com.telmerex.ambientdata.configuration.CartridgeCategory;
import com.telmerex.ambientdata.configuration.CartridgeConfiguration;
import com.telmerex.ambientdata.configuration.ClaimConfiguration;
import com.telmerex.ambientdata.configuration.ConfigurationRegistry;
import com.telmerex.ambientdata.configuration.CookieConfiguration;
import com.telmerex.ambientdata.configuration.SecurityConfiguration;
import com.telmerex.ambientdata.configuration.WhiteListConfiguration;
import com.telmerex.ambientdata.processing.ClaimValueScope;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.XMLConfigurationReader;
import com.telmerex.configuration.utils.LegacyConfigurationMergeRegistry;
import com.telmerex.util.StringUtils;

import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AmbientDataConfig {

    private static final Logger LOG =
            LoggerFactory.getLogger(AmbientDataConfig.class);

    /**
     * Reserved character that ends the stored instance ID, which is why a configured ID may not
     * contain it.
     */
    private static final String INSTANCE_ID_SEPARATOR = "_";
    
    public static final String AMBIENT_CONFIG_FILE = "cd_ambient_conf.xml";

    private static final String AMBIENT_CONFIG_XSD = "schemas/cd_ambient_conf.xsd";

    private final String instanceID;

    /**
     * Configured claim store provider, or null when none is defined in the configuration.
     */
    private final String claimStoreProvider;
    
    /**
     * Always ends with a dot. For example, it is "TAFContext." when no ADF cookie name is
     * configured, or "MyCtx." when the name is "MyCtx". It is assigned only in the constructor.
     */
    private String adfCookiePrefix;

    public AmbientDataConfig() throws ConfigurationException {
        // Any read or schema validation failure surfaces as ConfigurationException from this
        // constructor.
        XMLConfigurationReader reader = new XMLConfigurationReader();
        Configuration configuration = reader.readConfiguration(
                AMBIENT_CONFIG_FILE,
                AMBIENT_CONFIG_XSD);
        //merge the legacy configuration if necessary
        LegacyConfigurationMergeRegistry configurationMergeRegistry = LegacyConfigurationMergeRegistry.getInstance();
        configuration = configurationMergeRegistry.merge(configuration, AMBIENT_CONFIG_FILE, AMBIENT_CONFIG_XSD);
        // The loader list is shared across instances. Locking it keeps two constructors running at
        // once from both configuring the same loader.
        List<AmbientConfigurationLoader> configurationLoaders = ConfigurationRegistry.getInstance().getConfigurationLoaders();
        synchronized (configurationLoaders) {
            for (AmbientConfigurationLoader loader : configurationLoaders) {
                // A loader is configured only once, so building a second AmbientDataConfig does
                // not push a re-read file into loaders that are already configured.
                if(!loader.isConfigured()) {
                    LOG.debug("Initializing configuration loader: {}", loader);
                    loader.configure(configuration);
                } else {
                    LOG.debug("Configuration loader already configured: {}", loader);
                }
            }
        }
        // the separator is appended to the instance ID, so it may not occur in the ID itself
        String id = ConfigurationHelper.getStringValue(configuration, "/Configuration/InstanceID", "telmerex");
        // For example, "site_a" is rejected here.
        if (id.contains(INSTANCE_ID_SEPARATOR)) {
            throw new ConfigurationException("InstanceID contains reserved character: '" + INSTANCE_ID_SEPARATOR + "'.");
        }
        // The separator is appended here, so with the default ID the stored value is "telmerex_".
        instanceID = id + INSTANCE_ID_SEPARATOR ;
        // Trimmed when present; stays null when the element is absent.
        claimStoreProvider = StringUtils.trimIfNotNull(ConfigurationHelper.getStringValue(configuration, "/Configuration/ClaimStoreProvider", null));
        if (claimStoreProvider != null) {
            LOG.debug("Found claimStoreProvider definition in configuration file: {}.", claimStoreProvider);
        } else {
            LOG.debug("Not Found claimStoreProvider definition in configuration file. Using the default claimStoreProvider.");
        }
        // ADF cookie prefix configuration
        CookieConfig adfCookieConfig =
                this.getCookieConfiguration(CookieConfig.CookieType.ADF);
        // A null or empty configured name both fall back to the ADF type's default name.
        if(StringUtils.isEmpty(adfCookieConfig.getCookieName())) {
            adfCookiePrefix =
                    CookieConfig.CookieType.ADF.getDefaultName()+".";
        } else {
            adfCookiePrefix = adfCookieConfig.getCookieName()+".";
        }
        LOG.debug("Configured ADF cookie prefix: {}", adfCookiePrefix);
        
        
    }

    /**
     * Builds a fresh instance on each call, so the file is read again each time; nothing is cached
     * here.
     */
    public static AmbientDataConfig getAmbientDataConfig() throws ConfigurationException{
        return new AmbientDataConfig();
    }

    public ClaimValueScope getConfiguredClaimScope(URI claimUri) {
        return ConfigurationRegistry.getConfigurationLoader(ClaimConfiguration.class).getConfiguredClaimScope(claimUri);
    }

    public Set<URI> getConfiguredSessionScopeClaims() {
        return ConfigurationRegistry.getConfigurationLoader(ClaimConfiguration.class).getConfiguredSessionScopeClaims();
    }

    public Date getGracePeriodEndDate() {
        return ConfigurationRegistry.getConfigurationLoader(SecurityConfiguration.class).getHeaderGracePeriodEndDate();
    }

    public URI getCookieClaimName() {
        return ConfigurationRegistry.getConfigurationLoader(ClaimConfiguration.class).getCookieClaimName();
    }

    /**
     * Needs getCookieClaimName to return a non-null URI, because toString is called on it
     * directly.
     */
    public String getCookieClaimNameString() {
        return getCookieClaimName().toString();
    }

    public Boolean getDefaultCookieClaimValue() {
        return ConfigurationRegistry.getConfigurationLoader(CookieConfiguration.class).getDefaultCookieClaimValue();
    }

    public String getRequestValidator() {
        return ConfigurationRegistry.getConfigurationLoader(SecurityConfiguration.class).getRequestValidator();
    }

    public boolean isOAuthEnabled() {
        return ConfigurationRegistry.getConfigurationLoader(SecurityConfiguration.class).isOAuthEnabled();
    }

    public String getSharedSecret() {
        return ConfigurationRegistry.getConfigurationLoader(SecurityConfiguration.class).getSharedSecret();
    }

    public String getClaimStoreProvider() {
        return claimStoreProvider;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public List<String> getExcludedPaths() {
        return ConfigurationRegistry.getConfigurationLoader(SecurityConfiguration.class).getExcludedPaths();
    }

    public List<String> getGloballyAcceptedClaims() {
        return ConfigurationRegistry.getConfigurationLoader(ClaimConfiguration.class).getGloballyAcceptedClaims();
    }

    public Map<String, List<String>> getForwardedClaims() {
        return ConfigurationRegistry.getConfigurationLoader(ClaimConfiguration.class).getForwardedClaims();
    }

    /**
     * True when at least one globally accepted claim is configured; the forwarded-claims map is
     * not consulted.
     */
    public boolean isAcceptingForwardedClaims() {
        return !getGloballyAcceptedClaims().isEmpty();
    }

    public String getADFCookiePrefix() {
        return adfCookiePrefix;
    }

    public CookieConfig getCookieConfiguration(CookieConfig.CookieType cookieType) {
        return ConfigurationRegistry.getConfigurationLoader(CookieConfiguration.class).getCookieConfiguration(cookieType);
    }

    public boolean isCookieTypePresent(CookieConfig.CookieType cookieType) {
        return ConfigurationRegistry.getConfigurationLoader(CookieConfiguration.class).isCookieTypePresent(cookieType);
    }
    
    public String getDigestKey() {
        return ConfigurationRegistry.getConfigurationLoader(SecurityConfiguration.class).getDigestKey();
    }

    public Configuration getWhiteListFilterConfiguration() {
        return ConfigurationRegistry.getConfigurationLoader(WhiteListConfiguration.class).getWhiteListConfiguration();
    }

    public boolean isWhiteListFilterConfigured() {
        return ConfigurationRegistry.getConfigurationLoader(WhiteListConfiguration.class).isWhiteListConfigured();
    }

    public Set<String> getIPAddresses() {
        return ConfigurationRegistry.getConfigurationLoader(WhiteListConfiguration.class).getIpAddresses();
    }

    public String getWhiteListFilterCustomClassName() {
        return ConfigurationRegistry.getConfigurationLoader(WhiteListConfiguration.class).getWhitelistFilterClassName();
    }

    /**
     * Needs a current context to be set, since the category is read from it. SYSTEM returns only
     * system cartridges, EMPTY_CATEGORY returns only non-system cartridges, and any other
     * category, such as ALL, returns all of them.
     */
    public List<Configuration> getCartridgeConfigurations() {
        CartridgeCategory cartridgeCategory = AmbientDataContext.getContext().getCartridgeCategory();
        switch (cartridgeCategory){
            case SYSTEM:
                return ConfigurationRegistry.getConfigurationLoader(CartridgeConfiguration.class).getSystemCartridgeConfigurations();
            case EMPTY_CATEGORY:
                return ConfigurationRegistry.getConfigurationLoader(CartridgeConfiguration.class).getNonSystemCartridgeConfigurations();
            default:
                return ConfigurationRegistry.getConfigurationLoader(CartridgeConfiguration.class).getAllCartridgeConfigurations();
        }
    }

    public Configuration getRulesConfiguration() {
        return ConfigurationRegistry.getConfigurationLoader(SecurityConfiguration.class).getRulesConfiguration();
    }
}
