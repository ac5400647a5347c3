package com.telmerex.configuration;

import com.telmerex.EmbeddingException;

/**
 * Exception for handling configuration issues.
 */
public class ConfigurationException extends EmbeddingException {

  /**
   * Creates configuration exception.
   *
   * @param message Message.
   */
  public ConfigurationException(String message) {
    // These constructors only pass their arguments to EmbeddingException, which handles the
    // message and the wrapped cause.
    super(message);
  }

  /**
   * Creates new configuration exception wrapped around a given Throwable.
   *
   * @param embedded Throwable to be wrapped.
   */
  public ConfigurationException(Throwable embedded) {
    super(embedded);
  }

  /**
   * Creates new configuration exception wrapped around a given Throwable including a message.
   *
   * @param message  Message.
   * @param embedded Throwable to be wrapped.
   */
  public ConfigurationException(String message, Throwable embedded) {
    super(message, embedded);
  }
}
