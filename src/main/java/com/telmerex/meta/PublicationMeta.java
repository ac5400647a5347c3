package com.telmerex.meta;

/**
 * Metadata of a publication.
 */
public interface PublicationMeta extends Item {
}
