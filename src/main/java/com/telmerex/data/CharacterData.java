/*
 * Describes published text content by its ids, owning component and template, deploy transaction
 * and deploy state. It can read the text as a stream or a string, optionally in a named encoding.
 * Publication id, id, transaction id and deploy state can be changed through setters.
 */
package com.telmerex.data;

import com.jaldeza.delivery.deployment.api.ItemDeployState;

import java.io.IOException;
import java.io.InputStream;

/**
 * Published character content, such as the content of a page or a component presentation.
 */
public interface CharacterData {

    int getNamespaceId();

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getId();

    void setId(int id);

    int getComponentId();

    int getTemplateId();

    int getTransactionId();

    void setTransactionId(int transactionId);

    ItemDeployState getItemDeployState();

    void setItemDeployState(ItemDeployState itemDeployState);

    InputStream getInputStream() throws IOException;

    InputStream getInputStream(String encoding) throws IOException;

    String getString() throws IOException;

    String getString(String encoding) throws IOException;

    String getCharsetName();

    String getContentType();

    /**
     * Boxed Integer, so the schema id and region schema id may be null.
     */
    Integer getSchemaId();

    Integer getRegionSchemaId();

    String getUrl();

    String getTitle();
}
