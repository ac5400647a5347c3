/*
 * Creates a ClaimStoreProvider by reflection. The class named in AmbientDataConfig wins, and the
 * caller's default class name is used only when the configuration returns null. The two constants
 * name the bundled Java and .NET providers, for callers to pass as that default.
 */
package com.telmerex.ambientdata.claimstore.providers;

import com.telmerex.ambientdata.AmbientDataConfig;
import com.telmerex.util.ReflectionUtil;
import com.telmerex.util.TelmerexReflectionException;

/**
 * Contains utility methods for creating ClaimStoreProvider objects.
 */
public final class ClaimStoreProviderFactory {

    public static final String DEFAULT_JAVA_CLAIM_STORE_PROVIDER =
                            "com.telmerex.ambientdata.claimstore.providers.JavaClaimStoreProvider";
    public static final String DEFAULT_DOT_NET_CLAIM_STORE_PROVIDER =
                            "com.telmerex.ambientdata.claimstore.providers.DotNetClaimStoreProvider";

    private ClaimStoreProviderFactory() {
    }

    /**
     * Creates a new instance of the claim store provider defined by the provider class from
     * the configuration, or of the default provider class if none is configured.
     * @param config  ambient configuration
     * @param defaultProviderClass default provider class
     * @return the new claim store provider
     * @throws TelmerexReflectionException if cannot initialise the provider
     */
    public static ClaimStoreProvider newClaimStoreProvider(AmbientDataConfig config, String defaultProviderClass)
            throws TelmerexReflectionException {
        // Only null selects the default. An empty string is passed on to reflection as a class
        // name.
        String claimStoreProviderClass = config.getClaimStoreProvider();
        if (claimStoreProviderClass != null) {
            // A configured class that fails to load throws TelmerexReflectionException to the
            // caller; there is no fallback to the default class.
            return ReflectionUtil.loadClassInstance(claimStoreProviderClass,
                                                    ClaimStoreProvider.class);
        } else {
            return ReflectionUtil.loadClassInstance(defaultProviderClass, ClaimStoreProvider.class);
        }
    }
}
