package com.jaldeza.web.discovery.registration;

import com.jaldeza.web.discovery.registration.command.CommandAction;
import com.jaldeza.web.discovery.registration.command.ReadCommand;
import com.jaldeza.web.discovery.registration.command.UpdateCommand;

/**
 * Describes command flags those told to the configuration tool during execution.
 */
public enum Command {

  /**
   * The generic actions for each enumerator
   */
  UPDATE("update", new UpdateCommand(false, false)),
  READ("read", new ReadCommand()),
  /**
   * SYNC and FORCE_SYNC share the action name "sync", so toString cannot tell them apart.
   */
  SYNC("sync", new UpdateCommand(true, false)),
  FORCE_SYNC("sync", new UpdateCommand(true, true));

  /**
   * The command action name
   */
  private String actionName;

  /**
   * The command to be executed
   */
  private CommandAction commandAction;

  Command(String actionName, CommandAction commandAction) {
    this.actionName = actionName;
    this.commandAction = commandAction;
  }

  /**
   * Gets the command which should be performed while tool execution
   *
   * @return the command to be executed
   */
  public CommandAction getCommandAction() {
    return commandAction;
  }

  @Override
  public String toString() {
    return actionName;
  }
}
