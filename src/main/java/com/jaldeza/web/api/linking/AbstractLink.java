/*
 * Base for link lookups that keeps one publication id, given directly or parsed from a publication
 * URI with CMURI; subclasses read it through getPublicationId.
 */
package com.jaldeza.web.api.linking;

import com.telmerex.TCDItemTypes;
import com.telmerex.util.CMURI;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class AbstractLink {

    static final Logger LOG = LoggerFactory.getLogger(AbstractLink.class);

    private int publicationId;

    AbstractLink(int publicationId) {
        this.publicationId = publicationId;
    }

    AbstractLink(String publicationURI) {
        try {
            CMURI publicationCMURI = new CMURI(publicationURI);

            // Only a publication-type URI yields an id; any other item type, like a parse failure,
            // leaves the id at 0 and logs an error.
            if (publicationCMURI.getItemType() == TCDItemTypes.PUBLICATION) {
                publicationId = publicationCMURI.getItemId();
            } else {
                publicationId = 0;
                LOG.error("PublicationURI parameter: {} has an incorrect item type", publicationURI);
            }
        } catch (ParseException e) {
            LOG.error("Could not extract publicationId from provided publicationURI: " + publicationURI, e);
        }
    }

    protected int getPublicationId() {
        return publicationId;
    }

}
