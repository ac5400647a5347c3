package com.jaldeza.web.discovery.registration;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.xml.XMLConfigurationReader;
import com.jaldeza.delivery.configuration.xml.XMLConfigurationReaderImpl;
import com.jaldeza.web.discovery.datalayer.model.EntitiesRegistry;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This tool allows to synchronize Content Discovery Service registration. The tool provides next commands:
 * <pre> " read" </pre> to show service configuration, <pre>" update"</pre>  to update service registration.
 *
 * <blockquote> <pre> Usage java -jar discovery-registration.jar [command] [configuration file]
 *                                                  command - the flag indicating what to do with
 *                                                   service:
 *                                                   read - it will show service configuration into console.
 *                                                   update - it updates service.
 *                                                   sync - it updates service and preserves to use existing content
 *                                                          tokens.
 *                                                   forceSync - it updates service and refreshes content tokens if
 *                                                               required.
 *                                                   configuration file - the path to configuration file.
 *                                                   Optional parameter. Default value: cd_storage_conf.xml
 * </pre>
 * </blockquote>
 * This application uses <code>cd_storage_conf.xml</code> by default.
 */
public class RegistrationTool {
  private static final Logger LOG = LoggerFactory.getLogger(RegistrationTool.class);

  /**
   * Configuration data contains in {@link Configuration} data structure.
   */
  private Configuration serviceConfig;

  /**
   * Provides configured ODataClient for all commands executions.
   */
  private ODataClientProvider oDataClientProvider;

  /**
   * Creates instance of this application. Allows to do all necessary initialization procedures. Such as, read
   * configuration from a file, initialize {@link ODataClientProvider} etc.
   *
   * @param configurationFileName path to configuration file which should be used for loading data.
   */
  public RegistrationTool(String configurationFileName) {
    LOG.info("Reading configuration from file: '{}'", configurationFileName);

    File configurationFile = new File(configurationFileName);
    XMLConfigurationReader configurationReader = new XMLConfigurationReaderImpl();
    try {
      // A null result from the reader means the file could not be parsed; the tool stops.
      Configuration rootConfig = configurationReader.readConfiguration(configurationFile);

      if (rootConfig == null) {
        LOG.error("The tool is not able to parse configuration from given configuration file");
        throw new RuntimeException("Not able to get configuration from config file");
      }

      // All service settings are read from the ConfigRepository node; without it the tool cannot
      // continue.
      serviceConfig = rootConfig.getConfiguration("ConfigRepository");
      if (serviceConfig == null) {
        LOG.error("The tool is not able to read ConfigRepository node in configuration file");
        throw new RuntimeException("Not able to get ConfigRepository configuration from file " + configurationFileName);
      }
      // The client provider is built at construction, so OAuth and discovery lookups happen before
      // any command runs.
      this.oDataClientProvider = new ODataClientProvider(serviceConfig);
    } catch (ConfigurationException e) {
      LOG.error("Error of reading configuration file.");
      // Reading errors are wrapped as unchecked exceptions, so construction either fully succeeds
      // or throws.
      throw new RuntimeException(e);
    }
  }

  /**
   * Performs requested command by executing corresponding command handler.
   *
   * @param command performed command
   * @return command handler execution result text representation
   * @throws ConfigurationException if execution of the given command is failed for some reason.
   */
  public String performCommand(Command command) throws ConfigurationException {
    // Assumes a Roles node exists under ConfigRepository; each child configuration is one role
    // handed to the command.
    List<Configuration> roles = serviceConfig.getConfiguration("Roles").getConfigurations();
    return command.getCommandAction()
        .performCommand(oDataClientProvider, roles, EntitiesRegistry.ALL_EDM_ENTITIES);
  }
}
