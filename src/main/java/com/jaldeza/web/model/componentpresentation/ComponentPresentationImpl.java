/*
 * Holds one component presentation: four int ids, the rendered content, an optional file location,
 * a dynamic flag and a separately set meta object. Constructors fill everything but meta, which
 * stays null until setMeta is called, and fileLocation and dynamic can only be set at
 * construction. getContent() routes through the overridable getContent(boolean), and subclasses
 * read the raw field through content(); XMLComponentPresentationImpl builds its text lazily this
 * way.
 */
package com.jaldeza.web.model.componentpresentation;

import com.telmerex.dcp.ComponentPresentation;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

/**
 * @see ComponentPresentation
 *
 */
public class ComponentPresentationImpl implements ComponentPresentation, ObjectSizeProvider {
    /**
     * Both constants equal 32 / 8 = 4, the byte width of an int.
     */
    private static final int OBJECT_SIZE_MULTIPLIER3 = Integer.SIZE / Byte.SIZE;
    private static final int OBJECT_SIZE_MULTIPLIER4 = Integer.SIZE / Byte.SIZE;

    private ComponentPresentationMeta meta;
    private String content;
    private String fileLocation;
    private int namespaceId;
    private int componentId;
    private int componentTemplateId;
    private int publicationId;
    private boolean dynamic;

    /**
     * Argument order is namespace, publication, component, template; all four are ints, so swapped
     * arguments compile silently.
     */
    public ComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, String content) {
        this(namespaceId, publicationId, componentId, componentTemplateId, content, null);
    }

    public ComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, String content, String fileLocation) {
        this.namespaceId = namespaceId;
        this.componentId = componentId;
        this.componentTemplateId = componentTemplateId;
        this.publicationId = publicationId;
        this.content = content;
        this.fileLocation = fileLocation;
        // Constructors without the dynamic argument leave dynamic false; only the seven-argument
        // form sets it.
        this.dynamic = false;
    }

    public ComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, String content,
                                     String fileLocation, boolean dynamic) {
        this.namespaceId = namespaceId;
        this.componentId = componentId;
        this.componentTemplateId = componentTemplateId;
        this.publicationId = publicationId;
        this.content = content;
        this.fileLocation = fileLocation;
        this.dynamic = dynamic;
    }

    @Override
    public int getObjectSize() {
        // Starts from a fixed 40 and adds ObjectSize's figures for fileLocation and content.
        // Subclasses such as XMLComponentPresentationImpl build on this total through
        // super.getObjectSize().
        int result = 40;
        result += ObjectSize.sizeofString(fileLocation);
        result += ObjectSize.sizeofString(content);
        return result;
    }

    @Override
    public String getContent() {
        // Dispatches to getContent(true), so an override of the one-argument form, like the XML
        // subclass's lazy serialisation, also governs this call.
        return getContent(true);
    }

    @Override
    public String getContent(boolean deDynamicize) {
        // The flag has no effect here; the stored content, possibly null, is returned as is.
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public ComponentPresentationMeta getMeta() {
        return meta;
    }

    public void setMeta(ComponentPresentationMeta meta) {
        this.meta = meta;
    }

    @Override
    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    @Override
    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * Gets the id of the component for this component presentation
     *
     * @return the id of the component
     */
    @Override
    public int getComponentId() {
        return componentId;
    }

    /**
     * Sets the id of the component for this component presentation
     *
     * @param componentId
     */
    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    /**
     * Gets the id of the component Template for this component presentation
     *
     * @return the id of the template
     */
    @Override
    public int getComponentTemplateId() {
        return componentTemplateId;
    }

    public void setComponentTemplateId(int componentTemplateId) {
        this.componentTemplateId = componentTemplateId;
    }

    /**
     * Gets the name of the file where this component presentation is located.
     *
     * @return the location of the file.
     */
    @Override
    public String getFileLocation() {
        return fileLocation;
    }

    @Override
    public boolean isDynamic() {
        return dynamic;
    }

    /**
     * Reads the raw field without going through getContent, so subclasses can test for null
     * content without triggering their own override.
     */
    protected String content() {
        return content;
    }
}
