/*
 * Holds one process-wide list of configuration loaders, created once in a fixed order, and finds a
 * loader by its type. The single CartridgeConfiguration instance is shared by the list and by
 * ClaimConfiguration. Cartridges added through the registry go into that same instance.
 */
package com.telmerex.ambientdata.configuration;

import com.telmerex.configuration.Configuration;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry to keep track of all known implementations of {@link AmbientConfigurationLoader}.
 */
public class ConfigurationRegistry {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ConfigurationRegistry REGISTRY = new ConfigurationRegistry();

    private List<AmbientConfigurationLoader> configurationLoaders;
    private CartridgeConfiguration cartridgeConfiguration;

    private ConfigurationRegistry() {
        // Note: the CartridgeConfiguration and WhiteListConfiguration classes have to be called before the ClaimConfiguration class
        this.configurationLoaders = new CopyOnWriteArrayList<>();
        this.cartridgeConfiguration = new CartridgeConfiguration();
        this.configurationLoaders.add(new WhiteListConfiguration());
        this.configurationLoaders.add(this.cartridgeConfiguration);
        this.configurationLoaders.add(new ClaimConfiguration(this.cartridgeConfiguration));
        this.configurationLoaders.add(new CookieConfiguration());
        this.configurationLoaders.add(new SecurityConfiguration());
    }

    public static ConfigurationRegistry getInstance() {
        return REGISTRY;
    }

    public List<AmbientConfigurationLoader> getConfigurationLoaders() {
        return configurationLoaders;
    }

    /**
     * Searches in the registry for a configuration loader with the given configuration loader type.
     * @param expectedType The type object that represents the configuration loader type.
     * @return The resulting configuration loader
     * @throws RuntimeException If the configuration loader type is not present in the registry
     */
    public static <T extends AmbientConfigurationLoader> T getConfigurationLoader(Class<T> expectedType) {
        // Returns the first loader in list order that is an instance of the type, so subclasses
        // also match.
        Optional<AmbientConfigurationLoader> optionalLoader = getInstance().getConfigurationLoaders().stream()
                .filter(expectedType::isInstance)
                .findFirst();
        // There is no null return: a type that is not in the list throws an unchecked exception.
        AmbientConfigurationLoader loader = optionalLoader.orElseThrow(() -> new RuntimeException("Could not load ambient data configuration loader of type: " + expectedType.toString()));
        return expectedType.cast(loader);
    }

    /**
     * Adds a cartridge configuration to the registry as a non-system cartridge.
     * @param configuration The configuration to add
     */
    public void addCartridgeConfiguration(Configuration configuration) {
        // If this runs before CartridgeConfiguration.configure, the cartridge is later copied into
        // the combined list that ClaimConfiguration reads. If it runs after, the cartridge appears
        // only in the non-system list.
        this.cartridgeConfiguration.addNonSystemCartridge(configuration);
    }

    public void addSystemCartridgeConfiguration(Configuration configuration) {
        this.cartridgeConfiguration.addSystemCartridge(configuration);
    }
}
