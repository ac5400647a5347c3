/*
 * Reads the cartridge entries from the main configuration and loads each referenced cartridge XML
 * file against the cartridge schema. Each cartridge is sorted into a system or non-system list by
 * its Category attribute. After loading, the combined list holds all system cartridges before all
 * non-system ones. ClaimConfiguration reads that combined list to collect claim scopes, so this
 * loader has to run before it.
 */
package com.telmerex.ambientdata.configuration;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.XMLConfigurationReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of definitions and categories for cartridges to allow processing of them.
 */
public class CartridgeConfiguration implements AmbientConfigurationLoader {

    private static final String AMBIENT_CONFIG_CARTRIDGE_XSD = "schemas/cd_ambient_cartridge_conf.xsd";

    /**
     * This list is filled only at the end of configure. Cartridges added later through the public
     * add methods appear only in their per-category list.
     */
    private final List<Configuration> cartridgeConfigurations;
    private final List<Configuration> systemCartridgeConfigurations;
    private final List<Configuration> nonSystemCartridgeConfigurations;
    private boolean configured;

    public CartridgeConfiguration() {
        this.cartridgeConfigurations = new ArrayList<>();
        this.systemCartridgeConfigurations = new ArrayList<>();
        this.nonSystemCartridgeConfigurations = new ArrayList<>();
        this.configured = false;
    }

    @Override
    public void configure(Configuration configuration) throws ConfigurationException {
        loadCartridgeConfigurations(configuration);
        configured = true;
    }

    @Override
    public boolean isConfigured() {
        return configured;
    }

    private void loadCartridgeConfigurations(Configuration configuration) throws ConfigurationException {
        for (Configuration config: ConfigurationHelper.getConfigurations(configuration, "/Configuration/Cartridges/Cartridge")) {
            String fileName = config.getAttribute("File"); // no default value
            // A leading slash is removed before the file is read; for example, "/x/cart.xml"
            // becomes "x/cart.xml".
            if (fileName.startsWith("/")) {
                fileName = fileName.substring(1);
            }
            Configuration cartridgeConfiguration = new XMLConfigurationReader().readConfiguration(fileName, AMBIENT_CONFIG_CARTRIDGE_XSD);
            addCartridgeConfiguration(config, cartridgeConfiguration);
        }
        // Store the cartridge configurations in a sorted way: system cartridges first
        this.cartridgeConfigurations.addAll(this.systemCartridgeConfigurations);
        // Appending the system list first puts system cartridges ahead of the others in the
        // combined list, whatever order they had in the file.
        this.cartridgeConfigurations.addAll(this.nonSystemCartridgeConfigurations);
    }

    private void addCartridgeConfiguration(Configuration config, Configuration cartridgeConfiguration) throws ConfigurationException {
        // A missing Category attribute, or any value other than "system" in any letter case, sends
        // the cartridge to the non-system list. For example, "System" counts as system.
        if (config.hasAttribute("Category") && CartridgeCategory.SYSTEM.name().equalsIgnoreCase(config.getAttribute("Category"))) {
            addSystemCartridge(cartridgeConfiguration);
        }
        else {
            addNonSystemCartridge(cartridgeConfiguration);
        }
    }

    /**
     * Public so that ConfigurationRegistry can add cartridges to this same instance.
     */
    public void addSystemCartridge(Configuration cartridgeConfiguration) {
        this.systemCartridgeConfigurations.add(cartridgeConfiguration);
    }

    public void addNonSystemCartridge(Configuration cartridgeConfiguration) {
        this.nonSystemCartridgeConfigurations.add(cartridgeConfiguration);
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes.
     */
    public List<Configuration> getAllCartridgeConfigurations() {
        return cartridgeConfigurations;
    }

    public List<Configuration> getSystemCartridgeConfigurations() {
        return systemCartridgeConfigurations;
    }

    public List<Configuration> getNonSystemCartridgeConfigurations() {
        return nonSystemCartridgeConfigurations;
    }
}
