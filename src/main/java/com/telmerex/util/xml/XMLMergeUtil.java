package com.telmerex.util.xml;

import com.telmerex.configuration.VariableResolverUtil;
import com.telmerex.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Merges XML configuration nodes, validated against a schema.
 *
 */
public class XMLMergeUtil {

    private static final Object XML_MERGE_UTIL_LOCK = new Object();

    private final DocumentBuilder documentBuilder;


    private final String schemaFile;
    private final Validator validator;


    public XMLMergeUtil(String schemaFile) throws IOException, SAXException, ParserConfigurationException {
        // Rejects both null and empty names.
        if (StringUtils.isEmpty(schemaFile)) {
            throw new IOException("Given schema file was null.");
        }

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        documentBuilder = documentBuilderFactory.newDocumentBuilder();

        this.schemaFile = schemaFile;
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // The schema is loaded as a classpath resource through the thread's context class loader.
        // A null stream means it was not found.
        try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(schemaFile)) {
            if (inputStream == null) {
                throw new IOException("No schema located at: '" + schemaFile + "'");
            }

            Source schemaSource = new StreamSource(inputStream);
            Schema schema = factory.newSchema(schemaSource);
            validator = schema.newValidator();

            // Disable external entities during validation
            validator.setFeature("http://xml.org/sax/features/external-general-entities", false);
            validator.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
    }

    /**
     * Validate document based on schemafile.
     *
     * @param domNode
     * @throws IOException
     * @throws SAXException
     */
    private void validateConfiguration(Node domNode) throws IOException, SAXException {
        validator.validate(new DOMSource(domNode));
    }

    /**
     * Merges the specified node with an original configuration node.
     *
     * @param master
     *            the original configuration node.
     * @param merge
     *            the node that is merged with the original configuration node.
     * @return the merged original configuration node.
     * @throws SAXException
     */
    public Node merge(Node master, Node merge) throws SAXException {

        if (master == null) {
            throw new NullPointerException("The XML master configuration node is required");
        }
        if (merge == null) {
            throw new NullPointerException("The XML configuration node to be merged is required");
        }

        // A single static lock is shared by all instances, so merges run one at a time across the
        // whole JVM. The shared DocumentBuilder and Validator are not thread-safe.
        synchronized (XML_MERGE_UTIL_LOCK) {
            try {
                // Only the master must be valid up front. Merge content is checked piece by piece as
                // it is added.
                validateConfiguration(master);
            } catch (SAXException | IOException e) {
                throw new SAXException(
                        "Original Configuration cannot be validated against given schema: " + schemaFile, e);
            }

            Document document = documentBuilder.newDocument();

            // Copy original configuration into a new document
            Node importedOriginalRootNode = document.importNode(master, true);
            // The master is deep-copied into a fresh document, so the caller's master tree is
            // never modified.
            document.appendChild(importedOriginalRootNode);
            Node appendRootNote = merge.cloneNode(true);

            mergeXmlLevel((Element) importedOriginalRootNode, document, appendRootNote);

            // Returns the root of the new merged document, not the master passed in.
            return importedOriginalRootNode;
        }
    }

    private void mergeXmlLevel(Element originalElementPointer, Document document, Node mergeNode) {
        // Consumes the merge node's children one at a time: each is detached before handling, so
        // the loop ends once the node is empty. Recursive calls empty the detached child's own
        // children the same way. The caller's node is untouched because merge() passes a deep
        // clone.
        while (mergeNode.hasChildNodes()) {
            Node mergeNodeChild = mergeNode.getFirstChild();
            //do not use cloned nodes as mergeNodes are update via the hierarchy

            // now mergeNode points to the rest of it's siblings
            mergeNode.removeChild(mergeNodeChild);

            switch (mergeNodeChild.getNodeType()) {
            case Node.ELEMENT_NODE:
                //mergeNodes pointer will not be used anymore, so it can be removed directly from the tree

                NodeList nodeList = getChildElementsByTagName(originalElementPointer, mergeNodeChild.getNodeName());

                //This next call is an import NOT an append
                Node clonedMergeChild = document.importNode(mergeNodeChild, true);
                // No element with this name exists yet. The child is kept only if the whole
                // document still validates; otherwise it is silently dropped.
                if (nodeList.getLength() == 0) {
                    originalElementPointer.appendChild(clonedMergeChild);
                    //assert if valid to the schema definition

                    try {
                        validateConfiguration(document.getDocumentElement());
                    } catch (SAXException | IOException e) {
                        originalElementPointer.removeChild(clonedMergeChild);
                    }

                } else if (nodeList.getLength() > 0) {
                    // Tries plain appending first. If the whole document still validates, the
                    // element is added as a new sibling. If not (for example, the schema forbids a
                    // second occurrence), it is removed again and merged into the existing
                    // elements instead.
                    originalElementPointer.appendChild(clonedMergeChild);
                    try {
                        // assert if valid to the schema definition
                        validateConfiguration(document.getDocumentElement());
                    } catch (SAXException | IOException e) {
                        originalElementPointer.removeChild(clonedMergeChild);

                        //merge does not work if we have a merge request for something at a deeper level
                        Element lastItem = (Element) nodeList.item(nodeList.getLength() - 1);

                        // Add attributes of the configuration to the merging node
                        NamedNodeMap attributes = mergeNodeChild.getAttributes();

                        // Override the values of the merge node with those defined
                        // in the merging node (attribute level)
                        for (int i = 0; i < attributes.getLength(); i++) {
                            Node attribute = attributes.item(i);
                            // Ensure variables in attributes are resolved
                            attribute.setNodeValue(VariableResolverUtil.resolveValue(attribute.getNodeValue()));

                            Attr attributeClone = (Attr) document.importNode(attribute, false);
                            lastItem.setAttributeNode(attributeClone);
                        }

                        //for the lowest element in the tree, call this function again and start an ever lower level
                        for (Node c : XmlUtil.asList(nodeList)) {
                            mergeXmlLevel((Element) c, document, mergeNodeChild.cloneNode(true));
                        }


                    }

                }
                break;

            case Node.TEXT_NODE:
                // Whitespace-only text, such as indentation, is ignored. Any other text replaces
                // the element's entire content, including its child elements.
                if (StringUtils.isNotEmpty(StringUtils.trimIfNotNull(mergeNodeChild.getTextContent()))) {
                    originalElementPointer.setTextContent(mergeNodeChild.getTextContent());
                }

                break;

            default:
                break;
            }
        }
    }

    private static NodeList getChildElementsByTagName(Element parent, String name) {
        final List<Node> matches = new ArrayList<>();
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && c.getNodeName().equals(name)) {
                matches.add(c);
            }
        }
        return new NodeList() {
            @Override
            public Node item(int index) {
                return index >= 0 && index < matches.size() ? matches.get(index) : null;
            }

            @Override
            public int getLength() {
                return matches.size();
            }
        };
    }

    /**
     * Support methods for working with XML
    */
    private final static class XmlUtil {
        static List<Node> asList(NodeList n) {
            // Returns a live view: size and items follow the current state of the NodeList.
            return n.getLength() == 0
                    ? Collections.<Node>emptyList() : new NodeListWrapper(n);
        }

        private final static class NodeListWrapper extends AbstractList<Node>
                implements RandomAccess {
            private final NodeList list;
            NodeListWrapper(NodeList l) {
                list=l;
            }
            @Override
            public Node get(int index) {
                return list.item(index);
            }
            @Override
            public int size() {
                return list.getLength();
            }
        }
    }
}
