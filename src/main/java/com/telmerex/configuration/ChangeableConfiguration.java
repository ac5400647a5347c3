package com.telmerex.configuration;

import java.util.List;

/**
 * The default implementation is Configuration, which writes under its own write lock and clears
 * its cached W3C node on every change made through these methods.
 */
public interface ChangeableConfiguration {
  /**
   * Removes a value from a configuration.
   *
   * @param name the value to remove
   */
  void removeValue(String name);

  /**
   * Adds a configuration.
   *
   * @param configuration A Configuration object to add.
   */
  void addConfiguration(Configuration configuration);

  /**
   * Sets a string-representable value for an attribute of this configuration instance. If an
   * attribute with the same name already exists, the old value is overwritten.
   *
   * @param name  Name of attribute.
   * @param value A value to set. NULL value will overwrite the existing one with an empty string ("").
   */
  void setAttribute(String name, Object value);

  /**
   * Replaces existing configurations with a given configurations. Existing reference to these
   * objects become invalid.
   *
   * @param configurations List of configurations to set
   * @deprecated use {@link #addConfiguration(Configuration configuration)} for configurations to add
   */
  @Deprecated
  void setConfigurations(List<Configuration> configurations);

  /**
   * Sets a string-representable value for an attribute of this configuration instance. If an
   * attribute with the same name already exists, the old value is overwritten.
   *
   * @param name  Name of attribute.
   * @param value A value to set. NULL value will overwrite the existing one with an empty string ("").
   * @deprecated use {@link #setAttribute(String, Object)}
   */
  @Deprecated
  void setValue(String name, Object value);

  /**
   * By-passes 'addChild' by swapping the parent node.
   * The effective result of this method is to append this object as a child node to another one.
   *
   * @param parent Another Configuration object
   * @deprecated use {@link #addConfiguration(Configuration configuration)} for configurations to add
   */
  @Deprecated
  void setParent(Configuration parent);
}
