/*
 * Declares a serializable entity contract for a schema identified by namespace, publication and
 * schema ids, holding its content as a string together with a title.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface SchemaEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getSchemaId();

    void setSchemaId(int schemaId);

    String getSchemaContent();

    void setSchemaContent(String schemaContent);

    void setTitle(String title);

    String getTitle();
}
