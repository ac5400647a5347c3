/*
 * Wraps one DOM node and reads its attributes as configuration values. At construction, each
 * attribute value has its variables resolved and is decrypted if it carries the encrypted prefix.
 * The result, or the ConfigurationException it raised, is stored under the attribute name.
 * getValue and getValues return the decrypted text and rethrow a stored failure only when it is
 * read. getConfiguration walks path segments down the element tree and wraps the node it reaches
 * in a new holder. One static lock serializes construction and navigation across all instances.
 */
package com.jaldeza.web.client.configuration;

import com.jaldeza.web.client.configuration.api.ConfigurationException;
import com.jaldeza.web.client.configuration.api.ConfigurationHolder;
import com.telmerex.crypto.Crypto;
import com.telmerex.configuration.VariableResolverUtil;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLConfigurationHolder implements ConfigurationHolder {

    private static final String ENCRYPTED_PREFIX = "encrypted:";

    private static final Object SYNC_OBJECT = new Object();

    private final Node xmlConfiguration;

    private final Map<String, EncryptedAndDecryptedValueHolder> xmlConfigurationByNames;

    private final Crypto crypto;

    /**
     * Keeps one attribute's raw text with its decrypted form or decryption error, so one bad value
     * does not stop the holder from being built.
     */
    private class EncryptedAndDecryptedValueHolder {
        private String encrypted;

        private String decrypted;

        private ConfigurationException exception;

        EncryptedAndDecryptedValueHolder(String encrypted) {
            this.encrypted = encrypted;
            try {
                // Variables are resolved first, so the prefix check in decrypt sees the resolved
                // text.
                this.decrypted = decrypt(VariableResolverUtil.resolveValue(encrypted));
            } catch (ConfigurationException ex) {
                this.exception = ex;
            }
        }

        String getDecrypted() {
            return decrypted;
        }

        ConfigurationException getException() {
            return exception;
        }
    }

    public XMLConfigurationHolder(Node xmlConfiguration) {

        // Holder creation, including its crypto utilities, is serialized across all instances
        synchronized (SYNC_OBJECT) {
            this.xmlConfiguration = Objects.requireNonNull(xmlConfiguration, "XML Configuration should not be null!");
            // Must be assigned before the attribute loop below, because each value holder calls
            // decrypt, which uses this crypto instance.
            crypto = new Crypto();
            NamedNodeMap attributes = xmlConfiguration.getAttributes();
            // DOM returns null attributes for non-element nodes, so such a node yields an empty
            // map and every getValue returns "".
            if (attributes == null) {
                this.xmlConfigurationByNames = Collections.emptyMap();
            } else {
                Map<String, EncryptedAndDecryptedValueHolder> decrypted = new LinkedHashMap<>();
                for (int i = 0; i < attributes.getLength(); ++i) {
                    Node node = attributes.item(i);
                    decrypted.put(node.getNodeName(), new EncryptedAndDecryptedValueHolder(node.getNodeValue()));
                }
                xmlConfigurationByNames = Collections.unmodifiableMap(decrypted);
            }
        }
    }

    @Override
    public ConfigurationHolder getConfiguration(ConfigurationPath path) throws ConfigurationException {
        Objects.requireNonNull(path, "Configuration path not defined");
        synchronized (SYNC_OBJECT) {
            Node currentNode = xmlConfiguration;
            // getElementsByTagName searches all descendants, not just direct children, and item(0)
            // takes the first match in document order. For example, "Client/caching" goes to the
            // first Client element anywhere below, then the first caching element inside it. A
            // path with no segments returns a holder for this same node.
            for (String pathSegment : path.getPathSegments()) {
                if (((Element) currentNode).getElementsByTagName(pathSegment).getLength() == 0) {
                    // A missing segment is reported as IllegalArgumentException, not
                    // ConfigurationException.
                    throw new IllegalArgumentException("The provided path " + path + " does not exist in configuration file. "
                            + "Segment '" + pathSegment + "' is invalid.");
                }
                currentNode = ((Element) currentNode).getElementsByTagName(pathSegment).item(0);
            }
            // The constructor takes the same lock again, which works because Java monitors are
            // reentrant; the child's attributes are decrypted afresh.
            return new XMLConfigurationHolder(currentNode);
        }
    }

    @Override
    public String getValue(String name) throws ConfigurationException {
        // A null, empty or unknown name all return "", so an absent attribute looks the same as an
        // empty one.
        if (name != null && !name.isEmpty()) {
            EncryptedAndDecryptedValueHolder holder = xmlConfigurationByNames.get(name);
            if (holder != null && holder.getException() != null) {
                throw holder.getException();
            }
            return holder != null ? holder.decrypted : "";
        } else {
            return "";
        }
    }

    @Override
    public Map<String, String> getValues() throws ConfigurationException {
        // The first attribute with a stored failure aborts the whole call; the returned HashMap
        // does not keep attribute order.
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, EncryptedAndDecryptedValueHolder> entry : xmlConfigurationByNames.entrySet()) {
            if (entry.getValue().getException() != null) {
                throw entry.getValue().getException();
            } else {
                values.put(entry.getKey(), entry.getValue().getDecrypted());
            }
        }
        return values;
    }

    /**
     * @param item The value to decrypt. If unencrypted, the source value should be returned.
     * @return The decrypted value.
     */
    private String decrypt(String item) throws ConfigurationException {
        // Null and unprefixed values pass through unchanged, and so does "encrypted:" with nothing
        // after it; "encrypted:abc" is decrypted as "abc".
        if (item == null || !item.startsWith(ENCRYPTED_PREFIX) || item.length() <= ENCRYPTED_PREFIX.length()) {
            return item;
        }

        final String encryptedItem = item.substring(ENCRYPTED_PREFIX.length());
        try {
            return crypto.decrypt(encryptedItem);
        } catch (GeneralSecurityException e) {
            // Only GeneralSecurityException is wrapped; runtime exceptions from decrypt propagate
            // out of the holder constructor.
            throw new ConfigurationException("Could not decrypt attribute " + item, e);
        }
    }

}
