/*
 * Read-only identity of a schema: its id, publication and title.
 */
package com.telmerex.meta;

/**
 * Metadata of a schema.
 */
public interface SchemaMeta {

    int getSchemaId();

    int getPublicationId();

    String getTitle();
}
