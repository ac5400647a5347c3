/*
 * Each public render method passes a lambda to render, which opens one XMLStreamWriter over a
 * StringWriter, wraps the lambda's output in the XML declaration and returns the text. Entries and
 * feeds share writeEntryBody and writeFeedBody. A depth of 0 marks the top level, and
 * writeNavigationLink calls back into these methods with depth 1 and a null expand list, which
 * stops further inlining. Property values recurse through writeValue and writeProperties for
 * collections and complex types. Set names, keys, type names and property names come from
 * EntityDataModelUtil, and field values are read by reflection.
 */
package com.jaldeza.odata.renderer.atom;

import com.jaldeza.odata.api.ODataSystemException;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.renderer.atom.writer.AtomNSConfigurationProvider;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes entities as OData Atom documents (OData v4 namespaces unless a namespace provider says otherwise):
 * <pre>
 * &lt;entry xmlns="http://www.w3.org/2005/Atom" xmlns:m="(metadata)" xmlns:d="(data)" xml:base="(root)/"&gt;
 *   &lt;id&gt;(root)/Set('key')&lt;/id&gt; &lt;title/&gt; &lt;updated&gt;..&lt;/updated&gt; &lt;author&gt;&lt;name/&gt;&lt;/author&gt;
 *   &lt;category scheme="(scheme)" term="#Namespace.Type"/&gt;
 *   &lt;link rel="edit" href="Set('key')"/&gt;
 *   &lt;link rel="(related)Nav" type="application/atom+xml;type=entry|feed" title="Nav" href="Set('key')/Nav"&gt;
 *     &lt;m:inline&gt;(entry or feed)&lt;/m:inline&gt;&lt;/link&gt;
 *   &lt;content type="application/xml"&gt;&lt;m:properties&gt;
 *     &lt;d:Name&gt;text&lt;/d:Name&gt; &lt;d:Other m:null="true"/&gt;
 *     &lt;d:Complex m:type="#Namespace.Type"&gt;&lt;d:Inner&gt;..&lt;/d:Inner&gt;&lt;/d:Complex&gt;
 *     &lt;d:List&gt;&lt;m:element [m:type="#Namespace.Type"]&gt;..&lt;/m:element&gt;&lt;/d:List&gt;
 *   &lt;/m:properties&gt;&lt;/content&gt;
 * &lt;/entry&gt;
 * </pre>
 * A feed is {@code <feed>} with {@code id}, {@code title} (the set name), {@code updated} and the entries. A primitive
 * value is {@code <m:value>text</m:value>} ({@code m:null="true"} for null). Properties and navigation properties are
 * named by their annotations. Navigation properties are written inline, one level deep: those named in the expand
 * list, or all that are set when the list is null; the inlined entities carry no navigation properties of their own.
 */
public class AtomRenderer {

    public static final String ATOM_NS = "http://www.w3.org/2005/Atom";
    public static final String ODATA_V4_DATA_NS = "http://docs.oasis-open.org/odata/ns/data";
    public static final String ODATA_V4_METADATA_NS = "http://docs.oasis-open.org/odata/ns/metadata";

    /**
     * One shared factory; each render call creates its own writer from it.
     */
    private static final XMLOutputFactory OUTPUT_FACTORY = XMLOutputFactory.newInstance();

    private final String dataNs;
    private final String metadataNs;
    /**
     * The scheme and the related-link prefix are derived from the metadata namespace in the
     * constructor, so they follow whichever namespace set the renderer uses.
     */
    private final String schemeNs;
    private final String relatedPrefix;

    /**
     * A renderer with the OData v4 namespaces.
     */
    public AtomRenderer() {
        this(ODATA_V4_DATA_NS, ODATA_V4_METADATA_NS);
    }

    public AtomRenderer(AtomNSConfigurationProvider nsConfigurationProvider) {
        this(nsConfigurationProvider.getOdataDataNs(), nsConfigurationProvider.getOdataMetadataNs());
    }

    private AtomRenderer(String dataNs, String metadataNs) {
        this.dataNs = dataNs;
        this.metadataNs = metadataNs;
        // Keeps everything up to and including the last '/': a metadata namespace ending in
        // '/ns/metadata' gives base '.../ns/', scheme '.../ns/scheme' and prefix
        // '.../ns/related/'.
        String base = metadataNs.substring(0, metadataNs.lastIndexOf('/') + 1);
        this.schemeNs = base + "scheme";
        this.relatedPrefix = base + "related/";
    }

    public String renderEntry(Object entity, String serviceBaseUrl, Collection<String> expand) {
        return render(w -> {
            w.writeStartElement("", "entry", ATOM_NS);
            // Namespaces are declared on the root element only; nested entries and inlined feeds
            // reuse these prefixes.
            writeNamespaces(w, serviceBaseUrl);
            writeEntryBody(w, entity, serviceBaseUrl, expand, 0);
            w.writeEndElement();
        });
    }

    public String renderFeed(List<?> entities, String entitySetName, String serviceBaseUrl,
            Collection<String> expand) {
        return render(w -> {
            w.writeStartElement("", "feed", ATOM_NS);
            writeNamespaces(w, serviceBaseUrl);
            writeFeedBody(w, entities, entitySetName, serviceBaseUrl, expand, 0);
            w.writeEndElement();
        });
    }

    public String renderValue(Object value) {
        return render(w -> {
            w.writeStartElement("m", "value", metadataNs);
            // The value document declares only the m prefix, since it holds no Atom or data
            // elements.
            w.writeNamespace("m", metadataNs);
            if (value == null) {
                w.writeAttribute("m", metadataNs, "null", "true");
            } else {
                w.writeCharacters(text(value));
            }
            w.writeEndElement();
        });
    }

    private void writeNamespaces(XMLStreamWriter w, String serviceBaseUrl) throws XMLStreamException {
        w.writeDefaultNamespace(ATOM_NS);
        w.writeNamespace("m", metadataNs);
        w.writeNamespace("d", dataNs);
        // xml:base carries the root with a trailing '/', so relative hrefs such as 'Products(1)'
        // resolve beneath it.
        w.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "base", serviceBaseUrl + "/");
    }

    private void writeFeedBody(XMLStreamWriter w, List<?> entities, String entitySetName, String serviceBaseUrl,
            Collection<String> expand, int depth) throws XMLStreamException {
        // The feed id is the base URL plus the set name; for an inlined feed the name passed is
        // the navigation property name.
        writeText(w, "id", serviceBaseUrl + "/" + entitySetName);
        writeText(w, "title", entitySetName);
        // Each updated element takes the time at which it is written, so entries in one document
        // can differ slightly.
        writeText(w, "updated", Instant.now().toString());
        for (Object entity : entities) {
            w.writeStartElement("", "entry", ATOM_NS);
            // Every entry of the feed gets the same expand list and depth.
            writeEntryBody(w, entity, serviceBaseUrl, expand, depth);
            w.writeEndElement();
        }
    }

    private void writeEntryBody(XMLStreamWriter w, Object entity, String serviceBaseUrl, Collection<String> expand,
            int depth) throws XMLStreamException {
        Class<?> type = entity.getClass();
        String setName = EntityDataModelUtil.getEntitySetName(type);
        // An entity whose class has no entity set gets no id and no edit link; path also prefixes
        // the navigation hrefs below.
        String path = setName == null ? null : setName + EntityDataModelUtil.getKeyPredicate(entity);
        if (path != null) {
            writeText(w, "id", serviceBaseUrl + "/" + path);
        }
        // Title and author name are written empty so that every entry still has them.
        w.writeEmptyElement("", "title", ATOM_NS);
        writeText(w, "updated", Instant.now().toString());
        w.writeStartElement("", "author", ATOM_NS);
        w.writeEmptyElement("", "name", ATOM_NS);
        w.writeEndElement();
        w.writeEmptyElement("", "category", ATOM_NS);
        w.writeAttribute("scheme", schemeNs);
        w.writeAttribute("term", "#" + EntityDataModelUtil.getTypeName(type));
        if (path != null) {
            w.writeEmptyElement("", "link", ATOM_NS);
            w.writeAttribute("rel", "edit");
            w.writeAttribute("href", path);
        }
        // Only top-level entries write navigation links. Entries at depth 1 skip this loop, which
        // limits inlining to one level and keeps entities that refer to each other from recursing
        // without end.
        if (depth == 0) {
            for (Field field : EntityDataModelUtil.getFields(type, EdmNavigationProperty.class)) {
                String name = EntityDataModelUtil.getPropertyName(field);
                Object value = get(field, entity);
                // A null navigation value is never written, even when named in expand; with expand
                // null every non-null one is inlined, and an empty expand inlines none.
                if (value != null && (expand == null || expand.contains(name))) {
                    writeNavigationLink(w, name, value, path, serviceBaseUrl);
                }
            }
        }
        w.writeStartElement("", "content", ATOM_NS);
        w.writeAttribute("type", "application/xml");
        w.writeStartElement("m", "properties", metadataNs);
        writeProperties(w, entity);
        w.writeEndElement();
        w.writeEndElement();
    }

    private void writeNavigationLink(XMLStreamWriter w, String name, Object value, String path,
            String serviceBaseUrl) throws XMLStreamException {
        // Any Collection is written as a feed and copied into a list for writeFeedBody; any other
        // value is written as a single entry.
        boolean many = value instanceof Collection;
        w.writeStartElement("", "link", ATOM_NS);
        w.writeAttribute("rel", relatedPrefix + name);
        w.writeAttribute("type", "application/atom+xml;type=" + (many ? "feed" : "entry"));
        w.writeAttribute("title", name);
        // Without a path the href is just the property name.
        w.writeAttribute("href", (path == null ? "" : path + "/") + name);
        w.writeStartElement("m", "inline", metadataNs);
        if (many) {
            w.writeStartElement("", "feed", ATOM_NS);
            // Depth 1 with a null expand list: the inlined entries write their properties but no
            // navigation links.
            writeFeedBody(w, new ArrayList<>((Collection<?>) value), name, serviceBaseUrl, null, 1);
        } else {
            w.writeStartElement("", "entry", ATOM_NS);
            writeEntryBody(w, value, serviceBaseUrl, null, 1);
        }
        // Closes the inner feed or entry, then m:inline, then the link.
        w.writeEndElement();
        w.writeEndElement();
        w.writeEndElement();
    }

    private void writeProperties(XMLStreamWriter w, Object object) throws XMLStreamException {
        for (Field field : EntityDataModelUtil.getFields(object.getClass(), EdmProperty.class)) {
            String name = EntityDataModelUtil.getPropertyName(field);
            Object value = get(field, object);
            // Every annotated property is written, null ones included, so the element is always
            // present and carries m:null when it has no value.
            w.writeStartElement("d", name, dataNs);
            writeValue(w, value);
            w.writeEndElement();
        }
    }

    private void writeValue(XMLStreamWriter w, Object value) throws XMLStreamException {
        if (value == null) {
            // An attribute has to follow its start element directly, so writeValue must be called
            // before any content of the element is written.
            w.writeAttribute("m", metadataNs, "null", "true");
        } else if (value instanceof Collection) {
            // Collection elements recurse: a list of complex values gives m:element nodes, each
            // with m:type and nested d: properties, and a null element gets m:null.
            for (Object element : (Collection<?>) value) {
                w.writeStartElement("m", "element", metadataNs);
                writeValue(w, element);
                w.writeEndElement();
            }
        } else if (isPrimitive(value.getClass())) {
            w.writeCharacters(text(value));
        } else {
            // Any value that is neither primitive nor a collection is treated as a complex type:
            // its type name goes into m:type and its annotated fields are written as nested d:
            // elements.
            w.writeAttribute("m", metadataNs, "type", "#" + EntityDataModelUtil.getTypeName(value.getClass()));
            writeProperties(w, value);
        }
    }

    /**
     * Whether values of the class are written as text: strings, numbers, booleans, characters, enums and zoned
     * date-times (ISO text).
     */
    public static boolean isPrimitive(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type.isEnum() || type == ZonedDateTime.class;
    }

    private static String text(Object value) {
        if (value instanceof ZonedDateTime) {
            // Written with the numeric offset only; any region zone id is dropped.
            return ((ZonedDateTime) value).toOffsetDateTime().toString();
        }
        // Enums are written by constant name, ignoring any toString override.
        return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
    }

    private void writeText(XMLStreamWriter w, String element, String text) throws XMLStreamException {
        w.writeStartElement("", element, ATOM_NS);
        w.writeCharacters(text);
        w.writeEndElement();
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            // Reflection failures become the unchecked ODataSystemException, so the render methods
            // declare no checked exception.
            throw new ODataSystemException("Cannot read " + field, e);
        }
    }

    /**
     * The document is ended and the writer closed before the buffer is read, so pending output
     * reaches the returned string; any XMLStreamException becomes ODataSystemException.
     */
    private static String render(Writing writing) {
        StringWriter out = new StringWriter();
        try {
            XMLStreamWriter w = OUTPUT_FACTORY.createXMLStreamWriter(out);
            w.writeStartDocument("UTF-8", "1.0");
            writing.write(w);
            w.writeEndDocument();
            w.close();
        } catch (XMLStreamException e) {
            throw new ODataSystemException("Cannot write Atom document", e);
        }
        return out.toString();
    }

    /**
     * Lets the render lambdas throw XMLStreamException, which the standard functional interfaces
     * would not allow.
     */
    private interface Writing {
        void write(XMLStreamWriter w) throws XMLStreamException;
    }
}
