/*
 * Pairs a concrete class with its serialized text, so that the reading side knows which subclass
 * of S to rebuild the content into.
 */
package com.jaldeza.web.broker.serialization;

/**
 * Serialization base class to define mandatory fields for all serialized classes.
 *
 */
public class GenericSerializationDto<S> {

    /**
     * Despite its name, this is also the target class when the content is read back.
     */
    private Class<? extends S> classToSerialize;
    private String serializedContent;

    public GenericSerializationDto(Class<? extends S> classToSerialize, String serializedContent) {
        this.classToSerialize = classToSerialize;
        this.serializedContent = serializedContent;
    }

    public Class<? extends S> getClassToSerialize() {
        return classToSerialize;
    }

    public String getSerializedContent() {
        return serializedContent;
    }
}
