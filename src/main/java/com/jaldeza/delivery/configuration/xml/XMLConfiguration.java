/*
 * Wraps a single DOM node as a configuration tree: the node's attributes are its values, and its
 * element children are nested configurations, each returned as a new wrapper around the child
 * node. Path lookups walk one fragment at a time. filterElementNodes groups element children by
 * tag name, and getCollectionItemSubNodeByStep then picks the child whose key attribute matches,
 * or else the first one. Attribute reads go through variable resolution and then decryption before
 * they become StringValue objects. Methods that read attributes or look up a child by name first
 * require the node to be an Element.
 */
package com.jaldeza.delivery.configuration.xml;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.ConfigurationPath;
import com.jaldeza.delivery.configuration.ConfigurationPathFragment;
import com.jaldeza.delivery.configuration.Value;
import com.jaldeza.delivery.configuration.utils.CollectionUtil;
import com.jaldeza.delivery.configuration.utils.ConditionUtil;
import com.jaldeza.delivery.configuration.values.StringValue;
import com.telmerex.configuration.VariableResolverUtil;
import com.telmerex.crypto.Crypto;
import com.telmerex.util.StringUtils;
import com.telmerex.util.xml.XMLMergeUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML implementation of {@link Configuration}. It looks for the corresponding XML element in the source XML.
 */
public class XMLConfiguration implements Configuration {

    private static final Logger LOG = LoggerFactory.getLogger(XMLConfiguration.class);

    /**
     * The wrapped node can be any DOM node type, which is why attribute and child-name lookups
     * call checkMainConfiguration first.
     */
    private final Node xmlConfiguration;

    /**
     * Creates a new XMLConfiguration object.
     * @param xmlConfiguration XML node to use as the root for this configuration. This node specifies the configuration
     *                         it won't be searched for it in the XML
     */
    public XMLConfiguration(Node xmlConfiguration) {
        this.xmlConfiguration = ConditionUtil.checkNotNull(xmlConfiguration, "The XML configuration node is required");
    }

    @Override
    public String getName() {
        return xmlConfiguration.getNodeName();
    }

    @Override
    public Configuration getConfiguration(ConfigurationPath path) throws ConfigurationException {
        LOG.trace("Getting configuration for path : {}", path);
        // Each fragment replaces the current node with one matching child, so for a path a/b the
        // result wraps the chosen b under the chosen a. An empty path yields a new wrapper of this
        // same node, and any unmatched fragment throws ConfigurationException.
        Node node = xmlConfiguration;

        for (ConfigurationPathFragment step : path.getConfigurationPathFragments()) {
            node = getSubNodeByStep(node, step);
        }

        XMLConfiguration configuration = new XMLConfiguration(node);
        LOG.trace("Configuration with name '{}' retrieved", configuration.getName());
        return configuration;
    }

    @Override
    public Configuration getConfiguration(String childName)
            throws ConfigurationException {

        checkMainConfiguration();

        LinkedHashMap<String, List<Node>> nodes = 
        		filterElementNodes(xmlConfiguration.getChildNodes());
        
        Node configurationNode = null;
        
		if (nodes != null) {
			// Only the first element child with this tag name is used, and unlike the path-based
			// lookup, an absent child gives null instead of an exception.
			configurationNode = nodes.containsKey(childName) ? CollectionUtil.getFirst(
					nodes.get(childName), null) : null;
		}

        return configurationNode != null ? new XMLConfiguration(configurationNode) : null;
    }
    
    @Override
    public List<Configuration> getConfigurations(ConfigurationPath path) throws ConfigurationException {
        LOG.trace("Getting configuration(s) for path : {}", path);

        List<Configuration> configurations = new ArrayList<>();

        Node node = xmlConfiguration;

        int stepIndex = 0;
        for (ConfigurationPathFragment step : path.getConfigurationPathFragments()) {
            // Only the last fragment fans out to every child with that name, and its key and value
            // are not consulted; every earlier fragment narrows to one node. For a/b/c this
            // resolves a, then b, and returns one wrapper per c element under b; an empty path
            // returns an empty list.
            if (stepIndex == path.getConfigurationPathFragments().size() - 1) {
                List<Node> subNodes = getSubNodesByStep(node, step);
                for (Node subNode : subNodes) {
                	XMLConfiguration configuration = new XMLConfiguration(subNode);
                    LOG.trace("Configuration with name '{}' retrieved", configuration.getName());
                    configurations.add(configuration);
                }
            } else {
                // Keep searching the last fragment
                node = getSubNodeByStep(node, step);
            }
            stepIndex++;
        }

        return configurations;
    }

	@Override
    public List<Configuration> getConfigurations() throws ConfigurationException {
        List<Configuration> subConfigurations = new ArrayList<>();

        // Important: In order to generate really ordered nodes
        NodeList nodeList = xmlConfiguration.getChildNodes();
        synchronized (this) {
            // Only Element children become configurations, so text, comment and
            // processing-instruction nodes between them are skipped.
            for (int nodeIndex = 0; nodeIndex < nodeList.getLength(); nodeIndex++) {
                Node node = nodeList.item(nodeIndex);
                if (node instanceof Element) {
                    subConfigurations.add(new XMLConfiguration(node));
                }
            }
        }
        
        return subConfigurations;
    }

    private Node getSubNodeByStep(Node parentNode, ConfigurationPathFragment step) throws ConfigurationException {

        LinkedHashMap<String, List<Node>> childNodes = filterElementNodes(parentNode.getChildNodes());

        // Lookup is by exact tag name; a missing name leaves nodes null, which the next call turns
        // into an exception.
        List<Node> nodes = childNodes.get(step.getName());

        return getCollectionItemSubNodeByStep(nodes, step);
    }

    /**
     * Picks one node from the same-named siblings: with a key, the first whose key attribute
     * equals the step's value as a string; without a key, the first in document order. A null or
     * empty list, or no key match, ends in ConfigurationException.
     */
    private Node getCollectionItemSubNodeByStep(List<Node> nodes, final ConfigurationPathFragment step)
            throws ConfigurationException {
        if (nodes != null) {

            // If there is a key looks for the the child node in the node array
            if (step.getKey() != null) {
                for (Node childNode : nodes) {
                    synchronized (this) {
                        // The cast holds because filterElementNodes keeps only Element nodes; a
                        // sibling lacking the attribute gives an empty string from getAttribute,
                        // so it matches only an empty step value.
                        if (((Element) childNode).getAttribute(step.getKey()).equals(step.getValue().asString())) {
                            return childNode;
                        }
                    }
                }
            } else if (!nodes.isEmpty()) { // If not key returns the first node
                return nodes.get(0);
            }
        }

        throw new ConfigurationException("No XML node found for the step " + step);
    }

    private List<Node> getSubNodesByStep(Node parentNode, ConfigurationPathFragment step) throws ConfigurationException {
        LinkedHashMap<String, List<Node>> childNodes = 
        		filterElementNodes(parentNode.getChildNodes());

        List<Node> nodes = childNodes.get(step.getName());

        // A name with no children throws here, and a list that is present is never empty, because
        // filterElementNodes only creates a list when it adds that list's first node.
        if (nodes == null) {
            throw new ConfigurationException("No XML node(s) found for the step " + step);
        }
        
        return nodes;
    }

    /**
     * Groups element children by tag name: the LinkedHashMap keeps names in first-appearance order
     * and each list keeps document order. For children <a/><b/><a/> the result is {a=[first a,
     * second a], b=[b]}, and a node without element children gives an empty map.
     */
    private LinkedHashMap<String, List<Node>> filterElementNodes(NodeList nodeList) {
        // Important: In order to generate really ordered nodes

        LinkedHashMap<String, List<Node>> nodeMap = new LinkedHashMap<String, List<Node>>();
        synchronized (this) {
            for (int nodeIndex = 0; nodeIndex < nodeList.getLength(); nodeIndex++) {
                Node node = nodeList.item(nodeIndex);
                if (node instanceof Element) {

                    // Adds the node into the map
                    if (!nodeMap.containsKey(node.getNodeName())) {
                        nodeMap.put(node.getNodeName(), new ArrayList<Node>());
                    }

                    nodeMap.get(node.getNodeName()).add(node);
                }
            }
        }
        
        return nodeMap;
    }

    @Override
    public boolean hasValue(String name) throws ConfigurationException {
        checkMainConfiguration();

        // An attribute that is present with an empty value still counts here, even though getValue
        // returns null for it.
        return xmlConfiguration.hasAttributes() && xmlConfiguration.getAttributes().getNamedItem(name) != null;
    }

    @Override
    public Value getValue(String name) throws ConfigurationException {
        checkMainConfiguration();

        StringValue value;

        synchronized (this) {
            // For a missing attribute the DOM getAttribute returns an empty string rather than
            // null.
            String attributeValue = ((Element) xmlConfiguration).getAttribute(name);

            //resolve the variables inside the value (i.e: ${VAR_NAME}) and decrypt it if needed
            attributeValue = VariableResolverUtil.resolveValue(attributeValue);
            // Resolution runs before decryption, so a variable may expand to encrypted text; a
            // value whose resolved text fails the isNotEmpty check yields null rather than a
            // StringValue.
            value = StringUtils.isNotEmpty(attributeValue) ? new StringValue(decrypt(attributeValue)) : null;
        }

        return value;
    }

    @Override
    public Map<String, Value> getValues() throws ConfigurationException {
        checkMainConfiguration();

        Map<String, Value> values = new HashMap<>();

        synchronized (this) {
            NamedNodeMap attributes = xmlConfiguration.getAttributes();

            for (int attributeIndex = 0; attributeIndex < attributes.getLength(); attributeIndex++) {
                Node attribute = attributes.item(attributeIndex);
                // Unlike getValue, every attribute is included even when empty, with the same
                // resolve-then-decrypt order; the HashMap does not keep attribute order.
                String value = decrypt(VariableResolverUtil.resolveValue(attribute.getNodeValue()));
                values.put(attribute.getNodeName(), new StringValue(value));
            }
        }

        return values;
    }


    /**
     * Merges the XML of the other configuration into a copy of this one with {@link XMLMergeUtil};
     * neither source tree changes.
     *
     * @param other     the XML configuration to merge into this one
     * @param mergeName the classpath name of the schema that validates the merge
     */
    @Override
    public Configuration merge(Configuration other, String mergeName) throws ConfigurationException {
        try {
            // Both sides must be XMLConfiguration, otherwise the cast throws ClassCastException;
            // I/O, parse and parser setup failures become ConfigurationException.
            return new XMLConfiguration(new XMLMergeUtil(mergeName).merge(xmlConfiguration,
                    ((XMLConfiguration) other).xmlConfiguration));
        } catch (IOException | SAXException | ParserConfigurationException e) {
            throw new ConfigurationException("Could not merge configuration with schema " + mergeName, e);
        }
    }

    private String decrypt(String item) throws ConfigurationException {
        String decrypted;
        // Any GeneralSecurityException from Crypto.decryptIfNecessary is rethrown as
        // ConfigurationException with the cause attached, so callers see a single exception type.
        try {
            decrypted = Crypto.decryptIfNecessary(item);
        } catch (GeneralSecurityException e) {
            throw new ConfigurationException("Could not decrypt attribute", e);
        }

        return decrypted;
    }

    private void checkMainConfiguration()
            throws ConfigurationException {
        // Guards getConfiguration(String), hasValue, getValue and getValues, which cast to Element
        // or read attributes; the path lookups and getConfigurations() do not call it.
        if (!(xmlConfiguration instanceof Element)) {
            throw new ConfigurationException("The configuration should be based on an XML element");
        }
    }
}
