/*
 * Read-only view of one configuration node. It exposes the node's name, its attributes, text
 * content, named values and parameters, and its children and parent, plus a copy and a string
 * form. Getters come in pairs: one without a default and one with a fallback value.
 */
package com.telmerex.configuration;

import java.util.List;

/**
 * The read side of a configuration node; {@link ChangeableConfiguration} holds the write side.
 * The default implementation is Configuration.
 */
public interface ReadOnlyConfiguration {
  boolean hasChild(String name);
  boolean hasAttribute(String name);
  /**
   * The overloads without a default declare ConfigurationException.
   */
  String getAttribute(String name) throws ConfigurationException;
  /**
   * Some overloads with a default still declare ConfigurationException (getAttribute,
   * getAttributeAsInt, getAttributeAsLong), while getParameterValue, getIntValue and
   * getStringValue with a default declare none.
   */
  String getAttribute(String name, String defaultValue) throws ConfigurationException;
  int getAttributeAsInt(String name) throws ConfigurationException;
  long getAttributeAsLong(String name) throws ConfigurationException;
  long getAttributeAsLong(String name, long defaultValue) throws ConfigurationException;
  int getAttributeAsInt(String name, int defaultValue) throws ConfigurationException;
  String getContent() throws ConfigurationException;
  String getParameterValue(String name) throws ConfigurationException;
  String getParameterValue(String name, String defaultValue);
  int getParameterValueAsInt(String name) throws ConfigurationException;
  int getParameterValueAsInt(String name, int defaultValue);
  boolean getBooleanValue(String name, boolean defaultValue);
  List<Configuration> getChildren();
  List<Configuration> getChildrenByName(String name);
  Configuration getChild(String name);
  Configuration getChild(String name, int index);
  String getName();
  Configuration getConfiguration(String childConfiguration);
  Configuration[] getConfigurations(String childConfiguration);
  String getStringValue(String name) throws ConfigurationException;
  String getStringValue(String name, String defaultValue);
  boolean hasValue(String name);
  boolean hasConfiguration(String name);
  String getValue(String name) throws ConfigurationException;
  int getIntValue(String name) throws ConfigurationException;
  int getIntValue(String name, int defaultValue);
  Configuration[] getConfigurations();
  Configuration getConfiguration(String name, int index);
  Configuration getParent();
  List<String> getValueKeys();
  Configuration copy();
  boolean isToBeLogged(String value);
  String getConfigurationAsString();
}
