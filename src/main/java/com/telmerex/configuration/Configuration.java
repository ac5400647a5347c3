package com.telmerex.configuration;

import com.telmerex.crypto.Crypto;
import com.telmerex.util.xml.XMLMergeUtil;

import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An object of type Configuration is a mapping of an XML node. It holds the type of node it
 * represents, its name, content and attributes, a list of sub-configurations (themselves
 * Configuration objects) and a reference to its parent; this structure is equivalent to a W3C DOM
 * structure.
 */
public class Configuration implements ReadOnlyConfiguration, ChangeableConfiguration {

  private static final Logger LOG = LoggerFactory.getLogger(Configuration.class);
  private static final DocumentBuilderFactory DOCUMENT_BUILDER_FACTORY = DocumentBuilderFactory.newInstance();
  /**
   * One read/write lock per node guards only that node's fields; readers and writers of other
   * nodes in the tree are not serialized by it.
   */
  private final ReadWriteLock lock = new ReentrantReadWriteLock();
  private final Lock readLock = lock.readLock();
  private final Lock writeLock = lock.writeLock();
  static final String PROTECTED_STRING = "******";
  /**
   * Attribute names whose values isToBeLogged reports as not loggable; the match is
   * case-sensitive, so only the four spellings listed count.
   */
  private static final Set<String> PROTECTED_ITEMS;
  private static final int DEFAULT_CONTENT_LENGTH = 512;
  // Cached W3C node of this configuration; reset on every change.
  private volatile Node convertedNodeCached = null;

  static {
    Set<String> itemsToBeProtected = new HashSet<>();
    itemsToBeProtected.add("password");
    itemsToBeProtected.add("Password");
    itemsToBeProtected.add("SSHPassword");
    itemsToBeProtected.add("FTPPassword");
    PROTECTED_ITEMS = Collections.unmodifiableSet(itemsToBeProtected);
  }

  private static final String CONFIG_PARAM = "Param";
  private static final String CONFIG_NAME = "Name";
  private static final String CONFIG_VALUE = "Value";

  /**
   * New instances default to an element node; init overwrites this with the source node's type.
   */
  private int nodeType = Node.ELEMENT_NODE;
  // Identifies this instance; taken from the "id" attribute if present, otherwise a random UUID.
  private String id = null;
  private String nodeName = "";
  private String nodeContent = "";
  private Configuration parent = null;
  /**
   * Holds the child nodes in document order; the XML output writes them in this order.
   */
  private List<Configuration> children = new ArrayList<>();
  /**
   * Keeps attributes in insertion order, so the XML output lists them in the order they were read
   * or set.
   */
  private LinkedHashMap<String, String> attributes = new LinkedHashMap<>();

  /**
   * References, by ID, to this node and the nodes below it, giving instant access to any
   * sub-configuration.
   */
  private Map<String, Configuration> backReferencesToConfigurations = new LinkedHashMap<>();

  static {
    // Namespace awareness is set once for the shared factory, before any builder is created from
    // it.
    DOCUMENT_BUILDER_FACTORY.setNamespaceAware(true);
  }

  /**
   * Constructor to construct an instance of configuration.
   *
   * @param name Name of an element.
   */
  public Configuration(String name) {
    nodeName = name;
    id = UUID.randomUUID().toString();
    backReferencesToConfigurations.put(id, this);
  }

  /**
   * Constructor to construct an instance of Configuration taking given node as source data.
   * <p/>
   * In case of null parameter, IllegalArgumentException is thrown.
   *
   * @param node Source node.
   * @throws com.telmerex.configuration.ConfigurationException If a node value cannot be decrypted.
   */
  public Configuration(Node node) throws ConfigurationException {
    // A null node is rejected at once; a failure inside init is logged and passed on.
    if (node == null) {
      throw new IllegalArgumentException();
    }
    try {
      init(node);
    } catch (ConfigurationException ex) {
      LOG.error("Could not create a configuration for node " + node.getNodeName(), ex);
      throw ex;
    }
  }

  /**
   * Registers every descendant in the back references of all its ancestors.
   *
   * @param parentConfig config to be updated
   */
  void updateBackReferences(Configuration parentConfig) {
    // Every descendant is put into the map of each of its ancestors, so getById from any node
    // above it resolves in one lookup. The cost grows with depth times node count.
    for (Configuration childConfig : parentConfig.children) {
      Configuration parentConfiguration = parentConfig;
      while (parentConfiguration != null) {
        parentConfiguration.backReferencesToConfigurations.put(childConfig.id, childConfig);
        parentConfiguration = parentConfiguration.parent;
      }
      updateBackReferences(childConfig);
    }
  }

  /**
   * Initialize the Configuration instance from a node, using the properties of the node.
   *
   * @param node Node to load Configuration from.
   * @throws com.telmerex.configuration.ConfigurationException
   *     Thrown if an error occurs during loading.
   */
  private void init(Node node) throws ConfigurationException {
    // Attributes are read first because the "id" attribute, if present, becomes this node's id
    // before the node registers itself.
    nodeType = node.getNodeType();
    nodeName = node.getNodeName();
    if (node.getAttributes() != null) {
      for (int index = 0; index < node.getAttributes().getLength(); index++) {
        Node attribute = node.getAttributes().item(index);
        if (attribute != null && attribute.getNodeType() == Node.ATTRIBUTE_NODE) {
          String nodeValue = attribute.getNodeValue();
          attributes.put(attribute.getNodeName(), nodeValue);
        }
      }
    }
    if (!attributes.containsKey("id")) {
      id = UUID.randomUUID().toString();
    } else {
      id = attributes.get("id");
    }
    backReferencesToConfigurations.put(id, this);
    // Only non-blank node values are kept; they are resolved and then decrypted.
    if (StringUtils.isNotBlank(node.getNodeValue())) {
      nodeContent = decrypt(VariableResolverUtil.resolveValue(node.getNodeValue()));
    }
    // An attribute node's children are its text value, which is already stored as content, so they
    // are not copied as children.
    if (nodeType == Node.ATTRIBUTE_NODE) {
      return;
    }
    for (Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
      addChild(this, childNode);
    }
  }

  /**
   * Private utility function to simplify child loading.
   *
   * @param parentConfiguration Parent on target.
   * @param childNode           Source node.
   */
  private void addChild(Configuration parentConfiguration, Node childNode) throws ConfigurationException {
    // Each child registers only itself in its own back references; updateBackReferences is what
    // propagates the ids upward.
    Configuration configuration = new Configuration(childNode);
    configuration.parent = parentConfiguration;
    parentConfiguration.children.add(configuration);
  }

  /**
   * Tells if a child with the given name exists.
   *
   * @param name Name of child to check.
   * @return True if such a child exists.
   */
  @Override
  public boolean hasChild(String name) {
    readLock.lock();
    try {
      for (Configuration configuration : children) {
        if (name.equals(configuration.nodeName)) {
          return true;
        }
      }
      return false;
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Tells if an attribute exists.
   *
   * @param name Attribute to check.
   * @return True if the configuration has that attribute.
   */
  @Override
  public boolean hasAttribute(String name) {
    readLock.lock();
    try {
      // The id counts as present whenever it is non-empty, even though it was generated and never
      // appeared as an attribute.
      return "id".equals(name) && id != null && !id.isEmpty() || attributes.containsKey(name);
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Returns the value of an attribute from the current node, with variables resolved and
   * decrypted if necessary.
   *
   * @param name Name of the attribute.
   * @return Value of the attribute.
   * @throws com.telmerex.configuration.ConfigurationException
   *     Thrown if the named attribute does not exist.
   */
  @Override
  public String getAttribute(String name) throws ConfigurationException {
    readLock.lock();
    String value;
    try {
      // The read lock is reentrant, so calling hasAttribute while it is already held does not
      // block.
      if (!this.hasAttribute(name)) {
        throw new ConfigurationException("No attribute found for: " + name);
      }
      if ("id".equals(name)) {
        value = id;
      } else {
        value = attributes.get(name);
      }
    } finally {
      readLock.unlock();
    }
    // Resolution and decryption run after the lock is released, so a concurrent writer may already
    // have changed the attribute.
    return decrypt(VariableResolverUtil.resolveValue(value));
  }

  /**
   * See {@link #getAttribute}. If the attribute does not exist, return the default value.
   *
   * @param name         Name of attribute
   * @param defaultValue Default value to return in case attribute does not exist.
   * @return Value of node, or default.
   * @throws com.telmerex.configuration.ConfigurationException
   *     If the value cannot be decrypted.
   */
  @Override
  public String getAttribute(String name, String defaultValue) throws ConfigurationException {
    readLock.lock();
    try {
      // This takes the read lock a second time, which is allowed because the lock is reentrant.
      if (this.hasAttribute(name)) {
        return getAttribute(name);
      }
    } finally {
      readLock.unlock();
    }
    LOG.debug("Could not get attribute value '{}'. Using default '{}'", name, defaultValue);
    return defaultValue;
  }

  /**
   * Returns the value of the named attribute converted into an integer.
   *
   * @param name Name of the attribute.
   * @return numeric value of attribute.
   * @throws com.telmerex.configuration.ConfigurationException
   *     Thrown if the given attribute does not exist or is not an integer value.
   */
  @Override
  public int getAttributeAsInt(String name) throws ConfigurationException {
    String attribute = null;
    try {
      // Lookup and decryption failures propagate unchanged; only a parse failure is wrapped with
      // the offending value.
      attribute = this.getAttribute(name);
      return Integer.parseInt(attribute);
    } catch (NumberFormatException e) {
      throw new ConfigurationException("Attribute '" + name + "'='" + attribute + "' is not an integer.", e);
    }
  }

  @Override
  public long getAttributeAsLong(String name) throws ConfigurationException {
    String attribute = null;
    try {
      attribute = this.getAttribute(name);
      return Long.parseLong(attribute);
    } catch (NumberFormatException e) {
      throw new ConfigurationException("Attribute '" + name + "'='" + attribute + "' is not a long.", e);
    }
  }

  @Override
  public long getAttributeAsLong(String name, long defaultValue) throws ConfigurationException {
    try {
      return this.getAttributeAsLong(name);
    } catch (ConfigurationException e) {
      LOG.debug("Could not get config attribute '{}'. Using default '{}'", name, defaultValue);
      return defaultValue;
    }
  }

  /**
   * See {@link #getAttributeAsInt(String)}. If the value cannot be retrieved, return default value.
   *
   * @param name         Name of attribute
   * @param defaultValue Default value to return in case attribute does not exist.
   * @return Value of node, or default.
   * @throws com.telmerex.configuration.ConfigurationException
   *     Should not occur.
   */
  @Override
  public int getAttributeAsInt(String name, int defaultValue) throws ConfigurationException {
    try {
      return this.getAttributeAsInt(name);
    } catch (ConfigurationException e) {
      LOG.debug("Could not get config attribute '{}'. Using default '{}'", name, defaultValue);
      return defaultValue;
    }
  }

  /**
   * Returns the content of the current node. {@link #getAttribute} and {@link #getParameterValue} can be used to
   * retrieve the contents of the named attribute respectively parameter object.
   *
   * @return node content
   * @throws ConfigurationException in case the content cannot be decrypted
   */
  @Override
  public String getContent() throws ConfigurationException {
    String content;
    readLock.lock();
    try {
      content = nodeContent;
      // If own content is blank, the content of direct text and CDATA children is joined in order.
      // For example, children "ab" and "cd" give "abcd".
      if (StringUtils.isBlank(content) && !children.isEmpty()) {
        for (Configuration child : children) {
          if (child.nodeType == Node.TEXT_NODE || child.nodeType == Node.CDATA_SECTION_NODE) {
            content += child.getContent();
          }
        }
      }
    } finally {
      readLock.unlock();
    }
    return decrypt(VariableResolverUtil.resolveValue(content));
  }

  /**
   * Sets the content of the current node. A value enclosed in comment markers turns this node into
   * a comment node.
   * <p/>
   * If the given value is NULL, an empty string will be put instead.
   *
   * @param value A value to set.
   * @see #getContent()
   */
  public void setContent(String value) {
    if (value == null) {
      value = "";
    }
    writeLock.lock();
    try {
      // A comment marker sets the node type only in one direction; later content without markers
      // does not turn it back into an element.
      if (value.startsWith("<!--") && value.endsWith("-->")) {
        nodeType = Node.COMMENT_NODE;
      }
      nodeContent = value;
    } finally {
      // The cache is cleared on this node only; ancestors may keep a cached tree that still holds
      // the old content.
      convertedNodeCached = null;
      writeLock.unlock();
    }
  }

  /**
   * Retrieves the value of the "Value" attribute from a "Param" child node containing a "Name" attribute
   * with a given value.
   *
   * @param name Name of parameter to get
   * @return Parameter value as string
   * @throws com.telmerex.configuration.ConfigurationException
   *     Thrown if the parameter cannot be found,
   */
  @Override
  public String getParameterValue(String name) throws ConfigurationException {
    readLock.lock();
    try {
      for (Configuration config : this.getChildrenByName(CONFIG_PARAM)) {
        String paramName = config.getAttribute(CONFIG_NAME);
        // A "Param" child without a "Name" attribute makes getAttribute throw, which ends the
        // search instead of skipping that child.
        if (paramName != null && (paramName.equals(name) || VariableResolverUtil.resolveValue(paramName).equals(
            name))) {
          // The value is resolved again after getAttribute has already resolved and decrypted it.
          return VariableResolverUtil.resolveValue(config.getAttribute(CONFIG_VALUE));
        }
      }
      throw new ConfigurationException("Configuration parameter '" + name + "' not found.");
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Retrieves the value of the "Value" attribute from a "Param" child node containing a "Name" attribute
   * with a given value or the default value if there is no such parameter.
   *
   * @param name         Name of parameter to get
   * @param defaultValue Default value
   * @return Parameter value as string
   */
  @Override
  public String getParameterValue(String name, String defaultValue) {
    try {
      return this.getParameterValue(name);
    } catch (ConfigurationException e) {
      LOG.debug("Could not get config parameter '{}'. Use default '{}'", name, defaultValue);
      return defaultValue;
    }
  }

  /**
   * Like {@link #getParameterValue}, but returning parsed integer values.
   *
   * @param name Name of parameter to get
   * @return Parameter value as integer value.
   * @throws ConfigurationException if the value cannot be read or is not an integer value
   */
  @Override
  public int getParameterValueAsInt(String name) throws ConfigurationException {
    String parameterValue = null;
    try {
      parameterValue = this.getParameterValue(name);
      return Integer.parseInt(parameterValue);
    } catch (NumberFormatException e) {
      throw new ConfigurationException("Parameter '" + name + "' is not an integer (" + parameterValue + ")");
    }
  }

  /**
   * Like {@link #getParameterValueAsInt}, but using a default value if parameter can not be read
   * or is not an integer value.
   *
   * @param name         Name of parameter to get
   * @param defaultValue Default value
   * @return Parameter value as integer value.
   */
  @Override
  public int getParameterValueAsInt(String name, int defaultValue) {
    try {
      return this.getParameterValueAsInt(name);
    } catch (ConfigurationException e) {
      LOG.debug("Could not get config parameter '{}'. Using default '{}'", name, defaultValue);
      return defaultValue;
    }
  }

  /**
   * Looks for a child first, then for an attribute. Accepted spellings are true/on/yes/1 and
   * false/off/no/0, matched case-insensitively after trimming.
   */
  boolean getBooleanValue(String name) throws ConfigurationException {
    String value;
    readLock.lock();
    try {
      if (this.hasChild(name)) {
        value = this.getChild(name).getContent();
        if (getChild(name).getChildren().size() == 1 && StringUtils.isBlank(value)) {
          // The child is not a leaf; use the content of its only child instead.
          value = getChild(name).getChildren().get(0).getContent();
        }
      } else {
        value = this.getAttribute(name);
      }
    } finally {
      readLock.unlock();
    }
    // value cannot be null here, because both branches either return a string or throw.
    value = value.trim().toLowerCase();
    if (value.equals("true") || value.equals("on") || value.equals("yes") || value.equals("1")) {
      return true;
    } else if (value.equals("false") || value.equals("off") || value.equals("no") || value.equals("0")) {
      return false;
    } else {
      throw new ConfigurationException("Could not parse '" + value + "' as a boolean value for '" + name + "'");
    }
  }

  /**
   * Tells the boolean value of the named child or attribute on this instance.
   *
   * @param name         Name of child or attribute to read
   * @param defaultValue Default to return if no such value
   * @return Value converted to boolean, or default
   */
  @Override
  public boolean getBooleanValue(String name, boolean defaultValue) {
    try {
      return this.getBooleanValue(name);
    } catch (ConfigurationException e) {
      LOG.debug("Could not get value '{}'. Using default '{}'", name, defaultValue);
      return defaultValue;
    }
  }

  /**
   * Retrieves a list of object's children. For a List of Configuration with a given name, use
   * {@link #getChildrenByName(String name)}.
   *
   * @return List of Configuration Objects.
   */
  @Override
  public List<Configuration> getChildren() {
    return getChildrenByName(null);
  }

  /**
   * Returns a list of configuration objects contained in this configuration as children and have the
   * given name.
   *
   * @param name Name used to filter to retrieve the Configuration objects.
   * @return List of Configuration objects of the given name.
   */
  @Override
  public List<Configuration> getChildrenByName(String name) {
    // The list is a fresh copy, so changing it does not change this node's children.
    List<Configuration> configurations = new ArrayList<>();
    readLock.lock();
    try {
      for (Configuration configuration : children) {
        if (name == null || name.equals(configuration.nodeName)) {
          configurations.add(configuration);
        }
      }
    } finally {
      readLock.unlock();
    }
    return configurations;
  }

  /**
   * Returns the first Configuration instance with the given name.
   *
   * @param name name of the configuration to search
   * @return found Configuration or new one
   */
  @Override
  public Configuration getChild(String name) {
    return this.getChild(name, 0);
  }

  /**
   * Returns the child by name and index.
   *
   * @param name  name of the Configuration to retrieve
   * @param index index of the Configuration (all Configuration elements with name are considered)
   * @return Configuration by name and index, or a new one if there is none
   */
  @Override
  public Configuration getChild(String name, int index) {
    readLock.lock();
    try {
      List<Configuration> childrenByName = this.getChildrenByName(name);
      // A negative index is not checked here and makes get throw IndexOutOfBoundsException.
      if (index < childrenByName.size()) {
        return childrenByName.get(index);
      }
    } finally {
      readLock.unlock();
    }
    // A missing child yields a detached new Configuration that is not added to this node, so
    // callers cannot tell "absent" from "empty" by the return value alone.
    return new Configuration(name);
  }

  /**
   * Removes a value from a configuration.
   *
   * @param name the value to remove
   */
  @Override
  public void removeValue(String name) {
    writeLock.lock();
    try {
      if (this.hasChild(name)) {
        // Only the first child with that name is removed, and its id stays in the back references
        // of this node and its ancestors.
        this.removeConfiguration(this.getChild(name));
      } else if (this.hasAttribute(name)) {
        attributes.remove(name);
      }
    } finally {
      convertedNodeCached = null;
      writeLock.unlock();
    }
  }

  /**
   * Utility method to delete a child node.
   *
   * @param config to be removed
   */
  void removeConfiguration(Configuration config) {
    writeLock.lock();
    try {
      // Removal relies on equals, which compares structure, so a different but equal-looking child
      // may be removed instead of the given one.
      children.remove(config);
    } finally {
      convertedNodeCached = null;
      writeLock.unlock();
    }
  }

  /**
   * Returns the name of the Configuration.
   *
   * @return name
   */
  @Override
  public String getName() {
    readLock.lock();
    try {
      return nodeName;
    } finally {
      readLock.unlock();
    }
  }

  /**
   * See {@link com.telmerex.configuration.ChangeableConfiguration#addConfiguration(Configuration configuration)}.
   *
   * @param configuration to be added
   */
  @Override
  public void addConfiguration(Configuration configuration) {
    writeLock.lock();
    try {
      adoptConfiguration(configuration);
    } finally {
      convertedNodeCached = null;
      writeLock.unlock();
    }
  }

  /**
   * Add given configuration as child to this one with all necessary id updates.
   *
   * @param configuration to be added
   */
  private void adoptConfiguration(Configuration configuration) {
    // Before a child is attached, the cached nodes of this node and all its ancestors are cleared,
    // since each of those cached trees contains this subtree.
    if (configuration.id == null) {
      configuration.id = UUID.randomUUID().toString();
    } else {
      Configuration parentConfig = this;
      while (parentConfig != null) {
        parentConfig.convertedNodeCached = null;
        parentConfig = parentConfig.parent;
      }
      backReferencesToConfigurations.get(configuration.id);
    }
    // Only the adopted node's own id is registered with the ancestors; ids of its descendants are
    // not added.
    children.add(configuration);
    Configuration parentConfig = this;
    while (parentConfig != null) {
      parentConfig.backReferencesToConfigurations.put(configuration.id, configuration);
      parentConfig = parentConfig.parent;
    }
    // The parent is set last, and the child is not detached from any earlier parent's children
    // list.
    configuration.parent = this;
  }

  /**
   * Sets an attribute for this node. If the attribute already exists, the old value is overwritten. NULL
   * value will overwrite the existing one with an empty string ("").
   *
   * @param name  name of the attribute
   * @param value value of the attribute
   */
  @Override
  public void setAttribute(String name, Object value) {
    writeLock.lock();
    try {
      attributes.put(name, value == null ? "" : value.toString());
    } finally {
      convertedNodeCached = null;
      writeLock.unlock();
    }
  }

  /**
   * Returns a W3C Node for this object, or null if it cannot be converted.
   *
   * @return A W3C Node
   */
  Node getNode() {
    // Returns null on failure rather than throwing; the error is logged.
    Node node = null;
    try {
      node = this.convertToNode();
    } catch (ConfigurationException ex) {
      LOG.error("Cannot load/convert configuration for xml node '" + nodeName + "'", ex);
    }
    return node;
  }

  /**
   * Returns a decrypted version of a string, using {@link com.telmerex.crypto.Crypto}.
   *
   * @param item to be decrypted.
   * @return The decrypted item.
   * @throws ConfigurationException in case of an error
   */
  static String decrypt(String item) throws ConfigurationException {
    try {
      return Crypto.decryptIfNecessary(item);
    } catch (GeneralSecurityException ex) {
      throw new ConfigurationException("Could not decrypt attribute", ex);
    }
  }

  /**
   * Returns an XML string representation of this Configuration (including attributes), preceded
   * by a comment naming the id of the parent.
   *
   * @return this Configuration as XML string
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(DEFAULT_CONTENT_LENGTH);
    readLock.lock();
    try {
      // The parent comment always comes first, and comment children of this node are kept in the
      // output.
      result.append("<!-- parent" + (parent != null ? " id: '" + parent.id + "'" : ": none") + " -->");
      putConfigurationAsString(result, false, false);
    } finally {
      readLock.unlock();
    }
    return result.toString();
  }

  /**
   * Old style retrieval of the first child configuration with the given name.
   *
   * @param childConfiguration Name to look for
   * @return Child configuration
   */
  @Deprecated
  @Override
  public Configuration getConfiguration(String childConfiguration) {
    return this.getChild(childConfiguration);
  }

  /**
   * Old style method to return child configurations with the given name.
   *
   * @param childConfiguration Name to look for
   * @return Array old fashion
   */
  @Deprecated
  @Override
  public Configuration[] getConfigurations(String childConfiguration) {
    List<Configuration> tempConfs = this.getChildrenByName(childConfiguration);
    if (tempConfs == null) {
      return null;
    }
    Configuration[] resultConf = new Configuration[tempConfs.size()];
    for (int i = 0; i < tempConfs.size(); i++) {
      resultConf[i] = tempConfs.get(i);
    }
    return resultConf;
  }

  /**
   * Tells the value of the named attribute on this instance.
   *
   * @param name Name of attribute to read
   * @return Attribute value
   * @throws com.telmerex.configuration.ConfigurationException
   *     if there is no such attribute
   * @see #getAttribute
   * @deprecated Use {@link #getAttribute} or the typed variants instead.
   */
  @Deprecated
  @Override
  public String getStringValue(String name) throws ConfigurationException {
    return getAttribute(name);
  }

  /**
   * Tells the value of the named attribute on this instance.
   *
   * @param name         Name of attribute to read
   * @param defaultValue Default to return if no such attribute
   * @return Attribute value, or default
   * @see #getAttribute
   * @deprecated Use {@link #getAttribute(String, String)} or the typed variants instead.
   */
  @Deprecated
  @Override
  public String getStringValue(String name, String defaultValue) {
    try {
      return getAttribute(name);
    } catch (ConfigurationException e) {
      LOG.debug("Could not get value '{}'. Using default '{}'", name, defaultValue);
      return defaultValue;
    }
  }

  /**
   * Tells if a child node either exists as a "real" node, or a represented as an attribute.
   *
   * @param name Name to check.
   * @return True if configuration element of that name or attribute
   * @deprecated Use {@link #hasChild(String)} or {@link #hasAttribute(String)}
   */
  @Deprecated
  @Override
  public boolean hasValue(String name) {
    return hasConfiguration(name) || hasAttribute(name);
  }

  /**
   * Orthogonal to {@link #hasValue}.
   *
   * @param name Name of sub-configuration
   * @return True if element exists of that name
   * @deprecated Use {@link #hasChild(String)}
   */
  @Deprecated
  @Override
  public boolean hasConfiguration(String name) {
    return hasChild(name);
  }

  /**
   * Returns the value as String: the content of the named child if it exists, otherwise the named
   * attribute.
   *
   * @param name Name of the value to get.
   * @return A string value of the configuration.
   * @throws com.telmerex.configuration.ConfigurationException
   *                              Can be caused by decryption or non-existence.
   * @deprecated Use {@link #getChild(String)} and {@link #getContent()}.
   */
  @Deprecated
  @Override
  public String getValue(String name) throws ConfigurationException {
    if (this.hasConfiguration(name)) {
      return this.getConfiguration(name).getContent();
    } else {
      return this.getAttribute(name);
    }
  }

  /**
   * Retrieves a string value and tries to convert it to an integer.
   *
   * @param name Field to lookup
   * @return Int value if found, else a configuration exception.
   * @throws com.telmerex.configuration.ConfigurationException
   *          if the value cannot be found or it cannot
   *          be converted to a numeric value.
   * @see Configuration#getValue(String)
   * @deprecated Use {@link #getChild(String)} and {@link #getContent()} or {@link #getAttributeAsInt(String)} instead.
   */
  @Deprecated
  @Override
  public int getIntValue(String name) throws ConfigurationException {
    String value = this.getValue(name);
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw new ConfigurationException(
          value + " for " + name + " is not an integer value. Reason: " + e.getMessage());
    }
  }

  /**
   * Like {@link #getIntValue}, but returns the default value if the value could not be retrieved.
   *
   * @param name         Field to look up
   * @param defaultValue Value to return in case the field could not be retrieved
   * @return Int value of field
   * @deprecated Use {@link #getChild(String)} and {@link #getContent()} or {@link #getAttributeAsInt(String)} instead.
   */
  @Deprecated
  @Override
  public int getIntValue(String name, int defaultValue) {
    try {
      return this.getIntValue(name);
    } catch (ConfigurationException e) {
      LOG.debug("Could not get config value for '{}'. Using default '{}'", name, defaultValue);
      return defaultValue;
    }
  }

  /**
   * Retrieve all configuration objects directly encapsulated by this Configuration.
   *
   * @return Array of Configuration objects.
   * @see #getChildren()
   * @deprecated Use {@link #getChildren()}
   */
  @Deprecated
  @Override
  public Configuration[] getConfigurations() {
    return this.getConfigurations(null);
  }

  /**
   * Replaces existing configurations with a given configurations. Existing reference to these
   * objects become invalid.
   *
   * @param configurations List of configurations to set
   * @deprecated use {@link #addConfiguration(Configuration configuration)} for configurations to add
   */
  @Deprecated
  @Override
  public void setConfigurations(List<Configuration> configurations) {
    this.removeChildNodes();
    this.adoptConfigurations(configurations);
  }

  @Deprecated
  private void removeChildNodes() {
    Configuration parentConfig = this;
    while (parentConfig != null) {
      for (Configuration child : children) {
        parentConfig.backReferencesToConfigurations.remove(child.id);
      }
      parentConfig = parentConfig.parent;
    }
    children.clear();
    backReferencesToConfigurations.clear();
  }

  @Deprecated
  private void adoptConfigurations(List<Configuration> configurations) {
    configurations.forEach(this::adoptConfiguration);
  }

  /**
   * Returns the n-th instance of this configuration with the given name, if existent.
   *
   * @param name  Name of configuration element
   * @param index Index to lookup (starting at 0).
   * @return Configuration instance the n-th occurrence, or an otherwise fresh instance of this
   * object
   * @deprecated use {@link #getChildrenByName(String)}
   */
  @Deprecated
  @Override
  public Configuration getConfiguration(String name, int index) {
    Configuration[] configurations = getConfigurations(name);
    if (index >= 0 && index < configurations.length) {
      return configurations[index];
    } else {
      return new Configuration(name);
    }
  }

  /**
   * Sets a string-representable value for an attribute of this configuration instance. If an
   * attribute with the same name already exists, the old value is overwritten.
   *
   * @param name  Name of attribute.
   * @param value A value to set. NULL value will overwrite the existing one with an empty string ("").
   * @deprecated use {@link #setAttribute(String, Object)}
   */
  @Deprecated
  @Override
  public void setValue(String name, Object value) {
    writeLock.lock();
    try {
      attributes.put(name, value == null ? "" : value.toString());
    } finally {
      convertedNodeCached = null;
      writeLock.unlock();
    }
  }

  /**
   * By-passes 'addChild' by swapping the parent node.
   * The effective result of this method is to append this object as a child node to another one.
   *
   * @param parent Another Configuration object
   * @deprecated use {@link #addConfiguration(Configuration configuration)} for configurations to add
   */
  @Deprecated
  @Override
  public void setParent(Configuration parent) {
    writeLock.lock();
    try {
      if (id == null) {
        id = UUID.randomUUID().toString();
      }
      parent.backReferencesToConfigurations.putAll(backReferencesToConfigurations);
      parent.backReferencesToConfigurations.put(id, this);
      parent.children.add(this);
      this.parent = parent;
    } finally {
      convertedNodeCached = null;
      writeLock.unlock();
    }
  }

  /**
   * Returns the parent Configuration object if it exists.
   * The returnValue can be NULL in the case that this object has no parent.
   *
   * @return parent Configuration object
   * @deprecated
   */
  @Deprecated
  @Override
  public Configuration getParent() {
    return parent;
  }

  /**
   * Retrieves the names of all attributes set in the current object, as List of String.
   *
   * @return list of string.
   * @deprecated
   */
  @Deprecated
  @Override
  public List<String> getValueKeys() {
    readLock.lock();
    try {
      return new ArrayList<>(attributes.keySet());
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Copies this Configuration to a new, equal-looking Configuration instance.
   *
   * @return New Configuration object.
   * @deprecated
   */
  @Deprecated
  @Override
  public Configuration copy() {
    readLock.lock();
    try {
      Configuration copied = new Configuration(nodeName);
      copied.nodeType = nodeType;
      copied.id = id;
      copied.parent = parent;
      // The copy shares its child objects and parent with the original; only the collections
      // themselves are new, so changing a child affects both.
      copied.backReferencesToConfigurations = new HashMap<>(this.backReferencesToConfigurations);
      copied.children = new ArrayList<>(children);
      copied.attributes = new LinkedHashMap<>(attributes);
      return copied;
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Protected values should in general not be logged. See if the value is in a pre-defined set of
   * values to be protected.
   *
   * @param value Name of value to lookup.
   * @return true if the value may be logged.
   * @deprecated
   */
  @Deprecated
  @Override
  public boolean isToBeLogged(String value) {
    return !PROTECTED_ITEMS.contains(value);
  }

  /**
   * Returns an XML representation of the current Configuration.
   *
   * @return Configuration as string
   * @deprecated Functionality is covered by toString()
   */
  @Deprecated
  @Override
  public String getConfigurationAsString() {
    return toString();
  }

  /**
   * Creates a W3C DOM node version of this Configuration object, reflecting current state.
   *
   * @return the W3C node.
   * @throws com.telmerex.configuration.ConfigurationException
   *          if there is an error during creation.
   */
  public Node convertToNode() throws ConfigurationException {
    return convertToNode(false);
  }

  /**
   * Hands out the cached node exactly once and clears the slot, so two callers never hold the same
   * cached node; if nothing is cached, a fresh node is built.
   */
  Node borrowConvertedNode() throws ConfigurationException {
    Node result = convertedNodeCached;
    if (result != null) {
      convertedNodeCached = null;
      return result;
    }
    return convertToNode(false);
  }

  /**
   * Puts a node back for reuse; a null node leaves the cache unchanged.
   */
  void returnConvertedNode(Node node) {
    if (node != null) {
      convertedNodeCached = node;
    }
  }

  /**
   * Creates a W3C DOM node version of this Configuration object, reflecting current state.
   *
   * @param omitSyntheticIdAttribute whether to leave out the id attribute for nodes that had none
   * @return the W3C node.
   * @throws com.telmerex.configuration.ConfigurationException
   *          if there is an error during creation.
   */
  public Node convertToNode(boolean omitSyntheticIdAttribute) throws ConfigurationException {
    StringBuilder xmlAsString = new StringBuilder(DEFAULT_CONTENT_LENGTH);
    final DocumentBuilder builder;
    try {
      // The factory is static and shared, so this feature is set on every conversion; secure
      // processing limits what the parser will expand or fetch.
      DOCUMENT_BUILDER_FACTORY.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
      builder = DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
    } catch (Exception ex) {
      throw new ConfigurationException("Could not create XML document builder", ex);
    }
    readLock.lock();
    try {
      // Only the serialization runs under this node's lock; children are read without taking their
      // own locks.
      putConfigurationAsString(xmlAsString, omitSyntheticIdAttribute, true);
    } finally {
      readLock.unlock();
    }
    try {
      String content = xmlAsString.toString();
      // Output is never empty for element nodes, but a text or comment root can yield an empty
      // string; in that case null is returned.
      if (content.isEmpty()) {
        LOG.warn("Could not convert empty string to a w3c node");
        return null;
      }
      Document document = builder.parse(new InputSource(new StringReader(content)));
      if (document == null) {
        return null;
      } else {
        return document.getDocumentElement();
      }

    } catch (Exception ex) {
      // The message contains the full serialized XML, including any protected values in it.
      throw new ConfigurationException("Could not convert configuration '" + xmlAsString + "' to w3c node", ex);
    }
  }

  void putConfigurationAsString(
      StringBuilder configurationString, boolean omitSyntheticIdAttribute, boolean omitComments) {
    if (configurationString == null) {
      throw new IllegalArgumentException();
    }
    // Text content is escaped; CDATA content is written as it is inside its section.
    if (nodeType == Node.TEXT_NODE) {
      configurationString.append(StringEscapeUtils.escapeXml10(nodeContent));
      return;
    }
    if (nodeType == Node.CDATA_SECTION_NODE) {
      configurationString.append("<![CDATA[" + nodeContent + "]]>");
      return;
    }
    if (nodeType == Node.COMMENT_NODE) {
      if (!omitComments) {
        configurationString.append("<!-- " + nodeContent + " -->");
      }
      return;
    }
    configurationString.append("<" + nodeName);
    // An explicit "id" attribute is written with the other attributes; otherwise the generated id is added.
    if (!omitSyntheticIdAttribute && !attributes.containsKey("id")) {
      configurationString.append(" id=\"" + StringEscapeUtils.escapeXml10(id) + "\"");
    }
    for (Map.Entry<String, String> entry : attributes.entrySet()) {
      configurationString.append(" ").append(entry.getKey()).append("=\"")
          .append(StringEscapeUtils.escapeXml10(entry.getValue())).append("\"");
    }
    if (StringUtils.isBlank(nodeContent) && children.isEmpty()) {
      configurationString.append("/>");
    } else {
      configurationString.append(">" + nodeContent);
      for (Configuration child : children) {
        // Descendant comments are always left out, whatever the caller asked for.
        child.putConfigurationAsString(configurationString, omitSyntheticIdAttribute, true);
      }
      // A newline follows every closing tag, and it becomes text content when the string is
      // parsed.
      configurationString.append("</" + nodeName + ">\n");
    }
  }

  /**
   * Exposes this node's write lock so that code in the same package can hold it across several
   * calls.
   */
  Lock getWriteLock() {
    return writeLock;
  }

  /**
   * Finds the Configuration with the given id, looking in the back references of this and then of
   * each parent Configuration.
   *
   * @param givenId value to find.
   * @return Configuration, or null if not found.
   */
  public Configuration getById(String givenId) {
    // Searches this node's map first and then walks up through the parents, so ids registered only
    // higher in the tree are still found.
    Configuration parentConfig = this;
    while (parentConfig != null) {
      Configuration found = parentConfig.backReferencesToConfigurations.get(givenId);
      if (found != null) {
        return found;
      }
      parentConfig = parentConfig.parent;
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Configuration that = (Configuration) o;
    // The parent is compared only by presence, so a child does not compare its parent's children
    // again.
    return Objects.equals(nodeType, that.nodeType)
        && Objects.equals(nodeName, that.nodeName)
        && Objects.equals(nodeContent, that.nodeContent)
        && (parent == null) == (that.parent == null)
        && Objects.equals(children, that.children)
        && Objects.equals(attributes, that.attributes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(nodeType, nodeName, nodeContent, parent == null, children, attributes);
  }

  /**
   * Merges two Configurations into one single Configuration.
   */
  public Configuration merge(Configuration config, String schemaFile) throws ConfigurationException {
    try {
      XMLMergeUtil merger = new XMLMergeUtil(schemaFile);
      // Both sides are converted without synthetic ids, so generated UUIDs do not disturb the
      // merge.
      Node mergedNodes = merger.merge(convertToNode(true), config.convertToNode(true));
      Configuration configuration = new Configuration(mergedNodes);
      // The result is built from a node, which registers no descendants, so the id map is filled
      // here.
      configuration.updateBackReferences(configuration);
      return configuration;
    } catch (Exception e) {
      throw new ConfigurationException("Could not merge configurations", e);
    }
  }
}
