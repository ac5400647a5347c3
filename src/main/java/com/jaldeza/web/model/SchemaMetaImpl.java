/*
 * Describes a schema by namespace, publication, id and title, and acts as a value object whose
 * equals and hashCode both use all four fields.
 */
package com.jaldeza.web.model;

import com.telmerex.meta.SchemaMeta;

import java.util.Objects;

public class SchemaMetaImpl implements SchemaMeta {

    private int namespaceId;
    private final int publicationId;
    private final int schemaId;
    private final String title;

    public SchemaMetaImpl(int namespaceId, int publicationId, int schemaId, String title) {
        this.namespaceId = namespaceId;
        this.publicationId = publicationId;
        this.schemaId = schemaId;
        this.title = title;
    }

    /**
     * Gets the schema id
     *
     * @return the schema id
     */
    @Override
    public int getSchemaId() {
        return schemaId;
    }

    /**
     * Gets the publication id
     *
     * @return the publication id
     */
    @Override
    public int getPublicationId() {
        return publicationId;
    }

    /**
     * Gets the title
     *
     * @return the title of the schema
     */
    @Override
    public String getTitle() {
        return title;
    }

    public int getNamespaceId() {
        return namespaceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing exact classes means an instance of a subclass is never equal to a
        // SchemaMetaImpl, even when all four values match.
        if (o == null || getClass() != o.getClass())
            return false;
        SchemaMetaImpl that = (SchemaMetaImpl) o;
        return namespaceId == that.namespaceId &&
                publicationId == that.publicationId &&
                schemaId == that.schemaId &&
                Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {

        // Hashes the same four fields that equals compares, so equal objects always get equal
        // hashes; a null title is allowed.
        return Objects.hash(namespaceId, publicationId, schemaId, title);
    }
}
