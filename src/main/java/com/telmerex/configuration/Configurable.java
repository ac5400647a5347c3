package com.telmerex.configuration;

/**
 * Must be implemented by the extension, that is the class that should be the starting point.
 */
public interface Configurable {

  /**
   * Hands a configuration to a configurable object. The purpose is that the implementing object
   * reads out parameters from the configuration object in order to configure (hence the name) the
   * instance.
   *
   * @param configuration
   *     Configuration object as it is given through a configuration file.
   * @throws com.telmerex.configuration.ConfigurationException
   *     If there are problems reading the configuration.
   */
  void configure(Configuration configuration) throws ConfigurationException;
}
