package com.jaldeza.web.discovery.registration;

import com.jaldeza.delivery.configuration.ConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Performs configuration modification. it is required to specify main parameter first.
 *
 * <pre>"java -jar discovery-registration.jar update [configuration file]"</pre> for updating configuration in place
 * <pre>"java -jar discovery-registration.jar read [configuration file]"</pre>  to show configuration
 * <pre>"java -jar discovery-registration.jar sync [configuration file]" </pre> to synchronize configurations and
 * preserve to use existing content tokens
 * <pre>"java -jar discovery-registration.jar forceSync [configuration file]" </pre> to synchronize configurations and
 * refresh content tokens
 */
public class Main {
  private static final Logger LOG = LoggerFactory.getLogger(Main.class);

  private static final String DEFAULT_CONFIG_NAME = "cd_storage_conf.xml";
  private static Command command;
  private static String configFileName = DEFAULT_CONFIG_NAME;

  /**
   * Main method of {@code RegistrationTool} command-line application.
   *
   * @param args command-line arguments.
   */
  public static void main(String... args) throws ConfigurationException {
    // More than two arguments is an error; fewer means defaults are used.
    validateArgs(args);

    parseArguments(args);

    // Without a command the tool prints usage and exits with status 0 instead of running.
    if (command == null) {
      LOG.info("The configuration tool command is not specified.");
      LOG.info("Usage:");
      LOG.info("java -jar discovery-registration.jar [command] [configuration file]");
      LOG.info("\tcommand - one of the following commands: read, update, sync, forceSync");
      LOG.info("\tconfiguration file - the path to configuration file "
          + "(Optional parameter. Default value: {}", DEFAULT_CONFIG_NAME);
      System.exit(0);
    }

    LOG.info("Registration tool is run with following parameters:");
    LOG.info("Configuration file:\t {}", configFileName);
    LOG.info("The Command is:\t\t {}", command);

    RegistrationTool tool = new RegistrationTool(configFileName);
    String result = tool.performCommand(command);

    LOG.info("Result of tool execution is:\n{}", result);
  }

  private static void validateArgs(String... args) {
    if (args.length > 2) {
      LOG.error("Too many arguments. Number of arguments should be 2 or less");
      throw new IllegalArgumentException("Too many arguments. Number of arguments should be 2 or less");
    }
  }

  private static void parseArguments(String... args) {
    // Any argument that is not a command word is taken as the configuration file; with several of
    // either kind, the last one wins.
    for (String arg : args) {
      switch (arg) {
        case "update":
          command = Command.UPDATE;
          break;
        case "read":
          command = Command.READ;
          break;
        case "forceSync":
          command = Command.FORCE_SYNC;
          break;
        case "sync":
          command = Command.SYNC;
          break;
        default:
          configFileName = arg;
          break;
      }
    }
  }
}
