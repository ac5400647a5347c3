/*
 * Turns entity objects into Atom XML strings by passing each call to one AtomRenderer together
 * with the service base URL fixed at construction. The renderer picks which navigation properties
 * to write inline from the expand argument, where null means every one that is set. The only state
 * is two final fields, so one marshaller can be reused for any number of calls.
 */
package com.jaldeza.odata.client.marshall;

import com.jaldeza.odata.renderer.atom.AtomRenderer;

import java.util.Collection;
import java.util.List;

/**
 * Writes entities of the given classes as Atom documents with an {@link AtomRenderer} (OData v4 by default); the
 * client writes request bodies with it, a service its answers.
 */
public class AtomEntityMarshaller {

    private final String serviceBaseUrl;
    private final AtomRenderer renderer;

    public AtomEntityMarshaller(Iterable<Class<?>> edmEntityClasses, String serviceBaseUrl) {
        this(edmEntityClasses, serviceBaseUrl, new AtomRenderer());
    }

    public AtomEntityMarshaller(Iterable<Class<?>> edmEntityClasses, String serviceBaseUrl, AtomRenderer renderer) {
        this.serviceBaseUrl = serviceBaseUrl;
        this.renderer = renderer;
    }

    /**
     * An entry with every navigation property that is set written inline (one level).
     */
    public String marshallEntity(Object entity) {
        // Passing null, not an empty collection, is what makes the renderer inline every set
        // navigation property; an empty collection would inline none.
        return renderer.renderEntry(entity, serviceBaseUrl, null);
    }

    /**
     * An entry with the named navigation properties written inline (one level).
     */
    public String marshallEntity(Object entity, Collection<String> expand) {
        return renderer.renderEntry(entity, serviceBaseUrl, expand);
    }

    /**
     * A feed of the entity set with the named navigation properties of each entry written inline (one level).
     */
    public String marshallEntities(List<?> entities, String entitySetName, Collection<String> expand) {
        return renderer.renderFeed(entities, entitySetName, serviceBaseUrl, expand);
    }

    /**
     * A primitive value document.
     */
    public String marshallValue(Object value) {
        return renderer.renderValue(value);
    }
}
