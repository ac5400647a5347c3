/*
 * Declares a serializable entity contract for a publication within a namespace. It holds the
 * publication's id, title and key, plus separate path and URL pairs for the publication itself and
 * for its multimedia.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface PublicationEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    /**
     * Named getId rather than getPublicationId as in the other entities.
     */
    int getId();

    void setId(int id);

    String getTitle();

    void setTitle(String title);

    String getKey();

    void setKey(String key);

    String getPublicationPath();

    void setPublicationPath(String publicationPath);

    String getPublicationUrl();

    void setPublicationUrl(String publicationUrl);

    String getMultimediaPath();

    void setMultimediaPath(String multimediaPath);

    String getMultimediaUrl();

    void setMultimediaUrl(String multimediaUrl);
}
