/*
 * Holds the identifying numbers, content type and encoding of one component presentation as a
 * value object. Two presentations are equal when namespace, component, publication, template,
 * template priority and content type match, and hashCode mixes exactly those same six values. The
 * encoding is kept for callers but takes no part in equality. getObjectSize gives a size estimate
 * used for caching.
 */
package com.jaldeza.web.model;

import com.jaldeza.web.util.ContentClientDataLoader;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

/**
 * Metadata representation of component presentation
 *
 * @see ComponentPresentationMeta
 */

public class ComponentPresentationMetaImpl implements ComponentPresentationMeta, ObjectSizeProvider {

    private String contentType;
    private int namespaceId;
    private int templatePriority;
    private int templateId;
    private int componentId;
    private int publicationId;

    private String encoding;

    /**
     * Multiplier applied at each step of hashCode when it combines the fields.
     */
    private final static int INITIAL_HASH = 29; //HashCodeGen-Odd Prime

    private final static int OBJ_SIZE_MULTIPLIER = 5;


    private ContentClientDataLoader dataLoader;


    public ComponentPresentationMetaImpl(int namespaceId, int publicationId, int componentId, int templateId, int templatePriority, String contentType, String encoding) {
        super();
        this.namespaceId = namespaceId;
        this.publicationId = publicationId;
        this.componentId = componentId;
        this.templateId = templateId;
        this.templatePriority = templatePriority;
        this.contentType = contentType;
        this.encoding = encoding;
    }

    /**
     * Gets the object size. Used for caching purpose.
     *
     * @return the object size
     */
    @Override
    public int getObjectSize() {
        // A fixed base plus the content type string; the encoding string is not added to the
        // estimate.
        return 32 + ObjectSize.sizeofString(contentType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int getTemplatePriority() {
        return templatePriority;
    }

    public void setTemplatePriority(int templatePriority) {
        this.templatePriority = templatePriority;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPublicationId() {
        return publicationId;
    }

    @Override
    public int getNamespaceId() {
        return namespaceId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any ComponentPresentationMeta is accepted, and its values are read through its getters,
        // so this object can compare equal to an instance of another implementing class.
        if (!(o instanceof ComponentPresentationMeta)) {
            return false;
        } else {
            ComponentPresentationMeta componentPresentationMeta = (ComponentPresentationMeta) o;
            if (this.getNamespaceId() != componentPresentationMeta.getNamespaceId()) {
                return false;
            }
            if (this.getComponentId() != componentPresentationMeta.getComponentId()) {
                return false;
            }
            if (this.getPublicationId() != componentPresentationMeta.getPublicationId()) {
                return false;
            }
            if (this.getTemplateId() != componentPresentationMeta.getTemplateId()) {
                return false;
            }
            if (this.getTemplatePriority() != componentPresentationMeta.getTemplatePriority()) {
                return false;
            }
            // Null-aware comparison of content types: two nulls match, while null against non-null
            // does not.
            if (this.getContentType() != null ? !this.getContentType().equals(componentPresentationMeta.getContentType()) : componentPresentationMeta.getContentType() != null) {
                return false;
            }
        }
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Uses the same six values as equals, in a fixed order, so that equal objects produce
        // equal hashes; a field added to one method must be added to the other. For example, with
        // a null content type and priority 1, template 2, component 3, publication 4 and namespace
        // 5, the result goes 0, 1, 31, 902, 26162 and ends at 758703. Overflow wraps around
        // silently.
        int result = this.getContentType() != null ? this.getContentType().hashCode() : 0;
        result = INITIAL_HASH * result + this.getTemplatePriority();
        result = INITIAL_HASH * result + this.getTemplateId();
        result = INITIAL_HASH * result + this.getComponentId();
        result = INITIAL_HASH * result + this.getPublicationId();
        result = INITIAL_HASH * result + this.getNamespaceId();
        return result;
    }


}
