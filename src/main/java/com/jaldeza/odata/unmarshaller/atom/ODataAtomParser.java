/*
 * Turns an Atom XML string into Java objects. parse builds a namespace-aware DOM and dispatches on
 * the root's local name. Entries pass through entryType, newInstance and readProperties, where
 * readValue recurses into collections and complex values and convert turns leaf text into typed
 * values. The only state kept is the request context, whose entity data model is fetched again on
 * each type lookup. The protected namespace getters are read on every use, so a subclass that
 * overrides them changes how entries, null markers, properties and links are matched.
 */
package com.jaldeza.odata.unmarshaller.atom;

import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.parser.ODataParser;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.api.unmarshaller.ODataUnmarshallingException;
import com.jaldeza.odata.renderer.atom.AtomRenderer;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads OData Atom documents (as {@link AtomRenderer} writes them) into the annotated classes of the context's entity
 * data model: an entry gives an entity, a feed a list of entities, an {@code m:value} document a primitive value.
 * The entity class comes from the {@code category} term (the one with the OData scheme), else the expected type.
 * Properties are matched by local name; inline navigation properties are read one level deep. The namespaces (v4 by
 * default) and the feed metadata check can be overridden for other OData versions.
 */
public class ODataAtomParser {

    /**
     * Returned by getOdataSchemeNS; entryType prefers a category whose scheme attribute equals
     * this value.
     */
    private static final String ODATA_V4_SCHEME_NS = "http://docs.oasis-open.org/odata/ns/scheme";
    /**
     * Returned by getODataNavLinkRelationNSPrefix; a link whose rel starts with it is a navigation
     * link, and the rest of rel is the property name.
     */
    private static final String ODATA_V4_RELATED_PREFIX = "http://docs.oasis-open.org/odata/ns/related/";

    /**
     * Supplies the entity data model that maps type names to annotated classes.
     */
    private final ODataRequestContext context;

    public ODataAtomParser(ODataRequestContext context, ODataParser uriParser) {
        this.context = context;
    }

    protected String getOdataSchemeNS() {
        return ODATA_V4_SCHEME_NS;
    }

    protected String getODataMetadataNS() {
        return AtomRenderer.ODATA_V4_METADATA_NS;
    }

    protected String getODataNavLinkRelationNSPrefix() {
        return ODATA_V4_RELATED_PREFIX;
    }

    /**
     * The qualified type name of a {@code category} element: its term without the leading {@code #}.
     */
    protected String getEntityTerm(Element element) {
        // A DOM attribute that is missing reads as an empty string, so a category without a term
        // gives an empty name; "#Ns.Page" becomes "Ns.Page" and "Ns.Page" is kept as it is.
        String term = element.getAttribute("term");
        return term.startsWith("#") ? term.substring(1) : term;
    }

    /**
     * Checks that a feed starts with its {@code id}, {@code title} and {@code updated} elements.
     */
    protected void checkFeedMetadata(Element feedElement) throws ODataUnmarshallingException {
        // Only element children count, in document order, and only the first three positions are
        // checked, so any later children are not inspected.
        List<Element> children = children(feedElement, null);
        if (children.size() < 3) {
            throw new ODataUnmarshallingException("Feed metadata information missing. "
                    + "Expected metadata: '<id>', '<title>', '<updated>'");
        }
        checkFeedMetadata(children.get(0), "id");
        checkFeedMetadata(children.get(1), "title");
        checkFeedMetadata(children.get(2), "updated");
    }

    protected void checkFeedMetadata(Element element, String expectedLocalName) throws ODataUnmarshallingException {
        // Compares local names only, so an id element in any namespace passes.
        if (!expectedLocalName.equals(element.getLocalName())) {
            throw new ODataUnmarshallingException("Feed metadata information missing. Expected '<"
                    + expectedLocalName + ">' but found '<" + element.getLocalName() + ">'");
        }
    }

    /**
     * Reads a document: the entity of an entry, the list of a feed, the value of an {@code m:value} (converted to the
     * expected type when that is primitive); null for any other document.
     *
     * @param expectedType the type of the answer, or null
     */
    public Object parse(String document, Class<?> expectedType) throws ODataUnmarshallingException {
        // The root is namespace-aware, so a prefixed root such as m:value still has the local name
        // "value".
        Element root = parseXml(document);
        switch (root.getLocalName()) {
            case "entry":
                return readEntry(root, expectedType, true);
            case "feed":
                checkFeedMetadata(root);
                return readFeed(root, expectedType, true);
            case "value":
                // An m:null="true" marker returns null before any conversion is tried.
                if (isNull(root)) {
                    return null;
                }
                // With no expected type, or one that is not primitive, the raw text is returned as
                // a String; with Integer.class the text " 42 " gives 42 because convert trims it.
                return expectedType != null && AtomRenderer.isPrimitive(expectedType)
                        ? convert(root.getTextContent(), expectedType) : root.getTextContent();
            default:
                return null;
        }
    }

    /**
     * withLinks is handed to each entry; parse passes true and readNavigationLink passes false,
     * which keeps inline content from following its own links.
     */
    private List<Object> readFeed(Element feed, Class<?> expectedType, boolean withLinks)
            throws ODataUnmarshallingException {
        List<Object> entities = new ArrayList<>();
        // Only direct entry children are read, so the feed's id, title and updated elements are
        // skipped here.
        for (Element entry : children(feed, "entry")) {
            entities.add(readEntry(entry, expectedType, withLinks));
        }
        return entities;
    }

    private Object readEntry(Element entry, Class<?> expectedType, boolean withLinks)
            throws ODataUnmarshallingException {
        // The class is resolved before the instance is created, so an unknown type fails before
        // any property is read.
        Class<?> type = entryType(entry, expectedType);
        Object entity = newInstance(type);
        // Children are applied in document order; when several property blocks set the same field,
        // the later one wins.
        for (Element child : children(entry, null)) {
            if ("content".equals(child.getLocalName())) {
                // Inside content, properties are matched by local name in any namespace; a
                // properties element directly under the entry must be in the metadata namespace.
                for (Element properties : children(child, "properties")) {
                    readProperties(properties, entity);
                }
            } else if ("properties".equals(child.getLocalName())
                    && getODataMetadataNS().equals(child.getNamespaceURI())) {
                readProperties(child, entity);
            } else if (withLinks && "link".equals(child.getLocalName())
                    && child.getAttribute("rel").startsWith(getODataNavLinkRelationNSPrefix())) {
                readNavigationLink(child, entity);
            }
        }
        return entity;
    }

    private Class<?> entryType(Element entry, Class<?> expectedType) throws ODataUnmarshallingException {
        EntityDataModel model = context.getEntityDataModel();
        Element category = null;
        for (Element candidate : children(entry, "category")) {
            // The first category is kept until one with the OData scheme appears, and the last
            // such one wins: with A (no scheme) then B (scheme) B is used, and with only A, A is
            // used.
            if (category == null || getOdataSchemeNS().equals(candidate.getAttribute("scheme"))) {
                category = candidate;
            }
        }
        if (category != null) {
            String term = getEntityTerm(category);
            Class<?> type = model.getType(term);
            if (type == null) {
                // Falls back to the simple name after the last dot, so "Ns.Sub.Page" is tried
                // again as "Page"; a term with no dot gives index 0 and the same name again.
                type = model.getType(term.substring(term.lastIndexOf('.') + 1));
            }
            if (type != null) {
                return type;
            }
        }
        // The expected type is a fallback only when it is neither null nor primitive, so a
        // primitive answer type can never become an entity class.
        if (expectedType == null || AtomRenderer.isPrimitive(expectedType)) {
            throw new ODataUnmarshallingException("Unknown entity type of entry: "
                    + (category == null ? "no category" : category.getAttribute("term")));
        }
        return expectedType;
    }

    private void readNavigationLink(Element link, Object entity) throws ODataUnmarshallingException {
        // Cuts off the prefix, so a rel made of the prefix followed by "Author" names the property
        // "Author".
        String name = link.getAttribute("rel").substring(getODataNavLinkRelationNSPrefix().length());
        for (Field field : EntityDataModelUtil.getFields(entity.getClass(), EdmNavigationProperty.class)) {
            if (EntityDataModelUtil.getPropertyName(field).equals(name)) {
                // Each inline child sets the field again, so with several children the last one
                // stays.
                for (Element inline : children(link, "inline")) {
                    for (Element content : children(inline, null)) {
                        // For a field of type List<Book> this gives Book, the class each feed
                        // entry falls back to.
                        Class<?> elementType = elementType(field.getGenericType());
                        // Anything other than a feed is read as an entry of the field's declared
                        // type, whose category can still pick a subclass through entryType.
                        Object value = "feed".equals(content.getLocalName())
                                ? toCollection(readFeed(content, elementType, false), field.getType())
                                : readEntry(content, field.getType(), false);
                        set(field, entity, value);
                    }
                }
            }
        }
    }

    private void readProperties(Element properties, Object object) throws ODataUnmarshallingException {
        for (Element property : children(properties, null)) {
            // Properties are looked up by local name; ones with no matching field are skipped
            // without error.
            Field field = EntityDataModelUtil.getPropertyField(object.getClass(), property.getLocalName());
            if (field != null) {
                Object value = readValue(property, field.getType(), field.getGenericType());
                // Null is not assigned to a primitive field, which Field.set would reject, so the
                // field keeps its default value.
                if (value != null || !field.getType().isPrimitive()) {
                    set(field, object, value);
                }
            }
        }
    }

    private Object readValue(Element element, Class<?> type, Type genericType) throws ODataUnmarshallingException {
        // The null check runs before the collection check, so a null collection property gives
        // null, not an empty collection.
        if (isNull(element)) {
            return null;
        }
        if (Collection.class.isAssignableFrom(type)) {
            List<Object> values = new ArrayList<>();
            Class<?> elementType = elementType(genericType);
            for (Element child : children(element, "element")) {
                // The element class is passed as its own generic type, so a nested collection's
                // inner type argument is lost and its items are read as Object text.
                values.add(readValue(child, elementType, elementType));
            }
            return toCollection(values, type);
        }
        // Object-typed values go to convert, which returns their text as a String.
        if (AtomRenderer.isPrimitive(type) || type == Object.class) {
            return convert(element.getTextContent(), type);
        }
        Class<?> actualType = type;
        String typeName = element.getAttributeNS(getODataMetadataNS(), "type");
        if (!typeName.isEmpty()) {
            Class<?> named = context.getEntityDataModel().getType(typeName.replace("#", ""));
            // An m:type naming a subclass of the declared type is used; a name that is unknown or
            // not assignable leaves the declared type.
            if (named != null && type.isAssignableFrom(named)) {
                actualType = named;
            }
        }
        Object complex = newInstance(actualType);
        // Complex values recurse through readProperties with no depth limit, following the nesting
        // of the XML.
        readProperties(element, complex);
        return complex;
    }

    private boolean isNull(Element element) {
        return "true".equals(element.getAttributeNS(getODataMetadataNS(), "null"));
    }

    private static Class<?> elementType(Type genericType) {
        if (genericType instanceof ParameterizedType) {
            // Only the first type argument is used, and only when it is a plain class; List<?
            // extends A> falls through and gives Object.
            Type argument = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        // A plain non-collection class is its own element type; a raw collection or any other Type
        // gives Object.
        return genericType instanceof Class && !Collection.class.isAssignableFrom((Class<?>) genericType)
                ? (Class<?>) genericType : Object.class;
    }

    private static Collection<Object> toCollection(List<Object> values, Class<?> type) {
        // Set-typed targets get a LinkedHashSet, which keeps document order and drops duplicates
        // by equals; anything else gets the list itself.
        return Set.class.isAssignableFrom(type) ? new LinkedHashSet<>(values) : values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(String text, Class<?> type) throws ODataUnmarshallingException {
        try {
            // Text for String and Object is returned untrimmed, while the numeric, boolean,
            // decimal, date and enum branches trim it first.
            if (type == String.class || type == Object.class) {
                return text;
            } else if (type == int.class || type == Integer.class) {
                return Integer.valueOf(text.trim());
            } else if (type == long.class || type == Long.class) {
                return Long.valueOf(text.trim());
            } else if (type == boolean.class || type == Boolean.class) {
                // Boolean.valueOf never throws: "true" in any case gives true and any other text
                // gives false.
                return Boolean.valueOf(text.trim());
            } else if (type == double.class || type == Double.class) {
                return Double.valueOf(text.trim());
            } else if (type == float.class || type == Float.class) {
                return Float.valueOf(text.trim());
            } else if (type == short.class || type == Short.class) {
                return Short.valueOf(text.trim());
            } else if (type == byte.class || type == Byte.class) {
                return Byte.valueOf(text.trim());
            } else if (type == BigDecimal.class) {
                return new BigDecimal(text.trim());
            } else if (type == char.class || type == Character.class) {
                // Takes the first character untrimmed; empty text gives null, which readProperties
                // then skips for a primitive char field.
                return text.isEmpty() ? null : text.charAt(0);
            } else if (type == ZonedDateTime.class) {
                return ZonedDateTime.parse(text.trim());
            } else if (type.isEnum()) {
                return Enum.valueOf((Class<Enum>) type, text.trim());
            }
        } catch (IllegalArgumentException | DateTimeException e) {
            // NumberFormatException and the failure of Enum.valueOf are IllegalArgumentExceptions,
            // and date parse errors are DateTimeExceptions, so each bad value ends here with its
            // text and target type.
            throw new ODataUnmarshallingException("Cannot read '" + text + "' as " + type.getSimpleName());
        }
        // Reached only when no branch matched the type.
        throw new ODataUnmarshallingException("Unsupported property type " + type.getName());
    }

    private static Object newInstance(Class<?> type) throws ODataUnmarshallingException {
        try {
            // Requires a no-argument constructor; setAccessible lets private ones be used too.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ODataUnmarshallingException("Cannot create " + type.getName() + ": " + e);
        }
    }

    private static void set(Field field, Object object, Object value) throws ODataUnmarshallingException {
        try {
            field.set(object, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            // A value whose type does not fit the field raises IllegalArgumentException, reported
            // here with the field.
            throw new ODataUnmarshallingException("Cannot set " + field + ": " + e.getMessage());
        }
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> children = new ArrayList<>();
        // Walks direct children only, not deeper descendants, skipping text and comment nodes.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                children.add((Element) node);
            }
        }
        return children;
    }

    private static Element parseXml(String document) throws ODataUnmarshallingException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for getLocalName, getNamespaceURI and getAttributeNS,
            // which otherwise give null for element and attribute names.
            factory.setNamespaceAware(true);
            // Rejects any document with a DOCTYPE declaration; a parser that lacks this feature
            // throws ParserConfigurationException, which is reported below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The string is read as characters, so the XML declaration's encoding does not decide
            // how bytes are decoded.
            return builder.parse(new InputSource(new StringReader(document))).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new ODataUnmarshallingException("Cannot parse Atom document: " + e.getMessage());
        }
    }
}
