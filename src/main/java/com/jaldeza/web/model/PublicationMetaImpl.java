/*
 * Builds publication metadata from a stored publication through the item base class. It copies the
 * key, paths and URLs into its own fields and adds their string sizes to the item's size estimate.
 */
package com.jaldeza.web.model;

import com.telmerex.meta.PublicationMeta;
import com.telmerex.storage.Publication;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

/**
 * Implementation of PublicationMeta based on the ItemImpl structure: the publication's key, paths
 * and URLs besides the item fields.
 */
public class PublicationMetaImpl extends ItemImpl implements PublicationMeta, ObjectSizeProvider {

    private String key;
    private String publicationPath;
    private String publicationUrl;
    private String multimediaPath;
    private String multimediaUrl;

    public PublicationMetaImpl(Publication publication) {
        super(publication, null);
        // Id and title are set from the publication after the base constructor has run, with the
        // title taken from getPublicationTitle, so these are the values the object keeps.
        setId(publication.getId());
        setTitle(publication.getPublicationTitle());
        this.key = publication.getKey();
        this.publicationPath = publication.getPublicationPath();
        this.publicationUrl = publication.getPublicationUrl();
        this.multimediaPath = publication.getMultimediaPath();
        this.multimediaUrl = publication.getMultimediaUrl();
    }

    public String getKey() {
        return key;
    }

    public String getPublicationPath() {
        return publicationPath;
    }

    public String getPublicationUrl() {
        return publicationUrl;
    }

    public String getMultimediaPath() {
        return multimediaPath;
    }

    public String getMultimediaUrl() {
        return multimediaUrl;
    }

    @Override
    public int getObjectSize() {
        // The estimate is the item size plus the size of each of the five strings, so a new string
        // field has to be added here too for the estimate to stay complete.
        return super.getObjectSize() + ObjectSize.sizeofString(key) + ObjectSize.sizeofString(publicationPath)
                + ObjectSize.sizeofString(publicationUrl) + ObjectSize.sizeofString(multimediaPath)
                + ObjectSize.sizeofString(multimediaUrl);
    }
}
