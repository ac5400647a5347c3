/*
 * Runs XPath expressions over a Configuration tree and maps every hit back to its Configuration
 * object. Each public method borrows the configuration's converted W3C node, evaluates the XPath
 * on it, and hands the node back in a finally block, so every borrow is matched by a return even
 * when the call fails. Checked errors never reach the caller: they are logged and turn into the
 * default value or an empty list.
 */
package com.telmerex.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath look-ups over a {@link Configuration} tree. The XPath runs on the W3C node of the
 * configuration, whose elements carry the id of their Configuration; every hit is mapped back to
 * that Configuration, so values are read through it and <code>${VAR}</code> and
 * <code>encrypted:</code> values are resolved. An absolute path starts at the root element of the
 * given configuration, for example <code>/Configuration/Security/@OAuthEnabled</code>.
 */
public final class ConfigurationHelper {

  private static final Logger LOG = LoggerFactory.getLogger(ConfigurationHelper.class);

  private ConfigurationHelper() {
  }

  /**
   * Reads the text of the first element, attribute or text node that the XPath selects.
   *
   * @param configuration the configuration to search
   * @param xpath         the XPath expression
   * @param defaultValue  returned when nothing matches or the value can not be read
   * @return the value or the default
   */
  public static String getStringValue(Configuration configuration, String xpath, String defaultValue) {
    // Starts as null so the finally block can hand back null when borrowing itself fails.
    Node node = null;
    try {
      node = configuration.borrowConvertedNode();
      // select throws when the borrowed node is null; the catch below then logs the failure and
      // the default is returned.
      NodeList hits = select(node, xpath);
      if (hits.getLength() > 0) {
        // Only the first hit counts: for a path that matches the Name attribute of three elements,
        // the value from the first element in document order is returned.
        Node hit = hits.item(0);
        if (hit instanceof Attr) {
          // An attribute node has no parent in the DOM, so its Configuration is found through the
          // owner element and the value is read from there by attribute name.
          Configuration owner = lookup(configuration, ((Attr) hit).getOwnerElement());
          if (owner != null) {
            return owner.getAttribute(hit.getNodeName());
          }
        } else {
          // A text-node hit is mapped to its enclosing element, so /a/b/text() and /a/b both
          // return the content of b.
          Configuration element = lookup(configuration, hit instanceof Element ? hit : hit.getParentNode());
          // When no Configuration is found for the hit, control falls through to the default
          // value.
          if (element != null) {
            return element.getContent();
          }
        }
      }
    } catch (ConfigurationException | XPathExpressionException e) {
      // Only these two exceptions are caught; any runtime exception passes to the caller after the
      // finally block has returned the node.
      LOG.warn("Could not read '{}' from configuration. Using default", xpath, e);
    } finally {
      configuration.returnConvertedNode(node);
    }
    return defaultValue;
  }

  /**
   * Reads a boolean as {@link #getStringValue}; true/on/yes/1 and false/off/no/0 are accepted.
   *
   * @return the value, or the default when nothing matches or the text is no boolean
   */
  public static boolean getBooleanValue(Configuration configuration, String xpath, boolean defaultValue) {
    String value = getStringValue(configuration, xpath, null);
    if (value != null) {
      // Trims and lower-cases before matching, so " Yes " reads as true; any other text, such as
      // "maybe", is logged at debug level and yields the default.
      value = value.trim().toLowerCase();
      if (value.equals("true") || value.equals("on") || value.equals("yes") || value.equals("1")) {
        return true;
      } else if (value.equals("false") || value.equals("off") || value.equals("no") || value.equals("0")) {
        return false;
      }
      LOG.debug("Could not parse '{}' at '{}' as a boolean value. Using default '{}'", value, xpath, defaultValue);
    }
    return defaultValue;
  }

  /**
   * @return the Configuration of the first element the XPath selects, or null when none matches
   */
  public static Configuration getConfiguration(Configuration configuration, String xpath) {
    List<Configuration> configurations = getConfigurations(configuration, xpath);
    // Evaluates the whole XPath, then keeps only the first match.
    return configurations.isEmpty() ? null : configurations.get(0);
  }

  /**
   * @return the Configurations of the elements the XPath selects, in document order; an empty
   * list when none matches
   */
  public static List<Configuration> getConfigurations(Configuration configuration, String xpath) {
    Node node = null;
    try {
      node = configuration.borrowConvertedNode();
      NodeList hits = select(node, xpath);
      // Sized to the hit count, but attribute and text hits are dropped below, so the list may end
      // up shorter than the node set.
      List<Configuration> configurations = new ArrayList<>(hits.getLength());
      for (int index = 0; index < hits.getLength(); index++) {
        Configuration found = lookup(configuration, hits.item(index));
        if (found != null) {
          configurations.add(found);
        }
      }
      return configurations;
    } catch (ConfigurationException | XPathExpressionException e) {
      LOG.warn("Could not evaluate '{}' on configuration", xpath, e);
      // Returns an immutable empty list on error, whereas a successful call returns a mutable
      // ArrayList.
      return Collections.emptyList();
    } finally {
      configuration.returnConvertedNode(node);
    }
  }

  private static NodeList select(Node node, String xpath) throws XPathExpressionException {
    if (node == null) {
      // Turning a null node into an XPathExpressionException lets the callers handle it in the
      // catch blocks they already have.
      throw new XPathExpressionException("The configuration can not be converted to XML");
    }
    // A new XPath object is built on every call, so nothing is shared between calls or threads.
    return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
  }

  private static Configuration lookup(Configuration configuration, Node hit) {
    // Only element hits resolve, through their id attribute; any other node type, including null,
    // gives null.
    return hit instanceof Element ? configuration.getById(((Element) hit).getAttribute("id")) : null;
  }
}
